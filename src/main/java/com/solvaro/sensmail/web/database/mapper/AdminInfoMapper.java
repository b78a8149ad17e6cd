package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.AdminActionLogBean;
import com.solvaro.sensmail.web.database.domain.AdminInfoBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * 시스템 관리자정보 조회/처리를 위한 Mapper
 */

@MapperScan
public interface AdminInfoMapper {
    /**
     * 시스템 관리자 계정정보 갯수 반환
     * @return : 시스템 관리자 계정 갯수
     */
    int getAdminAccountCount();
    /**
     * 시스템 관리자 계정정보 리스트 반환
     * @return : 시스템 관리자 계정정보
     */
    List<AdminInfoBean> getAdminAccountList(@Param("page") ImPage page);

    /**
     * 시스템 관리자 계정정보 반환
     * @param userid 관리자 계정 아이디
     *
     * @return : 시스템 관리자 계정정보
     */
    AdminInfoBean getAdminAccountInfo(@Param("userid") String userid);
    /**
     * 시스템 관리자 계정정보 유무 반환
     * @param userid 관리자 계정 아이디
     *
     * @return : 시스템 관리자 계정 등록 유무
     */
    int isExistAdminAccount(@Param("userid") String userid);
    /**
     * 시스템 관리자 계정정보 추가
     * @param adminInfo 관리자 계정 정보
     *
     * @return : 시스템 관리자 계정 등록 유무
     */
    int insertAdminAccount(@Param("adminInfo") AdminInfoBean adminInfo);
    /**
     * 시스템 관리자 계정정보 수정
     * @param adminInfo 관리자 계정 정보
     *
     * @return : 시스템 관리자 계정 수정 유/무
     */
    int updateAdminAccount(@Param("adminInfo") AdminInfoBean adminInfo);
    /**
     * 시스템 관리자 계정정보 삭제
     * @param userid 관리자 계정 아이디
     *
     * @return : 시스템 관리자 계정정보 삭제 유/무
     */
    int deleteAdminAccount(@Param("userid") String userid);
    /**
     *관리자의 로그인 및 작업 정보
     * @param adminActionLog 관리자의 로그인 및 작업 정보
     *
     * @return : 관리자의 로그인 및 작업 정보 추가
     */
    int insertAdminActionLog(@Param("adminActionLog")AdminActionLogBean adminActionLog);


}
