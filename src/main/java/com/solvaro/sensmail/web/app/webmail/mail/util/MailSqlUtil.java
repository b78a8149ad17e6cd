/*
 * Contract for turning a sort key and a requested direction into an SQL ORDER BY fragment, with an
 * index-hint switch.
 */
package com.solvaro.sensmail.web.app.webmail.mail.util;

public interface MailSqlUtil {
	
	public String getMailListOrderBy(String ahost , String tbl_no, String sort, String order);
	
	public String strSortByApproval(String ahost, String sort, String order);
	
	public boolean useMailIndexHint(String sort);

}
