package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SpecialDayBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * 기념일 메일관련 Mapper
 */
@MapperScan
public interface AnniversaryMapper {

    /**
     * 기념일 정보를 삭제한다.
     * @param mhost 사용자 도메인
     * @param ukey 기념일 키
     * @return 삭제성공 카운트
     */
    int deleteSpecialDay(@Param("mhost")String mhost, @Param("ukey")String ukey);

    /**
     * 기념일 정보를 삭제한다.
     * @param mhost 사용자 도메인
     * @return 삭제성공 카운트
     */
    int deleteSpecialDay(@Param("mhost")String mhost);

    /**
     * 기념일 정보의 갯수 반환
     * @param mhost 사용자 도메인
     * @return 기념일 갯수
     */
    int getSpecialDayCount(@Param("mhost")String mhost);

    /**
     * 기념일 리스트를 반환한다.
     * @param mhost 사용자 도메인
     * @param page 페이징
     * @return 기념일 정보 리스트
     */
    List<SpecialDayBean> getSpecialDayList(@Param("mhost")String mhost, @Param("page")ImPage page);

    /**
     * 기념일 정보를 등록한다.
     * @param spacialDay 기념일 정보
     * @return 등록 성공 카운트
     */
    int insertSpecialDay(@Param("spacialDay")SpecialDayBean spacialDay);

    /**
     * 기념일 정보를 수정한다.
     * @param spacialDay 기념일 정보
     * @return 수정 성공 카운트
     */
    int updateSpecialDay(@Param("spacialDay")SpecialDayBean spacialDay);
}
