package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.app.webmail.mail.form.MailReceiptForm;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailReceiptBean;
import com.solvaro.sensmail.web.database.domain.SendCancelBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface MailReceiptMapper {
	
	/**
	 * 반송/읽음/로컬/그룹메일 insert
	 * @param receipt
	 */
	public void insertMailReceipt(@Param("tableName") String tableName, @Param("receipt") MailReceiptBean receipt);		

	/**
	 * 발송취소 리스트 insert
	 * @param sendcancel
	 */
	public void insertSendCancel(SendCancelBean sendcancel);		

	/**
	 * 반송/읽음/로컬/그룹메일정보 업데이트
	 * @param receipt
	 */
	public void updateMailReceipt(@Param("tableName") String tableName, @Param("receipt") MailReceiptBean receipt);

	/**
	 * 반송수,읽음수 업데이트
	 * @param receipt
	 */
	public void updateReceiptCount(@Param("tableName") String tableName, @Param("receipt") MailReceiptBean receipt);
	
	/**
	 * 최상위 반송정보 삭제
	 * @param receipt
	 */
	public void updateReceiptGroupCancel(@Param("tableName") String tableName, @Param("receipt") MailReceiptBean receipt);
	
	/**
	 * 반송/읽음/로컬/그룹메일정보 삭제
	 * @param userInfo
	 */
	public void deleteReceiptByMailKey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key);

	/**
	 * 반송/읽음/로컬/그룹메일정보 삭제
	 * @param userInfo
	 */
	public void deleteReceiptByReceiptKey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey);

	/**
	 * 반송/읽음/로컬/그룹메일정보 삭제
	 * @param userInfo
	 */
	public void deleteReceiptByParentKey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("pkey") String pkey);

	/**
	 * 반송/읽음/로컬/그룹메일정보 삭제
	 * @param userInfo
	 */
	public void deleteReceiptByMsgid(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("msgid") String msgid);

	/**
	 * 반송/읽음/로컬/그룹메일정보 삭제
	 * @param userInfo
	 */
	public void deleteReceiptByUser(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo);
	
	/**
	 * 반송/읽음/로컬/그룹메일정보 Get
	 * @param ukey
	 * @return {@link MailReceiptBean}
	 */
	public MailReceiptBean getMailReceipt(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("ukey") String ukey);

	/**
	 * 반송/읽음/로컬/그룹메일정보 Get
	 * @param mail_key
	 * @return {@link MailReceiptBean}
	 */
	public List<MailReceiptBean> getMailReceiptByMailKey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key);
	
	/**
	 * 반송/읽음/로컬/그룹메일정보 리스트
	 * @param {@link MailReceiptForm}
	 * @return {@link MailReceiptBean}
	 */
	public List<MailReceiptBean> getMailReceiptList(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("form") MailReceiptForm form);

	/**
	 * 반송/읽음/로컬/그룹메일 Count
	 * @param {@link MailReceiptForm}
	 * @return int
	 */
	public int getMailReceiptCount(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("form") MailReceiptForm form);

	/**
	 * 읽음확인 카운트
	 * @param pkey
	 * @param mail_key
	 * @return
	 */
	public int getCountReadReceiptByMailkey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("pkey") String pkey, @Param("mail_key") String mail_key);
	
	/**
	 * 수신자 로컬 수신 확인 카운트
	 * @param mail_key
	 * @param LikeMhost
	 * @return
	 */
	public int getCountLocalReceiptByMailkey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key, @Param("LikeMhost") String LikeMhost);
	
	/**
	 * 발송취소 카운트
	 * @param mail_key
	 * @return
	 */
	public int getCountCancelReceiptByMailkey(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mail_key);
	
	public MailReceiptBean getMailReceiptByReceiverId(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("groupmail_receiptkey") String groupmail_receiptkey, @Param("receiver_id") String receiver_id);
	
	public void increaseReadCountForRootReceipt(@Param("tableName") String tableName, @Param("userInfo") UserInfo userInfo, @Param("mail_key") String mailKey);
	
}
