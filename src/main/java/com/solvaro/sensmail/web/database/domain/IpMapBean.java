/*
 * Holds an int id, an ip string, an option string, an int precedence and a memo, and is registered
 * with MyBatis as ipMap. setIp and setOpt cut their arguments with stringCutterByte to 50 and 20
 * in the database charset. The other setters store values unchanged. toString prints f_id, ip, opt
 * and precedence, one per line.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("ipMap")
public class IpMapBean {

	public static final int IP_COLUMN_LENGTH = 50;
	public static final int OPT_COLUMN_LENGTH = 20;
	/**
	 * ALLOW and DENY are plain ASCII strings of 5 and 4 characters, far below OPT_COLUMN_LENGTH of
	 * 20.
	 */
	public static final String ALLOW = "ALLOW";
	public static final String DENY = "DENY";
	
	private int f_id;
	private String ip;
	private String opt;
	/**
	 * The precedence is an int with no default beyond 0 and no range check.
	 */
	private int precedence;
		
	public int getF_id() {
		return f_id;
	}
	public void setF_id(int f_id) {
		this.f_id = f_id;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		// Stores the result of cutting ip to IP_COLUMN_LENGTH (50) in the database charset.
		this.ip = ImStringUtil.stringCutterByte(ip, IP_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getOpt() {
		return opt;
	}
	public void setOpt(String opt) {
		// Uses the same cut as setIp, against OPT_COLUMN_LENGTH (20).
		this.opt = ImStringUtil.stringCutterByte(opt, OPT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public int getPrecedence() {
		return precedence;
	}
	public void setPrecedence(int precedence) {
		this.precedence = precedence;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	/**
	 * Unlike ip and opt, memo has no length constant and is stored without a cut.
	 */
	private String memo;
	
	/**
	 * toString method: creates a String representation of the object
	 * @return the String representation
	 */
	public String toString() {		
		// TAB holds a newline, not a tab, so each field prints on its own line.
		final String TAB = "\n";				
		StringBuffer retValue = new StringBuffer();		
		// super.toString() is Object's version, which prefixes the class name and hash code.
		retValue.append("IpMapBean ( ").append(super.toString()).append(TAB)
			.append("f_id = ").append(this.f_id).append(TAB)
			.append("ip = ").append(this.ip).append(TAB)
			.append("opt = ").append(this.opt).append(TAB)
			.append("precedence = ").append(this.precedence).append(TAB)
		.append(" )");
		return retValue.toString();		
	}

}
