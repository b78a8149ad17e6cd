/*
 * Plain MyBatis row type under the alias note for a user's note: host, user id, note key, text
 * content, category key, and registration and modification dates. Every setter stores its argument
 * unchanged with no length limit or null guard, and all fields start as null.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("note")
public class NoteBean {
	private String mhost;
	private String userid;
	private String note_key;
	private String content;
	private Date regdate;
	private Date moddate;
	private String category_key;
	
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
	public String getNote_key() {
		return note_key;
	}
	public void setNote_key(String note_key) {
		this.note_key = note_key;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Date getRegdate() {
		return regdate;
	}
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}
	public Date getModdate() {
		return moddate;
	}
	public void setModdate(Date moddate) {
		this.moddate = moddate;
	}
	public String getCategory_key() {
		return category_key;
	}
	public void setCategory_key(String category_key) {
		this.category_key = category_key;
	}
	/**
	 * Prints five of the seven fields; regdate and moddate are left out, and content is appended
	 * in full however long it is.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NoteBean [mhost=");
		builder.append(mhost);
		builder.append(", userid=");
		builder.append(userid);
		builder.append(", note_key=");
		builder.append(note_key);
		builder.append(", content=");
		builder.append(content);
		builder.append(", category_key=");
		builder.append(category_key);
		builder.append("]");
		return builder.toString();
	}
}
