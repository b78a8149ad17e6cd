/*
 * MailMapper is the MyBatis mapper interface for reading and changing stored mail rows, with one
 * abstract method per database statement. Every method takes a tableName argument, so the caller
 * picks the table a statement runs on, and nearly all also take the UserInfo of the mailbox owner.
 * The methods cover inserting a mail, moving mails between directory keys, setting the deleted,
 * seen, answered, deliver, read and star fields, deleting, looking mails up by key, message id or
 * filters, and counting. Each count method takes the same filter arguments as its list method:
 * getMailCount matches getMailList, and getMailSearchCount matches getMailSearchList. The move,
 * update and delete methods return void, so a caller cannot learn from them how many rows changed.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.app.webmail.mail.form.MailListForm;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailSearchForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.CleanMailBean;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.MailBean;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface MailMapper
{
	/** 메일을 추가 하는 메서드 */
	public void insertMail(@Param("tableName") String tableName, @Param("mail") MailBean mail);
	
	/** 원하는 디렉토리로 메일을 이동시킨다. */
	public void moveMail(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, 
		@Param("dirkey") String dirkey, @Param("ukey") String ukey, @Param("targetDir") String targetDir);
	
	/** 디렉토리 내에서 원하는 도메인의 메일을 특정 디렉토리로 이동시킨다. */	
	public void moveMailByDomain(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, 
		@Param("sourceDirectoryKey") String sourceDirectoryKey, @Param("targetDirectoryKey") String targetDirectoryKey, @Param("domain") String domain);
	
	/** 원본 폴더에있는 메일을 원하는 항목에 대하여 이동 */
	public void moveAllMailByOption(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, 
		@Param("sourceDirectoryKey") String sourceDirectoryKey, @Param("targetDirectoryKey") String targetDirectoryKey,
		@Param("fromaddr") String fromaddr, @Param("isseen") String isseen, @Param("startTerm") long startTerm, @Param("endTerm") long endTerm);	
	
	/** 원본 폴더에 있는 메일을 전체 이동 시키다. */	
	public void moveAllMail(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, 
		@Param("sourceDirectoryKey") String sourceDirectoryKey, @Param("targetDirectoryKey") String targetDirectoryKey);	
	
	/** 메일을 업데이트 시킨다. */
	public void updateMail(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail") MailBean mail);
	
	/** 메일의 삭제상태를 바꾼다. */
	public void updateIsDeleted(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, 
		@Param("dirkey") String dirkey, @Param("ukey") String ukey, @Param("isdeleted") String isdeleted, @Param("del_time") Date del_time);
	 
	/** 메일의 읽음 상태를 바꾼다. */
	public void updateIsseen(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, 
		@Param("ukey") String ukey, @Param("isseen") String isseen);
	
	/** 메일의 답장 상태를 바꾼다. */
	public void updateAnswered(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey, @Param("isanswered") String isanswered);
	
	/** 메일의 전달 상태를 바꾼다. */
	public void updateDeliver(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey, @Param("isdeliver") String isdeliver);

	/** 메일의 읽은 시간을 업데이트 한다. */
	public void updateReaddate(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, 
		@Param("ukey") String ukey, @Param("readdate") Date readdate);
	
	/** 메일의 읽은 횟수를 업데이트 한다. */
	public void updateReadNum(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey, @Param("readnum") int readnum);
	
	/** 메일의 중요도를 수정한다. */
	public void updateStar(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey, @Param("star") int star);
	
	/** 메일 데이터를 삭제한다. */
	public void deleteMailData(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, @Param("ukey") String ukey);
	
	/** 유저 정보로 메일을삭제한다. */
	public void deleteMailDataByUser(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo);
		
	/** 메일 키로 메일의 정보를 획득한다. */
	public MailBean getMailByMailKey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey);
	
	/** 메시지  아이디로 메일의 정보를 획득한다. */
	public MailBean getMailByMsgid(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("msgid") String msgid);
	
	/** 디렉토리의 해당메일을 리스트로 받아옵니다. */
	public List<MailBean> getMailListByOption(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, 
		@Param("startDate") long startDate, @Param("endDate") long endDate, @Param("isseen") String isseen);
	
	/** 유저정보와 디렉토리의 메일 리스트를 리스트로 받아옵니다.*/
	public List<MailBean> getMailListByDirkey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey);
		
	/** 메일 키 목록으로 메일을 리스트로 받아옵니다. */
	public List<MailBean> getMailListByUkeys(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukeys") String[] ukeys);
	
	/** 디렉토리의 메일 리스트를 원하는 도메인별로 리스트로 받아옵니다. */
	public List<MailBean> getMailListByDomain(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, @Param("domain") String domain);

	/** 디렉토리의 메일 리스트를 원하는 발신자별로 리스트로 받아옵니다. */
	public List<MailBean> getMailListByFromaddr(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, @Param("fromaddr") String fromaddr);
	
	/** 원본 폴더에있는 메일을 원하는 항목에 대하여 리스트로 선출 */
	public List<MailBean> getMailListByCondition(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, 
		@Param("sourceDirectoryKey") String sourceDirectoryKey, @Param("fromaddr") String fromaddr,
		@Param("isseen") String isseen, @Param("startTerm") long startTerm, @Param("endTerm") long endTerm);	

	/** getMailCountAndNewMailCount */
	public List<DirectoryBean> getMailCountAndNewMailCount(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo);

	/** getMailCountByTable */
	public int getMailCountByTable(@Param("tableName") String tableName);
	
	/** getMailSearchCount */
	public int getMailSearchCount(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("form") MailSearchForm form, @Param("arrMailKey") String arrMailKey);

	/** 메일의 검색 리스트를 가져오기 */
	public List<MailBean> getMailSearchList(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("form") MailSearchForm form, @Param("arrMailKey") String arrMailKey);
	
	/** 메일의 전체 리스트를 가져오기 */	
	public List<MailBean> getMailList(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("form") MailListForm mailListForm, @Param("mailBoxKey") MailBoxKey mailBoxKey);
	
	/** 새 메일 리스트를 가져오기 */
	public List<MailBean> getNewMailList(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, @Param("linecount") int linecount);
	
	/** 유저 정보로 메일 정보를 리스트로 받아옵니다. */
	public List<MailBean> getMailListByUser(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo);
	
	/** 메일의 전체 갯수 가져오기 */
	public int getMailCount(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("form") MailListForm form, @Param("mailBoxKey") MailBoxKey mailBoxKey);

	/** 자주 수신하는 사람 리스트 */ 
	public List<String> getFrequentlyList(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo);
	
	/** 메일 정리를 위한 정보 가져오기 */ 
	public List<CleanMailBean> getMailCleanData(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mailbox") MailBoxKey mailbox);
	
	/** getNextMail */
	public MailBean getNextMail(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, 
		@Param("mail") MailBean mail, @Param("order") String order, @Param("sort") String sort);

	/** getPreviousMail */
	public MailBean getPreviousMail(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, 
		@Param("mail") MailBean mail, @Param("order") String order, @Param("sort") String sort);
	
	/** updateIsDeletedForDirkey */
	public void updateIsDeletedForDirkey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, 
		@Param("isdeleted") String isdeleted, @Param("del_time") Date del_time);

	/** updateIsDeletedForOption */
	public void updateIsDeletedForOption(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("dirkey") String dirkey, 
			@Param("startdate") long startdate, @Param("enddate") long enddate, @Param("isseen") String isseen, @Param("isdeleted") String isdeleted, @Param("del_time") Date del_time);

	/** getDirkeyList */
	public List<String> getDirkeyList(@Param("userInfo") UserInfo userInfo, @Param("form") MailListForm mailListForm, @Param("mailBoxKey") MailBoxKey mailBoxKey);
	
}
