/*
 * Serializable bean that keeps one key string for each of fourteen named slots, such as Inbox,
 * Trash, Sent, Drafts and Total, each null until its setter runs. Fields are only read and written
 * through the matching getters and setters, which do no checks, and toString gives one line per
 * key for logging.
 */
package com.solvaro.sensmail.web.app.webmail.mail.model;

import java.io.Serializable;

/**
 * MailBox Key 관리
 */
public class MailBoxKey implements Serializable
{
    /**
     * The fields start with capital letters, so inside a setter such as setInbox the line Inbox =
     * inbox reaches the field without this, because Java names are case-sensitive.
     */
    private String Inbox = null;
    private String Trash = null;
    private String Spam = null;
    private String Sent = null;
    private String Drafts = null;
    private String Work = null;
    private String Auth = null;
    private String Star = null;
    private String New = null;
    private String Approval = null;
    private String Agree = null;
    private String Total = null;
    private String Tome = null;
    private String Forever = null;
    
    
    
    public String getForever() {
		return Forever;
	}
	public void setForever(String forever) {
		Forever = forever;
	}
	public String getTome()
    {
        return Tome;
    }
    public void setTome(String tome)
    {
        Tome = tome;
    }
    public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getInbox()
    {
        return Inbox;
    }
    public void setInbox(String inbox)
    {
        Inbox = inbox;
    }
    public String getTrash()
    {
        return Trash;
    }
    public void setTrash(String trash)
    {
        Trash = trash;
    }
    public String getSpam()
    {
        return Spam;
    }
    public void setSpam(String spam)
    {
        Spam = spam;
    }
    public String getSent()
    {
        return Sent;
    }
    public void setSent(String sent)
    {
        Sent = sent;
    }
    public String getDrafts()
    {
        return Drafts;
    }
    public void setDrafts(String drafts)
    {
        Drafts = drafts;
    }
    public String getWork()
    {
        return Work;
    }
    public void setWork(String work)
    {
        Work = work;
    }
    public String getAuth()
    {
        return Auth;
    }
    public void setAuth(String auth)
    {
        Auth = auth;
    }
    public String getStar()
    {
        return Star;
    }
    public void setStar(String star)
    {
        Star = star;
    }
    public String getNew()
    {
        return New;
    }
    /**
     * The parameter is named new1 because new is a reserved word and cannot name a variable.
     */
    public void setNew(String new1)
    {
        New = new1;
    }
    public String getApproval()
    {
        return Approval;
    }
    public void setApproval(String approval)
    {
        Approval = approval;
    }
    public String getAgree()
    {
        return Agree;
    }
    public void setAgree(String agree)
    {
        Agree = agree;
    }
    /**
     * Builds the text in a StringBuffer, and a null key prints as the text null.
     */
    public String toString() {
       // TAB holds a newline, not a tab, so each entry lands on its own line.
       String TAB = "\n";
       StringBuffer retValue = new StringBuffer();
       // super.toString() puts Object's class name and hash code before the entries, which tells
       // two instances apart in logs.
       retValue.append("MailBoxKeyBean ( ")
        .append(super.toString()).append(TAB)
        .append("Inbox = ").append(this.Inbox).append(TAB)
        .append("Trash = ").append(this.Trash).append(TAB)
        .append("Spam = ").append(this.Spam).append(TAB)
        .append("Sent = ").append(this.Sent).append(TAB)
        .append("Drafts = ").append(this.Drafts).append(TAB)
        .append("Work = ").append(this.Work).append(TAB)
        .append("Auth = ").append(this.Auth).append(TAB)
        .append("Star = ").append(this.Star).append(TAB)
        .append("New = ").append(this.New).append(TAB)
        .append("Approval = ").append(this.Approval).append(TAB)
        .append("Agree = ").append(this.Agree).append(TAB)
        .append("Total = ").append(this.Total).append(TAB)
        .append("Tome = ").append(this.Tome).append(TAB)
        .append(" )");
       return retValue.toString();
    }

}
