package com.solvaro.sensmail.web.app.webmail.webhard.util;

/**
* 웹하드 쿼리 관련 유틸 ( Oracle ) 
*/
public class WebHardSqlUtilImplForOracle implements WebHardSqlUtil {
	/**
	* 정렬방식을 Oracle 형태로 변경해서 리턴(파일)
	* 
	* @param sort
	*/
	@Override
	public String getSqlForSort(String sort) {		
		//--------------------Sql 문장 ORDER BY 에 사용될 값을 설정
		String order = null;
		order = "fname";
		if (sort.equals("ND")) {
			order = "fname DESC";
		} else if (sort.equals("SD")) {
			order = "fsize DESC";
		} else if (sort.equals("RD")) {
			order = "regdate DESC";
		} else if (sort.equals("UD")) {
			order = "userid DESC";
		} else if (sort.equals("NA")) {
			order = "fname ASC";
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
	* 정렬방식을 Oracle 형태로 변경해서 리턴(폴더)
	* 
	* @param sort
	*/
	@Override
	public String getSqlForSortToFolder(String sort) {		
		//--------------------Sql 문장 ORDER BY 에 사용될 값을 설정
		String order = null;
		order = "gname DESC";
		if (sort.equals("ND")) {
			order = "gname DESC";
		} else if (sort.equals("RD")) {
			order = "regdate DESC";
		} else if (sort.equals("UD")) {
			order = "userid DESC";
		} else if (sort.equals("NA")) {
			order = "gname ASC";
		} else if (sort.equals("RA")) {
			order = "regdate ASC";
		} else if (sort.equals("UA")) {
			order = "userid ASC";
		} 
		
		return order;
	}

}
