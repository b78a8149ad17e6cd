/*
 * Links a user on a mail host to a department, with a deletion time and a registration date, and
 * MyBatis knows it as userInfoDept. Getters and setters pass values straight through.
 */
package com.solvaro.sensmail.web.database.domain;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("userInfoDept")
public class UserInfoDeptBean {
	
	
	private String  userid;

	private  String  mhost;
	
	
	
	private String  dept;
	
	/**
	 * Both dates stay null until set, and the setters store the Date reference they are given.
	 */
	private Date del_time = null;

	private Date regdate        = null;

	public Date getDel_time() {
		return del_time;
	}

	public void setDel_time(Date del_time) {
		this.del_time = del_time;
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
	
	
	public String getDept() {
		return dept;
	}

	public void setDept(String dept) {
		this.dept = dept;
	}
	
	
	public Date getRegdate() {
		return regdate;
	}

	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}

	
	@Override
	public String toString() {
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();

		// Output shows mhost, userid, dept and del_time one per line; regdate is not printed.
		retValue.append( "UserInfoDeptBean ( " )
		.append( super.toString() ).append( TAB )
		.append( "mhost = " ).append( this.mhost ).append( TAB )
		.append( "userid = " ).append( this.userid ).append( TAB )
		.append( "dept = " ).append( this.dept ).append( TAB )
		.append( "del_time = " ).append( this.del_time ).append( TAB )
		.append( " )" );

		return( retValue.toString() );
	}

}
