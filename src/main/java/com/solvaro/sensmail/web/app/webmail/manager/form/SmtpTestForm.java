/*
 * Holds the text outcome of each step of an SMTP test session, in the order a client sends them:
 * connect, HELO, MAIL FROM, RCPT TO, DATA and RSET, plus the test time as a string. There is no
 * logic: fields start null and each setter stores its text unchanged. A step whose setter is never
 * called stays null and prints as null in toString.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

/**
 * SMTP 테스트 결과 Form 클래스
 */
public class SmtpTestForm {

	/** SMTP 연결 결과 */
	private String smtpConnect;
	
	/** HELO 명령 결과 */
	private String smtpHelo;
	
	/** MAIL FROM 명령 결과 */
	private String smtpMail;
	
	/** RCPT TO 명령 결과 */
	private String smtpRcpt;
	
	/** DATA 명령 결과 */
	private String smtpData;
	
	/** RSET 명령 결과 */
	private String smtpRset;
	
	/** 현재 시간 */
	private String currentTime;

	public String getCurrentTime() {
		return this.currentTime;
	}

	/**
	 * currentTime is stored as the given string; no clock is read here.
	 */
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getSmtpConnect() {
		return this.smtpConnect;
	}

	public void setSmtpConnect(String smtpConnect) {
		this.smtpConnect = smtpConnect;
	}

	public String getSmtpHelo() {
		return this.smtpHelo;
	}

	public void setSmtpHelo(String smtpHelo) {
		this.smtpHelo = smtpHelo;
	}

	public String getSmtpMail() {
		return this.smtpMail;
	}

	public void setSmtpMail(String smtpMail) {
		this.smtpMail = smtpMail;
	}

	public String getSmtpRcpt() {
		return this.smtpRcpt;
	}

	public void setSmtpRcpt(String smtpRcpt) {
		this.smtpRcpt = smtpRcpt;
	}

	public String getSmtpData() {
		return this.smtpData;
	}

	public void setSmtpData(String smtpData) {
		this.smtpData = smtpData;
	}

	public String getSmtpRset() {
		return this.smtpRset;
	}

	public void setSmtpRset(String smtpRset) {
		this.smtpRset = smtpRset;
	}
	
	/**
	 * Lists the steps in session order after Object's class-and-hash text, one per line, with
	 * currentTime last.
	 */
	public String toString()
	{
		final String TAB = "\n";
		StringBuffer retValue = new StringBuffer();
		
		retValue.append( "SmtpTestForm ( " ).append( super.toString() ).append( TAB )
				.append( "smtpConnect = " ).append( this.smtpConnect ).append( TAB )
				.append( "smtpHelo = " ).append( this.smtpHelo ).append( TAB )
				.append( "smtpMail = " ).append( this.smtpMail ).append( TAB )
				.append( "smtpRcpt = " ).append( this.smtpRcpt ).append( TAB )
				.append( "smtpData = " ).append( this.smtpData ).append( TAB )
				.append( "smtpRset = " ).append( this.smtpRset ).append( TAB )
				.append( "currentTime = " ).append( this.currentTime ).append( TAB )
				.append( " )" );
		
		return retValue.toString();
	}
}
