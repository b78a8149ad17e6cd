package com.solvaro.sensmail.web.app.webmail.mail.model;

/**
 * GUI 표시용 수신자 
 */
public class Recipient
{
	public static final int TO = 1;
	public static final int CC = 2;
	public static final int BCC = 3;
	
	private String to = null,    // 수신자
	               cc = null,    // 참조
	               bcc = null;   // 숨은참조
	/**
	 * 수신자 설정한다.
	 * @param type      : TO/CC/BCC
	 * @param recipient : 수신자
	 */
	public void setRecipient(int type, String recipient)
	{
		if(type == TO)
			this.to = recipient;
		else if(type == CC) 
			this.cc = recipient;
		else if(type == BCC) 
			this.bcc = recipient;
	}
	/**
	 * type 별 수신자 반환한다.
	 * @param type
	 * @return 수신자 문자열, 알 수 없는 type이면 null
	 */
	public String getRecipient(int type)
	{
		if(type == TO) return this.to;
		if(type == CC) return this.cc;
		if(type == BCC) return this.bcc;
		return null;
	}

}
