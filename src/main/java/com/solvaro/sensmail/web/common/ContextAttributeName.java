package com.solvaro.sensmail.web.common;

/**
 * 웹 컨텍스트에 담겨서 사용되는 애트리뷰트네임 관련 상수들
 * 
 *
 */
public class ContextAttributeName {

	/**  폴더의 정렬 타입 정보 애트리뷰트명*/
	public static final String FOLDER_SORT_TYPE = "folder.sort.type";
	/**  서비스명 애트리뷰트명*/
	public static final String SERVICE = "service";
}
