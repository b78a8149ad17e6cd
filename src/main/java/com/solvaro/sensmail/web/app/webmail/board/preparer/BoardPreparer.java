/*
 * Fills the Tiles request scope for every board page before rendering. It marks the program as
 * board, loads the board menu for the session user's mail host, and adds attachment usage figures.
 * The menu is fetched with permission "A" for managers and "r" otherwise, and each menu entry is
 * copied only when the returned map has its key. If loading the menu fails, an error message is
 * stored and the method returns early, so no size values are set. If loading the sizes fails, they
 * are still published, either at zero or at whatever value was reached before the failure.
 */
package com.solvaro.sensmail.web.app.webmail.board.preparer;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.exception.BoardException;
import com.solvaro.sensmail.web.exception.message.BoardErrorMessage;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import java.util.Map;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ViewPreparer
public class BoardPreparer extends BasePreparer {
	@Autowired
	private BoardService boardService;
	
	@Autowired
	private DomainService domainService;

    private final Logger errorLog = LoggerFactory.getLogger(BoardPreparer.class);
    
    @Autowired
    BoardErrorMessage boardErrorMessage;
	
	@Override
	public void execute(TilesRequestContext tilesContext, AttributeContext attrContext) {
		// Runs the base preparer first, so its attributes are in place before the board ones are
		// added.
		super.execute(tilesContext, attrContext);
        tilesContext.getRequestScope().put("program", "board");
		// The session must hold a UserSessionInfo; without one, the next line throws a
		// NullPointerException outside any try block.
		UserSessionInfo userSessionInfo = (UserSessionInfo) tilesContext.getSessionScope().get("UserSessionInfo");
		String mhost = userSessionInfo.getMhost();
		Map<String, Object> boardMenu = null;
		
		try {
			String permission = userSessionInfo.isManager() ? "A" : "r";
			boardMenu = boardService.getBoardMenuList(mhost, userSessionInfo.getUserid(), permission);
		} catch (BoardException e) {
            errorLog.error("Argument is mhost = {}, userid = {}", mhost, userSessionInfo.getUserid());
            errorLog.error("Error is", e);

			// Board errors map their code to a user message through boardErrorMessage, while other
			// exceptions below expose their own message text instead.
			tilesContext.getRequestScope().put("errorMessage", boardErrorMessage.getMessage(e.getErrorCode()));
			return;
		} catch (Exception e) {
            errorLog.error("Argument is mhost = {}, userid = {}", mhost, userSessionInfo.getUserid());
            errorLog.error("Error is", e);
			tilesContext.getRequestScope().put("errorMessage", e.getMessage());
			return;
		}
		
		// NOTICE_BOARD_LIST is republished under a different name, BOARD_MENU_LIST; the other
		// three entries keep their names.
		if(boardMenu.containsKey("NOTICE_BOARD_LIST")) {
			tilesContext.getRequestScope().put("BOARD_MENU_LIST", boardMenu.get("NOTICE_BOARD_LIST"));
		}
		if(boardMenu.containsKey("NON_CATEGORY_BOARD_LIST")) {
			tilesContext.getRequestScope().put("NON_CATEGORY_BOARD_LIST", boardMenu.get("NON_CATEGORY_BOARD_LIST"));
		}
		if(boardMenu.containsKey("BOARD_CATEGORY_MAP")) {
			tilesContext.getRequestScope().put("BOARD_CATEGORY_MAP", boardMenu.get("BOARD_CATEGORY_MAP"));
		}
		if(boardMenu.containsKey("BOARD_FAVORITE_LIST")) {
			tilesContext.getRequestScope().put("BOARD_FAVORITE_LIST", boardMenu.get("BOARD_FAVORITE_LIST"));
		}
		long currentSize = 0;
		long totalSize = 0;
		
		try {
			// Usage is read with the "0" argument, and the domain's boardsize setting is
			// multiplied by 1024, so a setting of 500 gives a totalSize of 512000.
			currentSize = boardService.getTotalBoardAttachSize(mhost, "0");
			String total = domainService.getDomainSimpleInfo(mhost, "boardsize");
			totalSize = ImStringUtil.parseLong(total) * 1024;
		} catch (Exception e) {
			errorLog.error("Argument is mhost = {}", mhost);
			errorLog.error("Error is", e);
			tilesContext.getRequestScope().put("errorMessage", e.getMessage());
		}
		
		tilesContext.getRequestScope().put("currentSize", currentSize);
		tilesContext.getRequestScope().put("totalSize", totalSize);
		
	}

}
