/*
 * Before a webhard page renders, this preparer runs the base preparation and puts page-level
 * values into request scope. When the session holds a user, it loads one folder tree map per
 * webhard type from WebHardService and stores each in the session under its own key. The guest
 * tree is loaded only for users with guest permission. Lookup failures are logged with a trace id
 * and never stop the page from rendering.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.preparer;

import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import java.util.List;
import java.util.Map;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ViewPreparer
public class WebHardPreparer extends BasePreparer {

    private final Logger log = LoggerFactory.getLogger(WebHardPreparer.class);

    @Autowired
    private WebHardService webHardService;

    @Override
    public void execute(TilesRequestContext tilesContext, AttributeContext attributeContext) {

        super.execute(tilesContext, attributeContext);

        //  save the global variable
        tilesContext.getRequestScope().put("SIZE_UP_USE", ImsConstant.SIZE_UP_USE);

        // This is set on every call, whether or not a user is in the session.
        tilesContext.getRequestScope().put("program", "webhard");
        Map<String, Object> sessionScopeMap = tilesContext.getSessionScope();
        // If the session has no UserSessionInfo, nothing below runs, and any tree maps stored by
        // an earlier request stay in the session unchanged.
        UserSessionInfo userInfo = (UserSessionInfo) sessionScopeMap.get("UserSessionInfo");
        // 웹하드 종류별 폴더 트리를 세션에 저장
        if (userInfo != null) {
            String mhost = userInfo.getMhost();
            String userId = userInfo.getUserid();
            Map<String, List<WebHardFolderBean>> personalWebHardMap = null;
            Map<String, List<WebHardFolderBean>> shareWebHardMap = null;
            Map<String, List<WebHardFolderBean>> teamWebHardMap = null;
            Map<String, List<WebHardFolderBean>> publicWebHardMap = null;
            // All four lookups finish before any map is stored. If one throws, none of the four
            // session entries is written, and each keeps its earlier value or stays absent.
            try {
                // 각 웹하드 트리 조회
                personalWebHardMap = webHardService.getTreeMap(mhost, userId, "0", "NA");
                shareWebHardMap = webHardService.getTreeMap(mhost, userId, "4", "NA");
                teamWebHardMap = webHardService.getTreeMap(mhost, userId, "1", "NA");
                publicWebHardMap = webHardService.getTreeMap(mhost, userId, "2", "NA");

                // 각 폴더 트리 맵을 세션에 저장
                tilesContext.getSessionScope().put("PERSONAL_WEBHARD_FOLDER_MAP", personalWebHardMap);
                tilesContext.getSessionScope().put("SHARE_WEBHARD_FOLDER_MAP", shareWebHardMap);
                tilesContext.getSessionScope().put("TEAM_WEBHARD_FOLDER_MAP", teamWebHardMap);
                tilesContext.getSessionScope().put("PUBLIC_WEBHARD_FOLDER_MAP", publicWebHardMap);
            } catch (Exception e) {
                // The error is logged under a generated id and execution continues, so the page
                // still renders without fresh trees.
                String errorId = ErrorTraceLogger.log(e);
                log.error("{} - webhard Service TreeMap Init Error"
                        , errorId);
            }

            // 사용자가 Guest 사용 권한이 있는 사용자라면 세션에 저장
            int isGuest = userInfo.getGuest_perm();
            // Only a guest_perm of exactly 1 loads the guest tree, whose type code is "3".
            if (isGuest == 1) {
                Map<String, List<WebHardFolderBean>> guestWebHardMap = null;
                try {
                    guestWebHardMap = webHardService.getTreeMap(mhost, userId, "3", "NA");
                } catch (Exception e) {
                    String errorId = ErrorTraceLogger.log(e);
                    log.error("{} - Guest webhard Service TreeMap Init Error"
                            , errorId);
                }
                // The put runs even when the lookup failed, so a failure replaces any earlier
                // guest map in the session with null.
                tilesContext.getSessionScope().put("GUEST_WEBHARD_FOLDER_MAP", guestWebHardMap);
            }
        }
    }
}
