/*
 * Maps a file name to a coarse content category, such as "pic" or "xls", by looking up its last
 * extension in a fixed table and falling back to "file".
 */
package com.solvaro.sensmail.web.util;

public class MobileUtil {

	/**
	 * Each row is {category, extension}; the lookup scans rows in order and returns the earliest
	 * row whose extension matches.
	 */
	static String[][] arrContentMap = {
		{"pic","gif"}
	 	,{"pic","jpg"}
	 	,{"pic","png"}
	 	,{"pdf","pdf"}
	 	,{"doc","doc"}
	 	,{"doc","docx"}
	 	,{"doc","docm"}
	 	,{"xls","xls"}
	 	,{"xls","xlsx"}
	 	,{"xls","xlsm"}
	 	,{"ppt","ppt"}
	 	,{"ppt","pptx"}
	 	,{"ppt","pptm"}
	 	,{"message/rfc822","eml"}
	 	,{"file","exe"}
	 	,{"pic","bmp"}
	 	,{"pic","jpe"}
	 	,{"pic","jpeg"}
	 	,{"text/html","html"}
	 	,{"text/plain","txt"}
	 	,{"text/xml","xml"}
	 	,{"text/xml","xsl"}
	 	,{"mov","asf"}
	 	,{"mov","mpeg"}
	 	,{"hwp","hwp"}
	 	,{"zip","zip"}
	 	,{"music","au"}
	 	,{"music","mid"}
	 	,{"music","rmi"}
	 	,{"music","mp3"}
	 	,{"music","aiff"}
	 	,{"music","m3u"}
	 	,{"music","ra"}
	 	,{"music","ram"}
	 	,{"music","wav"}
	 	,{"pic","cod"}
	 	,{"pic","ief"}
	 	,{"pic","jfif"}
	 	,{"pic","tif"}
	 	,{"pic","tiff"}
	 	,{"pic","ras"}
	 	,{"pic","cmx"}
	 	,{"pic","ico"}
	 	,{"pic","pnm"}
	 	,{"pic","pbm"}
	 	,{"pic","pgm"}
	 	,{"pic","ppm"}
	 	,{"pic","rgb"}
	 	,{"pic","xbm"}
	 	,{"pic","xpm"}
	 	,{"pic","xwd"}
	 	,{"mov","mp2"}
	 	,{"mov","mpa"}
	 	,{"mov","mpe"}
	 	,{"mov","mpg"}
	 	,{"mov","mpv2"}
	 	,{"mov","mov"}
	 	,{"mov","qt"}
	 	,{"mov","lsf"}
	 	,{"mov","lsx"}
	 	,{"mov","asr"}
	 	,{"mov","asx"}
	 	,{"mov","avi"}
	 	,{"mov","movie"}
	 	};
	
	public static String getContentTypeFromExtention(String p_sExt) {
		
		// Requires a non-null name containing a dot: "report.XLSX" gives "xls" because the match
		// ignores case, while "xlsx" alone or "a." splits into one part and returns "file".
		String[] fileDiv = p_sExt.split("\\.");
		
		if (fileDiv.length > 1) {
			for (int i = 0; i < arrContentMap.length; i++) {
				if (fileDiv[fileDiv.length-1].equalsIgnoreCase(arrContentMap[i][1])) {
					return arrContentMap[i][0];
				}
			}		
		}
		// Unknown extensions, such as "gz" in "a.tar.gz", also end here.
		return "file";
	}
}
