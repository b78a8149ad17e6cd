/*
 * Turns administration error codes 3000 to 3044 into display text by passing a message key and
 * Korean wording to the inherited message field. Any code without a case, including the skipped
 * 3002, is passed on to CommonErrorMessage. Several codes share one key, so the number alone does
 * not identify a unique message.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

/**
 * Spring detects this class as a component bean through the annotation.
 */
@Component
public class AdminErrorMessage extends CommonErrorMessage {
	/* 
	 * @see com.solvaro.sensmail.web.exception.message.CommonErrorMessage#getMessage(int)
	 */
	@Override
	public String getMessage(int error_code){
		// Every branch assigns this, so the null start value never reaches the return on its own.
		String errorMessage = null;
		
		// The switch works on the raw int, so a negative or out-of-range code simply lands in
		// default.
		switch(error_code){
			case 3000:
				errorMessage = message.getMessage("error.expire_session", "서버와 연결이 종료되었습니다.");
				break;
			case 3001:
				errorMessage = message.getMessage("error.no_file","파일 정보가 없습니다.");
				break;
			case 3003:
				errorMessage = message.getMessage("error.no_groupinfo","그룹 정보가 존재하지 않습니다.");
				break;
			case 3004:
				errorMessage = message.getMessage("error.exist_domain_name","이미 같은 이름의 도메인이 존재합니다.");
				break;
			case 3005:
				errorMessage = message.getMessage("error.exist_vid_after_delete","이미 같은 이름의 가상도메인이 존재하므로 먼저 가상도메인을 삭제하셔야 합니다.");
				break;
			// Codes 3006 and 3014 both resolve to error.licence_over, which gives identical text
			// for two different codes.
			case 3006 :
				errorMessage = message.getMessage("error.licence_over","사용자 수 라이센스를 초과하였습니다.구매 담당자에게 문의 바랍니다.");
				break;
			case 3007:
				errorMessage = message.getMessage("error.exist_groupname","이미 존재하는 그룹명입니다.");
				break;
			case 3008:
				errorMessage = message.getMessage("error.exist_spamaddress","이미 존재하는 스팸주소입니다.");
				break;
			case 3009:
				errorMessage = message.getMessage("error.exist_spamhost","동일한 스팸 호스트가 존재합니다.");
				break;
			case 3010:
				errorMessage = message.getMessage("error.exist_board_category","같은 이름의 카테고리가 존재합니다.");
				break;
			case 3011:
				errorMessage = message.getMessage("error.exist_board_name","같은 이름의 게시판이 존재합니다.");
				break;
			case 3012:
				errorMessage = message.getMessage("error.no_move_up","더이상 위로 이동 할 수 없습니다");
				break;
			case 3013:
				errorMessage = message.getMessage("error.no_move_down","더이상 아래로 이동 할 수 없습니다");
				break;
			case 3014 :
				errorMessage = message.getMessage("error.licence_over","사용자 수 라이센스를 초과하였습니다.구매 담당자에게 문의 바랍니다.");
				break;
			case 3015:
				// The source escape \\\n gives a backslash followed by a real newline. By
				// contrast, \\n in codes 3018, 3030, 3031 and 3041 gives a literal backslash and
				// the letter n.
				errorMessage = message.getMessage("error.over_account","도메인에 생성가능한 계정수를 초과했습니다.\\\n먼저 도메인 정보를 수정해주세요.");
				break;
			case 3016:
				errorMessage = message.getMessage("error.already_use_id","이미 사용중인 아이디가 존재합니다.");
				break;
			case 3017:
				errorMessage = message.getMessage("error.exist_lock_id","가입 제한 아이디에 속하여 사용자 등록을 할 수 없습니다.");
				break;
			case 3018:
				errorMessage = message.getMessage("error.user_count_over","총할당 용량으로 이용할 수 있는 사용자 수를 초과했습니다.\\n할당용량을 늘리거나 선택한 사용자수를 줄이세요.");
				break;
			case 3019:
				errorMessage = message.getMessage("error.exist_ip","이미 등록된 아이피 입니다");
				break;
			// Reuses the error.board.no_board key that BoardErrorMessage maps from code 7003, with
			// different Korean wording.
			case 3020:
				errorMessage = message.getMessage("error.board.no_board","게시판이 존재하지 않습니다.");
				break;
			case 3021:
				errorMessage = message.getMessage("error.no_category","카테고리가 존재하지 않습니다.");
				break;
			case 3022:
				errorMessage = message.getMessage("error.admin.exist_vid","존재하는 가상아이디입니다.");
				break;
			case 3023:
				errorMessage = message.getMessage("error.exist_spamcondition","동일한 조건이 존재합니다.");
				break;
			case 3024:
				errorMessage = message.getMessage("error.not_add_teamwebhard","팀웹하드를 추가할수 없습니다.");
				break;
			case 3025:
				errorMessage = message.getMessage("error.input_admin_id","관리자 아이디를 넣으세요.");
				break;
			case 3026:
				errorMessage = message.getMessage("error.input_admin_password ","관리자 비밀번호를 넣으세요.");
				break;
			// Codes 3027 and 3037 both map to error.exist_id, and codes 3023 and 3038 both map to
			// error.exist_spamcondition.
			case 3027:
				errorMessage = message.getMessage("error.exist_id","이미 존재하는 아이디입니다.");
				break;
			case 3028:
				errorMessage = message.getMessage("error.input_new_password ","새로운 관리자 비밀번호를 넣으세요.");
				break;
			case 3029:
				errorMessage = message.getMessage("error.incorrect_confirm_password","입력하신 비밀번호와 확인 비밀번호가 맞지 않습니다.");
				break;
			case 3030:
				errorMessage = message.getMessage("error.exsit_permission_name","동일한 이름의 관리자 권한이 존재합니다.\\n\\n다른 이름을 입력하세요.");
				break;
			case 3031:
				errorMessage = message.getMessage("error.exist_permission","동일한 권한이 존재합니다.\\n\\n다른 권한을 선택하세요.");
				break;
			case 3032:
				errorMessage = message.getMessage("error.exist_deleted_id","삭제 아이디 히스토리에 존재하여 사용자 등록을 할 수 없습니다.");
				break;
			// Uses the same error.no_data key as code 8001 in AddressErrorMessage, but with
			// different Korean wording.
			case 3033:
				errorMessage = message.getMessage("error.no_data", "데이터가 없습니다.");
				break;
			case 3034:
				errorMessage = message.getMessage("error.not_allow_email","허용된 이메일 형식이 아닙니다.");
				break;
			case 3035:
				errorMessage = message.getMessage("error.incorrect_input_type","입력값의 형식이 올바르지 않습니다.");
				break;
			case 3036:
				errorMessage = message.getMessage("error.min_admin_id","관리자 계정은 최소 1개는 있어야 합니다.");
				break;
			case 3037:
				errorMessage = message.getMessage("error.exist_id","이미 존재하는 아이디입니다.");
				break;
			case 3038:
				errorMessage = message.getMessage("error.exist_spamcondition","동일한 조건이 존재합니다.");
				break;
			case 3039:
				errorMessage = message.getMessage("error.notfound_realid","실제아이디가 존재하지 않습니다. ");
				break;
			case 3040:
				errorMessage = message.getMessage("error.id_length_over","아이디를 입력할 수 있는 길이를 초과하였습니다.");
				break;
			case 3041 :
				errorMessage = message.getMessage("error.limit_less_than_curruser","이미 등록되어 있는 사용자수보다 적습니다. 설정최소값보다 높게 설정하시기 바랍니다.\\n\\n※ 최소 설정값은 기존 사용자 수와 동일합니다.사용자를 삭제 하시면 최소값이 감소합니다.");
				break;
			case 3042 :
				errorMessage = message.getMessage("error.incorrect_number","올바른 숫자를 입력해 주세요.");
				break;
			case 3043:
				errorMessage = message.getMessage("error.exist_data_in_category","해당 카테고리에 동일한 항목이 존재합니다.");
				break;
			case 3044:
				errorMessage = message.getMessage("error.image_upload_limit_ext", "GIF 또는 JPG 파일만 업로드 가능합니다.");
				break;
			// Anything not matched above, for example 3002 or 3045, is resolved by the parent
			// class.
			default:
				errorMessage = super.getMessage(error_code);
				break;
		}
		// The result is whatever the chosen getMessage call returned; this method adds no null
		// check of its own.
		return errorMessage;
	}
}
