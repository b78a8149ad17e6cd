/*
 * Prepares the calendar view before it is rendered. It runs the base preparer, then puts
 * "calendar" under "program" in request scope. It reads mhost and userid from the session's
 * UserSessionInfo and passes them to calendarService.DdayList, publishing the returned JSON array
 * as DDAY_LIST.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.preparer;

import com.solvaro.sensmail.web.app.webmail.calendar.service.CalendarService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.exception.CalendarException;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import net.sf.json.JSONArray;

import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@ViewPreparer
public class CalendarPreparer extends BasePreparer {

    @Autowired
    CalendarService calendarService;
    private final Logger logger = LoggerFactory.getLogger(CalendarPreparer.class);

    @Override
    public void execute(TilesRequestContext tilesContext, AttributeContext attrContext) {
        super.execute(tilesContext, attrContext);

        tilesContext.getRequestScope().put("program", "calendar");

        // A UserSessionInfo must already be in session scope under this key, because its getters
        // are called right away.
        UserSessionInfo userInfo = (UserSessionInfo)tilesContext.getSessionScope().get("UserSessionInfo");

        String mhost = userInfo.getMhost();
        String userid = userInfo.getUserid();

        // Starts as an empty array so DDAY_LIST is still set when DdayList throws
        // CalendarException; in that case only the arguments are logged.
        JSONArray dDayList = new JSONArray();
        try {
            dDayList = calendarService.DdayList(mhost, userid);
        } catch (CalendarException e) {
            logger.error("Arugments is mhost = {} , userid = {} ", mhost, userid);
        }

        tilesContext.getRequestScope().put("DDAY_LIST", dDayList);
    }
}
