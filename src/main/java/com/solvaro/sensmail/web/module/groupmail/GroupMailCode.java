/*
 * Parses a combined code string into a group code and an array of group-mail group codes. The
 * constructor is private, so from outside the class an instance can only be built through parser.
 */
package com.solvaro.sensmail.web.module.groupmail;

import com.solvaro.common.util.ImStringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupMailCode 
{
	/**
	 * Each instance has its own logger, and its debug output shows the raw input string before any
	 * splitting.
	 */
	private Logger logger = LoggerFactory.getLogger(GroupMailCode.class);
	
	private String groupCode; 
	private String[] groupMailGroupCode;
	
	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String[] getGroupMailGroupCode() {
		return groupMailGroupCode;
	}

	public void setGroupMailGroupCode(String[] groupMailGroupCode) {
		this.groupMailGroupCode = groupMailGroupCode;
	}

	/**
	 * @description	:	"groupCode|group1/group2/..." 형식의 코드를 분리
	 * 
	 * @param groupMailCode	:	'|' 앞은 그룹코드, 뒤는 '/'로 구분된 그룹메일 그룹코드
	 */
	private GroupMailCode(String groupMailCode) {
		logger.debug("groupMailCode : {}", groupMailCode);
		String[] code = ImStringUtil.getTokenizedString(groupMailCode, "|");
		this.groupCode = code[0];
		// Takes the second token, so the input needs a '|' followed by the slash-separated part.
		String groupMailGroup = code[1];
		this.groupMailGroupCode = ImStringUtil.getTokenizedString(groupMailGroup, "/");
	}
	
	public static GroupMailCode parser(String groupMailCode) {
		return new GroupMailCode(groupMailCode);
	}
}
