package com.solvaro.sensmail.web.common;

public class ImURLPath {
	
	/** 보기 화면의 임베드 이미지 요청 URL */
	public static String VIEW_EMBED_IMAGE			= "/mail/view/embed/image.do";
	
	/** 쓰기 화면의 임베드 이미지 요청 URL */
	public static String WRITE_EMBED_IMAGE			= "/mail/write/embed/image.do";
}
