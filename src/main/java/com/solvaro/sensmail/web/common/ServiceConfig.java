/*
 * Holds a service's feature switches (use_archive, use_tome_box, use_work_box, show_write_from)
 * and a folder sort type. Each field has its own getter and setter, and none of them checks its
 * value.
 */
package com.solvaro.sensmail.web.common;

public class ServiceConfig {
	
	/**
	 * Every boolean switch starts false, so a fresh instance enables none of them until a setter
	 * turns one on.
	 */
	private boolean use_archive = false;
	private boolean use_tome_box = false;
	private boolean use_work_box = false;
	/**
	 * This field has no default, so it stays null until it is set, and readers must handle null.
	 */
	private String folderSortType;
	private boolean show_write_from = false;
	
	public boolean isUse_archive() {
		return use_archive;
	}
	public void setUse_archive(boolean use_archive) {
		this.use_archive = use_archive;
	}
	public boolean isUse_tome_box() {
		return use_tome_box;
	}
	public void setUse_tome_box(boolean use_tome_box) {
		this.use_tome_box = use_tome_box;
	}
	public boolean isUse_work_box() {
		return use_work_box;
	}
	public void setUse_work_box(boolean use_work_box) {
		this.use_work_box = use_work_box;
	}
	public boolean isShow_write_from() {
		return show_write_from;
	}
	public void setShow_write_from(boolean show_write_from) {
		this.show_write_from = show_write_from;
	}
	public String getFolderSortType() {
		return folderSortType;
	}
	public void setFolderSortType(String folderSortType) {
		this.folderSortType = folderSortType;
	}
	
}
