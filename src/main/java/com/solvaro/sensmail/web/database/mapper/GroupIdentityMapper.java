/*
 * Declares MyBatis mapper methods that read and write GroupIdentity rows. Each @Param name is the
 * key the mapped SQL uses to reach that argument. Every method except insertGroupIdentity takes
 * mhost as a named parameter; the insert passes its whole bean unnamed.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.GroupIdentity;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface GroupIdentityMapper
{
	// 그룹웨어 신분구분값을 가져온다.
    public List<GroupIdentity> getGroupIdentityList(@Param("mhost") String mhost);

    //특정 신분명을 가져온다
    public GroupIdentity getGroupIdentityInfo(@Param("mhost") String mhost, @Param("identity_code") String identity_code);

    //특정 그룹의 신분정보를 가져온다.
    public List<GroupIdentity> getGroupIdentityListByGroupId(@Param("mhost") String mhost, @Param("gid") int gid);
    
    //그룹에 포함되지 않은 신분이름만 가져오기
    public List<GroupIdentity> getGroupIdentityListWithoutGroup(@Param("mhost") String mhost);
    
    //groupidentityBean 내용 저장
    public void insertGroupIdentity(GroupIdentity groupIdentity);

    //신분에 따른 그룹정보 업데이트
    public void updateGroupIdentity(@Param("mhost") String mhost, @Param("identity_code") String identity_code, @Param("gid") int gid);
    
    /**
     * Takes only mhost, so any filtering or ordering beyond that value comes from the mapped
     * statement itself.
     */
    public List<GroupIdentity> getGroupIdentityCodeOrderList(@Param("mhost") String mhost);
    
    /**
     * Same signature as getGroupIdentityList; the two differ only in which mapped statement
     * MyBatis runs for each method name.
     */
    public List<GroupIdentity> selectGroupIdentityList(@Param("mhost") String mhost);
}
