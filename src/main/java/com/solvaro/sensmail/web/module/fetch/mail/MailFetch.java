package com.solvaro.sensmail.web.module.fetch.mail;

/**
 * 외부 메일 가져오기 작업 정보.
 * 외부 메일 계정(서버, 포트, 계정, SSL 사용 여부)과 가져온 메일을 저장할 메일함을 담는다.
 * serviceType 이 2 이면 POP3, 그 밖에는 IMAP 으로 가져온다.
 */
public class MailFetch {

	private String ukey;
	private String host;
	private int port;
	private String username;
	private String password;
	private String targetMailBox;
	private int serviceType;
	private boolean useSSL;

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTargetMailBox() {
		return targetMailBox;
	}

	public void setTargetMailBox(String targetMailBox) {
		this.targetMailBox = targetMailBox;
	}

	public int getServiceType() {
		return serviceType;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public boolean isUseSSL() {
		return useSSL;
	}

	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}
}
