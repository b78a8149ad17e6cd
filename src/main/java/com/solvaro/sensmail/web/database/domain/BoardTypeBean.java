/*
 * Holds one board type row for MyBatis under the alias "boardType", plus the category and
 * countByPosts values. bname, mhost, isnotice, flag, auth and readonly pass through
 * ImStringUtil.stringCutterByte with their byte limits and ImsConstant.DATABASE_CHARSET; the other
 * fields are stored as given. A new bean starts with category_id set to
 * BoardManagementService.LIST_NONE, flag "0", auth "0" and readonly "1" until a setter or MyBatis
 * replaces them. toString puts every field on one line, with string values in single quotes.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardManagementService;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("boardType")
public class BoardTypeBean {

	public final static int MHOST_COLUMN_LENGTH = 100;
	public final static int BNAME_COLUMN_LENGTH = 100;
	public final static int AUTH_COLUMN_LENGTH = 1;
	public final static int READONLY_COLUMN_LENGTH = 1;
	public final static int ISNOTICE_COLUMN_LENGTH = 1;
	public final static int FLAG_COLUMN_LENGTH = 1;
	
	private int bkey;
	private String mhost;
	private int sequence;
	private String bname;
	/**
	 * Defaults to BoardManagementService.LIST_NONE rather than null. setCategory_id stores any
	 * later value as given, null included, with no byte limit.
	 */
	private String category_id = BoardManagementService.LIST_NONE;
	private int front_view;
	private int front_line;
	private String isnotice;
	/**
	 * These defaults are assigned directly and bypass the setters, so they never pass through
	 * stringCutterByte.
	 */
	private String flag = "0";
	private String auth = "0";
	private String readonly = "1";
	
	/* category 게시판에서 사용하기 위해 추가 */
	private String category;
	
	/* 게시물 수 카운팅 */
	private int countByPosts;
	
	public int getBkey() {
		return bkey;
	}
	public void setBkey(int bkey) {
		this.bkey = bkey;
	}
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	public String getBname() {
		return bname;
	}
	public void setBname(String bname) {
		// bname is processed here with the 100-byte limit, whereas BoardBean.setBname stores its
		// bname unprocessed.
		this.bname = ImStringUtil.stringCutterByte(bname, BNAME_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	
	public int getCountByPosts() {
		return countByPosts;
	}
	public void setCountByPosts(int countByPosts) {
		this.countByPosts = countByPosts;
	}
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	
	public int getFront_view() {
		return front_view;
	}
	public void setFront_view(int front_view) {
		this.front_view = front_view;
	}
	public int getFront_line() {
		return front_line;
	}
	public void setFront_line(int front_line) {
		this.front_line = front_line;
	}
	
	public String getIsnotice() {
		return isnotice;
	}
	public void setIsnotice(String isnotice) {
		// isnotice, flag, auth and readonly each pass a limit of 1 with the database charset.
		this.isnotice = ImStringUtil.stringCutterByte(isnotice, ISNOTICE_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = ImStringUtil.stringCutterByte(flag, FLAG_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	
	public void setAuth(String auth) {
		this.auth = ImStringUtil.stringCutterByte(auth, AUTH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);	
	}
	public String getAuth() {
		return auth;
	}
	
	public void setReadonly(String readonly) {
		this.readonly = ImStringUtil.stringCutterByte(readonly, READONLY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getReadonly() {
		return readonly;
	}
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		// Stored as given; only the row columns listed above receive a byte limit.
		this.category = category;
	}
	
	@Override
	public String toString() {
		// String concatenation turns null values into the text null, so an unset mhost prints as
		// mhost='null'.
		return "BoardTypeBean{" +
				"bkey=" + bkey +
				", mhost='" + mhost + '\'' +
				", sequence=" + sequence +
				", bname='" + bname + '\'' +
				", category_id='" + category_id + '\'' +
				", front_view=" + front_view +
				", front_line=" + front_line +
				", isnotice='" + isnotice + '\'' +
				", flag='" + flag + '\'' +
				", auth='" + auth + '\'' +
				", readonly='" + readonly + '\'' +
				", category='" + category + '\'' +
				", countByPosts=" + countByPosts +
				'}';
	}
}
