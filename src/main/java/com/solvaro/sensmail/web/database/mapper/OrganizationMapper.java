package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.OrganizationGroup;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface OrganizationMapper {

	/**
	 * Organization 하위 그룹 조회 
	 * @param mhost
	 * @param parentGroupKey
	 * @return
	 */
	public List<OrganizationGroup> getGroupList(@Param("mhost") String mhost, @Param("parent_group_key") String parentGroupKey);
	
	/**
	 * Organization 멤버 리스트
	 * @param userInfo
	 * @param update_date
	 * @return
	 */
	public List<OrganizationMember> getMemberListAtApp(@Param("userInfo") UserInfo userInfo, @Param("update_date") String update_date);
	
	/**
	 * Organization 하위 그룹 조회 
	 * @param userInfo
	 * @param update_date
	 * @return
	 */
	public List<OrganizationGroup> getGroupListAtApp(@Param("userInfo") UserInfo userInfo, @Param("update_date") String update_date);
	
	/**
	 * 그룹의 멤버 카운트 조회 Mapper
	 * @param mhost
	 * @param groupKey
	 * @return
	 */
	public int getMemberCount(@Param("mhost") String mhost, @Param("group_key") String groupKey);
	
	/**
	 * Organization 멤버 리스트 조회
	 * @param mhost
	 * @param groupKey
	 * @return
	 */
	public List<OrganizationMember> getMemberListNoPage(@Param("mhost") String mhost, @Param("group_key") String groupKey);

	/**
	 * 그룹의 멤버 리스트 조회 Mapper
	 * @param mhost
	 * @param groupKey
	 * @return
	 */
	public List<OrganizationMember> getMemberList(@Param("mhost") String mhost, @Param("group_key") String groupKey, @Param("start") int start, @Param("end") int end);
	
	/**
	 * 멤버 검색 카운트 조회 Mapper
	 * @param mhost
	 * @param srchSelect
	 * @param srchKeyword
	 * @return
	 */
	public int getSearchMemberCount(@Param("mhost") String mhost, @Param("srchSelect") String srchSelect, @Param("srchKeyword") String srchKeyword);
	
	/**
	 * Organization 멤버 Import시 기존 멤버 확인 Mapper
	 * @param mhost
	 * @param email
	 * @param name
	 * @param groupKey
	 * @return
	 */
	public int getExistMemberData(@Param("mhost") String mhost, @Param("email") String email, @Param("name") String name, @Param("group_key") String groupKey);
	
	/**
	 * Organization 그룹이름 존재여부 확인 Mapper
	 * @param mhost
	 * @param parentGroupKey
	 * @param groupName
	 * @return
	 */
	public int getExistGroupName(@Param("mhost") String mhost, @Param("parent_group_key") String parentGroupKey, @Param("group_name") String groupName);
	
	/**
	 * 그룹의 멤버 리스트 조회 Mapper
	 * @param mhost
	 * @param srchSelect
	 * @param srchKeyword
	 * @param start
	 * @param end
	 * @return
	 */
	public List<OrganizationMember> getSearchMemberList(@Param("mhost") String mhost, @Param("srchSelect") String srchSelect, @Param("srchKeyword") String srchKeyword, @Param("start") int start, @Param("end") int end);
	
	/**
	 * Organization 그룹키 존재여부 체크
	 * @param mhost
	 * @param groupKey
	 * @return
	 */
	public int isExistGroupKey(@Param("mhost") String mhost, @Param("group_key") String groupKey);
	
	/**
	 * Organization 그룹 MaxOrd 체크
	 * @param mhost
	 * @param parentGroupKey
	 * @return
	 */
	public int getGroupMaxOrd(@Param("mhost") String mhost, @Param("parent_group_key") String parentGroupKey);
	
	/**
	 * Organization 멤버 정렬순서 Max값 확인 Mapper
	 * @param mhost
	 * @param groupKey
	 * @return
	 */
	public int getMemberMaxOrd(@Param("mhost") String mhost, @Param("group_key") String groupKey);
	
	/**
	 * Organization 그룹 추가 Mapper
	 * @param organizationGroup
	 * @return
	 */
	public int insertGroup(@Param("group") OrganizationGroup organizationGroup);
	
	/**
	 * 그룹멤버 등록 Mapper
	 * @param member
	 * @return
	 */
	public int insertMember(@Param("member") OrganizationMember member);
	
	/**
	 * 그룹멤버 수정 Mapper
	 * @param member
	 * @return
	 */
	public int updateMember(@Param("member") OrganizationMember member);
	
	/**
	 * Organization 멤버정보 업데이트시 jid 수정 Mapper
	 * @param mhost
	 * @param userid
	 * @param jid
	 * @return
	 */
	public int updateMemberJID(@Param("mhost") String mhost, @Param("userid") String userid, @Param("jid") String jid);
	
	/**
	 * 그룹명 수정 Mapper
	 * @param group
	 * @return
	 */
	public int updateGroupName(@Param("group") OrganizationGroup group);
	
	/**
	 * Organization 그룹순서 변경 Mapper
	 * @param mhost
	 * @param groupKey
	 * @param ord
	 * @return
	 */
	public int updateGroupOrdByGkey(@Param("mhost") String mhost, @Param("group_key") String groupKey, @Param("ord") int ord);
	
	/**
	 * Organization 그룹순서 변경 Mapper
	 * @param mhost
	 * @param parentKey
	 * @param original_ord
	 * @param new_ord
	 * @return
	 */
	public int updateGroupOrd(@Param("mhost") String mhost, @Param("pkey") String parentKey, @Param("oldOrd") int original_ord, @Param("ord") int new_ord);
	
	/**
	 * Organization 멤버 그룹이동 Mapper
	 * @param mhost
	 * @param member_key
	 * @param groupKey
	 * @param groupName
	 * @param ord
	 */
	public void updateMemberMoveGroup(@Param("mhost") String mhost, @Param("member_key") String member_key, @Param("group_key") String groupKey, @Param("group_name") String groupName, @Param("ord") int ord);
	
	/**
	 * Organization 멤버 그룹이동 Mapper
	 * @param mhost
	 * @param member
	 * @param groupKey
	 * @param groupName
	 * @param ord
	 */
	public void updateMemberMoveGroup(@Param("mhost") String mhost, @Param("member") OrganizationMember member, @Param("group_key") String groupKey, @Param("group_name") String groupName, @Param("ord") int ord);
	
	/**
	 * Organization 멤버 삭제 Mapper
	 * @param mhost
	 * @param groupKey
	 * @param memberKey
	 */
	public void deleteMember(@Param("mhost") String mhost, @Param("group_key") String groupKey, @Param("member_key") String memberKey);
	
	/**
	 * Organization 하위 그룹 삭제
	 * @param mhost
	 * @param groupKey
	 * @return
	 */
	public int deleteGroupbyKey(@Param("mhost") String mhost, @Param("group_key") String groupKey);
	
	/**
	 * Deletes the groups whose parent key is parentGroupKey within mhost. The int is the row count
	 * MyBatis reports for the delete, so 0 means nothing matched rather than an error.
	 */
	public int deleteGroupbyParentKey(@Param("mhost") String mhost, @Param("parent_group_key") String parentGroupKey);
	
	/**
	 * Removes members by group key within mhost and returns the affected-row count.
	 */
	public int deleteMemberbyGroupkey(@Param("mhost") String mhost, @Param("group_key") String groupKey);
	
	/**
	 * This is a separate statement from deleteMemberbyGroupkey with the same arguments. Callers
	 * choose between the two by name, so check which one a caller uses before changing either.
	 */
	public int deleteMemberbyGroupkeyReal(@Param("mhost") String mhost, @Param("group_key") String groupKey);
	
	public int getExistMemberDataAllGroup(@Param("userid") String userid, @Param("mhost") String mhost);
}
