/*
 * Describes one login popup notice of a domain: its title, where it shows, the window size,
 * whether its content is an upload or a path, and its posting period. Mapper statements return it
 * under the alias popup. The bean holds no logic, so it never checks whether the current time lies
 * between sdate and edate.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 로그인 팝업 공지 빈즈 클래스.
 */
@Alias("popup")
public class PopupBean {

    /** 팝업 키 */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 제목 */
    private String title;
    /** 표시 위치 */
    private String flag;
    /** 창 너비 */
    private int width;
    /** 창 높이 */
    private int height;
    /** 방식 (1: 업로드, 2: 경로) */
    private String type;
    /** 파일명 또는 URL */
    private String path;
    /** 게시 시작일 */
    private Date sdate;
    /** 게시 종료일 */
    private Date edate;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * width and height are int window sizes, and a new bean has 0 for both.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * type is "1" for an uploaded file or "2" for a path, per its field comment, and path is read
     * according to it: a file name in the first case, a URL in the second.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * sdate and edate are stored by reference as given, with no check that sdate comes before
     * edate.
     */
    public Date getSdate() {
        return sdate;
    }

    public void setSdate(Date sdate) {
        this.sdate = sdate;
    }

    public Date getEdate() {
        return edate;
    }

    public void setEdate(Date edate) {
        this.edate = edate;
    }

    @Override
    public String toString() {
        // Prints every field for logs, including both dates through Date.toString.
        StringBuilder sb = new StringBuilder();
        sb.append("PopupBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", mhost=").append(mhost);
        sb.append(", title=").append(title);
        sb.append(", flag=").append(flag);
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", type=").append(type);
        sb.append(", path=").append(path);
        sb.append(", sdate=").append(sdate);
        sb.append(", edate=").append(edate);
        sb.append("]");
        return sb.toString();
    }
}
