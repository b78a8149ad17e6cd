/* Stand-in for com.solvaro.sensmail.common.beans.ImDirectory of the maker's SensMail common library (not served by any registry): only the members that SensMail Web uses on its DirectoryBean (which extends it), written from its callers. */
package com.solvaro.sensmail.common.beans;

/**
 * A mailbox (folder) of a user: the directory table columns and the counts the mailbox queries add.
 */
public class ImDirectory {

    private String ukey;
    private String dirname;
    private String userid;
    private String mhost;
    private String p_key;
    private int ord;
    private String dir_type;
    private int del_time;
    private int mailcount;
    private int newmailcount;
    private long mailsize;
    private int isalarm;
    private int isNewmail;
    private String latestMail;

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public String getDirname() {
        return dirname;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public String getP_key() {
        return p_key;
    }

    public void setP_key(String p_key) {
        this.p_key = p_key;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getDir_type() {
        return dir_type;
    }

    public void setDir_type(String dir_type) {
        this.dir_type = dir_type;
    }

    public int getDel_time() {
        return del_time;
    }

    public void setDel_time(int del_time) {
        this.del_time = del_time;
    }

    public int getMailcount() {
        return mailcount;
    }

    public void setMailcount(int mailcount) {
        this.mailcount = mailcount;
    }

    public int getNewmailcount() {
        return newmailcount;
    }

    public void setNewmailcount(int newmailcount) {
        this.newmailcount = newmailcount;
    }

    public long getMailsize() {
        return mailsize;
    }

    public void setMailsize(long mailsize) {
        this.mailsize = mailsize;
    }

    public int getIsalarm() {
        return isalarm;
    }

    public void setIsalarm(int isalarm) {
        this.isalarm = isalarm;
    }

    public int getIsNewmail() {
        return isNewmail;
    }

    public void setIsNewmail(int isNewmail) {
        this.isNewmail = isNewmail;
    }

    public String getLatestMail() {
        return latestMail;
    }

    public void setLatestMail(String latestMail) {
        this.latestMail = latestMail;
    }
}
