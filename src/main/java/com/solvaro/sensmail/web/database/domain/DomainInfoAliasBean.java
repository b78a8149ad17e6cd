/*
 * Carries a host and alias pair that MyBatis mappers can name as "domainInfoAlias". Each setter
 * passes its value through ImStringUtil.stringCutterByte with a 100 limit and the database charset
 * before storing it. Both fields start as empty strings.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("domainInfoAlias")
public class DomainInfoAliasBean {
	public static final int MHOST_COLUMN_LENGTH = 100;
	public static final int ALIAS_COLUMN_LENGTH = 100;
	
	private String mhost = "";
	private String alias = "";
	
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = ImStringUtil.stringCutterByte(alias, ALIAS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
	    // TAB holds a line break, so toString yields one line per field after a header that
	    // includes Object's default class-name-and-hash text from super.toString().
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("DomainInfoAliasBean ( ")
	        .append(super.toString()).append(TAB)
	        .append("mhost = ").append(this.mhost).append(TAB)
	        .append("alias = ").append(this.alias).append(TAB)
	        .append(" )");
	    
	    return retValue.toString();
	}
}
