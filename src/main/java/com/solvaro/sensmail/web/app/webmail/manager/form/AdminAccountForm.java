/*
 * Carries the state of an admin account page between request and view: the paging values, the
 * loaded admin list, and the fields of an account being added or changed. Every field starts
 * non-null, so a fresh form can be rendered before anything is set. The accessors only read or
 * replace fields, with no checks or conversion.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.AdminInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AdminAccountForm {

	/**
	 * Paging values are held as strings, here page 1 with 15 rows, and this class never parses
	 * them.
	 */
	private String currentPage			= "1";
	private String pageSize				= "15";
	private ImPage imPage				= new ImPage();
	
	/**
	 * Package-private, unlike the other fields. It starts as an empty list, so getAdminList
	 * returns a list rather than null until setAdminList replaces it.
	 */
	List<AdminInfoBean> adminList		= new ArrayList<AdminInfoBean>();
	
	private String adminId				= "";
	private String adminPass			= "";
	/**
	 * Stored next to adminPass, but this class never compares the two.
	 */
	private String passConfirm			= "";
	private String isCheck				= "";
	/**
	 * Kept apart from adminId and adminPass; no accessor copies one into the other.
	 */
	private String oldAdminId			= "";
	private String oldPass			= "";
	private String mode					= "";
	
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getPageSize() {
		return pageSize;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	public ImPage getImPage() {
		return imPage;
	}
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	public List<AdminInfoBean> getAdminList() {
		return adminList;
	}
	public void setAdminList(List<AdminInfoBean> adminList) {
		this.adminList = adminList;
	}
	public String getAdminId() {
		return adminId;
	}
	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}
	public String getAdminPass() {
		return adminPass;
	}
	public void setAdminPass(String adminPass) {
		this.adminPass = adminPass;
	}
	public String getPassConfirm() {
		return passConfirm;
	}
	public void setPassConfirm(String passConfirm) {
		this.passConfirm = passConfirm;
	}
	public String getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
	public String getOldAdminId() {
		return oldAdminId;
	}
	public void setOldAdminId(String oldAdminId) {
		this.oldAdminId = oldAdminId;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getOldPass() {
		return oldPass;
	}
	public void setOldPass(String oldPass) {
		this.oldPass = oldPass;
	}
	@Override
	public String toString() {
		final String TAB = "\n";
		// Lists all eleven fields, one per line, after the identity string from Object.toString.
		// Despite its name, TAB holds a newline, and null values print as "null".
		StringBuffer retValue = new StringBuffer();
		retValue.append("AdminAccountForm ( ")
		.append(super.toString()).append(TAB)
		.append("currentPage = ").append(this.currentPage).append(TAB)
		.append("pageSize = ").append(this.pageSize).append(TAB)
		.append("imPage = ").append(this.imPage).append(TAB)
		.append("adminList = ").append(this.adminList).append(TAB)
		.append("adminId = ").append(this.adminId).append(TAB)
		.append("adminPass = ").append(this.adminPass).append(TAB)
		.append("passConfirm = ").append(this.passConfirm).append(TAB)
		.append("isCheck = ").append(this.isCheck).append(TAB)
		.append("oldAdminId = ").append(this.oldAdminId).append(TAB)
		.append("oldPass = ").append(this.oldPass).append(TAB)
		.append("mode = ").append(this.mode).append(TAB)
		.append(" )");

		return retValue.toString();
	}
}
