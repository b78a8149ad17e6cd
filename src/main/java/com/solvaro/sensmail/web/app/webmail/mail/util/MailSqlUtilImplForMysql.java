/*
 * Turns a sort key and a requested direction into a MySQL ORDER BY fragment that starts with a
 * space, so it can be appended to a query. The direction first passes through sortDirection, which
 * reduces it to asc, desc or an empty string. The sort key only selects among fixed column texts.
 * getMailListOrderBy asks useMailIndexHint first and hands the work to getMailListHint when that
 * returns true.
 */
package com.solvaro.sensmail.web.app.webmail.mail.util;

import com.solvaro.sensmail.web.common.ImsConstant;

public class MailSqlUtilImplForMysql implements MailSqlUtil{

	
	public String getMailListOrderBy(String ahost, String tbl_no,
			String sort, String order) {
		
		// sort must be non-null, because it is dereferenced either here or in the equals checks
		// below.
		if( useMailIndexHint(sort) ){
			return getMailListHint(ahost, tbl_no, sort, order);
		}else{
		
			String strSort = null;
			order = sortDirection(order);
			
			if( sort.equals("senddate") ){
				
				strSort = " order by senddate "+order+"";
				
			}else if( sort.equals("recvdate") ) {
				
				strSort = " order by recvdate "+order+"";
				
			}else if( sort.equals("subject") ) {
				
				strSort = " order by binary subject "+order+" , recvdate desc ";
				
			}else if( sort.equals("sender") ) {
				
				// binary makes MySQL compare the names byte by byte, so case matters. For example,
				// sort "sender" with order " DESC " gives " order by binary fromname DESC ,
				// fromaddr DESC, recvdate desc".
				strSort = " order by binary fromname "+order+" , fromaddr "+order+", recvdate desc";
				
			}else if( sort.equals("mailsize") ) {
				
				strSort = " order by mailsize "+order+" , recvdate desc";
				
			}else if( sort.equals("toaddress") ) {
				
				strSort = " order by binary toaddress "+order+" , senddate desc";
				
			} else {
				
				// unknown sort key: fall back to received date
				strSort = " order by recvdate "+order+"";
				
			}
			
			return strSort;
		}
	}

	public String strSortByApproval(String ahost, String sort, String order) {
		// The fragment starts as the ap_time ordering, so any sort key that matches no branch
		// keeps it.
		order = sortDirection(order);
		String strSort = " order by ap_time " + order;
		if (sort.equals("ap_time")) {
			strSort = " order by ap_time " + order;
		} else if (sort.equals("subject")) {
			strSort = " order by binary ap_subject " + order + " , ap_time desc ";
		} else if (sort.equals("ap_now")) {
			strSort = " order by ap_now " + order + " , recvdate desc";
		} else if (sort.equals("ap_flag")) {
			strSort = " order by ap_flag " + order + " , recvdate desc";
		}
		return strSort;
	}
	
	private String getMailListHint(String ahost , String tbl_no, String sort, String order){
		return null;
	}

	/**
	 * Trims the value and keeps its case when it is asc or desc. Null or any other text becomes
	 * empty, which leaves MySQL's ascending default.
	 */
	private String sortDirection(String order) {
		if (order != null) {
			String value = order.trim();
			if (value.equalsIgnoreCase("desc") || value.equalsIgnoreCase("asc")) {
				return value;
			}
		}
		return "";
	}

	public boolean useMailIndexHint(String sort) {
		if(ImsConstant.USE_INDEX_HINT && !sort.equalsIgnoreCase("toaddress")){
			return true;
		}
		return false;
	}
}
