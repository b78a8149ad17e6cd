/*
 * Carries a user id, a mail host and seven column slots, registered with MyBatis as
 * userInfoConfig. Every field starts non-null: userid and mhost as empty strings, and col1 to col7
 * as the names userid, name, lastaccess, account, currsize, popenable and receiver_enable. A fresh
 * instance therefore already holds that default set in that order. The setters replace values as
 * given, null included.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("userInfoConfig")
public class UserInfoConfigBean {
	private String  userid = "";
	
	private String  mhost = "";

	/**
	 * Slot values are plain strings; the setters accept any text, and nothing here checks that the
	 * seven slots differ.
	 */
	private String  col1 = "userid";

	private String  col2 = "name";

	private String  col3 = "lastaccess";


	private String  col4 = "account";

	private String  col5 = "currsize";

	private String  col6 = "popenable";

	private String  col7 = "receiver_enable";
	
	
	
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




	public String getCol1() {
		return col1;
	}

	public void setCol1(String col1) {
		this.col1 = col1;
	}

	public String getCol2() {
		return col2;
	}

	public void setCol2(String col2) {
		this.col2 = col2;
	}

	public String getCol3() {
		return col3;
	}

	public void setCol3(String col3) {
		this.col3 = col3;
	}

	public String getCol4() {
		return col4;
	}

	public void setCol4(String col4) {
		this.col4 = col4;
	}

	public String getCol5() {
		return col5;
	}

	public void setCol5(String col5) {
		this.col5 = col5;
	}

	public String getCol6() {
		return col6;
	}

	public void setCol6(String col6) {
		this.col6 = col6;
	}

	public String getCol7() {
		return col7;
	}

	public void setCol7(String col7) {
		this.col7 = col7;
	}

	/**
	 * Lists userid, mhost and all seven slots one per line, since TAB holds a newline.
	 */
	@Override
	public String toString() {
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();

		retValue.append( "UserInfoConfigBean ( " )
		.append( super.toString() ).append( TAB )
		.append( "userid = " ).append( this.userid ).append( TAB )
		.append( "mhost = " ).append( this.mhost ).append( TAB )
		.append( "col1 = " ).append( this.col1 ).append( TAB )
		.append( "col2 = " ).append( this.col2 ).append( TAB )
		.append( "col3 = " ).append( this.col3 ).append( TAB )
		.append( "col4 = " ).append( this.col4 ).append( TAB )
		.append( "col5 = " ).append( this.col5 ).append( TAB )
		.append( "col6 = " ).append( this.col6 ).append( TAB )
		.append( "col7 = " ).append( this.col7 ).append( TAB )
		.append( " )" );

		return( retValue.toString() );
	}
}
