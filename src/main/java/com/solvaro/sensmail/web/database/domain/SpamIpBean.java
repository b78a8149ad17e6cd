package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("spamIp")
public class SpamIpBean {
	public static final int IP_COLUMN_LENGTH = 50;
	public static final int ETC_COLUMN_LENGTH = 100;
	
	private String ip;
	private String etc;
	private Date regdate;
	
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
		this.ip = ImStringUtil.stringCutterByte(ip, IP_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the regdate
	 */
	public Date getRegdate() {
		return regdate;
	}
	/**
	 * @param regdate the regdate to set
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}
	
	/**
	 * @return the etc
	 */
	public String getEtc() {
		return etc;
	}
	/**
	 * @param etc the etc to set
	 */
	public void setEtc(String etc) {
		this.etc = ImStringUtil.stringCutterByte(etc, ETC_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
	
	/**
	 * spam_ip의 bean 정보를 확인 용도로 반환합니다.
	 * @return spam_ip의 bean 정보를 반환합니다.
	 */
	public String toString() {
		String TAB = "\n";
		
		StringBuffer retValue = new StringBuffer();
		
		retValue.append("SpamIpBean ( ")
		.append(super.toString()).append(TAB)
		.append("ip = ").append(this.ip).append(TAB)
		.append("etc = ").append(this.etc).append(TAB)
		.append("regdate = ").append(this.regdate).append(TAB)
		.append(" )");
		
		return retValue.toString();
	}

}
