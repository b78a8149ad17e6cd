/*
 * Reads send_host from smtp.xml's general section and returns it split on commas.
 */
package com.solvaro.sensmail.web.common.service;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;

public class SmtpHostService {
	public static String[] getHosts() {
		String sHost = ImConfLoaderEx.getInstance("smtp.xml").getProfileString("general", "send_host");
		return ImStringUtil.getTokenizedString(sHost, ",");
	}
}
