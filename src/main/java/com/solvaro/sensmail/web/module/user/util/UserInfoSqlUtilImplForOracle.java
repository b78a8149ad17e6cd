package com.solvaro.sensmail.web.module.user.util;

public class UserInfoSqlUtilImplForOracle implements UserInfoSqlUtil
{
	/**
	 * 	사용자 정보 목록 정렬
	 *	입력 : 정렬 조건 (String)
	 *	출력 : Order by 조건  (String)
	**/
	@Override
	public String userListSortOption(String sortopt) {

		String orderbysql = "";
		// --------------------------------------------------------------------------
		// 아이디 기준 역순
		if (sortopt.equals("10000000")) {
			orderbysql = " ORDER BY userid DESC NULLS LAST";
		}
		// 아이디 기준 정순
		else if (sortopt.equals("20000000")) {
			orderbysql = " ORDER BY userid ASC";
		}
		// --------------------------------------------------------------------------
		// 이름 기준 역순
		else if (sortopt.equals("01000000")) {
			orderbysql = " ORDER BY  name DESC NULLS LAST";
		}
		// 이름 기준 정순
		else if (sortopt.equals("02000000")) {
			orderbysql = " ORDER BY  name ASC";
		}
		// --------------------------------------------------------------------------
		// 성별 기준 역순
		else if (sortopt.equals("00100000")) {
			orderbysql = " ORDER BY sex DESC NULLS LAST";
		}
		// 성별 기준 정순
		else if (sortopt.equals("00200000")) {
			orderbysql = " ORDER BY sex ASC";
		}
		// --------------------------------------------------------------------------
		// 생년월일 기준 역순
		else if (sortopt.equals("00010000")) {
			orderbysql = " ORDER BY birthday DESC NULLS LAST";
		}
		// 생년월일 기준 정순
		else if (sortopt.equals("00020000")) {
			orderbysql = " ORDER BY birthday ASC";
		}
		// --------------------------------------------------------------------------
		// 가입일 기준 역순
		else if (sortopt.equals("00001000")) {
			orderbysql = " ORDER BY regdate DESC NULLS LAST";
		}
		// 가입일 기준 정순
		else if (sortopt.equals("00002000")) {
			orderbysql = " ORDER BY regdate ASC";
		}
		// --------------------------------------------------------------------------
		// 마지막 접속일 기준 역순
		else if (sortopt.equals("00000100")) {
			orderbysql = " ORDER BY lastaccess DESC NULLS LAST";
		}
		// 마지막 접속일 기준 정순
		else if (sortopt.equals("00000200")) {
			orderbysql = " ORDER BY lastaccess ASC";
		}
		// --------------------------------------------------------------------------
		// 로그인 계정 기준 역순
		else if (sortopt.equals("00000010")) {
			orderbysql = " ORDER BY account DESC NULLS LAST";
		}
		// 로그인 계정 기준 정순
		else if (sortopt.equals("00000020")) {
			orderbysql = " ORDER BY account ASC";
		}
		// 사용량 기준 역순
		else if (sortopt.equals("00000001")) {
			orderbysql = " ORDER BY currsize DESC NULLS LAST";
		}
		// 사용량 기준 정순
		else if (sortopt.equals("00000002")) {
			orderbysql = " ORDER BY currsize ASC";
		}
		// --------------------------------------------------------------------------
        // 개인자료실 사용량 기준 역순
		else if(sortopt.equals("00000003")) {
			orderbysql = " ORDER BY cur_pdssize DESC NULLS LAST";
		}
		// 개인자료실 사용량 기준 정순
		else if(sortopt.equals("00000004")) {
			orderbysql = " ORDER BY cur_pdssize ASC";
		}
		// --------------------------------------------------------------------------

		return orderbysql;
	}
}
