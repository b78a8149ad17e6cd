/*
 * Holds a user's host and ID together with five output-column values for address book settings,
 * each read and written through plain accessors. It also produces a multi-line text dump of all
 * fields through toString.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.form;

/**
 * 웹메일 주소록 설정을 위한 Form
 *
 */
public class AddressConfigForm {
	/** 사용자 호스트 */
	private String mhost;
	/** 사용자 ID */
	private String userid;
	
	/** 출력컬럼항목 */
	private String col1;
	/**
	 * Like col1, these hold output-column values, and they have no defaults, so each getter
	 * returns null until its setter is called.
	 */
	private String col2;
	private String col3;
	private String col4;
	private String col5;
	
	public String getMhost() {
		return mhost;
	}
	/**
	 * 호스트명을 설정한다.
	 * @param mhost 호스트명
	 */
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	public String getUserid() {
		return userid;
	}
	/**
	 * 사용자 ID를 설정한다.
	 * @param userid 사용자 ID
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getCol1() {
		return col1;
	}
	public String getCol2() {
		return col2;
	}
	public String getCol3() {
		return col3;
	}
	public String getCol4() {
		return col4;
	}
	public String getCol5() {
		return col5;
	}
	public void setCol1(String col1) {
		this.col1 = col1;
	}
	public void setCol2(String col2) {
		this.col2 = col2;
	}
	public void setCol3(String col3) {
		this.col3 = col3;
	}
	public void setCol4(String col4) {
		this.col4 = col4;
	}
	public void setCol5(String col5) {
		this.col5 = col5;
	}
	
	/**
	 * Starts with super.toString(), which here is Object's class-name-and-hash form. Each field
	 * then goes on its own line, because TAB is a newline. A field that was never set prints as
	 * "null".
	 */
	@Override
    public String toString() {
         final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();
        retValue.append("AddressConfigForm ( ")
            .append(super.toString()).append(TAB)
            .append("mhost = ").append(this.mhost).append(TAB)
            .append("userid = ").append(this.userid).append(TAB)
            .append("col1 = ").append(this.col1).append(TAB)
            .append("col2 = ").append(this.col2).append(TAB)
            .append("col3 = ").append(this.col3).append(TAB)
            .append("col4 = ").append(this.col4).append(TAB)
            .append("col5 = ").append(this.col5).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }
}
