package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * ServerConnectBean
 * 
 * <pre>
 * 서버 연결 체크 테이블의 정보를 가지고 있다.
 * </pre>
 */
@Alias("serverConnect")
public class ServerConnectBean {
	
	/**
	 * 서버 연결 상태 정의 상수
	 */
	public static final int CONNECT_BAD = 0;
	public static final int CONNECT_GOOD = 1;
	
	/**
	 * 서버 연결 사용 여부 정의 상수
	 */
	public static final int NOT_USE = 0;
	public static final int USE = 1;

	/**
	 * 서버의 IP 주소
	 */
	private String ip = null;
	
	/**
	 * 서버의 PORT
	 */
	private int port = 0;
	
	/**
	 * 서버의 이름(attr)
	 */
	private String name = null;
	
	/**
	 * 서버의 USE_SSL 타입
	 */
	private int use_ssl = 0;
	
	/**
	 * 서버의 연결 여부를 판단하기 위한 STRING 값
	 */
	private String str_check = null;
	
	/**
	 * 서버의 연결 상태
	 * 연결 성공일 경우 1, 접속 실패일 경우 0
	 */
	private int connect_state = 0;

	/**
	 * @return the ip
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * @param ip the ip to set
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the use_ssl
	 */
	public int getUse_ssl() {
		return use_ssl;
	}

	/**
	 * @param use_ssl the use_ssl to set
	 */
	public void setUse_ssl(int use_ssl) {
		this.use_ssl = use_ssl;
	}

	/**
	 * @return the str_check
	 */
	public String getStr_check() {
		return str_check;
	}

	/**
	 * @param str_check the str_check to set
	 */
	public void setStr_check(String str_check) {
		this.str_check = str_check;
	}

	/**
	 * @return the connect_state
	 */
	public int getConnect_state() {
		return connect_state;
	}

	/**
	 * @param connect_state the connect_state to set
	 */
	public void setConnect_state(int connect_state) {
		this.connect_state = connect_state;
	}
}
