package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * QuickMenuBean
 * 
 * <pre>
 * QUICK MENU <-> 유저(아이디)간의 관계클래스
 * </pre>
 */
@Alias("quickMenu")
public class QuickMenuBean {
	/**
	 * 관리자아이디(일련번호)를 담고 있는 문자열 변수
	 */
	private String mhost = null;
	
	/**
	 * 사용자아이디를 담고 있는 문자열 변수
	 * 사용자 아이디는 실제 메일 계정과는 다르다(계정@도메인)
	 */
	private String userid = null;
	
	/**
	 * Quick 메뉴와 관련된 << function code >>
	 */
	private String function_code;	// 퀵메뉴 기능코드
	
	/**
	 * 퀵메뉴의 순서를 담고 있는 변수로서
	 * 해당 user_id 의 function code 에 해당하는 function code가 몇번째 인지를 담고 있다.
	 */
	private int sequence;
	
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
	 * @return the function_code
	 */
	public String getFunction_code() {
		return function_code;
	}
	/**
	 * @param function_code the function_code to set
	 */
	public void setFunction_code(String function_code) {
		this.function_code = function_code;
	}


	/**
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence;
	}
	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
	
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "QuickMenuBean [mhost=" + mhost + ", userid=" + userid + ", function_code=" + function_code
                + ", sequence=" + sequence + "]";
    }
}
