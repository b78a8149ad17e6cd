/*
 * Declares the MyBatis operations on the SMS and MMS gateway queue tables: insert a message of
 * either kind, fetch or delete one message, count and page a user's messages, and count a domain's
 * messages per month. Each @Param name is the key the SQL statements use to bind that argument.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.McsMessageBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * The queue tables of the SMS/MMS gateway (MCS agent): mcs_sms_queue and mcs_mms_queue.
 */
@MapperScan
public interface McsAgentMapper {

	/**
	 * Returns the number of rows inserted, as MyBatis does for int insert methods.
	 */
	int insertSms(@Param("message") McsMessageBean message);

	int insertMms(@Param("message") McsMessageBean message);

	/**
	 * Matches on domain, user, sendType and msgId together; when no row matches, a single-object
	 * MyBatis select returns null.
	 */
	McsMessageBean getMessage(@Param("mhost") String mhost, @Param("userid") String userid,
			@Param("sendType") String sendType, @Param("msgId") long msgId);

	/**
	 * Returns the number of deleted rows, so 0 means no message matched the four values.
	 */
	int deleteMessage(@Param("mhost") String mhost, @Param("userid") String userid,
			@Param("sendType") String sendType, @Param("msgId") long msgId);

	int getMessageCount(@Param("mhost") String mhost, @Param("userid") String userid);

	/**
	 * imPage carries the paging window, and getMessageCount gives the total for the same mhost and
	 * userid, which callers need in order to size the pages.
	 */
	List<McsMessageBean> getMessageList(@Param("mhost") String mhost, @Param("userid") String userid,
			@Param("imPage") ImPage imPage);

	/** messages of the domain asked for in a month (yearMonth e.g. "201602") */
	int getSmsMonthCount(@Param("mhost") String mhost, @Param("yearMonth") String yearMonth);

	/**
	 * Takes yearMonth in the same six-digit year-then-month form as getSmsMonthCount.
	 */
	int getMmsMonthCount(@Param("mhost") String mhost, @Param("yearMonth") String yearMonth);
}
