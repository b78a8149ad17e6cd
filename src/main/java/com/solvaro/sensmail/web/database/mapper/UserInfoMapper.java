/*
 * Declares the MyBatis mapper that the web layer uses to read and write account rows and the data
 * tied to them: options, language and portal settings, aliases, deleted-account records, admin
 * authority entries, notification filters and pcode links. At runtime each abstract method is
 * bound to the mapped statement with the same name. Arguments reach that statement under their
 * @Param keys, or as the bean's own top-level properties when a single bean is passed without an
 * annotation. Most methods are scoped by an mhost value, usually together with a user id. Paired
 * count and list methods take the same search arguments, so a caller can size a page from the
 * count before fetching it.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.AdminAuthBean;
import com.solvaro.sensmail.web.database.domain.AdminAuthOptionBean;
import com.solvaro.sensmail.web.database.domain.DeletedAccountBean;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.NotiFilterBean;
import com.solvaro.sensmail.web.database.domain.UserInfoAliasBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoJoinOptionBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionLangBean;
import com.solvaro.sensmail.web.database.domain.UserInfoPortalLangBean;
import com.solvaro.sensmail.web.database.domain.UserInfoPortalThemeBean;
import com.solvaro.sensmail.web.module.user.UserSearchModel;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface UserInfoMapper {
    /**
     * The keys are case-sensitive placeholder names, so the statement must refer to lastaccess in
     * lower case even though the Java parameter is named the same way. The int is the affected-row
     * count MyBatis reports, so zero means nothing was changed.
     */
    int updateUserInfoByLogin(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("lastAccessIp") String lastAccessIp, @Param("lastaccess") Date lastaccess);

    int updateMemo(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("opt") int opt, @Param("content") String content);

    /**
     * Returns an int rather than a boolean. The value is whatever the statement selects, so
     * callers must compare it themselves.
     */
    int isExistEmail(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("email") String email);

    /**
     * MyBatis returns null when no row matches and throws TooManyResultsException when more than
     * one row matches a single-bean return, so a name and email pair must resolve to at most one
     * row.
     */
    UserInfoBean getUserInfoBySearchId(
            @Param("mhost") String mhost, @Param("name") String name, @Param("email") String email);

    /**
     * Binds the user under the lower-case key userid, unlike the userId key used by most methods
     * here. Copying a placeholder name between statements therefore needs care.
     */
    int updatePasswordFailCount(
            @Param("mhost") String mhost, @Param("userid") String userid);

    int updatePasswordCountZero(
            @Param("mhost") String mhost, @Param("userid") String userid);

    int updateUserInfoOptionByApproveConfirm(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("isUse") int isUse);

    int getCountApproveOptByUserInfo(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText);

    /**
     * Takes the same searchOption and searchText as the count method above, but pages with raw
     * start and end ints instead of an ImPage.
     */
    List<UserInfoJoinOptionBean> getApproveOptByUserInfo(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("start") int start, @Param("end") int end);

    int getCountPublicWebHard(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText);

    /**
     * The ImPage travels under the key page, so its values are read as page properties inside the
     * statement.
     */
    List<UserInfoBean> getPublicWebHardList(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("page") ImPage page);

    int getCountTeamWebHard(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText);

    List<UserInfoBean> getTeamWebHardList(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("sortOption") String sortOption, @Param("page") ImPage page);

    int insertUserInfoOptionLang(UserInfoOptionLangBean userInfoOptionLang);

    int updateUserInfoOptionLang(@Param("userInfoOptionLang") UserInfoOptionLangBean userInfoOptionLang);

    UserInfoOptionLangBean getUserInfoOptionLang(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("language") String language);

    List<UserInfoBean> getUserListByDomain(
            @Param("mhost") String mhost);

    List<UserInfoBean> getUserListByGid(
            @Param("mhost") String mhost, @Param("gid") String gid);

    List<UserInfoBean> getSrchUserList(
            @Param("mhost") String mhost, @Param("srch_text") String srchText);

    /**
     * The only user-list query with no arguments, so its result is not limited to one mhost.
     */
    List<UserInfoBean> getUserListAll();

    List<UserInfoBean> getApprovalUserList(
            @Param("mhost") String mhost);

    /**
     * A primitive long cannot hold null: if the query yields no value, MyBatis throws a
     * BindingException instead of returning zero.
     */
    long getCurrentSize(
            @Param("mhost") String mhost, @Param("userId") String userId);

    int updateSign(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("signSid") String signSid, @Param("sign") String sign);

    /**
     * The unannotated UserSearchModel exposes its properties as top-level placeholders. The same
     * holds for the other UserSearchModel methods below.
     */
    int getUserCount(UserSearchModel searchModel);

    int getUserCountExceed(UserSearchModel searchModel);

    int getDeletedUserCount(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText);

    List<UserInfoBean> getPersonalWebHardList(
            @Param("mhost") String mhost, @Param("page") ImPage page, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("sortOption") String sortOption);

    int getPersonalWebHardCount(
            @Param("mhost") String mhost, @Param("searchOption") String searchOption, @Param("searchText") String searchText);

    /**
     * receiver_enable is passed as a String here, while getUserListDown passes a key of the same
     * name as an int.
     */
    UserInfoBean getUserById(
            @Param("mhost") String mhost, @Param("searchText") String searchText, @Param("receiver_enable") String receiverEnable);

    List<UserInfoBean> getUserListExceed(UserSearchModel searchModel);

    /**
     * The page comes first and mhost last, the reverse of the neighbouring methods. Binding goes
     * by key, but the three adjacent String arguments still compile if a caller swaps them.
     */
    List<DeletedAccountBean> getDeletedUserList(
            @Param("page") ImPage page, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("mhost") String mhost);

    /**
     * Declared void, so the affected-row count is discarded and a failed insert shows up only as
     * an exception.
     */
    void insertUser(UserInfoBean userInfo);

    int insertDeletedUser(@Param("deletedAccount") DeletedAccountBean deletedAccount);

    /**
     * A primitive long again: a null sum or an empty result makes MyBatis throw rather than return
     * zero.
     */
    long getTotalAssignedSize(@Param("mhost") String mhost, @Param("capacityGroupId") String capacityGroupId);

    UserInfoBean getSizeByCapacity(
            @Param("mhost") String mhost, @Param("capacityGroupId") String capacityGroupId, @Param("utype") String utype);

    int insertUserOption(UserInfoOptionBean userInfoOption);

    UserInfoBean getUserInfo(
            @Param("mhost") String mhost, @Param("userId") String userId);

    /**
     * Returns a single String, which is null when no row matches. The field argument is bound like
     * any other value under the key field.
     */
    String getUserSimpleInfo(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("field") String field);

    int deleteUserInfo(
            @Param("mhost") String mhost, @Param("userId") String userId);

    void deleteUserInfoByMhost(
            @Param("mhost") String mhost);

    /**
     * The whole array is handed over as one parameter under the key userIds.
     */
    int deleteImsDeletedAccount(
            @Param("mhost") String mhost, @Param("userIds") String[] userIds);

    int deleteImsDeletedAccountByMhost(
            @Param("mhost") String mhost);

    /**
     * Takes userId before mhost, the opposite of most methods. Both are Strings, so reversed
     * arguments compile silently.
     */
    int deleteFromUserInfoOption(
            @Param("userId") String userId, @Param("mhost") String mhost);

    int deleteFromUserInfoAlias(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("aliasId") String aliasId);

    int deleteFromUserInfoAliasByUserId(
            @Param("userId") String userId, @Param("mhost") String mhost);

    /**
     * groupId and receiver_enable are ints here, while isExistUserInfoForPublicAddr passes its
     * groupId as a String.
     */
    List<UserInfoJoinOptionBean> getUserListDown(
            @Param("mhost") String mhost, @Param("groupId") int groupId, @Param("receiver_enable") int receiverEnable);

    int updateUserInfoByGroupId(
            @Param("groupId") int groupId, @Param("mhost") String mhost);

    int updateUserInfoByNewGroupId(
            @Param("newGroupId") int newGroupId, @Param("groupId") int groupId, @Param("mhost") String mhost, @Param("userId") String userId);

    /**
     * The GroupInfoBean is reached through the groupInfo prefix, not as top-level properties.
     */
    int updateUserInfoByGroup(@Param("groupInfo") GroupInfoBean groupInfo);

    List<UserInfoBean> getSimpleUserList(
            @Param("mhost") String mhost, @Param("sortOption") String sortOption);

    List<UserInfoBean> getSimpleUserListByGroupId(
            @Param("mhost") String mhost, @Param("groupId") int groupId);

    int getVirtualIdCount(
            @Param("mhost") String mhost);

    List<UserInfoAliasBean> getVirtualIdListByPage(
            @Param("page") ImPage page, @Param("mhost") String mhost);

    /**
     * Filters on the lower-case key userid, alongside mhost.
     */
    List<UserInfoAliasBean> getVirtualIdList(
            @Param("mhost") String mhost, @Param("userid") String userid);

    UserInfoAliasBean getVirtualId(
            @Param("mhost") String mhost, @Param("alias") String alias);

    int isExistUser(
            @Param("mhost") String mhost, @Param("userId") String userId);

    int isExistTeamName(
            @Param("mhost") String mhost, @Param("name") String name);

    int isExistPublicName(
            @Param("mhost") String mhost, @Param("name") String name);

    /**
     * Looks up by virtualId, while getVirtualId passes its value under the key alias.
     */
    int isExistAliasUser(
            @Param("mhost") String mhost, @Param("virtualId") String virtualId);

    int insertVirtualId(
            @Param("userInfoAlias") UserInfoAliasBean userInfoAlias);

    int isExistLimitAccount(
            @Param("mhost") String mhost, @Param("userid") String userid);

    int isExistDeletedAccount(
            @Param("mhost") String mhost, @Param("userid") String userid);

    /**
     * Declares a checked Exception, so every caller must catch or rethrow it, unlike
     * updateUserInfoOption below.
     */
    int updateUserInfo(UserInfoBean userInfo) throws Exception;

    int updateUserInfoOption(UserInfoOptionBean userInfoOption);

    /**
     * No mhost is passed, and the Java name capacityGroupId is bound as capgroupId. The statement
     * must use that key, and a null result throws because the return type is primitive.
     */
    long getCapacityMboxSize(
            @Param("capgroupId") String capacityGroupId, @Param("utype") String utype);

    long getCapacityPdsSize(
            @Param("capgroupId") String capacityGroupId, @Param("utype") String utype);

    List<UserInfoBean> getShareUserList(
            @Param("mhost") String mhost, @Param("ukey") String ukey);

    int updateTimeZoneAndViewStyle(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("timeZoneValue") String timeZoneValue, @Param("viewStyleValue") int viewStyleValue);

    /**
     * MyBatis keys statements by method name, so this overload and the next share one statement
     * id. That single statement receives either the userId and searchText map or the useSms map.
     */
    List<UserInfoBean> getUserListByCond(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("searchText") String searchText);

    List<UserInfoBean> getUserListByCond(
            @Param("mhost") String mhost, @Param("useSms") int useSms);

    String getUserAliasName(
            @Param("mhost") String mhost, @Param("userId") String userId);

    long getWebhardLimitSize(
            @Param("mhost") String mhost, @Param("userId") String userId);

    String getUserName(
            @Param("mhost") String mhost, @Param("userId") String userId);

    UserInfoOptionBean getUserInfoOption(
            @Param("mhost") String mhost, @Param("userId") String userId);

    UserInfoBean getSimpleUserInfoForPublicAddr(
            @Param("mhost") String mhost, @Param("mailingListId") String mailingListId);

    int isExistUserInfoForPublicAddr(
            @Param("mhost") String mhost, @Param("mailingName") String mailingName, @Param("groupId") String groupId);

    /**
     * Takes only mhost, so whatever it updates covers every matching row of that mhost at once.
     */
    int updateUserInfoRecvEnable(
            @Param("mhost") String mhost);

    /**
     * Like the two deletes that follow, it is keyed only by mhost and removes rows for the whole
     * mhost rather than for one user.
     */
    int deleteUserInfoOption(
            @Param("mhost") String mhost);
    int deleteUserInfoOptionLang(
            @Param("mhost") String mhost);

    int deleteUserInfoAlias(
            @Param("mhost") String mhost);

    /**
     * Admin authority methods take no mhost. Their entries are addressed by ukey or by page alone.
     */
    int getAuthCount();

    List<AdminAuthBean> getAuthList(
            @Param("page") ImPage page);

    List<AdminAuthBean> getAuthListNoPaging();

    AdminAuthBean getAuthInfo(
            @Param("ukey") String ukey);

    /**
     * Binds the name under the snake-case key auth_name, with the ukey passed alongside.
     */
    int isExistAuthName(
            @Param("auth_name") String authName, @Param("ukey") String ukey);

    int insertAuth(
            @Param("adminAuth") AdminAuthBean adminAuth);

    int insertAuthOption(AdminAuthOptionBean adminAuthOption);

    int updateAuth(
            @Param("adminAuth") AdminAuthBean adminAuth);

    int deleteAuth(
            @Param("ukey") String ukey);

    int deleteAuthOption(
            @Param("ukey") String ukey);

    int updateSmsAuthByMhost(
            @Param("mhost") String mhost, @Param("after") int after);

    /**
     * The user ids go in as one String array under the key userList, together with the new after
     * value.
     */
    int updateSmsAuth(
            @Param("mhost") String mhost, @Param("after") int after, @Param("userList") String[] userList);

    /**
     * The Java name useSms is bound as use_sms, so the statement must use the snake-case key.
     */
    int updateSmsCount(
            @Param("mhost") String mhost, @Param("count") int count, @Param("use_sms") int useSms);

    int updateSmsQuotaCount(
            @Param("mhost") String mhost, @Param("count") int count, @Param("userId") String userId);

    int updateSmsSendCount(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("sms_send_count") int smsSendCount);

    long getWebHardCurrentSize(
            @Param("mhost") String mhost, @Param("userId") String userId);

    int updatePersonalWebHard(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("pdssize") long pdssize, @Param("isGuest") int isGuest);

    /**
     * The size is a long under the key cur_pdssize, and the user under the lower-case userid.
     */
    int updateWebHardCurrSize(
            @Param("mhost") String mhost, @Param("userid") String userid, @Param("cur_pdssize") long cur_pdssize);

    int updateWebHardInfo(
            @Param("userInfo") UserInfoBean userInfo);

    int getCountDomainUseSMS(
            @Param("mhost") String mhost);

    long getPersonalWebhardSize(
            @Param("mhost") String mhost);

    String getUserAuthKey(
            @Param("mhost") String mhost, @Param("userId") String userId);

    int updateJid(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("jid") String jid);

    /**
     * The Java parameter userId is bound as userid, so the placeholder must use the lower-case
     * key.
     */
    int updateAllowPassword(
            @Param("mhost") String mhost, @Param("userid") String userId, @Param("password") String password);

    int getUserListCountByCapacity(
            @Param("mhost") String mhost, @Param("useCapacity") String useCapacity, @Param("searchText") String searchText);

    /**
     * Receives both an ImPage and a separate noPage String. The two arrive as independent keys,
     * and the statement decides how to combine them.
     */
    List<UserInfoBean> getUserListByCapacity(
            @Param("mhost") String mhost, @Param("useCapacity") String useCapacity, @Param("searchText") String searchText, @Param("page") ImPage page, @Param("noPage") String noPage);

    int updateCapacityUser(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("capacityGroupId") String capacityGroupId);

    int updateCapacityUserByMhost(
            @Param("mhost") String mhost, @Param("capacityGroupId") String capacityGroupId);

    int updateCapacityUserUnUse(
            @Param("mhost") String mhost, @Param("capacityGroupId") String capacityGroupId);

    int updateUserInfoByCapacity(
            @Param("mhost") String mhost, @Param("userId") String userId, @Param("mboxsize") long mboxsize, @Param("pdssize") long pdssize);

    /**
     * This method and the two after it are declared void, so callers cannot tell from the return
     * whether any row matched.
     */
    void updateWebHardSize(
            @Param("mhost") String mhost, @Param("userid") String userid, @Param("pdssize") long pdssize);

    void updateMboxSize(
            @Param("mhost") String mhost, @Param("userid") String userid, @Param("mboxsize") long mboxsize);

    void updateAddMboxSize(
            @Param("mhost") String mhost, @Param("userid") String userid, @Param("mboxsize") long mboxsize);

    /**
     * Declares a checked Exception, like the two login-deny methods that follow, so callers must
     * handle it.
     */
    void updateCallMessage(
            @Param("mhost") String mhost, @Param("userid") String userId, @Param("call") String call) throws Exception;

    void updateUserLoginDeny(
            @Param("mhost") String mhost, @Param("userid") String userId, @Param("now") Date now) throws Exception;

    int updateLoginDenyCountReset(
            @Param("mhost") String mhost, @Param("userid") String userId) throws Exception;

    List<UserInfoBean> getUserListForSearchModel(UserSearchModel searchModel);

    List<UserInfoBean> getUserList(UserSearchModel searchModel);

    /**
     * The portal language and theme methods come in get, insert and update trios. Each insert
     * passes its bean unannotated, while each update wraps it under a named key, so property paths
     * differ between the two statements.
     */
    UserInfoPortalLangBean getUserInfoPortalLangSpro(
            @Param("mhost") String mhost, @Param("userId") String userId);

    int insertUserInfoPortalLangSpro(UserInfoPortalLangBean userInfoPortalLang);

    int updateUserInfoPortalLangSpro(@Param("userInfoPortalLang") UserInfoPortalLangBean userInfoPortalLang);


    UserInfoPortalThemeBean getUserInfoPortalThemeSpro(
            @Param("mhost") String mhost, @Param("userId") String userId);

    int insertUserInfoPortalThemeSpro(UserInfoPortalThemeBean userInfoPortalTheme);

    int updateUserInfoPortalThemeSpro(@Param("userInfoPortalTheme") UserInfoPortalThemeBean userInfoPortalTheme);

    /**
     * Binds three Strings by key; mhost and userid pick the row, and tenantId supplies the value.
     */
    int updateTenantId(@Param("mhost") String mhost, @Param("userid") String userid, @Param("tenantId") String tenantId);

    int updateIsDelByDomain(UserInfoBean userInfo);

    /**
     * Takes seven String keys in snake case. Because all are Strings, an argument swap between the
     * flag values compiles and binds to the wrong key.
     */
    int updateMainPushInfo(
            @Param("mhost") String mhost, @Param("userid") String userid, @Param("main_yn") String main_yn, @Param("common_mail_yn") String common_mail_yn, @Param("notice_yn") String notice_yn, @Param("portalid") String portalid, @Param("portal_userid") String portal_userid);

    int isExistMainMailInfo(@Param("mhost") String mhost, @Param("userid") String userid);

    /**
     * Takes five Strings, with portalid placed before the two flag values, unlike the order used
     * by updateMainPushInfo.
     */
    int insertMainPushInfoCommonMail(@Param("mhost") String mhost, @Param("userid") String userid,
                                     @Param("portalid") String portalid, @Param("main_yn") String main_yn, @Param("notice_yn") String notice_yn);

    int isExistMainMailInfoCommonMail(@Param("mhost") String mhost, @Param("userid") String userid, @Param("portalid") String portalid);

    List<NotiFilterBean> getNotiFilter(
            @Param("tenantid") String tenantid, @Param("portalid") String portalid);

    /**
     * Takes the same tenantid and portalid pair that getNotiFilter uses, and returns an int for
     * the caller to inspect.
     */
    int checkNotiFilter(
            @Param("tenantid") String tenantid, @Param("portalid") String portalid);

    int insertNotiFilter(NotiFilterBean notiFilter);

    int updateNotiFilter(NotiFilterBean notiFilter);

    /**
     * The ukeys list is handed over whole under one key, together with the tenantid and portalid
     * pair.
     */
    int deleteNotiFilter(@Param("tenantid") String tenantid, @Param("portalid") String portalid, @Param("ukeys") List<Integer> ukeys);

    int insertUserPcode(@Param("mhost") String mhost, @Param("userid") String userid, @Param("pcode") String pcode);

    /**
     * Takes the same three keys as insertUserPcode and isExistUserPCode, so the three statements
     * address a pcode link the same way.
     */
    int deleteUserPcode(@Param("mhost") String mhost, @Param("userid") String userid, @Param("pcode") String pcode);

    int isExistUserPCode(@Param("mhost") String mhost, @Param("userid") String userid, @Param("pcode") String pcode);

    int isExistUserPCodeAll(@Param("mhost") String mhost, @Param("pcode") String pcode);

    /**
     * Takes only mhost and userid and no size value, so any size it writes comes from the
     * statement itself.
     */
    int modifyMboxSize(@Param("mhost") String mhost, @Param("userid") String userid);

    /**
     * Returns plain Strings rather than beans, one per row the statement selects for the mhost and
     * pcode.
     */
    List<String> getUseridPCodeForDomain(@Param("mhost") String mhost, @Param("pcode") String pcode);

    void deleteUserInfoOptionLangClean(@Param("mhost") String mhost, @Param("userid") String userid);

    /**
     * The only single-user lookup without mhost, keyed by portalid alone. If more than one row
     * matches, MyBatis throws TooManyResultsException.
     */
    UserInfoBean getUserInfoFromPortalId(@Param("portalid") String portalid);

    /**
     * Takes the same mhost and userid keys as getVirtualIdList and returns the same alias bean
     * type.
     */
    List<UserInfoAliasBean> getUsableVirtualIdList(@Param("mhost") String mhost, @Param("userid") String userid);
}
