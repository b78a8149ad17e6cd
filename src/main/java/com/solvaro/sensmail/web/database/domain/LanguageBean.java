/*
 * Holds a language code, a display flag, a display name and a current flag as Strings, and is
 * registered with MyBatis as language. Each of the four setters cuts its argument with
 * stringCutterByte to its column length constant in the database charset before storing it.
 * isdisplay starts as "1" and the other fields start as null.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("language")
public class LanguageBean {

	/**
	 * Holds the same "1" that isdisplay starts with, so a new bean matches LANGUAGE_VIEW until
	 * setIsdisplay changes it.
	 */
	public static final String LANGUAGE_VIEW = "1";
	
	public static final int LANGUAGE_COLUMN_LENGTH = 10;
    public static final int DISPLAY_NAME_COLUMN_LENGTH = 100;
    /**
     * Single-character limits that setIsdisplay and setIs_current use for their cuts.
     */
    public static final int ISDISPLAY_COLUMN_LENGTH = 1;
    public static final int IS_CURRENT_COLUMN_LENGTH = 1;
    
    private String language;
    private String isdisplay = "1";
    private String display_name;
    private String is_current;
    
	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		// Cuts the language value to LANGUAGE_COLUMN_LENGTH (10) in the database charset.
		this.language = ImStringUtil.stringCutterByte(language, LANGUAGE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * Returns "1" until setIsdisplay is called.
	 */
	public String getIsdisplay() {
		return isdisplay;
	}

	public void setIsdisplay(String isdisplay) {
		this.isdisplay =  ImStringUtil.stringCutterByte(isdisplay, ISDISPLAY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String getDisplay_name() {		
		return display_name;
	}

	public void setDisplay_name(String display_name) {
		// Cuts the display name to DISPLAY_NAME_COLUMN_LENGTH (100).
		this.display_name = ImStringUtil.stringCutterByte(display_name, DISPLAY_NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
			
	public String getIs_current() {
		return is_current;
	}

	public void setIs_current(String is_current) {
		this.is_current = ImStringUtil.stringCutterByte(is_current, IS_CURRENT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	public String toString() {		
		// TAB is a newline, so the output is multi-line and begins with Object's class name and
		// hash code.
		final String TAB = "\n";				
		StringBuffer retValue = new StringBuffer();		
		retValue.append("LanguageBean ( ").append(super.toString()).append(TAB)
			.append("language = ").append(this.language).append(TAB)
			.append("isdisplay = ").append(this.isdisplay).append(TAB)
			.append("display_name = ").append(this.display_name).append(TAB)
			.append("is_current = ").append(this.is_current).append(TAB)
		.append(" )");
		return retValue.toString();		
	}
}
