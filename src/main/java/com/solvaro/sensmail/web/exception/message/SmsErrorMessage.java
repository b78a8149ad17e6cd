/*
 * Resolves SMS error codes 12000 to 12005 to message text. 12002 has no case here and, like any
 * other unlisted code, falls through to the parent, which returns the generic error.error message.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class SmsErrorMessage extends CommonErrorMessage{
	
	public SmsErrorMessage() {
	}
	
	@Override
	public String getMessage(int error_code){
		switch (error_code) {
		case 12000: return message.getMessage("sms.incorrect_reserv",	"예약발송 설정이 잘못되었습니다."); 
		case 12001: return message.getMessage("X0038",	"SMS 발송가능건수가 부족합니다."); 
		case 12003: return message.getMessage("error.error",	"작업 중 오류가 발생하였습니다."); 
		case 12004: return message.getMessage("X0048",	"SMS KEY 정보가 없어서 진행할 수 없습니다"); 
		case 12005: return message.getMessage("X0049",	"메세지 저장에 실패하였습니다."); 
		default :
			return super.getMessage(error_code);
		}
	}

}
