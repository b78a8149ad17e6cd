/*
 * Turns a numeric error code from the settings area into message text, resolved through the
 * inherited MessageSourceAccessor, which falls back to the given Korean text when the key is
 * missing. Codes in the 6000s are handled here, along with a replacement text for 1001. Every
 * other code is passed to CommonErrorMessage, which gives its own mapping or the generic error
 * text.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class ConfigErrorMessage extends CommonErrorMessage{
	
	@Override
	public String getMessage(int error_code){
		String errorMessage = null;
		switch (error_code) {
			// 1001 is intercepted before the parent sees it, so settings screens get the plain
			// duplicate-data key instead of the parent's error.exist_data_after_again wording.
			case 1001: errorMessage = this.message.getMessage("error.exist_data", "이미 존재하는 데이터 입니다."); break;
			case 6000: errorMessage = this.message.getMessage("error.notfound_backupdata", "백업데이터가 존재하지 않습니다."); break;
			case 6001: errorMessage = this.message.getMessage("error.no_match_passwd", "기존 비밀번호가 틀렸습니다."); break;
			case 6002: errorMessage = this.message.getMessage("error.no_myemail", "자기자신의 이메일은 등록할 수 없습니다."); break;
			case 6003: errorMessage = this.message.getMessage("error.exist_foldername", "해당 폴더명은 이미 존재합니다."); break;
			case 6004: errorMessage = this.message.getMessage("error.max_folder_depth", "메일함은 최대 4단계까지 생성할 수 있습니다."); break;
			case 6005: errorMessage = this.message.getMessage("error.foldername_not_available", "해당 폴더명은 사용할 수 없습니다."); break;
			case 6006: errorMessage = this.message.getMessage("error.incorrect_datasize", "데이터 크기가 올바르지 않습니다."); break;
			case 6007: errorMessage = this.message.getMessage("error.exist_groupname", "이미 존재하는 그룹명입니다."); break;
			case 6008: errorMessage = this.message.getMessage("error.notfound_pop3", "POP3 정보가 존재하지 않습니다."); break;
			case 6009: errorMessage = this.message.getMessage("error.notfound_mail", "메일이 존재하지 않습니다."); break;
			case 6010: errorMessage = this.message.getMessage("error.save_error", "저장에 실패하였습니다."); break;
			// 6011 resolves the same key and fallback as 6008, so both codes produce identical
			// text.
			case 6011: errorMessage = this.message.getMessage("error.notfound_pop3", "POP3 정보가 존재하지 않습니다."); break;
			case 6013: errorMessage = this.message.getMessage("error.max_length_over_email", "이메일 최대 입력값을 초과하였습니다."); break;
			case 6014: errorMessage = this.message.getMessage("error.max_length_over_etc", "설명의 최대 입력값을 초과하였습니다."); break;
			case 6015: errorMessage = this.message.getMessage("error.incorrect_email", "올바른 이메일 형식이 아닙니다"); break;
			case 6019: errorMessage = this.message.getMessage("error.already_min_ord", "이미 최하위입니다."); break;
			case 6020: errorMessage = this.message.getMessage("error.already_max_ord", "이미 최상위 입니다."); break;
			case 6021: errorMessage = this.message.getMessage("error.exist_redirect_data", "이미 존재하는 조건 입니다."); break;
			// Gaps such as 6012 or 6016 to 6018 land here too; the parent has no case for them, so
			// they come back as the generic error.error text.
			default:
				errorMessage = super.getMessage(error_code);
				break;
		}
		return errorMessage;
	}

}
