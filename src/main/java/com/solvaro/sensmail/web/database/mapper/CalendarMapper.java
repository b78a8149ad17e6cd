/*
 * Declares the MyBatis mapper for calendar data, scoped by mail host (mhost) and often user ID. It
 * covers holidays and D-day lists, personal and public schedules, public-calendar members,
 * searches, time-range reads, calendar options and bulk deletes. MyBatis binds each argument under
 * its @Param name, so the mapped statement must use that exact name. Renaming a @Param breaks the
 * binding even when the Java parameter name stays the same. Methods returning int report the row
 * count from the update, insert or delete statement.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.app.webmail.calendar.form.CalendarSetForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.CalendarBean;
import com.solvaro.sensmail.web.database.domain.CalendarPubBean;
import com.solvaro.sensmail.web.database.domain.SpecialDayBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface CalendarMapper {

	List<SpecialDayBean> getScheduleHolidayList(@Param("mhost") String mhost);

	List<CalendarBean> getScheduleDdayList(@Param("mhost") String mhost, @Param("userid") String userid);

	/**
	 * Has the same signature as getScheduleDdayList. Each name is a separate statement ID, so
	 * callers choose the query by which method they call.
	 */
	List<CalendarBean> getScheduleDdayList2(@Param("mhost") String mhost, @Param("userid") String userid);

	int updateCalOption(@Param("form") CalendarSetForm form);

	int deletePubCal(@Param("mhost") String mhost, @Param("ukey") String ukey);

	int deleteCal(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey);

	int insertPubCal(@Param("pubcal") CalendarPubBean pubcal);

	/**
	 * Takes pubMember as one String, so adding several members means one call per member.
	 * deletePubMember mirrors this with the same three keys.
	 */
	int insertPubMember(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("pubMember") String pubMember);

	int deletePubMember(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("pubMember") String pubMember);

	int insertCal(@Param("calBean") CalendarBean calBean);

	/**
	 * All three search methods take the same four arguments and differ only in the statement ID.
	 * They cover personal, public and total searches, and srchType and srchText are passed through
	 * unchanged.
	 */
	List<CalendarBean> getPersonCalendarSearch(@Param("mhost") String mhost, @Param("userid") String userid
	                                         , @Param("srchType") String srchType, @Param("srchText") String srchText);

	List<CalendarBean> getPublicCalendarSearch(@Param("mhost") String mhost, @Param("userid") String userid
	                                         , @Param("srchType") String srchType, @Param("srchText") String srchText);

	List<CalendarBean> getTotalCalendarSearch(@Param("mhost") String mhost, @Param("userid") String userid
	                                        , @Param("srchType") String srchType, @Param("srchText") String srchText);

	/**
	 * Takes userid before mhost, unlike most methods here. Both are Strings, so swapped arguments
	 * at a call site still compile and silently query the wrong keys.
	 */
	CalendarBean getCalendarByUkey(@Param("userid") String userid, @Param("mhost") String mhost, @Param("ukey") String ukey);

	List<String> getScheduleUkeyList(@Param("userid") String userid, @Param("mhost") String mhost);

	/**
	 * Returns one page of members of a public calendar, bounded by the ImPage bound as "impage".
	 * getPubCalUserInfoCnt takes the same host and key and gives the total needed to build the
	 * pager.
	 */
	List<UserInfoBean> getPubCalUserInfo(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("impage") ImPage page);

	List<UserInfoBean> getPubCalSimpleUserInfo(@Param("mhost") String mhost, @Param("ukey") String ukey);

	List<CalendarPubBean> getPubCalUserForSend(@Param("mhost") String mhost, @Param("ukey") String ukey);

	int getPubCalUserInfoCnt(@Param("mhost") String mhost, @Param("ukey") String ukey);

	List<UserInfoBean> getCalendarShrInfo(@Param("mhost") String mhost , @Param("srchText") String srchText);


	/**
	 * Every time-range read takes stime and etime as long bounds. Each *InFront variant shares its
	 * base method's signature and is told apart only by statement ID.
	 */
	List<CalendarBean> getPersonCalendar(@Param("mhost") String mhost, @Param("userid") String userid, @Param("stime") long stime, @Param("etime") long etime);

	List<CalendarBean> getPersonCalendarInFront(@Param("mhost") String mhost, @Param("userid") String userid, @Param("stime") long stime, @Param("etime") long etime);

	List<CalendarBean> getPublicCalendarFromPubSch(@Param("mhost") String mhost, @Param("userid") String userid, @Param("stime") long stime, @Param("etime") long etime);

	List<CalendarBean> getPublicCalendarFromPubSchInFront(@Param("mhost") String mhost, @Param("userid") String userid, @Param("stime") long stime, @Param("etime") long etime);

	List<CalendarBean> getPublicCalendarFromSch(@Param("mhost") String mhost, @Param("userid") String userid, @Param("stime") long stime, @Param("etime") long etime);

	List<CalendarBean> getPublicCalendarFromSchInFront(@Param("mhost") String mhost, @Param("userid") String userid, @Param("stime") long stime, @Param("etime") long etime);

	UserInfoOptionBean getCalendarSetInfo(@Param("mhost") String mhost, @Param("userid") String userid);

	List<CalendarBean> getTotalCalendar(@Param("mhost")  String mhost, @Param("userid") String userid, @Param("stime") long stime, @Param("etime") long etime);

	/**
	 * Filters by host and time range only, with no userid, so its result is not limited to one
	 * user.
	 */
	List<CalendarBean> getTotalCalendarToday(@Param("mhost")  String mhost,	@Param("stime") long stime, @Param("etime") long etime);

	/**
	 * Removes one user's public-schedule rows. The ByMhost variant below drops the userid and so
	 * clears every row for the host; the same pairing holds for deleteImsSchedule.
	 */
	int deleteImsPubschedule(@Param("userid") String userid, @Param("mhost") String mhost);

	int deleteImsPubscheduleByMhost(@Param("mhost") String mhost);

	int deleteImsSchedule(@Param("userid") String userid, @Param("mhost") String mhost);

	int deleteImsScheduleByMhost(@Param("mhost") String mhost);

	int updateCalendar(@Param("calBean") CalendarBean calBean);

	/**
	 * Binds the date under "day", not under its Java name currentDate. The mapped statement must
	 * therefore read "day", and its result is mapped to a boolean.
	 */
	boolean isSchedule (@Param("day") String currentDate);

}
