/*
 * Declares the MyBatis mapper for the web hard tables: folders, files, team members, share folders
 * with their users, and download logs. MyBatis backs each method with a generated proxy that runs
 * the mapped statement of the same name, binding each argument under its @Param name. Most calls
 * are scoped by mhost together with keys such as gkey, fkey, share_gkey or userId, so reads and
 * writes that belong together need the same mhost. Methods returning int give affected rows for
 * writes or a count for reads, and list methods return an empty list when nothing matches.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.WebHardDownLoadLogBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.database.domain.WebHardShareBean;
import com.solvaro.sensmail.web.database.domain.WebHardShareUserBean;
import com.solvaro.sensmail.web.database.domain.WebHardTeamUserBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * The interface has no default methods, so every call goes straight to a mapped statement.
 */
@MapperScan
public interface WebHardMapper {
	//웹하드 공유 폴더 리스트
	List<WebHardShareBean> selectShareFolderInfoByShareKey(@Param("mhost") String mhost,@Param("shareGkey") String shareGkey);
	
	/* 해당 사용자 다운로드 완료 기록 삭제 */
	int deleteImsWhDownfile(@Param("mhost") String mhost, @Param("userId") String userId);
	/* 다운로드 이력 삭제 */
	int deleteWebHardLog(@Param("mhost") String mhost, @Param("dkey") String dkey);
	/* SYS ADMIN > 웹하드 다운로드 로그 total count*/
	int getCountDownLoadLog(@Param("mhost") String mhost,@Param("searchOption") String searchOption,@Param("searchText") String searchText);
	/* SYS ADMIN > 웹하드 다운로드 로그 리스트*/
	List<WebHardDownLoadLogBean> getDownLoadLogList(@Param("mhost") String mhost,@Param("searchOption") String searchOption,@Param("searchText") String searchText, @Param("imPage") ImPage imPage);
	/* 웹하드 다운로드 로그 기록 */	
	int insertDownLoadLog(@Param("webHardDownLoadLog") WebHardDownLoadLogBean webHardDownLoadLog); 
		   
	/* 개인 gkey */
	String getGkeyByWebHardPublic(@Param("mhost") String mhost, @Param("userId") String userId);
	/* 팀 gkey */
	String getGkeyByWebHardTeam(@Param("mhost") String mhost, @Param("userId") String userId);

	/* 기존 관리자 삭제 및 신규 관리자 적용*/
	int updateAdminIdToTeam(@Param("mhost") String mhost, @Param("gkey") String gkey,  @Param("adminId") String adminId);
    
	/**
	 * Returns the number of rows removed, 0 when no folder has this gkey.
	 */
	int deleteImsWhFolderByGkey(@Param("mhost") String mhost, @Param("gkey") String gkey);
	/**
	 * Returns void, unlike the other inserts here, so the caller gets no row count and sees
	 * failure only as an exception.
	 */
	void insertFolderInfo(@Param("webHardFolder") WebHardFolderBean webHardFolder);
	int deleteFile(@Param("mhost") String mhost, @Param("fkey") String fkey);
	/**
	 * Takes mhost and gkey as separate values, while deleteShareUserInfoByUserIdArr takes one bean
	 * whose fields the statement reads as webHardShareUser.<field>.
	 */
	int deleteShareUserInfo(@Param("mhost") String mhost, @Param("gkey") String gkey);
	/* 기존 권한 삭제 */
	int deleteShareUserInfoByUserIdArr(@Param("webHardShareUser")  WebHardShareUserBean webHardShareUser);
	/* 해당 회원 모든 웹하드 권한 삭제*/
	int deleteShareUserInfoByUserInfo(@Param("mhost") String mhost, @Param("userId") String userId);
	/**
	 * Deletes by shareKey, while deleteShareInfoByGkey below deletes by gkey.
	 */
	int deleteShareInfo(@Param("mhost") String mhost,@Param("shareKey") String shareKey);
	int deleteShareInfoByGkey(@Param("mhost") String mhost, @Param("gkey") String gkey);

	/**
	 * Single-row lookup: MyBatis returns null when no row matches and throws
	 * TooManyResultsException if more than one does.
	 */
	WebHardFileBean selectFileInfo(@Param("mhost") String mhost, @Param("fkey") String fkey);
	int updateFileName(@Param("mhost") String mhost, @Param("fkey") String fkey, @Param("fname") String fname);
	int updateFolderName(@Param("mhost") String mhost, @Param("gkey") String gkey, @Param("gname") String gname);
	/**
	 * Takes pkey and tkey together, the same keys that getFolderKeyList and getFolderKeyListByTkey
	 * take as filters.
	 */
	int updateFolderParentKey(@Param("mhost") String mhost, @Param("gkey") String gkey, @Param("pkey") String pkey, @Param("tkey") String tkey);
	/**
	 * Takes fname alongside the target gkey, so the name can be set in the same update as the
	 * move.
	 */
	int moveFile(@Param("mhost") String mhost, @Param("fkey") String fkey, @Param("gkey") String gkey, @Param("fname") String fname);
	List<WebHardFileBean> getFileList(@Param("mhost") String mhost,@Param("userid") String userid, @Param("gkey") String gkey, @Param("sortSql") String sortSql);
	/**
	 * Takes only searchText, so the result is not narrowed by an mhost argument.
	 */
	List<WebHardFileBean> getFileListBySearchText(@Param("searchText") String searchText);
	List<WebHardFileBean> getFileListByUser(@Param("mhost") String mhost,@Param("userId") String userId);
	
	/* 파일 전체 용량 */
	long getFileSizeForFolder(@Param("mhost") String mhost, @Param("userid") String userid, @Param("gkey") String gkey);
	/* 파일명으로 파일 조회 */
	WebHardFileBean selectFileInfoForName(@Param("mhost") String mhost,@Param("gkey") String gkey,@Param("fname") String fname, @Param("userId") String userId);

	/**
	 * sortSql is passed as a plain String parameter beside pkey; the mapped statement decides how
	 * it enters the query.
	 */
	List<WebHardFolderBean> selectFolderList(@Param("mhost") String mhost,@Param("pkey") String pkey, @Param("sortSql")String sortSql);
	/**
	 * Returns only the folder keys, not folder beans, for the folders under pkey.
	 */
	List<String> getFolderKeyList(@Param("mhost") String mhost,@Param("pkey") String pkey);
	List<String> getFolderKeyListByTkey(@Param("mhost") String mhost,@Param("tkey") String tkey); 
	/**
	 * Looks a folder up by gkey alone, while selectUserFolderInfo below also requires userId to
	 * match.
	 */
	WebHardFolderBean selectFolderInfo(@Param("mhost") String mhost,@Param("gkey") String gkey);
	WebHardFolderBean selectUserFolderInfo(@Param("mhost") String mhost,@Param("userId") String userId, @Param("gkey") String gkey);
	/**
	 * Returns null when the user has no team row for this gkey.
	 */
	WebHardTeamUserBean selectTeamUserInfo(@Param("mhost") String mhost, @Param("userid") String userid, @Param("gkey") String gkey);
	/**
	 * Returns one key as a String, or null when no row matches.
	 */
	String getGkeyByWebHardTeamUser(@Param("mhost") String mhost,@Param("wh_id") String wh_id); 
	List<WebHardTeamUserBean> selectTeamUserList(@Param("mhost") String mhost, @Param("wh_id") String wh_id, @Param("gkey") String gkey);
	
	/* folder list tree */	
	List<WebHardFolderBean>selectPublicFolderListToTree(@Param("mhost") String mhost, @Param("gkey") String gkey, @Param("folder_type") String folder_type);
	/**
	 * Pages with explicit start and end ints instead of the ImPage that getDownLoadLogList takes;
	 * getWebHardTeamUserCount with the same mhost, wh_id and gkey gives the total.
	 */
	List<WebHardTeamUserBean> getWebHardTeamUserListByPage(@Param("mhost") String mhost, @Param("wh_id") String wh_id, @Param("gkey") String gkey,@Param("start") int start, @Param("end") int end);
	int getWebHardTeamUserCount(@Param("mhost") String mhost, @Param("wh_id") String wh_id, @Param("gkey") String gkey);
	List<WebHardFolderBean> selectTeamFolderListToTree(@Param("mhost") String mhost, @Param("userid") String userid);
	List<WebHardFolderBean> selectShareFolderListToTree(@Param("mhost") String mhost, @Param("userid") String userid);
	WebHardShareBean selectShareFolderInfo(@Param("mhost") String mhost, @Param("gkey") String gkey);
	List<WebHardShareUserBean> selectShareUserList(@Param("mhost") String mhost, @Param("share_gkey") String share_gkey);
	/**
	 * The Java argument is named share_gkey but is bound as gkey, so the statement sees #{gkey},
	 * not #{share_gkey} as in selectShareUserList.
	 */
	WebHardShareUserBean selectShareFolderAuthInfo(@Param("mhost") String mhost, @Param("userid") String userid, @Param("gkey") String share_gkey);
	/**
	 * Paged like getWebHardTeamUserListByPage; getShareUserListCount with the same mhost and
	 * share_gkey gives the total.
	 */
	List<WebHardShareUserBean> getShareUserListByPage(@Param("mhost") String mhost, @Param("share_gkey") String share_gkey, @Param("start") int start, @Param("end") int end);
	int getShareUserListCount(@Param("mhost") String mhost, @Param("share_gkey") String share_gkey);
	List<WebHardFolderBean> getGuestWebHardListToTree(@Param("mhost") String mhost, @Param("userId") String userId, @Param("gkey") String gkey);
	List<WebHardFolderBean> selectPersonalFolderListToTree(@Param("mhost") String mhost, @Param("userId") String userId, @Param("gkey") String gkey);
	
	/* folder list table */
	List<WebHardFolderBean> getRootPersonalFolderList(@Param("mhost") String mhost, @Param("userId") String userId, @Param("sortSql") String sortSql, @Param("gkey") String gkey);
	
	/**
	 * Returns keys only, for every personal folder of userId under mhost.
	 */
	List<String> getPersonalFolderKeyList(@Param("mhost") String mhost, @Param("userId") String userId);
	/* 파일 insert */
	int insertFile(@Param("webHardFile") WebHardFileBean webHardFile);
	/* 팀웹하드, 팀웹 멤버 추가*/
	int insertTeamUser(@Param("webHardTeamUser") WebHardTeamUserBean webHardTeamUser);
	/**
	 * Takes the whole share bean as one parameter, so the statement reads its fields as
	 * webHardShare.<field>.
	 */
	int insertShareFolderInfo(@Param("webHardShare") WebHardShareBean webHardShare);
	int insertShareUserInfo(@Param("webHardShareUser") WebHardShareUserBean webHardShareUser);
	/* 개인폴더 파일 중복 카운트*/
	int countForFileName(@Param("mhost") String mhost, @Param("gkey") String gkey, @Param("fileName") String fileName);
	/**
	 * Also takes userId, unlike countForFileName, so the name check is scoped to that user as well
	 * as to gkey.
	 */
	int existFileNameForPersonalFolderRoot(@Param("mhost") String mhost, @Param("userId") String userId, @Param("gkey") String gkey, @Param("fileName") String fileName);
	//개인 폴더 중복 카운트
	int countForFolderName(@Param("mhost") String mhost, @Param("userId") String userId, @Param("pkey") String pkey, @Param("folderName") String folderName);
	/**
	 * isShare is bound as a String, not a boolean.
	 */
	int updateShareFlag(@Param("mhost") String mhost, @Param("userId") String userId, @Param("gkey") String gkey,  @Param("isShare") String isShare);
	/* 팀 멤버 권한 업데이트*/
	int updateTeamWebHardMember(@Param("mhost") String mhost, @Param("userId") String userId,  @Param("gkey") String gkey, @Param("auth")String auth);
	/**
	 * Takes one bean, so the statement reads its fields as webHardTeamUser.<field>.
	 */
	int deleteTeamUserInfoByUserIdArr(@Param("webHardTeamUser") WebHardTeamUserBean webHardTeamUser);
	/* 해당 id의 팀 웹하드 사용자 정보 삭제*/
	int deleteTeamUserInfoByUserInfo(@Param("mhost") String mhost, @Param("userId") String userId);
	/* gkey에 해당하는 팀 웹하드 사용자 삭제 */
	int deleteTeamUserByGkey(@Param("mhost") String mhost, @Param("gkey") String gkey, @Param("adminId") String adminId);
	/**
	 * Deletes team users by wh_id alone, with no gkey or adminId filter as in
	 * deleteTeamUserByGkey.
	 */
	int deleteTeamUserByWebHardId(@Param("mhost") String mhost, @Param("wh_id") String wh_id);
	
	/**
	 * Returns one folder key as a String, or null when the user has none.
	 */
	String getGuestDownLoadFolderKey(@Param("mhost") String mhost, @Param("userId") String userId);
	List<String> getGuestWebHardList(@Param("mhost") String mhost, @Param("userId") String userId);
	/**
	 * Updates gname, adminId and folderType in one call for the web hard of userId.
	 */
	int updateWebHardInfo(@Param("mhost") String mhost, @Param("userId") String userId, @Param("gname") String gname, @Param("adminId") String adminId, @Param("folderType") String folderType);

	/**
	 * Takes no mhost, so the count is not narrowed by an argument; with a primitive long return,
	 * MyBatis throws rather than return null if the statement yields no value.
	 */
	long getTotalWebhardCount();
}
