/*
 * Holds one board category row for MyBatis under the alias "boardCategory": an id, a sort
 * sequence, mhost, the category text, a board count and a registration date. Only mhost and
 * category pass through ImStringUtil.stringCutterByte, with limits of 100 and 50 and the database
 * charset. The other fields are stored as given, and toString writes every field on its own line.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("boardCategory")
public class BoardCategoryBean {

	public final static int MHOST_COLUMN_LENGTH = 100;
	public final static int CATEGORY_COLUMN_LENGTH = 50;
	
	private String category_id;
	private int sequence;
	private String mhost;
	private String category;
	private int board_cnt;
	private Date regdate;
	
	
 	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		// category_id is stored without any byte limit, unlike mhost and category, so its length
		// is up to the caller.
		this.category_id = category_id;
	}
	
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		// Passes the 50-byte CATEGORY_COLUMN_LENGTH and the database charset, so getCategory
		// returns the processed text.
		this.category = ImStringUtil.stringCutterByte(category, CATEGORY_COLUMN_LENGTH,ImsConstant.DATABASE_CHARSET);
	}
	
	public int getBoard_cnt() {
		return board_cnt;
	}
	public void setBoard_cnt(int board_cnt) {
		this.board_cnt = board_cnt;
	}
	
	public Date getRegdate() {
		return regdate;
	}
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}
	
	
	public int getSequence() {
		return sequence;
	}
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public String toString()
	{
		// Holds a newline despite its name, so each field lands on a separate line after the
		// Object identity.
		final String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		retValue.append( "BoardCategoryBean ( " )
			.append(super.toString()).append(TAB)
			.append("category_id = ").append(this.category_id).append(TAB)
			.append("sequence = ").append(this.sequence).append(TAB)
			.append("mhost = ").append(this.mhost).append(TAB)
			.append("category = ").append(this.category).append(TAB)
			.append("board_cnt = ").append(this.board_cnt).append(TAB)
			.append("regdate = ").append(this.regdate).append(TAB)
			.append(" )");
		
		return retValue.toString();
	}
}
