/*
 * Interprets a reply string for looking up or deleting a user's JID. The reply is split on the
 * form-feed character, and a first field of "1000" marks success. getJID yields the second field
 * or "-1", while deleteJID yields true or false; the two methods share only the logger.
 */
package com.solvaro.sensmail.web.module.mobile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MobileAppJidService {

	private Logger log;

	/**
	 * Constructor
	 */
	public MobileAppJidService() {
		log = LoggerFactory.getLogger(this.getClass());
	}
	
	/**
	 * JID 조회
	 */
	public String getJID(String userId, String mhost) {
		String strEmail = userId + "@" + mhost;
		String strResult = null;
		String[] arrayValues = strResult.split("\f"); // 구분자 FF
		String returnValue = "";

		// 1000:성공
		if( arrayValues.length > 1 ) {
			if( arrayValues[0].equals("1000") ) {
				returnValue = arrayValues[1];
			}
			else {
				returnValue = "-1";
				log.debug("JID GET ERROR CODE {}", userId+" / "+arrayValues[0]);
			}
		}
		else {
			returnValue = "-1";
			log.debug("JID GET ERROR CODE {}", strResult);
		}
		
		return returnValue;
	}
	
	/**
	 * JID 삭제
	 */
	public boolean deleteJID(String userId, String strJid) {
		boolean resultValue = false;

		String strResult = null;
    	
		String[] arrayValues = strResult.split("\f"); // 구분자 FF

			// 1000:성공
			if( arrayValues.length > 1 ) {
				if( arrayValues[0].equals("1000") ) {
					resultValue = true;
				}
				else {
					resultValue = false;
					log.debug("JID DELETE OK : {}", userId+" / "+ strJid);
				}
			}
			else {
				resultValue = false;
				log.debug("JID DELETE ERROR CODE {}", userId+" / "+ strResult);
			}
		
			return resultValue;
	}
	
}
