/*
 * Declares MyBatis calls over approval data: master records keyed by apKey, the users on an
 * approval line, the comments on an approval, and saved approver groups keyed by groupKey. For
 * insert, update and delete calls that return int, the value is the row count MyBatis reports.
 * Parameter names vary between calls (apKey, ap_key; userId, userid; group_key, groupKey), and
 * each mapped statement must use the exact name given in its @Param. Master, user, comment and
 * group rows are changed by separate calls, so the caller sets their order and nothing here ties
 * them together.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.ApprovalCommentBean;
import com.solvaro.sensmail.web.database.domain.ApprovalGroupBean;
import com.solvaro.sensmail.web.database.domain.ApprovalMasterBean;
import com.solvaro.sensmail.web.database.domain.ApprovalUserBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface ApprovalMapper {
    /**
     * The master row and the user rows receive apNow through two separate calls that take the same
     * arguments.
     */
    int updateMasterApNow(@Param("apNow")String apNow, @Param("apKey")String apKey);
    int updateUserApNow(@Param("apNow")String apNow, @Param("apKey")String apKey);
    /**
     * A single-row select that returns null from MyBatis when no user matches the given apKey and
     * apOrd.
     */
    String getNextUserId(@Param("apKey")String apKey, @Param("apOrd")int apOrd);
    List<ApprovalUserBean> getApUserList(@Param("apKey")String apKey, @Param("userId")String userId);
    /**
     * Only apKey is passed, so the statement itself decides what to sync.
     */
    int updateApUserSync(@Param("apKey")String apKey);
    int updateApMasterCommentCnt(@Param("apKey")String apKey);
    void insertApprovalComment(@Param("approvalComment")ApprovalCommentBean approvalCommentBean);
    /**
     * Binds its key as "ap_key" rather than the "apKey" used by most calls nearby.
     */
    List<ApprovalCommentBean> getApprovalCommentList(@Param("ap_key") String ap_key);
    int updateApGroup(@Param("groupKey")String groupKey, @Param("groupName")String groupName);
    /**
     * deleteApGroup and deleteApUser both take only groupKey, so removing a group's users requires
     * its own call.
     */
    int deleteApGroup(@Param("groupKey")String groupKey);
    int deleteApUser(@Param("groupKey")String groupKey);
    int deleteApUserData(@Param("ap_key")String ap_key, @Param("userId")String userId, @Param("mhost")String mhost);
    int deleteApMaster(@Param("apKey")String apKey);
    void deleteApComment(@Param("apKey")String apKey);
    /**
     * These two calls and deleteApMasterForUser clear one user's approval data by mhost and
     * userId, each as a separate statement.
     */
    int deleteImsApGroup(@Param("mhost")String mhost, @Param("userId")String userId);
    int deleteImsApUser(@Param("mhost")String mhost, @Param("userId")String userId);
    int insertApGroup(@Param("approvalGroup")ApprovalGroupBean approvalGroup);
    int insertApMaster(@Param("approvalMaster")ApprovalMasterBean approvalMaster);
    int insertApUser(@Param("approvalUser")ApprovalUserBean approvalUser);
    List<ApprovalGroupBean> getApprovalGroupList(@Param("mhost")String mhost, @Param("userId")String userId);
    List<ApprovalUserBean> getApprovalUserList(@Param("mhost")String mhost);
    /**
     * order is passed as a String and is not checked here.
     */
    List<ApprovalUserBean> getApprovalLineUserList(@Param("ap_key")String ap_key, @Param("order")String order);
    List<ApprovalUserBean> getApproverList(@Param("group_key")String group_key, @Param("order")String order);
    List<ApprovalUserBean> getApprovalUserListByGroupKey(@Param("groupKey")String groupKey);
    /**
     * Returns one bean, which is null when no row matches. MyBatis throws if more than one group
     * with that name is found for the user.
     */
    ApprovalGroupBean getApprovalGroupInfoByGroupName(@Param("mhost")String mhost, @Param("userId")String userId, @Param("approvalGroupName")String approvalGroupName);
    ApprovalGroupBean getApprovalGroupInfoByGroupKey(@Param("groupKey")String groupKey);
    /**
     * The count and list pairs share the same five filters, and the list calls add strSort, start
     * and end for paging. For a page count to match its pages, the filters must be passed
     * identically to both.
     */
    int getSendCount(@Param("mhost")String mhost, @Param("userid")String userid, @Param("stateType")String stateType, @Param("search_type")String search_type, @Param("search_text")String search_text);
    List<ApprovalMasterBean> getSendList(@Param("mhost")String mhost, @Param("userid")String userid, @Param("stateType")String stateType, @Param("search_type")String search_type, @Param("search_text")String search_text, @Param("strSort")String strSort, @Param("start")int start, @Param("end")int end);
    int getReceiverCount(@Param("mhost")String mhost, @Param("userid")String userid, @Param("stateType")String stateType, @Param("search_type")String search_type, @Param("search_text")String search_text);
    List<ApprovalUserBean> getReceiverList(@Param("mhost")String mhost, @Param("userid")String userid, @Param("stateType")String stateType, @Param("search_type")String search_type, @Param("search_text")String search_text, @Param("strSort")String strSort, @Param("start")int start, @Param("end")int end);
    /**
     * The master flag and the user flags are set by separate calls with the same apKey and apFlag.
     */
    void updateApprovalMasterFlag(@Param("apKey")String apKey, @Param("apFlag")String apFlag);
    void updateApprovalUserFlag(@Param("apKey")String apKey, @Param("apFlag")String apFlag);
    ApprovalMasterBean getApprovalMaster(@Param("apKey")String apKey);
    List<ApprovalMasterBean> getApprovalMasterList(@Param("mhost")String mhost, @Param("userId")String userId);
    /**
     * Looks up by ap_key and mhost only, with no user id, and returns a single bean.
     */
    ApprovalUserBean getApprovalUser(@Param("ap_key")String ap_key, @Param("mhost")String mhost);
    void updateApMasterDelCnt(@Param("apKey")String apKey);
    /**
     * Sets delFlag directly, while updateApMasterDelCnt takes only apKey.
     */
    void updateApMasterDelflag(@Param("apKey")String apKey, @Param("delFlag")String delFlag);
    int deleteApMasterForUser(@Param("mhost")String mhost, @Param("userId")String userId);
}
