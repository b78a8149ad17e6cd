/*
 * Reads its trimmed body text as a base URL and stores it on the nearest enclosing
 * ImPageNavigationTag, which then appends "&cpage=N" to it; if there is no such ancestor, a
 * JspTagException is thrown.
 */
package com.solvaro.sensmail.web.util.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ImLinkTag extends BodyTagSupport {

	public int doAfterBody() throws JspTagException {

		ImPageNavigationTag tag = (ImPageNavigationTag) findAncestorWithClass(this, ImPageNavigationTag.class);
		if (tag == null) {
			throw new JspTagException("link\ufffd\ufffd PageNavigation\ufffd\u023f\ufffd \ufffd\u05be\ufffd\ufffd \ufffd\u02f4\u03f4\ufffd.");
		}

		String link = getBodyContent().getString().trim();
		tag.setLink(link);

		return SKIP_BODY;
	}

}
