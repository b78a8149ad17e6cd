/*
 * Tiles preparer for the popup mail views: after the base preparer, it sets page_static to the
 * static write include only for the popup write path and to an empty string otherwise. It prints
 * markers and the request path to standard output, and unlike MailPreparer adds no request-scope
 * values.
 */
package com.solvaro.sensmail.web.app.webmail.mail.preparer;

import com.solvaro.sensmail.web.common.preparer.BasePreparer;
import com.solvaro.sensmail.web.spring.stereotype.ViewPreparer;

import javax.servlet.http.HttpServletRequest;

import org.apache.tiles.Attribute;
import org.apache.tiles.AttributeContext;
import org.apache.tiles.context.TilesRequestContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@ViewPreparer
public class SproMailPreparer extends BasePreparer {

    @Override
    public void execute(TilesRequestContext tilesContext, AttributeContext attrContext) {
        super.execute(tilesContext, attrContext);
        System.out.println("**START");

        // Needs a servlet request bound to the current thread, or this cast and lookup fail.
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes) RequestContextHolder.getRequestAttributes();
        HttpServletRequest request = requestAttributes.getRequest();

        if (request.getRequestURI().equals("/mail/popup/write.do")) {
            Attribute attr = new Attribute(new String("/WEB-INF/jsp/mail/m_write_static.jsp"));
            attrContext.putAttribute("page_static", attr);
        } else {
            // Every other path gets an empty page_static.
            Attribute attr = new Attribute(new String(""));
            attrContext.putAttribute("page_static", attr);
        }
        System.out.println(request.getRequestURI());
    }
}
