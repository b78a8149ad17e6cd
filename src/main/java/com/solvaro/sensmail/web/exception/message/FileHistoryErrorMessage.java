/*
 * Resolves a file-history error code to a localized message, handling code 300 here and every
 * other code through the inherited common lookup.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class FileHistoryErrorMessage extends CommonErrorMessage{
	
	@Override
	public String getMessage(int error_code){
		String errorMessage = null;
		switch (error_code) {
		case 300 :
			// The Korean text is returned when the message source has no O0307 key.
			errorMessage = message.getMessage("O0307",	"파일삭제가 실패되었습니다.");
			break;
		default :
			errorMessage = super.getMessage(error_code);
		
		}
		
		return errorMessage;
	}
	
}
