/*
 * Holds one mobile device registration for a user under the MyBatis alias mobile: device id and
 * type, the isall and is_noti settings, and an stime and etime pair kept as Strings. No setter
 * here applies a length limit. userid and mhost start empty and their setters ignore null, while
 * the other String setters accept null and stime and etime begin as null.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("mobile")
public class MobileInfoBean {

	private String userid = "";
	private String mhost = "";
	private String device_id = "";
	private String device_type = "";
	private String isall = "";
	private int is_noti = 0;
	private String stime = null;
	private String etime = null;

	public String getMhost(){
		return mhost;
	}
	
	public String getUserid(){
		return userid;
	}
	
	
	/**
	 * A null argument is dropped and the previous value kept (the empty default on a fresh
	 * object), so getMhost never returns null; setUserid below follows the same rule.
	 */
	public void setMhost(String mhost){
		if(mhost != null)
			this.mhost = mhost;
	}
	
	public void setUserid(String userid){
		if(userid != null)
			this.userid = userid;
	}
	
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		// No null guard here, unlike setMhost and setUserid, so device_id can become null.
		this.device_id = device_id;
	}
	public String getDevice_type() {
		return device_type;
	}
	public void setDevice_type(String device_type) {
		this.device_type = device_type;
	}
	public String getIsall() {
		return isall;
	}
	public void setIsall(String isall) {
		this.isall = isall;
	}
	public int getIs_noti() {
		return is_noti;
	}
	public void setIs_noti(int is_noti) {
		this.is_noti = is_noti;
	}
	
	public String getStime() {
		return stime;
	}
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getEtime() {
		return etime;
	}
	public void setEtime(String etime) {
		this.etime = etime;
	}
	
	@Override
	public String toString() {
		final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    // stime and etime print as the text null until their setters have run.
	    retValue.append( "MobileInfoBean ( " )
	        .append( super.toString() ).append( TAB )
	        .append( "userid = " ).append( this.userid ).append( TAB )
	        .append( "mhost = " ).append( this.mhost ).append( TAB )
	        .append( "device_id = " ).append( this.device_id ).append( TAB )
	        .append( "device_type = " ).append( this.device_type ).append( TAB )
	    	.append( "isall = " ).append( this.isall ).append( TAB )
	    	.append( "is_noti = " ).append( this.is_noti ).append( TAB )
	    	.append( "stime = " ).append( this.stime ).append( TAB )
	    	.append( "etime = " ).append( this.etime ).append( TAB )
	        .append( " )" );
	
	    return retValue.toString();
	}
}
