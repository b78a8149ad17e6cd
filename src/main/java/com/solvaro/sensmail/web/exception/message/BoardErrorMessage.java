/*
 * Resolves board error codes 7000 to 7004 into messages by key and hands every other code to the
 * inherited CommonErrorMessage lookup.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class BoardErrorMessage extends CommonErrorMessage {

    @Override
    public String getMessage(int error_code) {
        String errorMessage = null;

        // All five board keys share the error.board prefix, and code 7003 reuses the key that
        // AdminErrorMessage uses for code 3020.
        switch (error_code) {
            case 7000:
                errorMessage = message.getMessage("error.board.no_data","데이터가 존재하지 않습니다.");
                break;
            case 7001:
                errorMessage = message.getMessage("error.board.no_permission","게시판에 대한 권한이 존재하지 않습니다.");
                break;
            case 7002:
                errorMessage = message.getMessage("error.board.no_attach","첨부파일이 존재하지 않습니다.");
                break;
            case 7003:
                errorMessage = message.getMessage("error.board.no_board","등록된 게시판이 없습니다.");
                break;
            case 7004:
                errorMessage = message.getMessage("error.board.no_exist_board","게시물 정보가 존재하지 않습니다.");
                break;
            // A code such as 7005 or 8000 falls through to the parent here.
            default:
                errorMessage = super.getMessage(error_code);
                break;
        }

        return errorMessage;
    }
}
