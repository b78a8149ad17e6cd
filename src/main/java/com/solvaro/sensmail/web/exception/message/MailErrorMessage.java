package com.solvaro.sensmail.web.exception.message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class MailErrorMessage extends CommonErrorMessage{
	Logger log = LoggerFactory.getLogger(MailErrorMessage.class);
	
	@Override
	public String getMessage(int error_code){
		switch (error_code) {
		case 1001: // 이미등록된 주소입니다.
			return message.getMessage("error.exsit_email_in_address", "이미 등록된 이메일 주소입니다.");
		case 1002: //삭제된 메일이거나 메일 정보를 찾지 못하였습니다.
			return message.getMessage("error.notfound_mail", "삭제된 메일이거나 메일 정보를 찾지 못하였습니다.");
		case 1005: //메세지 파일을 불러오는 중 오류가 발생하였습니다. 
			return message.getMessage("error.error_msg_parsing", "메세지 파일을 불러오는 중 오류가 발생하였습니다.");
		case 1006: //시스템에서 메세지 파일을 찾지 못하였습니다.
			return message.getMessage("error.notfound_message_file", "시스템에서 메세지 파일을 찾지 못하였습니다.");
		case 1008: //메일서버에 연결을 하지 못하였습니다.
			return message.getMessage("error.server_connect_error", "메일 서버에 연결을 하지 못하였습니다.");
		case 1010: //자신의 메일주소는 등록할 수 없습니다.
			return message.getMessage("error.cant_add_myemail", "자신의 메일주소는 등록할 수 없습니다.");
		case 1011: //첨부파일 정보를 찾지 못하였습니다.
			return message.getMessage("error.notfound_attach", "첨부파일 정보를 찾지 못하였습니다.");
		case 1012: //메세지 파일을 생성하지 못하였습니다.
			return message.getMessage("info.no_write_message_file", "메세지 파일을 생성하지 못하였습니다.");
		case 1013: //다운로드 가능기간이 아닙니다.
			return message.getMessage("error.download_no_period", "다운로드 가능 기간이 아닙니다.");
		case 1014: //다운로드 가능한 파일이 존재하지 않습니다. 
			return message.getMessage("error.notfound_file", "다운로드 가능한 파일이 존재하지 않습니다.");
		case 1015: //다운로드 가능한 회수를 초과하였습니다. 
			return message.getMessage("error.over_download_count", "다운로드 가능한 회수를 초과하였습니다.");
		case 1024: //대용량 인증 오류 
			return message.getMessage("error.fail_bigfile_auth", "대용량 파일의 인증이 실패하였습니다.");
		default :
			return super.getMessage(error_code);
		}
	}
}
