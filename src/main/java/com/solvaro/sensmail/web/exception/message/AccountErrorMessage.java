/*
 * Maps account error codes to user-facing text: two codes get their own message key, and any other
 * code is handed to the inherited CommonErrorMessage lookup.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class AccountErrorMessage extends CommonErrorMessage {
	/* 
	 * @see com.solvaro.sensmail.web.exception.message.CommonErrorMessage#getMessage(int)
	 */
	@Override
	public String getMessage(int error_code){
		String errorMessage = null;
		
		switch(error_code){
			// Shares the key error.exist_email with code 8000 in AddressErrorMessage.
			case 8000:
				errorMessage = message.getMessage("error.exist_email","동일한 주소가 이미 존재합니다.");
				break;
			case 51010:				
				errorMessage = message.getMessage("error.account.url_timeover","유효기간이 경과한 URL입니다");
				break;
			default:
				errorMessage = super.getMessage(error_code);
				break;
		}
		return errorMessage;
	}
}
