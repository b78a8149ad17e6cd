/*
 * Holds a user's permission names as a set of strings. A permission is granted when the set
 * contains its name, so the constants are the values to add and to test with contains. Duplicates
 * collapse, and matching is exact and case-sensitive.
 */
package com.solvaro.sensmail.web.common.model;

import java.io.Serializable;
import java.util.HashSet;

public class Permission extends HashSet<String> implements Serializable{
	public final static String BOARD = "board";
	public final static String IMAP = "imap";
	public final static String POP3 = "pop3";
	public final static String CALENDAR = "calendar";
	public final static String WEBHARD = "webhard";
	public final static String ADDRESS = "address";
	public final static String WEBMAIL = "webmail";
	public final static String GROUPMAIL = "groupmail";
	public final static String STATS = "stats";
	public final static String QUICKMENU = "quickmenu";
	public final static String MEMO = "memo";
	public final static String MOBILEWEB = "mobileweb";
	public final static String ORGANIZATION = "organization";
	public final static String PERMISSIONMAIL = "permissionmail";
}
