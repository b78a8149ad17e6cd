/*
 * Holds one file-history record as plain properties with no checks or derived values: each getter
 * returns exactly what the matching setter last stored, and MyBatis can map rows to it by the
 * alias fileHistory. The field comments tie some fields to one kind of file, such as backup_state
 * and the cond_ fields to backups, fkey to archive files and w_url to URL downloads. Reference
 * fields that are never set stay null and numeric ones stay 0. toString prints every field in
 * declaration order and hides only the password.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

/**
 * 대용량 첨부, 백업, URL 다운로드 파일 이력 빈즈 클래스.
 */
@Alias("fileHistory")
public class FileHistoryBean {

    /** 파일 키 */
    private String ukey;
    /** 도메인 */
    private String mhost;
    /** 계정 */
    private String userid;
    /** 파일 유형 (1: 대용량 첨부, 2: 메일 백업, 3: 자료실 백업, 4: URL 다운로드) */
    private int filetype;
    /** 파일명 */
    private String filename;
    /** 파일 크기 */
    private long filesize;
    /** 디스크 내 경로 */
    private String filepath;
    /** 저장 디스크 */
    private String disk_space;
    /** 링크 여부 */
    private int islink;
    /** 등록일 */
    private Date reg_date;
    /** 다운로드 시작일 */
    private Date start_date;
    /** 다운로드 만료일 */
    private Date end_date;
    /** 최대 다운로드 횟수 */
    private long max_down_count;
    /** 현재 다운로드 횟수 */
    private long curr_down_count;
    /** 메일 키 */
    private String mail_key;
    /** 메일 제목 */
    private String subject;
    /** 메일 발송일 */
    private Date senddate;
    /** 다운로드 비밀번호 */
    private String password;
    /** 자료실 파일 키 */
    private String fkey;
    /** 다운로드 URL */
    private String w_url;
    /** 기타 (폴더명 등) */
    private String etc;
    /** 백업 상태 (1: 대기, 2: 진행, 3: 완료) */
    private int backup_state;
    /** 백업 조건 - 폴더 키 */
    private String cond_dirkey;
    /** 백업 조건 - 읽음 여부 */
    private String cond_isRead;
    /** 백업 조건 - 시작일 */
    private String cond_start_date;
    /** 백업 조건 - 종료일 */
    private String cond_end_date;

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

    /**
     * Because filetype is a primitive int, it is 0 until set, which is outside the listed types 1
     * to 4, so a record built in code without setFiletype matches none of them.
     */
    public int getFiletype() {
        return filetype;
    }

    public void setFiletype(int filetype) {
        this.filetype = filetype;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * A long, so sizes past the int limit of 2147483647 bytes, such as a 3 GB backup, are held
     * without overflow.
     */
    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDisk_space() {
        return disk_space;
    }

    public void setDisk_space(String disk_space) {
        this.disk_space = disk_space;
    }

    public int getIslink() {
        return islink;
    }

    public void setIslink(int islink) {
        this.islink = islink;
    }

    public Date getReg_date() {
        return reg_date;
    }

    /**
     * The Date setters and getters keep and hand out the same object, so a caller that later
     * changes a Date it passed in also changes this record.
     */
    public void setReg_date(Date reg_date) {
        this.reg_date = reg_date;
    }

    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    public Date getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Date end_date) {
        this.end_date = end_date;
    }

    /**
     * Both download counts are only stored here; nothing in this bean compares curr_down_count
     * with max_down_count or increments either count.
     */
    public long getMax_down_count() {
        return max_down_count;
    }

    public void setMax_down_count(long max_down_count) {
        this.max_down_count = max_down_count;
    }

    public long getCurr_down_count() {
        return curr_down_count;
    }

    public void setCurr_down_count(long curr_down_count) {
        this.curr_down_count = curr_down_count;
    }

    public String getMail_key() {
        return mail_key;
    }

    public void setMail_key(String mail_key) {
        this.mail_key = mail_key;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Date getSenddate() {
        return senddate;
    }

    public void setSenddate(Date senddate) {
        this.senddate = senddate;
    }

    /**
     * Returns the password as stored; the mask applies only to toString, so callers writing this
     * value elsewhere see it in full.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFkey() {
        return fkey;
    }

    public void setFkey(String fkey) {
        this.fkey = fkey;
    }

    public String getW_url() {
        return w_url;
    }

    public void setW_url(String w_url) {
        this.w_url = w_url;
    }

    public String getEtc() {
        return etc;
    }

    public void setEtc(String etc) {
        this.etc = etc;
    }

    /**
     * Also a primitive int, so an unset backup_state reads 0, which is none of the listed states
     * 1, 2 or 3.
     */
    public int getBackup_state() {
        return backup_state;
    }

    public void setBackup_state(int backup_state) {
        this.backup_state = backup_state;
    }

    public String getCond_dirkey() {
        return cond_dirkey;
    }

    public void setCond_dirkey(String cond_dirkey) {
        this.cond_dirkey = cond_dirkey;
    }

    public String getCond_isRead() {
        return cond_isRead;
    }

    public void setCond_isRead(String cond_isRead) {
        this.cond_isRead = cond_isRead;
    }

    /**
     * The backup condition dates are kept as Strings, unlike reg_date and the other Date fields,
     * so their text is stored exactly as given and no parsing or format check happens here.
     */
    public String getCond_start_date() {
        return cond_start_date;
    }

    public void setCond_start_date(String cond_start_date) {
        this.cond_start_date = cond_start_date;
    }

    public String getCond_end_date() {
        return cond_end_date;
    }

    public void setCond_end_date(String cond_end_date) {
        this.cond_end_date = cond_end_date;
    }

    @Override
    public String toString() {
        // Appends each field as name=value in declaration order; a null String or Date prints as
        // null, and the numeric fields print their values, e.g. filesize=0 when never set.
        StringBuilder sb = new StringBuilder();
        sb.append("FileHistoryBean [");
        sb.append("ukey=").append(ukey);
        sb.append(", mhost=").append(mhost);
        sb.append(", userid=").append(userid);
        sb.append(", filetype=").append(filetype);
        sb.append(", filename=").append(filename);
        sb.append(", filesize=").append(filesize);
        sb.append(", filepath=").append(filepath);
        sb.append(", disk_space=").append(disk_space);
        sb.append(", islink=").append(islink);
        sb.append(", reg_date=").append(reg_date);
        sb.append(", start_date=").append(start_date);
        sb.append(", end_date=").append(end_date);
        sb.append(", max_down_count=").append(max_down_count);
        sb.append(", curr_down_count=").append(curr_down_count);
        sb.append(", mail_key=").append(mail_key);
        sb.append(", subject=").append(subject);
        sb.append(", senddate=").append(senddate);
        // Shows null when no password is set and **** otherwise, so the download password does not
        // appear in logs made from toString; filepath and w_url are printed as they are.
        sb.append(", password=").append(password == null ? null : "****");
        sb.append(", fkey=").append(fkey);
        sb.append(", w_url=").append(w_url);
        sb.append(", etc=").append(etc);
        sb.append(", backup_state=").append(backup_state);
        sb.append(", cond_dirkey=").append(cond_dirkey);
        sb.append(", cond_isRead=").append(cond_isRead);
        sb.append(", cond_start_date=").append(cond_start_date);
        sb.append(", cond_end_date=").append(cond_end_date);
        sb.append("]");
        return sb.toString();
    }
}
