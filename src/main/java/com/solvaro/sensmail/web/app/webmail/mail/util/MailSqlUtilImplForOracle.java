/*
 * Builds Oracle SQL sort fragments for mailbox and approval listings from a sort key and a
 * direction. getMailListOrderBy returns either an optimizer index hint built by getMailListHint,
 * when useMailIndexHint allows it, or an ORDER BY clause, never both. Every direction passes
 * through sortDirection first, so only asc, desc or an empty string is joined into the SQL.
 */
package com.solvaro.sensmail.web.app.webmail.mail.util;

import com.solvaro.sensmail.web.common.ImsConstant;

public class MailSqlUtilImplForOracle implements MailSqlUtil{

	public String getMailListOrderBy(String ahost, String tbl_no,
			String sort, String order) {
		
		// sort must not be null, because both this check and the equals chain below call methods
		// on it.
		if( useMailIndexHint(sort) ){
			return getMailListHint(ahost, tbl_no, sort, order);
		}else{
		
			String strSort = null;
			order = sortDirection(order);
			
			// An empty direction gives for example " order by senddate ", which leaves the
			// database's default ascending order.
			if( sort.equals("senddate") ){
				
				strSort = " order by senddate "+order+"";
				
			}else if( sort.equals("recvdate") ) {
				
				strSort = " order by recvdate "+order+"";
				
			}else if( sort.equals("subject") ) {
				
				// Ties on the main key are broken by newest received date first, whatever
				// direction was chosen.
				strSort = " order by  subject "+order+" , recvdate desc ";
				
			}else if( sort.equals("sender") ) {
				
				strSort = " order by  fromname "+order+" , fromaddr "+order+", recvdate desc";
				
			}else if( sort.equals("mailsize") ) {
				
				strSort = " order by mailsize "+order+" , recvdate desc";
				
			}else if( sort.equals("toaddress") ) {
				
				strSort = " order by  toaddress "+order+" , senddate desc";
				
			} else {
				
				// unknown sort key: fall back to received date
				strSort = " order by recvdate "+order+"";
				
			}
			
			return strSort;
		
		}
	}
	
	private String getMailListHint(String ahost, String tbl_no, String sort, String order) {
		// With ahost "a" and tbl_no "01" this gives IMS_a01_MBOX and index names such as
		// IDX_a01_MBOX_SENDDATE.
		String tableName = "IMS_" + ahost + tbl_no + "_MBOX";
		String strSort = null;
		// Lowercased so that "DESC" matches below; an empty or asc direction selects INDEX_ASC.
		order = sortDirection(order).toLowerCase();

		// An empty sort key is hinted as senddate, whereas the ORDER BY path falls back to
		// recvdate.
		if (sort.equals("") || sort.equals("senddate")) {
			if (order.equals("desc")) {
				strSort = "/*+ INDEX_DESC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_SENDDATE ) */";
			} else {
				strSort = "/*+ INDEX_ASC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_SENDDATE ) */";
			}
		} else if (sort.equals("subject")) {
			if (order.equals("desc")) {
				strSort = "/*+ INDEX_DESC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_SUBJECT ) */";
			} else {
				strSort = "/*+ INDEX_ASC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_SUBJECT ) */";
			}
		} else if (sort.equals("sender")) {
			if (order.equals("desc")) {
				strSort = "/*+ INDEX_DESC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_FROMNAME ) */";
			} else {
				strSort = "/*+ INDEX_ASC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_FROMNAME ) */";
			}
		} else if (sort.equals("toaddress")) {
			if (order.equals("desc")) {
				strSort = "/*+ INDEX_DESC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_TOADDRESS ) */";
			} else {
				strSort = "/*+ INDEX_ASC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_TOADDRESS ) */";
			}
		} else if (sort.equals("mailsize")) {
			if (order.equals("desc")) {
				strSort = "/*+ INDEX_DESC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_MAILSIZE ) */";
			} else {
				strSort = "/*+ INDEX_ASC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_MAILSIZE ) */";
			}
		} else if (sort.equals("recvdate")) {
			if (order.equals("desc")) {
				strSort = "/*+ INDEX_DESC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_RECVDATE ) */";
			} else {
				strSort = "/*+ INDEX_ASC( " + tableName + " IDX_" + ahost + tbl_no + "_MBOX_RECVDATE ) */";
			}
		}
		// Null when the sort key matches no branch.
		return strSort;
	}

	public String strSortByApproval(String ahost, String sort, String order) {
		order = sortDirection(order);
		// ap_time is the default for any unrecognised key, so the ap_time branch only repeats it.
		String strSort = " order by ap_time " + order;
		if (sort.equals("ap_time")) {
			strSort = " order by ap_time " + order;
		} else if (sort.equals("subject")) {
			strSort = " order by ap_subject " + order + " , ap_time desc ";
		} else if (sort.equals("ap_now")) {
			strSort = " order by ap_now " + order + " , recvdate desc";
		} else if (sort.equals("ap_flag")) {
			strSort = " order by ap_flag " + order + " , recvdate desc";
		}
		return strSort;
	}

	public boolean useMailIndexHint(String sort) {
		// Hints depend on a global switch, and toaddress always takes the ORDER BY path.
		if(ImsConstant.USE_INDEX_HINT && !sort.equalsIgnoreCase("toaddress")){
			return true;
		}
		return false;
	}

	private String sortDirection(String order) {
		if (order != null) {
			String value = order.trim();
			// Only these two words pass, trimmed but in their original case; null or anything else
			// becomes an empty string.
			if (value.equalsIgnoreCase("desc") || value.equalsIgnoreCase("asc")) {
				return value;
			}
		}
		return "";
	}
}
