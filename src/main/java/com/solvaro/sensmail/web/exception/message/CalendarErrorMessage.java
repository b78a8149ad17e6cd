/*
 * Gives calendar code 1003 its own message key and sends every other code to the inherited
 * CommonErrorMessage lookup.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class CalendarErrorMessage extends CommonErrorMessage {

	/* 
	 * @see com.solvaro.sensmail.web.exception.message.CommonErrorMessage#getMessage(int)
	 */
	@Override
	public String getMessage(int error_code) {
		String errorMessage = null;
		
		switch(error_code){
				case 1003:
					errorMessage = message.getMessage("error.make_message_failure","메일 본문 생성 중 오류가 발생하였습니다.");
					break;
			
				// No break is needed after this branch because default is the last clause of the
				// switch.
				default:
					errorMessage = super.getMessage(error_code);
		}
		
		return errorMessage;
	}

}
