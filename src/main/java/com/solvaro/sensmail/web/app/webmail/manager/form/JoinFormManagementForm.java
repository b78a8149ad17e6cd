/*
 * Holds the settings of the web admin's sign-up form as plain strings with getters and setters.
 * These are the join mode, the description title and content, an email, a required-field string
 * and ten per-field flags. Each string starts as "", "0", FREE_JOIN or a string of twelve zeros,
 * except isuse, which starts as null.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

/**
 * 웹 어드민 회원가입 관리 Form 클래스.
 * 가입양식 사용여부, 가입양식 설명, 추가내용 설명 등의 내용을 포함하는 클래스
 */
public class JoinFormManagementForm {
	
	/**
	 * Three join-mode codes; within this class only FREE_JOIN is used, as the starting value of
	 * join_use.
	 */
	public static final String NO_JOIN   = "0";
	public static final String WAIT_AUTH = "1";
	public static final String FREE_JOIN = "2";
	
	/** 가입양식 설명 제목 */
	private String name = "";
	
	/** 가입양식 설명 내용 */
	private String content = "";
	
	/** 회원가입 사용유무 */
	private String join_use = FREE_JOIN;
	
	/**
	 * Unlike its neighbours this field has no initializer, so getIsuse returns null and toString
	 * prints "null" until setIsuse is called.
	 */
	private String isuse;
	
	/**
	 * Starts empty rather than null, so callers reading it before a set get "".
	 */
	private String email = "";
	
	/** 추가 필수 항목 설정 */
	private String essential = "000000000000";
	
	// 가입양식 추가 설정 필드 1 회사(0,1) =================================
	private String e_office = "0";
	
	// 가입양식 추가 설정 필드 2 생일(0,1) =================================
	private String e_birth = "0";
	
	// 가입양식 추가 설정 필드 3 전화번호(0,1) =============================
	private String e_tel = "0";
	
	// 가입양식 추가 설정 필드 4 직책(0,1) =================================
	private String e_job = "0";
	
	// 가입양식 추가 설정 필드 5 회사명(0,1) ===============================
	private String e_company = "0";
	
	// 가입양식 추가 설정 필드 6 부서명(0,1) ===============================
	private String e_dept = "0";
	
	// 가입양식 추가 설정 필드 7 주소(0,1) =================================
	private String e_addr = "0";
	
	// 가입양식 추가 설정 필드 8 전화번호(0,1) =============================
	private String e_phone = "0";
	
	// 가입양식 추가 설정 필드 9 이메일(0,1) ===============================
	private String e_email = "0";
	
	// 가입양식 추가 설정 필드 10 성별(0,1) ================================
	private String e_sex = "0";

	/**
	 * The flag getters hand back the stored string as is; before any setter runs this returns "0".
	 */
	public String getE_sex() {
		return this.e_sex;
	}

	/**
	 * No setter checks its argument, so a flag can hold any string, including null or values other
	 * than "0" and "1".
	 */
	public void setE_sex(String e_sex) {
		this.e_sex = e_sex;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIsuse() {
		return this.isuse;
	}

	public void setIsuse(String isuse) {
		this.isuse = isuse;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Unless set, this returns twelve '0' characters, while the class has ten per-field flags; the
	 * string is not checked against them.
	 */
	public String getEssential() {
		return this.essential;
	}

	public void setEssential(String essential) {
		this.essential = essential;
	}

	/**
	 * Returns FREE_JOIN ("2") until setJoin_use stores something else.
	 */
	public String getJoin_use() {
		return this.join_use;
	}

	/**
	 * The value is not compared with NO_JOIN, WAIT_AUTH or FREE_JOIN, so any string is kept.
	 */
	public void setJoin_use(String join_use) {
		this.join_use = join_use;
	}

	public String getE_office() {
		return e_office;
	}

	public void setE_office(String e_office) {
		this.e_office = e_office;
	}

	public String getE_birth() {
		return e_birth;
	}

	public void setE_birth(String e_birth) {
		this.e_birth = e_birth;
	}

	public String getE_tel() {
		return e_tel;
	}

	public void setE_tel(String e_tel) {
		this.e_tel = e_tel;
	}

	public String getE_job() {
		return e_job;
	}

	public void setE_job(String e_job) {
		this.e_job = e_job;
	}

	public String getE_company() {
		return e_company;
	}

	public void setE_company(String e_company) {
		this.e_company = e_company;
	}

	public String getE_dept() {
		return e_dept;
	}

	public void setE_dept(String e_dept) {
		this.e_dept = e_dept;
	}

	public String getE_addr() {
		return e_addr;
	}

	public void setE_addr(String e_addr) {
		this.e_addr = e_addr;
	}

	public String getE_phone() {
		return e_phone;
	}

	public void setE_phone(String e_phone) {
		this.e_phone = e_phone;
	}

	public String getE_email() {
		return e_email;
	}
	
	@Override
    public String toString() {
        // Concatenates all sixteen fields in declaration order; quotes inside values are not
        // escaped, and null fields appear as the text null.
        return "JoinFormManagementForm{" +
                "name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", join_use='" + join_use + '\'' +
                ", isuse='" + isuse + '\'' +
                ", email='" + email + '\'' +
                ", essential='" + essential + '\'' +
                ", e_office='" + e_office + '\'' +
                ", e_birth='" + e_birth + '\'' +
                ", e_tel='" + e_tel + '\'' +
                ", e_job='" + e_job + '\'' +
                ", e_company='" + e_company + '\'' +
                ", e_dept='" + e_dept + '\'' +
                ", e_addr='" + e_addr + '\'' +
                ", e_phone='" + e_phone + '\'' +
                ", e_email='" + e_email + '\'' +
                ", e_sex='" + e_sex + '\'' +
                '}';
    }

    /**
     * Sits after toString but is the setter paired with getE_email above.
     */
    public void setE_email(String e_email) {
		this.e_email = e_email;
	}
}
