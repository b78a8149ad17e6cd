/*
 * Declares the MyBatis mapper that writes a group mail with its receivers and attachments, reads
 * it back by mhost and groupmail_key, and lists or counts users by the same filters. Each insert
 * method takes one bean whose properties the statement reads by name.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.GroupMailAttach;
import com.solvaro.sensmail.web.database.domain.GroupMailBean;
import com.solvaro.sensmail.web.database.domain.GroupMailReceiver;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface GroupMailMapper {

	/**
	 * The throws clause only makes callers handle a checked exception; MyBatis itself reports
	 * failures as runtime exceptions.
	 */
	public void insertGroupMail(GroupMailBean groupMail) throws Exception;

	public void insertGroupMailReceiver(GroupMailReceiver groupMailReceiver) throws Exception;

	public void insertGroupMailAttach(GroupMailAttach groupMailAttach) throws Exception;

	public GroupMailBean selectGroupMailInfo(@Param("mhost") String mhost, @Param("groupmail_key") String groupmail_key);

	public List<OrganizationMember> selectUserList(@Param("mhost") String mhost, @Param("group_code") String group_code, @Param("identity_code") String identity_code,
			@Param("school_year") String school_year) throws Exception;

	public int countUserList(@Param("mhost") String mhost, @Param("group_code") String group_code, @Param("identity_code") String identity_code,
			@Param("school_year") String school_year) throws Exception;

}
