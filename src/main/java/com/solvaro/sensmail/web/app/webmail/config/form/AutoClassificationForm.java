/*
 * Holds one automatic mail-classification rule. Each of five header or body parts (to, from, cc,
 * subject, content) has target text paired with a condition code, and the rule also carries the
 * destination mailbox (dirkey, dirname), an add or modify mode, SMS settings and a DivBean list.
 * validate requires a condition whenever its target text is filled, and it requires a destination
 * mailbox name.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

import com.solvaro.sensmail.web.database.domain.DivBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class AutoClassificationForm implements Validator {

	/**
	 * The two codes that workMode holds: "1" adds a rule and "2" modifies one.
	 */
	public static final String WORK_MODE_ADD = "1";
	public static final String WORK_MODE_MODIFY = "2";
	
	private String workMode;
	private String ukey;
	private String dirkey;
	private String useSms;
	
	private List<DivBean> divList = new ArrayList<DivBean>();
	private String smsCount;


	/**
	 * Each target_X pairs with cond_X. validate treats a cond of empty or "0" as no condition
	 * chosen.
	 */
	private String target_to, target_from, target_cc, target_subject, target_content;
	private String cond_to, cond_from, cond_cc, cond_subject, cond_content;
	private String dirname;

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	private String searchText;
	
	public String getDirname() {
		return dirname;
	}

	public void setDirname(String dirname) {
		this.dirname = dirname;
	}

	public String getTarget_to() {
		return target_to;
	}

	public void setTarget_to(String target_to) {
		this.target_to = target_to;
	}

	public String getTarget_from() {
		return target_from;
	}

	public void setTarget_from(String target_from) {
		this.target_from = target_from;
	}

	public String getTarget_cc() {
		return target_cc;
	}

	public void setTarget_cc(String target_cc) {
		this.target_cc = target_cc;
	}

	public String getTarget_subject() {
		return target_subject;
	}

	public void setTarget_subject(String target_subject) {
		this.target_subject = target_subject;
	}

	public String getTarget_content() {
		return target_content;
	}

	public void setTarget_content(String target_content) {
		this.target_content = target_content;
	}

	public String getCond_to() {
		return cond_to;
	}

	public void setCond_to(String cond_to) {
		this.cond_to = cond_to;
	}

	public String getCond_from() {
		return cond_from;
	}

	public void setCond_from(String cond_from) {
		this.cond_from = cond_from;
	}

	public String getCond_cc() {
		return cond_cc;
	}

	public void setCond_cc(String cond_cc) {
		this.cond_cc = cond_cc;
	}

	public String getCond_subject() {
		return cond_subject;
	}

	public void setCond_subject(String cond_subject) {
		this.cond_subject = cond_subject;
	}

	public String getCond_content() {
		return cond_content;
	}

	public void setCond_content(String cond_content) {
		this.cond_content = cond_content;
	}

	public String getSmsCount() {
		return smsCount;
	}

	public void setSmsCount(String smsCount) {
		this.smsCount = smsCount;
	}

	public List<DivBean> getDivList() {
		return divList;
	}

	public void setDivList(List<DivBean> divList) {
		this.divList = divList;
	}

	public String getWorkMode() {
		return workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getDirkey() {
		return dirkey;
	}

	public void setDirkey(String dirkey) {
		this.dirkey = dirkey;
	}

	public String getUseSms() {
		return useSms;
	}

	public void setUseSms(String useSms) {
		this.useSms = useSms;
	}

	/**
	 * Returns false for every class, so validate runs only when a caller invokes it directly.
	 */
	@Override
	public boolean supports(Class<?> clazz) {
		return false;
	}

	@Override
	public void validate(Object obj, Errors errors) {
		// The cast is unchecked, so passing any other type throws ClassCastException.
		AutoClassificationForm form = (AutoClassificationForm) obj;
		
		// Example: target_from "boss" with cond_from "0" or empty rejects cond_from with
		// error.select_cond. With target_from empty, cond_from is not checked at all.
		if(StringUtils.isNotEmpty(form.getTarget_from()) && (StringUtils.isEmpty(form.getCond_from()) || "0".equals(form.getCond_from())) ) {
			errors.rejectValue("cond_from", "error.select_cond", "조건을 선택해주세요");
		}
		
		if(StringUtils.isNotEmpty(form.getTarget_to()) && (StringUtils.isEmpty(form.getCond_to()) || "0".equals(form.getCond_to())) ) {
			errors.rejectValue("cond_to", "error.select_cond", "조건을 선택해주세요");
		}
		
		if(StringUtils.isNotEmpty(form.getTarget_cc()) && (StringUtils.isEmpty(form.getCond_cc()) || "0".equals(form.getCond_cc())) ) {
			errors.rejectValue("cond_cc", "error.select_cond", "조건을 선택해주세요");
		}
		
		if(StringUtils.isNotEmpty(form.getTarget_subject()) && (StringUtils.isEmpty(form.getCond_subject()) || "0".equals(form.getCond_subject())) ) {
			errors.rejectValue("cond_subject", "error.select_cond", "조건을 선택해주세요");
		}
		
		// The five checks are independent, so one call can reject several cond fields.
		if(StringUtils.isNotEmpty(form.getTarget_content()) && (StringUtils.isEmpty(form.getCond_content()) || "0".equals(form.getCond_content())) ) {
			errors.rejectValue("cond_content", "error.select_cond", "조건을 선택해주세요");
		}
		
		// Rejects a dirname that is null, empty or whitespace-only such as "  ". The message key
		// is error.select_dirkey even though the field checked is dirname.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "dirname", "error.select_dirkey", "저장할 메일함을 선택해주세요.");
	}

	/**
	 * Leaves out dirname and searchText, so those two values never appear in this string.
	 */
	@Override
	public String toString() {
		return "AutoClassificationForm [workMode=" + workMode + ", ukeys="
				+  ", ukey=" + ukey + ", dirkey=" + dirkey
				+ ", useSms=" + useSms + ", divList=" + divList + ", smsCount="
				+ smsCount + ", target_to=" + target_to + ", target_from="
				+ target_from + ", target_cc=" + target_cc
				+ ", target_subject=" + target_subject + ", target_content="
				+ target_content + ", cond_to=" + cond_to + ", cond_from="
				+ cond_from + ", cond_cc=" + cond_cc + ", cond_subject="
				+ cond_subject + ", cond_content=" + cond_content + "]";
	}
}
