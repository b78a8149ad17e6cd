/*
 * Carries one external mailbox fetch setting together with the list of existing ones. The
 * single-entry fields (server, pop3Id, pop3Passwd, port, the target mailbox and the is/get flags)
 * describe the entry being added or changed, identified by ukey. pop3List holds the Pop3Bean
 * entries. workMode is a String whose values are not checked here.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

import com.solvaro.sensmail.web.database.domain.Pop3Bean;

import java.util.List;

/**
 * 외부메일 가져오기 설정 Form 클래스.
 */
public class SettingExternalMailForm {

	private String ukey;
	private String workMode;
	private String server;
	private String pop3Id;
	private String pop3Passwd;
	/**
	 * port is a String, so converting it to a number, and rejecting blank or non-numeric text, is
	 * left to the caller.
	 */
	private String port;
	private String targetMailBox;
	/**
	 * targetMailBoxName is held separately from targetMailBox, and nothing here keeps the name
	 * matching the box.
	 */
	private String targetMailBoxName;
	private String isSsl;
	private String isAuto;
	private String isDel;
	/**
	 * Because this field is named getType, its accessors are getGetType and setGetType, and
	 * JavaBeans introspection names the property getType.
	 */
	private String getType;
	/**
	 * The setter keeps the caller's list reference, so getPop3List returns that same object and
	 * reflects any later changes made to it.
	 */
	private List<Pop3Bean> pop3List;

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getWorkMode() {
		return workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getPop3Id() {
		return pop3Id;
	}

	public void setPop3Id(String pop3Id) {
		this.pop3Id = pop3Id;
	}

	public String getPop3Passwd() {
		return pop3Passwd;
	}

	public void setPop3Passwd(String pop3Passwd) {
		this.pop3Passwd = pop3Passwd;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getTargetMailBox() {
		return targetMailBox;
	}

	public void setTargetMailBox(String targetMailBox) {
		this.targetMailBox = targetMailBox;
	}

	public String getTargetMailBoxName() {
		return targetMailBoxName;
	}

	public void setTargetMailBoxName(String targetMailBoxName) {
		this.targetMailBoxName = targetMailBoxName;
	}

	public String getIsSsl() {
		return isSsl;
	}

	public void setIsSsl(String isSsl) {
		this.isSsl = isSsl;
	}

	public String getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(String isAuto) {
		this.isAuto = isAuto;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getGetType() {
		return getType;
	}

	public void setGetType(String getType) {
		this.getType = getType;
	}

	public List<Pop3Bean> getPop3List() {
		return pop3List;
	}

	public void setPop3List(List<Pop3Bean> pop3List) {
		this.pop3List = pop3List;
	}
}
