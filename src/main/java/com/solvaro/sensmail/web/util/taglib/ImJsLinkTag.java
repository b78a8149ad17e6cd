/*
 * Reads its trimmed body text as a JavaScript function name and hands it to the nearest enclosing
 * ImPageNavigationTag; if there is no such ancestor, a JspTagException is thrown.
 */
package com.solvaro.sensmail.web.util.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ImJsLinkTag extends BodyTagSupport {

	public int doAfterBody() throws JspTagException {

		ImPageNavigationTag tag = (ImPageNavigationTag) findAncestorWithClass(this, ImPageNavigationTag.class);
		if (tag == null) {
			throw new JspTagException("jslink\ufffd\ufffd PageNavigation\ufffd\u023f\ufffd \ufffd\u05be\ufffd\ufffd \ufffd\u02f4\u03f4\ufffd.");
		}

		String jslink = getBodyContent().getString().trim();
		tag.setJsLink(jslink);

		return SKIP_BODY;
	}

}
