/*
 * Maps shared-address-book error codes 10000 to 10008 to message text, mostly under P-prefixed
 * keys, and defers any other code to the common mapping in CommonErrorMessage.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class PublicAddrErrorMessage extends CommonErrorMessage {

	public PublicAddrErrorMessage() {
	}


	@Override
	public String getMessage(int error_code){
		String errorMessage = null;
		switch (error_code) {
		case 10000: errorMessage = message.getMessage("P0022",	"하위그룹이 존재하여 삭제가 불가능합니다."); break;
		case 10001: errorMessage = message.getMessage("P0026",	"해당 리스트가 존재하지 않습니다."); break;
		case 10002: errorMessage = message.getMessage("P0042",	"최상위 그룹은 수정 및 삭제가 불가능합니다."); break;
		case 10003: errorMessage = message.getMessage("P0043",	"상위 그룹에 해당 관리자가 존재하여 추가가 불가능합니다."); break;
		// 10004 to 10006 reuse general error keys, but with their own Korean fallback texts; for
		// error.exist_email this fallback differs from the one the parent uses for code 1009.
		case 10004: errorMessage = message.getMessage("error.no_data",	"출력할 데이터가 없습니다."); break;
		case 10005: errorMessage = message.getMessage("error.incorrect_email",	"이메일 형식이 올바르지 않습니다."); break;
		case 10006: errorMessage = message.getMessage("error.exist_email",	"동일한 이메일이 존재합니다."); break;
		case 10007: errorMessage = message.getMessage("P0047",	"입력 가능한 아이디 길이를 초과하였습니다."); break;
		case 10008: errorMessage = message.getMessage("P0053",	"존재하는 공용주소록 이름입니다. 다른 이름을 설정해주세요."); break;
		
		// Codes below 10000, such as 405 or 1000, are resolved by the parent.
		default :
			errorMessage = super.getMessage(error_code);
			break;
		}
		
		return errorMessage;
	}
	
}
