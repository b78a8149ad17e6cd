/*
 * Holds one comment submitted against a board post: the post's integer key, the writing user's key
 * as text, and the comment body, through plain getters and setters.
 */
package com.solvaro.sensmail.web.app.webmail.board.form;

public class BoardCommentForm {
	//main table key
	private int bkey;
	//user key
	private String ukey;	
	//memo
	private String comment;	
		
	public int getBkey() {
		return bkey;
	}
	public void setBkey(int bkey) {
		this.bkey = bkey;
	}
	public String getUkey() {
		return ukey;
	}
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	
	
	

}
