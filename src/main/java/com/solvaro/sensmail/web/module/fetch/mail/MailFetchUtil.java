/*
 * Process-wide registry of mail-fetch jobs and their progress, held in four static synchronized
 * maps that share the key "mhost:userid:ukey". The maps hold the MailFetch objects, alive flags,
 * result codes and status messages. Callers push a job, set its code and message while it runs,
 * read them back through getInfomation, and clear them with allRemove. doCheckEng is the subject
 * test used by saveMail's English-block rule.
 */
package com.solvaro.sensmail.web.module.fetch.mail;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.model.MailGettingStatus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class MailFetchUtil {

	public final int TOTAL = 0;
	public final int ONLYONE = 1; 

	/**
	 * Each single get, put or remove is synchronized by the wrapper. A key looks like
	 * "mail.example.com:user1:abc", so every lookup must pass the same three parts that were used
	 * when storing.
	 */
	private static Map<String, String> isAlive = Collections.synchronizedMap(new HashMap<String, String>());
	private static Map<String, Integer> resultCode = Collections.synchronizedMap(new HashMap<String, Integer>());
	private static Map<String, MailFetch> fetchMap = Collections.synchronizedMap(new HashMap<String, MailFetch>());
	private static Map<String, String> messageMap = Collections.synchronizedMap(new HashMap<String, String>());
	
	/**
	 * Returns the toString of a status object. An unknown key yields result code -1 and a null
	 * message.
	 */
	public static String getInfomation(String mhost, String userid, String ukey) {
		MailGettingStatus infoData = new MailGettingStatus();

		infoData.setMhost(mhost);
		infoData.setUserid(userid);
		infoData.setUkey(ukey);
		infoData.setResultCode(getResultCode(mhost, userid, ukey));
		infoData.setMessage(getMessage(mhost, userid, ukey));

		return infoData.toString();
	}

	public static int getResultCode(String mhost, String userid, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		Integer code = resultCode.get(key);
		if (code != null) 
			return code;
		// -1 means no code has been recorded for this key.
		return -1;
	}

	public static void setResultCode(String mhost, String userid, int code, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		resultCode.put(key, code);
	}

	public static String getIsAlive(String mhost, String userid, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		return isAlive.get(key);
	}

	public static void setIsAlive(String mhost, String userid, String flag, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		isAlive.put(key, flag);
	}

	public static void setMessage(String mhost, String userid, String ukey, String message) {
		String key = mhost + ":" + userid + ":" + ukey;
		messageMap.put(key,  message);
	}

	public static String getMessage(String mhost, String userid, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		return messageMap.get(key);
	}

	public static void push(String mhost, String userid, MailFetch fetch) {
		// The key uses the job's own ukey, so pop and remove must later be called with that same
		// ukey.
		String key = mhost + ":" + userid + ":" + fetch.getUkey();
		fetchMap.put(key, fetch);
	}
	
	public static void remove(String mhost, String userid, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		if (fetchMap.containsKey(key)) {
			fetchMap.remove(key);
		}
	}

	public static void removeMessage(String mhost, String userid, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		if (messageMap.containsKey(key)) {
			messageMap.remove(key);
		}
	}
	
	/**
	 * Clears the key from all four maps, whereas remove and removeMessage each clear only one.
	 */
	public static void allRemove(String mhost, String userid, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		if (fetchMap.containsKey(key)) {
			fetchMap.remove(key);
		}
		
		if (messageMap.containsKey(key)) {
			messageMap.remove(key);
		}

		if (isAlive.containsKey(key)) {
			isAlive.remove(key);
		}
		
		if (resultCode.containsKey(key)) {
			resultCode.remove(key);
		}
	}

	/**
	 * This is a plain lookup: the job stays in fetchMap until remove or allRemove is called.
	 */
	public static MailFetch pop(String mhost, String userid, String ukey) {
		String key = mhost + ":" + userid + ":" + ukey;
		MailFetch mailFetch = null;
		mailFetch = fetchMap.get(key);	
		return mailFetch;
	}

	
	protected Logger log = Logger.getLogger(MailFetchUtil.class);

	private int type;                                       // 작업유형
	private String workKey = null;      // 작업키  

	//Getter

	public String getWorkKey() {
		return workKey;
	}

	public int getType() {
		return type;
	}
	

	/**
	 * An empty subject returns true, and scanning stops at the first Hangul character.
	 */
	public static boolean doCheckEng(String p_sSubject)
	{
		// 제목이 영문인지 판단한다. 한글이 포함되어 있으면 false 반환한다.
		boolean bRet = true;

		for(int i=0; i < p_sSubject.length(); i++)
		{
			char ch = p_sSubject.charAt(i);
			boolean bRes = ImStringUtil.isHangul(ch);
			if(bRes ==true)
			{
				bRet = false;
				break;
			}
		}
		return bRet;

	}

}
