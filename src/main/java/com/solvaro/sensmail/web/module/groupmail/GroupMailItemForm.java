/*
 * Holds two string lists, identities and school years, as plain properties; each is null until its
 * setter runs, and the getters return the stored list itself rather than a copy.
 */
package com.solvaro.sensmail.web.module.groupmail;

import java.util.List;

/**
 * 그룹메일 항목(신분, 학년) 설정 Form 클래스.
 */
public class GroupMailItemForm {

	private List<String> identityList;
	private List<String> schoolYearList;

	public List<String> getIdentityList() {
		return identityList;
	}

	public void setIdentityList(List<String> identityList) {
		this.identityList = identityList;
	}

	public List<String> getSchoolYearList() {
		return schoolYearList;
	}

	public void setSchoolYearList(List<String> schoolYearList) {
		this.schoolYearList = schoolYearList;
	}
}
