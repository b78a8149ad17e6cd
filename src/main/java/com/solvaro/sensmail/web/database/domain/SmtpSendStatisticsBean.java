package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("sendStatistics")
public class SmtpSendStatisticsBean {

	private String log_time = "";
	private String mhost = "";
	private String userid = "";
	private String s_type = "";
	private long s_count = 0;
	private long s_size = 0;
	
	/**
	 * @return the log_time
	 */
	public String getLog_time() {
		return log_time;
	}
	/**
	 * @param log_time the log_time to set
	 */
	public void setLog_time(String log_time) {
		this.log_time = log_time;
	}
	/**
	 * @return the mhost
	 */
	public String getMhost() {
		return mhost;
	}
	/**
	 * @param mhost the mhost to set
	 */
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}
	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}
	/**
	 * @return the s_type
	 */
	public String getS_type() {
		return s_type;
	}
	/**
	 * @param s_type the s_type to set
	 */
	public void setS_type(String s_type) {
		this.s_type = s_type;
	}
	/**
	 * @return the s_count
	 */
	public long getS_count() {
		return s_count;
	}
	/**
	 * @param s_count the s_count to set
	 */
	public void setS_count(long s_count) {
		this.s_count = s_count;
	}
	/**
	 * @return the s_size
	 */
	public long getS_size() {
		return s_size;
	}
	/**
	 * @param s_size the s_size to set
	 */
	public void setS_size(long s_size) {
		this.s_size = s_size;
	}
	
	
}
