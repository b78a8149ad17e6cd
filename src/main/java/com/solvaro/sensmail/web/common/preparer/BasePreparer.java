/*
 * Fills the Tiles request scope with the values the page layout needs before a view renders. It
 * does this only when a UserSessionInfo sits in the session, and sets the new memo count, the SMS
 * flag, the quick-menu lists, a mobile flag and the domain's file restriction. The memo, SMS and
 * quick-menu steps each have their own try/catch, so a failure there is logged under an error id
 * and the later attributes are still set. Both quick-menu arrays are fetched once per session and
 * reused from session scope afterwards. The language list is set on every request, with or without
 * a session user.
 */
package com.solvaro.sensmail.web.common.preparer;

import com.solvaro.common.util.client.ClientInfo;
import com.solvaro.sensmail.web.app.webmail.manager.service.AttachManagementService;
import com.solvaro.sensmail.web.app.webmail.memo.service.MemoService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.exception.MemoException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.quickmenu.QuickMenuService;

import net.sf.json.JSONArray;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.apache.tiles.preparer.ViewPreparerSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@SuppressWarnings("unchecked")
public class BasePreparer extends ViewPreparerSupport {
	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	private Logger log = LoggerFactory.getLogger(this.getClass());
	
	@Autowired
	private MemoService memoService;
	
	@Autowired
	private DomainService domainService;
	
	@Autowired
	private QuickMenuService quickMenuService;
	
	@Autowired
	private AttachManagementService attachManagementService;
	
	public void execute(TilesRequestContext tilesContext, AttributeContext attrContext) {		
		UserSessionInfo userSessionInfo = (UserSessionInfo)tilesContext.getSessionScope().get("UserSessionInfo");
		if(userSessionInfo!=null) {
			String mhost = userSessionInfo.getMhost();
			String userid = userSessionInfo.getUserid();
			
			// Stays 0 if the memo lookup throws, so newMemo is always set to a number.
			int newMemoCount = 0;
			try {
				newMemoCount = memoService.getCountNewMemo(mhost, userid);
			} catch (MemoException e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] newMemo Count Info Get Error", errorId);
			}
			
			tilesContext.getRequestScope().put("newMemo", newMemoCount);
			
			// Read once and used again at the end for restrict_file.
			DomainInfoBean domainInfo = domainService.getDomainInfo(mhost, DomainService.MHOST);
			try {
				boolean useSms = false;
				
				// The flag is true only when the domain value is exactly 1 and the user's own
				// setting is true; e.g. domain 1 with user false gives false. If this block
				// throws, use_sms is not put at all.
				int iUseSms = domainInfo.getUse_sms();
				
				if(iUseSms == 1 && userSessionInfo.getUseSms()) {
					useSms = true;
				}
				
				tilesContext.getRequestScope().put("use_sms", useSms);
			} catch(Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] SMS use info get error", errorId);
				log.error("[{}] Argument is mhost={},userid={}", errorId, mhost, userid);
			}
			
			try {				
				JSONArray functionList = null;
				// Once stored, the list is reused for the rest of the session, so changes made
				// through quickMenuService show up only in a new session or after this key is
				// removed.
				if(tilesContext.getSessionScope().containsKey("quickMenufunctionList")) {
					functionList = (JSONArray)tilesContext.getSessionScope().get("quickMenufunctionList");
				} else {
					functionList = quickMenuService.getFunctionListWithJSON(mhost);
					tilesContext.getSessionScope().put("quickMenufunctionList", functionList);
				}
				tilesContext.getRequestScope().put("functionList", functionList);
				
				JSONArray quickMenuList = null;
				if(tilesContext.getSessionScope().containsKey("quickmenuMyList")) {
					quickMenuList = (JSONArray)tilesContext.getSessionScope().get("quickmenuMyList");
				} else {
					// Unlike the function list, this list is built from the whole UserSessionInfo
					// and cached under its own session key.
					quickMenuList = quickMenuService.getQuickMenuListWithJSON(userSessionInfo);
					tilesContext.getSessionScope().put("quickmenuMyList", quickMenuList);
				}
				tilesContext.getRequestScope().put("quickMenuList", quickMenuList);
			} catch(Exception e) {
				String errorId = ErrorTraceLogger.log(e);
				log.error("[{}] quickmenu info get error", errorId);
			}
			
			String user_agent = tilesContext.getHeader().get("user-agent");
			ClientInfo clientInfo = ClientInfo.getClientInfo(user_agent);
			boolean isMobile = false;
			// isMobile is true only for the four OS codes tested here, and every other code gives
			// false.
			if(clientInfo.getOs() == 15 || clientInfo.getOs() == 13 || clientInfo.getOs() == 14 || clientInfo.getOs() == 10) {
				isMobile = true;
			}
			
			tilesContext.getRequestScope().put("mobile", isMobile);
			
			// Taken from the same domainInfo that was read before the SMS step.
			String restrict_file = domainInfo.getRestrict_file();
			tilesContext.getRequestScope().put("restrict_file", restrict_file);
		}		
		
		//다국어 정보 가져오기
		tilesContext.getRequestScope().put("languageList", ImsConstant.LANGUAGE_LIST);
	}
}
