/*
 * Turns address-book error codes 8000 through 8006 into messages by key and sends every other code
 * to the inherited lookup. The @Component annotation lets Spring create it as a bean for
 * injection.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class AddressErrorMessage extends CommonErrorMessage {
	/* 
	 * @see com.solvaro.sensmail.web.exception.message.CommonErrorMessage#getMessage(int)
	 */
	@Override
	public String getMessage(int error_code){
		// Every branch below assigns this, so the initial null is always overwritten before the
		// return.
		String errorMessage = null;
		
		switch(error_code){
			case 8000:
				errorMessage = message.getMessage("error.exist_email","동일한 주소가 이미 존재합니다.");
				break;
			case 8001:
				errorMessage = message.getMessage("error.no_data","출력할 데이타가 없습니다.");
				break;
			case 8002:
				errorMessage = message.getMessage("error.noinput_email","이메일주소가 입력되지 않았습니다.");
				break;
			case 8003:
				errorMessage = message.getMessage("error.not_special_characters","특수문자는 입력할 수 없습니다.");
				break;
			case 8004:
				errorMessage = message.getMessage("error.copy_not_possible","복사가 불가능합니다.");
				break;
			case 8005:
				errorMessage = message.getMessage("error.move_not_possible","이동이 불가능합니다.");
				break;
			case 8006:
				errorMessage = message.getMessage("error.exist_name_and_other_name","동일한 이름이 존재합니다. 다른 이름을 지정해 주세요.");
				break;
			// Codes outside 8000–8006, such as 8007 or 3000, reach the parent's getMessage.
			default:
				errorMessage = super.getMessage(error_code);
				break;
		}
		return errorMessage;
	}
}
