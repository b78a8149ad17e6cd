/*
 * Describes one stationery entry of a domain: its key, owner, category and name, how its images
 * are given, the four image slots (preview, top, body, bottom) and whether the body background
 * repeats. It is a MyBatis-aliased bean with plain accessors and no logic. The meanings of
 * img_type and repeat therefore rest on callers and SQL using the constants declared at the top of
 * the class.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 편지지(배경지) 정보 빈즈 클래스.
 */
@Alias("paper")
public class PaperBean {

    /** 이미지 방식: 업로드 파일 */
    public static final String IMG_TYPE_ATTACH = "1";
    /** 이미지 방식: URL 경로 */
    public static final String IMG_TYPE_LINK = "2";
    /** 배경 이미지 반복 안함 */
    public static final String REPEAT_FALSE = "0";

    /** 편지지 키 */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 등록자 */
    private String userid;
    /** 분류 아이디 */
    private String category_id;
    /** 편지지명 */
    private String paper_name;
    /** 이미지 방식 (IMG_TYPE_ATTACH, IMG_TYPE_LINK) */
    private String img_type;
    /** 미리보기 이미지 */
    private String preview_img;
    /** 상단 이미지 */
    private String top_img;
    /** 본문 배경 이미지 */
    private String body_img;
    /** 하단 이미지 */
    private String bottom_img;
    /** 배경 반복 여부 */
    private String repeat;
    /** 등록일 */
    private Date regdate;

    /**
     * ukey is a String key, so callers compare keys with equals rather than ==.
     */
    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    /**
     * img_type is kept as a String and is meant to be compared with IMG_TYPE_ATTACH ("1") or
     * IMG_TYPE_LINK ("2"). The setter stores any other value as is. Going by the constants, the
     * image fields hold uploaded file names in the first case and URL paths in the second.
     */
    public String getImg_type() {
        return img_type;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }

    /**
     * The preview, top, body and bottom image fields are independent Strings, and any of them may
     * be null on a bean built without it.
     */
    public String getPreview_img() {
        return preview_img;
    }

    public void setPreview_img(String preview_img) {
        this.preview_img = preview_img;
    }

    public String getTop_img() {
        return top_img;
    }

    public void setTop_img(String top_img) {
        this.top_img = top_img;
    }

    public String getBody_img() {
        return body_img;
    }

    public void setBody_img(String body_img) {
        this.body_img = body_img;
    }

    public String getBottom_img() {
        return bottom_img;
    }

    public void setBottom_img(String bottom_img) {
        this.bottom_img = bottom_img;
    }

    /**
     * repeat is a String flag, not a boolean; only REPEAT_FALSE ("0") is named, so callers test
     * against that constant.
     */
    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public Date getRegdate() {
        return regdate;
    }

    /**
     * regdate is a mutable java.util.Date kept by reference, and the getter returns that same
     * object, so changing it changes the bean.
     */
    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    @Override
    public String toString() {
        // Lists every field for logs; null fields print as the text null.
        StringBuilder sb = new StringBuilder();
        sb.append("PaperBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", category_id=").append(category_id);
        sb.append(", paper_name=").append(paper_name);
        sb.append(", img_type=").append(img_type);
        sb.append(", preview_img=").append(preview_img);
        sb.append(", top_img=").append(top_img);
        sb.append(", body_img=").append(body_img);
        sb.append(", bottom_img=").append(bottom_img);
        sb.append(", repeat=").append(repeat);
        sb.append(", regdate=").append(regdate);
        sb.append("]");
        return sb.toString();
    }
}
