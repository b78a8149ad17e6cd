package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.MailingGroupBean;
import com.solvaro.sensmail.web.database.domain.MailingManagerBean;
import com.solvaro.sensmail.web.database.domain.MailingRefBean;
import com.solvaro.sensmail.web.database.domain.MailingUserBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface PublicAddressMapper {
	
	/**
	 * Mailing 멤버리스트 조회 Mapper
	 * @param mhost
	 * @param mailingId
	 * @return
	 */
	public List<MailingUserBean> getMailingMemberList(@Param("mhost") String mhost, @Param("mailingId") String mailingId);

	/**
	 * Mailing 저장용멤버리스트 Mapper
	 * @param mhost
	 * @param mailingId
	 * @param emails - 멤버 이메일들
	 * @return
	 */
	public List<MailingUserBean> getMailingMemberListForSave(@Param("mhost") String mhost, @Param("mailingId") String mailingId, @Param("emails") String[] emails);

	/**
	 * Mailing 그룹리스트 조회 Mapper
	 * @param mhost
	 * @return
	 */
	public List<UserInfoBean> getMailingGroupList(@Param("mhost") String mhost);

	/**
	 * Mailing 그룹리스트 조회 Mapper
	 * @return
	 */
	public List<UserInfoBean> getMailingGroupListForAllDomain();
	
	/**
	 * Mailing 메일링그룹 멤버삭제 Mapper
	 * @param mhost
	 * @param mailingId
	 * @return
	 */
	public int deleteMailingMember(@Param("mhost") String mhost, @Param("mailingId") String mailingId);
	
	/**
	 * Mailing 멤버삭제 - 단일계정삭제시 Mapper
	 * @param mhost
	 * @param mailingId
	 * @param email
	 * @return
	 */
	public int deleteMailingMemberByEmail(@Param("mhost") String mhost, @Param("mailingId") String mailingId, @Param("email") String email);
	
	/**
	 * 이메일이 포함된 메일링리스트 정보 Mapper
	 * @param mhost
	 * @param email
	 * @return
	 */
	public List<String> getMailingIdListForEmail(@Param("mhost") String mhost, @Param("email") String email);

	/**
	 * Mailing Member 등록 Mapper
	 * @param bean
	 * @return
	 */
	public int insertMailingMember(@Param("bean") MailingUserBean bean);
	
	/**
	 * Mailing Member 수정 Mapper
	 * @param email_org
	 * @param mailingUser
	 * @return
	 */
	public int updateMailingMember(@Param("email_org") String email_org, @Param("mailingUser") MailingUserBean mailingUser);

	/**
	 * 하위 관리자그룹 및 사용자리스트 카운트 Mapper
	 * @param mhost
	 * @param mlgroupId
	 * @return
	 */
	public int getMLGroupManagerCount(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId);

	/**
	 * 하위 관리자그룹 구분을 위한 하위 관리자그룹을 포함한 목록 Mapper
	 * @param mhost
	 * @param mlgroupId
	 * @return
	 */
	public List<MailingManagerBean> getMLGroupManagerList(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId, @Param("start") int start, @Param("end") int end);

	/**
	 * 관리자그룹 등록 Mapper
	 * @param bean
	 * @return
	 */
	public int insertMLGroupRef(@Param("bean") MailingRefBean bean);

	/**
	 * ML그룹 하위관리자 확인 정보 조회 Mapper
	 * @param mhost
	 * @param mlgroupId
	 * @return
	 */
	public MailingRefBean getMLGroupRefInfo(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId);

	/**
	 * 관리자그룹 수정 Mapper
	 * @param bean - 수정할 관리자그룹 키,관리자그룹 VO
	 * @return
	 */
	public int updateMLGroupRef(@Param("bean") MailingRefBean bean);
	
	/**
	 * ML하위그룹 갯수 출력 Mapper
	 * @param mhost
	 * @param mlgroupId
	 * @return
	 */
	public int getChildrenMLGroupCount(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId);
	
	/**
	 *  MailingGroup Manager 갯수 출력 Mapper
	 * @param mhost
	 * @param managerId
	 * @return
	 */
	public int getManagerGroupCount(@Param("mhost") String mhost, @Param("managerId") String managerId);
	
	/**
	 * 관리자 그룹 일 경우 관리자 삭제시 Mapper
	 * @param mhost
	 * @return
	 */
	public int deleteMLGroupManagerByMhost(@Param("mhost") String mhost);
	
	/**
	 * 관리자 그룹일 경우 그룹 삭제시 Mapper
	 * @param mhost
	 * @param mlgroupId - ml그룹 아이디
	 * @return
	 */
	public int deleteMLGroupManagerByMLGroupId(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId);
	
	/**
	 * 관리자 그룹 일 경우 관리자 삭제시 Mapper
	 * @param mhost
	 * @param managerId
	 * @return
	 */
	public int deleteMLGroupManagerByManagerId(@Param("mhost") String mhost, @Param("managerId") String managerId);
	
	/**
	 * 관리자 그룹 수정으로 관리자 삭제
	 * @param mhost
	 * @param mlgroupId
	 * @param managerIds - 수정된 관리자그룹의 목록
	 * @return
	 */
	public int deleteMLGroupManager(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId, @Param("managerIds") String[] managerIds);

	/**
	 * 관리자 그룹일 경우 그룹 삭제 Mapper
	 * @param mhost
	 * @param groupId - ml그룹 아이디
	 * @return
	 */
	public int deleteMLGroupRef(@Param("mhost") String mhost, @Param("groupId") String groupId);
	
	/**
	 * 관리자 그룹일 경우 관리자 삭제 Mapper
	 * @param mhost
	 * @return
	 */
	public int deleteMLGroupRef(@Param("mhost") String mhost);
	
	/**
	 * 하위 관리자 그룹 등록 Mapper
	 * @param bean - 하위관리자그룹등록VO
	 * @return
	 */
	public int insertMLGroupManager(@Param("bean") MailingManagerBean bean);
	
	/**
	 * 그룹관리자 대상 그룹을 조회한다.
	 * @param mhost
	 * @param managerId
	 * @return
	 */
	public List<MailingGroupBean> getManagerTargetMLGroupList(@Param("mhost") String mhost, @Param("managerId") String managerId);
	
	/** 
	 * ML 그룹 조회 Mapper
	 * @param mhost
	 * @param mlgroupId - EA_MLGROUP_KEY
	 * @return
	 */
	public List<MailingGroupBean> getMLGroupList(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId);
	
	/**
	 * ML 그룹 사용자 카운트 Mapper
	 * @param mhost
	 * @param mlgroupId - EA_MLGROUP_KEY
	 * @return
	 */
	public int getMLUsersCnt(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId);
	
	/**
	 * ML 그룹사용자 리스트 조회 Mapper
	 * @param mhost
	 * @param mlgroupId - EA_MLGROUP_KEY
	 * @return
	 */
	public List<MailingUserBean> getMLUserList(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId, @Param("start") int start, @Param("end") int end);
	
	/**
	 * ML 관리자 확인 Mapper
	 * @param mhost
	 * @param mlgroupId
	 * @param userid
	 * @return true or false
	 */
	public boolean isExistMLManager(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId, @Param("userid") String userid);
	
	/**
	 * ML그룹 사용자 삭제 Mapper
	 * @param mhost
	 * @param mlgroupId
	 * @param email - 선택된 사용자 이메일
	 * @return
	 */
	public int deleteMLUser(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId, @Param("email") String email);
	
	/**
	 * ML사용자 전체삭제 Mapper
	 * @param mhost
	 * @return
	 */
	public int deleteMLUser(@Param("mhost") String mhost);
	
	/**
	 * 메일링 그룹 멤버 존재여부 확인
	 * @param mhost
	 * @param mluserid
	 * @param email
	 * @return
	 */
	public int isExistMLMember(@Param("mhost") String mhost, @Param("mluserid") String mluserid, @Param("email") String email);
	
	/**
	 * ML 하위 계정 리스트 정보 Mapper
	 * @param mhost
	 * @param mlgroupId
	 * @return
	 */
	public List<String> getMLGroupChildList(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId);
	
	/**
	 * 멤버 검색 카운트 조회
	 * @param mhost
	 * @param srchSelect
	 * @param srchKeyword
	 * @return
	 */
	public int searchMemberCount(@Param("mhost") String mhost, @Param("srchSelect") String srchSelect, @Param("srchKeyword") String srchKeyword);
	
	/**
	 * selectable외 멤버 검색 조회
	 * @param mhost
	 * @param srchSelect
	 * @param srchKeyword
	 * @param start
	 * @param end
	 * @return
	 */
	public List<MailingUserBean> searchMemberList(@Param("mhost") String mhost, @Param("srchSelect") String srchSelect, @Param("srchKeyword") String srchKeyword, @Param("start") int start, @Param("end") int end);

	/** 
	 * ML 사용자 상세 정보 조회 Mapper
	 * @param mhost
	 * @param mailingId - group id
	 * @param email
	 * @return
	 */
	public MailingUserBean getMLMemberInfo(@Param("mhost") String mhost, @Param("mailingId") String mailingId, @Param("email") String email);
	
	/** 
	 * ML 하위관리자 사용자정보 조회 Mapper
	 * @param mhost
	 * @param mlgroupId - group id
	 * @param userids
	 * @return
	 */
	public List<MailingManagerBean> getManagerListByUserids(@Param("mhost") String mhost, @Param("mlgroupId") String mlgroupId, @Param("userids") List<String> userids);
	
}
