package com.solvaro.sensmail.web.app.webmail.config.form;

/**
 * 압축 파일 내용 목록의 한 항목(파일 이름, 크기, 미리보기 가능 여부).
 */
public class ZipFileListView {

	private String fname;
	private String fsize;
	private String viewPossible;

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFsize() {
		return fsize;
	}

	public void setFsize(String fsize) {
		this.fsize = fsize;
	}

	public String getViewPossible() {
		return viewPossible;
	}

	public void setViewPossible(String viewPossible) {
		this.viewPossible = viewPossible;
	}
}
