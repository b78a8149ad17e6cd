package com.solvaro.sensmail.web.exception.message;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Component;

@Component
public class CommonErrorMessage {
	@Autowired protected MessageSourceAccessor message;
	
	public String getMessage(int error_code){   
		switch (error_code) {
		case -1000: // 기타 오류
			return message.getMessage("error.error", "오류가 발생하였습니다.");
		case 405: // 권한없음 오류
			return message.getMessage("error.no_permission", "접근권한이 존재하지 않습니다.");
		case 451: // 세션 만료
			return message.getMessage("error.expire_session", "서버와 연결이 종료되었습니다.");
		case 1000: // 필수값 누락
			return message.getMessage("error.no_parameter", "필수 항목의 데이터가 누락되었습니다.");
		case 1001: // 데이터 중복 체크
			return message.getMessage("error.exist_data_after_again", "존재하는 데이터입니다.\\n다시 등록해 주세요.");
		case 1002: // 파일 저장 실패
			return message.getMessage("error.file_save_failure", "파일을 저장하는 데 실패했습니다. 다시 시도해주세요.");
		case 1003:
			return message.getMessage("error.error", "오류가 발생하였습니다.");
		case 1008: // 유저 없음
			return message.getMessage("error.notfound_user", "사용자 정보가 없습니다.");
		case 1009: // 이메일 주소중복 체크
			return message.getMessage("error.exist_email", "동일한 주소가 이미 존재합니다.");
		case 1010: // 선택한값이없음
			return message.getMessage("error.no_selected_item", "선택된 항목이 없습니다.");
		case 1011: // 선택한 파일이 없음
			return message.getMessage("error.no_selected_file", "선택한 파일이 없습니다");
		case 1012: //도메인을 찾을 수 없습니다
			return message.getMessage("error.no_exist_domain", "도메인을 찾을 수 없습니다.");
		case 1013: //잘못된 파일이 발생하였습니다
			return message.getMessage("error.error_file", "파일 오류가 발생하였습니다.");
		case 1014: //이름 존재
			return message.getMessage("error.exist_name","동일한 이름이 존재합니다.");
		case 1015: //데이터 없음
			return message.getMessage("error.no_data","데이터가 존재하지 않습니다.");
		case 1016: //더이상 아래로 이동 불가
			return message.getMessage("error.no_move_down","더 이상 아래로 이동할 수 없습니다.");
		case 1017: //더이상 위로 이동 불가
			return message.getMessage("error.no_move_up","더 이상 위로 이동할 수 없습니다.");
		case 1018: // 사용하실 수 없는 도메인입니다.
			return message.getMessage("error.not_available_domain", "사용하실 수 없는 도메인입니다.");
		case 1019: // DB작업 중 오류가 발생하였습니다.
			return message.getMessage("error.error_db", "DB작업 중 오류가 발생하였습니다.");
		case 1020: // 접속 계정과 발신주소 불일치
			return message.getMessage("error.UNAVAILABLE_FROMADDR", "접속 중인 계정과 발신주소가 다릅니다.\r\n다른 창에서 계정이 전환됐는지 확인해주세요.");
		
		default:
			return message.getMessage("error.error", "오류가 발생하였습니다.");
		}
	}
}
