/*
 * Holds the six columns of one df output line, each as plain text, with no parsing or conversion.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

/**
 * 디스크(파일 시스템) 사용 정보 (df 결과의 한 줄).
 */
public class DiskFileInfoForm {

	private String fsname;
	private String size;
	private String used;
	private String avail;
	/**
	 * Kept as text, so a value such as "45%" keeps its sign and must be parsed before any numeric
	 * comparison or sort.
	 */
	private String percent;
	private String mount;

	public String getFsname() {
		return fsname;
	}

	public void setFsname(String fsname) {
		this.fsname = fsname;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUsed() {
		return used;
	}

	public void setUsed(String used) {
		this.used = used;
	}

	public String getAvail() {
		return avail;
	}

	public void setAvail(String avail) {
		this.avail = avail;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getMount() {
		return mount;
	}

	public void setMount(String mount) {
		this.mount = mount;
	}
}
