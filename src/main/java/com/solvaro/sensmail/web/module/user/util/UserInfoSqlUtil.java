package com.solvaro.sensmail.web.module.user.util;

public interface UserInfoSqlUtil
{
    /**
     * 	사용자 정보 목록 정렬
     *	입력 : 정렬 조건 (String)
     *	출력 : Order by 조건  (String)
     **/
    public String userListSortOption(String sortopt);
}
