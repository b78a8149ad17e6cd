package com.solvaro.sensmail.web.app.webmail.webhard.util;

public class WebHardSqlUtilImplForMysql implements WebHardSqlUtil {

	/**
	* 정렬방식을 Mysql 형태로 변경해서 리턴(파일)
	* 
	* @param sort
	*/
	@Override
	public String getSqlForSort(String sort) {	
		//--------------------Sql 문장 ORDER BY 에 사용될 값을 설정
		String order = null;
		order = "binary fname";
		if (sort.equals("ND")) {
			order = "binary fname DESC";
		} else if (sort.equals("SD")) {
			order = "fsize DESC";
		} else if (sort.equals("RD")) {
			order = "regdate DESC";
		} else if (sort.equals("UD")) {
			order = "userid DESC";
		} else if (sort.equals("NA")) {
			order = "binary fname ASC";
		} else if (sort.equals("SA")) {
			order = "fsize ASC";
		} else if (sort.equals("RA")) {
			order = "regdate ASC";
		} else if (sort.equals("UA")) {
			order = "userid ASC";	
		}
		
		return order;
	}


	/**
	* 정렬방식을 Mysql 형태로 변경해서 리턴(폴더)
	* 
	* @param sort
	*/
	@Override
	public String getSqlForSortToFolder(String sort) {	
		//--------------------Sql 문장 ORDER BY 에 사용될 값을 설정
		String order = null;
		order = "binary gname DESC";
		if (sort.equals("ND")) {
			order = "binary gname DESC";
		} else if (sort.equals("RD")) {
			order = "regdate DESC";
		} else if (sort.equals("UD")) {
			order = "userid DESC";
		} else if (sort.equals("NA")) {
			order = "binary gname ASC";
		} else if (sort.equals("RA")) {
			order = "regdate ASC";
		} else if (sort.equals("UA")) {
			order = "userid ASC";
		} else if (sort.equals("SA")) {	// 폴더는 크기 정렬 대신 이름 ASC 순으로 리턴해준다.
			order = "binary gname ASC";
		} else if (sort.equals("SD")) {	// 폴더는 크기 정렬 대신 이름 ASC 순으로 리턴해준다.
			order = "binary gname ASC";
		}
		
		return order;
	}
}
