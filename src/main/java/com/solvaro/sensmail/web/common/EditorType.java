/*
 * Integer codes for three editor types, numbered 1 to 3.
 */
package com.solvaro.sensmail.web.common;

public class EditorType {
	public static final int DAUMEDITOR = 1;
	public static final int CKEDITOR = 2;
	public static final int DXEDITOR = 3;
}
