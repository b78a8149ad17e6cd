package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

/**
 * QuickMenuFunctionBean
 * 
 * <pre>
 * QUICK_MENU <-> QUICK_MENU_FUNCTION 사이의 관계클래스
 * </pre>
 */
@Alias("quickMenuFunction")
public class QuickMenuFunctionBean {
	
	public static final String FUNCTION_ACCESS = "access";
	public static final String FUNCTION_BOOKMARK = "bookmark";
	public static final String FUNCTION_CALENDAR = "calendar";
	public static final String FUNCTION_NOTE = "note";
	public static final String FUNCTION_NOTICE = "notice";
	public static final String FUNCTION_SECURITY = "security";
	public static final String FUNCTION_STATS = "stats";
	
	public static final String FUNCTION_USE = "1";
	public static final String FUNCTION_NOT_USE = "0";
	
	/**
	 * 관리자아이디(일련번호)를 담고 있는 문자열 변수
	 */
	private String mhost = null;
	
	/**
	 * Quick 메뉴의 기능코드를 담고 있는 변수
	 */
	private String function_code;
	
	/**
	 * 퀵메뉴의 명(name)을 담고 있다.
	 */
	private String function_name;
	
	/**
	 * 퀵메뉴로 사용될 클래스의 명
	 */
	private String function_class;
	
	/**
	 * Quick 메뉴에 대한 사용여부를 담고 있는 변수
	 */
	private char function_use;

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
	 * @return the function_name
	 */
	public String getFunction_name() {
		return function_name;
	}

	/**
	 * @param function_name the function_name to set
	 */
	public void setFunction_name(String function_name) {
		this.function_name = function_name;
	}

	/**
	 * @return the function_use
	 */
	public char getFunction_use() {
		return function_use;
	}

	/**
	 * @param function_use the function_use to set
	 */
	public void setFunction_use(char function_use) {
		this.function_use = function_use;
	}

    /**
     * @return the function_class
     */
    public String getFunction_class() {
        return function_class;
    }

    /**
     * @param function_class the function_class to set
     */
    public void setFunction_class(String function_class) {
        this.function_class = function_class;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "QuickMenuFunctionBean [mhost=" + mhost + ", function_code=" + function_code + ", function_name="
                + function_name + ", function_class=" + function_class + ", function_use=" + function_use + "]";
    }
}
