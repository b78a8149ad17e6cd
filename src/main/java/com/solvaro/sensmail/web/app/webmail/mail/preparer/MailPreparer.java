/*
 * Supplies the mail section's Tiles views with a static page include and request-scoped values
 * once the base preparer has run. It takes the current servlet request from Spring's thread-bound
 * holder, so it depends on being called on a request-handling thread.
 */
package com.solvaro.sensmail.web.app.webmail.mail.preparer;

import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import javax.servlet.http.HttpServletRequest;

import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@ViewPreparer
public class MailPreparer extends BasePreparer {

    @Autowired
    private MailService mailService;

    @Override
    public void execute(TilesRequestContext tilesContext, AttributeContext attrContext) {
        super.execute(tilesContext, attrContext);

        // The cast needs servlet-backed request attributes; outside a bound request the holder
        // returns null and the next line fails.
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = requestAttributes.getRequest();

        // Mail Write URL
        if (request.getRequestURI().equals("/mail/write.do")) {
            // getRequestURI keeps any context path and drops the query string, so only that exact
            // path gets the write page's static include.
            Attribute attr = new Attribute(new String("/WEB-INF/jsp/mail/m_write_static.jsp"));
            attrContext.putAttribute("page_static", attr);
        } else {
            // Setting an empty value keeps page_static defined for every other path.
            Attribute attr = new Attribute(new String(""));
            attrContext.putAttribute("page_static", attr);
        }

        // Tags the rendered views as the mail program and copies the size setting into request
        // scope for the pages to read.
        tilesContext.getRequestScope().put("program", "mail");
        tilesContext.getRequestScope().put("SIZE_UP_USE", ImsConstant.SIZE_UP_USE);
    }
}
