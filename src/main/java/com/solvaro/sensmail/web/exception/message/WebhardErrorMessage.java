/*
 * Maps file-storage error codes in the 5000s, plus 1011, to text through the inherited
 * MessageSourceAccessor, and sends every other code to CommonErrorMessage.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class WebhardErrorMessage extends CommonErrorMessage {
	
	@Override
	public String getMessage(int error_code){
		String errorMessage = null;
		switch (error_code) {
			// Cases 5000 to 5024 pass an empty message key; only 5003 also supplies a fallback
			// text, the write-permission notice, while the rest give an empty fallback.
			case 5000: errorMessage = this.message.getMessage("", "");break;
			case 5001: errorMessage = this.message.getMessage("", "");break;
			case 5002: errorMessage = this.message.getMessage("", "");break;
			case 5003: errorMessage = this.message.getMessage("", "쓰기 권한이 없습니다.");break;
			case 5004: errorMessage = this.message.getMessage("", "");break;
			case 5005: errorMessage = this.message.getMessage("", "");break;
			case 5006: errorMessage = this.message.getMessage("", "");break;
			case 5007: errorMessage = this.message.getMessage("", "");break;
			case 5008: errorMessage = this.message.getMessage("", "");break;
			case 5009: errorMessage = this.message.getMessage("", "");break;
			case 5010: errorMessage = this.message.getMessage("", "");break;
			case 5012: errorMessage = this.message.getMessage("", "");break;
			case 5013: errorMessage = this.message.getMessage("", "");break;
			case 5014: errorMessage = this.message.getMessage("", "");break;
			case 5015: errorMessage = this.message.getMessage("", "");break;
			case 5016: errorMessage = this.message.getMessage("", "");break;
			case 5017: errorMessage = this.message.getMessage("", "");break;
			case 5018: errorMessage = this.message.getMessage("", "");break;
			case 5019: errorMessage = this.message.getMessage("", "");break;
			case 5020: errorMessage = this.message.getMessage("", "");break;
			case 5021: errorMessage = this.message.getMessage("", "");break;
			case 5022: errorMessage = this.message.getMessage("", "");break;
			case 5023: errorMessage = this.message.getMessage("", "");break;
			case 5024: errorMessage = this.message.getMessage("", "");break;	
			// 1011 is overridden so that a missing file is reported under error.notfound_file
			// rather than the parent's no-selected-file message.
			case 1011: errorMessage = this.message.getMessage("error.notfound_file", "파일이 존재하지 않습니다.");break;
			// 5011 is not listed, so it reaches the parent, which has no such case and returns the
			// generic error.error text.
			default:
				errorMessage = super.getMessage(error_code);
				break;
		}
		return errorMessage;
	}

}
