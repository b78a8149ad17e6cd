/*
 * Carries one template image row for MyBatis under the alias templateImage. Each String setter
 * hands its value to ImStringUtil.stringCutterByte with its own column-length constant and the
 * database charset. isthumbnail is an int stored unchanged, and toString prints all five fields on
 * separate lines.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

@Alias("templateImage")
public class TemplateImageBean {
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int TKEY_COLUMN_LENGTH = 24;
	public static final int MHOST_COLUMN_LENGTH = 100;;
	public static final int IMGNAME_COLUMN_LENGTH = 200;
	/**
	 * These are the named values for isthumbnail, but setIsthumbnail does not check against them,
	 * so any int is kept as given.
	 */
	public static final int EMBEDDED = 0;
	public static final int THUMBNAIL = 1;
	
	/**
	 * All fields start unset until a setter or the mapper fills them: the Strings are null and
	 * isthumbnail is 0, which equals EMBEDDED.
	 */
	private String ukey;
	private String tkey;
	private String mhost;
	private String imgname;
	private int isthumbnail;
	
	/**
	 * @return the ukey
	 */
	public String getUkey() {
		return ukey;
	}

	/**
	 * @param ukey the ukey to set
	 */
	public void setUkey(String ukey) {
		this.ukey = ImStringUtil.stringCutterByte(ukey, UKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the tkey
	 */
	public String getTkey() {
		return tkey;
	}

	/**
	 * @param tkey the tkey to set
	 */
	public void setTkey(String tkey) {
		// tkey uses TKEY_COLUMN_LENGTH, which equals UKEY_COLUMN_LENGTH in value but is a separate
		// constant, so changing one leaves the other limit as it is.
		this.tkey = ImStringUtil.stringCutterByte(tkey, TKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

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
		this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the imgname
	 */
	public String getImgname() {
		return imgname;
	}

	/**
	 * @param imgname the imgname to set
	 */
	public void setImgname(String imgname) {
		this.imgname = ImStringUtil.stringCutterByte(imgname, IMGNAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}

	/**
	 * @return the isthumbnail
	 */
	public int getIsthumbnail() {
		return isthumbnail;
	}

	/**
	 * @param isthumbnail the isthumbnail to set
	 */
	public void setIsthumbnail(int isthumbnail) {
		this.isthumbnail = isthumbnail;
	}

	public String toString() {
		String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		// super.toString() adds Object's class-name-and-hash form, and any field that is still
		// null prints as the text null.
		retValue.append("TemplateImageBean ( ")
				.append(super.toString())
				.append(TAB)
				.append("ukey = ")
				.append(this.ukey)
				.append(TAB)
				.append("tkey = ")
				.append(this.tkey)
				.append(TAB)
				.append("mhost = ")
				.append(this.mhost)
				.append(TAB)
				.append("imgname = ")
				.append(this.imgname)
				.append(TAB)
				.append("isthumbnail = ")
				.append(this.isthumbnail)
				.append(TAB)
				.append(" )");

		return retValue.toString();
	}
}
