/*
 * Carries the settings of one popup (ukey, title, flag, type, path, width, height and its display
 * dates), along with the paging input and fields for one page of the popup list with its PopupBean
 * rows and ImPage.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.PopupBean;

import java.util.List;

/**
 * 웹 어드민 팝업 관리 Form 클래스.
 */
public class PopupManagementForm {

	private String ukey;
	private String title;
	private String flag;
	private String type;
	private String path;
	/**
	 * Width and height are ints, so an unset value reads as 0 rather than null.
	 */
	private int width;
	private int height;
	/**
	 * The page and page size are text, "1" and "15" by default, and must be parsed before use as
	 * numbers.
	 */
	private String currentPage = "1";
	private String pageSize = "15";
	private ImPage imPage;
	private List<PopupBean> popUpList;

	/** 게시 시작일 (yyyy-MM-dd) */
	private String sDate;

	/** 게시 종료일 (yyyy-MM-dd) */
	private String eDate;

	/**
	 * The lowercase s after get keeps the JavaBeans property name sDate. A getter named getSDate
	 * would expose it as SDate, since a name whose first two letters are capitals is left as it
	 * is.
	 */
	public String getsDate() {
		return sDate;
	}

	public void setsDate(String sDate) {
		this.sDate = sDate;
	}

	public String geteDate() {
		return eDate;
	}

	public void seteDate(String eDate) {
		this.eDate = eDate;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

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

	public List<PopupBean> getPopUpList() {
		return popUpList;
	}

	public void setPopUpList(List<PopupBean> popUpList) {
		this.popUpList = popUpList;
	}
}
