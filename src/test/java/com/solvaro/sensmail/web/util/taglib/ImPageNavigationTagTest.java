/*
 * Tests the page navigation tags as JSP would run them. readTld maps each tag name in the app's
 * TLD to its class and its declared attribute names. tag() then builds tags by TLD name and sets
 * only the attributes the TLD declares. page() runs a navigation tag, optionally with one child
 * body tag inside it, and returns everything written to the shared MockPageContext. Output builds
 * up in that context, so a test that renders twice replaces the context first.
 */
package com.solvaro.sensmail.web.util.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvaro.sensmail.web.WebContextTest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockBodyContent;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.web.context.WebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The tags as a JSP page uses them: declared by the web application's TLD, run with a page context. */
public class ImPageNavigationTagTest extends WebContextTest {

    /**
     * The link already has a query string, so the expected page URLs add "&cpage=".
     */
    private static final String LINK = "/mail/list.do?folder=inbox";

    @Autowired
    private WebApplicationContext wac;

    /**
     * Filled by readTld: tag name to tag-class, and tag name to declared attribute names.
     */
    private final Map<String, String> tagClasses = new HashMap<String, String>();
    private final Map<String, Set<String>> tagAttributes = new HashMap<String, Set<String>>();
    private MockPageContext pageContext;

    @Before
    public void readTld() throws Exception {
        InputStream tld = wac.getServletContext().getResourceAsStream("/WEB-INF/tld/sensmail.tld");
        NodeList tags = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(tld)
                .getElementsByTagName("tag");
        for (int i = 0; i < tags.getLength(); i++) {
            Element tag = (Element) tags.item(i);
            // The TLD puts a tag's name before its attribute elements, so the first name
            // descendant is the tag's own name.
            String name = tag.getElementsByTagName("name").item(0).getTextContent();
            tagClasses.put(name, tag.getElementsByTagName("tag-class").item(0).getTextContent());
            Set<String> attributes = new HashSet<String>();
            NodeList declared = tag.getElementsByTagName("attribute");
            for (int j = 0; j < declared.getLength(); j++) {
                attributes.add(((Element) declared.item(j)).getElementsByTagName("name").item(0).getTextContent());
            }
            tagAttributes.put(name, attributes);
        }
        // A new page context for each test, holding the output of every tag run in it.
        pageContext = new MockPageContext(wac.getServletContext());
    }

    /** The tag of the TLD, with its attributes set as the page's JSP sets them. */
    private Tag tag(String name, Tag parent, Object... attributes) throws Exception {
        // An unknown tag name gives no class name and fails the test; the class needs a public
        // no-argument constructor.
        Tag tag = (Tag) Class.forName(tagClasses.get(name)).newInstance();
        tag.setPageContext(pageContext);
        tag.setParent(parent);
        BeanWrapperImpl setters = new BeanWrapperImpl(tag);
        // Attributes come in name/value pairs. BeanWrapperImpl converts each value, such as the
        // Integer 2, to the type the setter takes.
        for (int i = 0; i < attributes.length; i += 2) {
            assertTrue(name + " " + attributes[i], tagAttributes.get(name).contains(attributes[i]));
            setters.setPropertyValue((String) attributes[i], attributes[i + 1]);
        }
        return tag;
    }

    /** A body tag inside parent whose body is text. */
    private void body(String name, Tag parent, String text) throws Exception {
        // Runs the body tag's callbacks in JSP order. The text is passed as MockBodyContent, so
        // doAfterBody can read it.
        BodyTag tag = (BodyTag) tag(name, parent);
        tag.doStartTag();
        tag.setBodyContent(new MockBodyContent(text, new MockHttpServletResponse()));
        tag.doInitBody();
        tag.doAfterBody();
        tag.doEndTag();
    }

    /**
     * The navigation tag must include its body, so the child runs between start and end with
     * navigation as parent, and must then let the page go on.
     */
    private String page(Tag navigation, String child, String childBody) throws Exception {
        assertEquals(Tag.EVAL_BODY_INCLUDE, navigation.doStartTag());
        if (child != null) {
            body(child, navigation, childBody);
        }
        assertEquals(Tag.EVAL_PAGE, navigation.doEndTag());
        return pageContext.getContentAsString();
    }

    @Test
    public void linkNavigationRendersThePagesAroundTheCurrentOne() throws Exception {
        // 25 mails at 10 per page make 3 pages. Page 2 is shown as nowpage, pages 1 and 3 as
        // links, first links to 1 and end to 3. The previous and next arrows have no link. The
        // href has no spaces, so the body text around LINK is trimmed.
        String html = page(tag("pageNavigation", null, "cpage", 2, "total", 25, "pageSize", 10), "link", " " + LINK + " ");
        String link = "<a href=\"" + LINK + "&cpage=";
        assertEquals(link + "1\"><span class=\"arrow first\"></span></a>&nbsp;&nbsp;"
                + "<span class=\"arrow prv\"></span>&nbsp;"
                + " " + link + "1\"><span>1</span></a>&nbsp;"
                + " <span class=\"nowpage\">2</span>&nbsp;"
                + " " + link + "3\"><span>3</span></a>&nbsp;"
                + "&nbsp;<span class=\"arrow next\"></span>&nbsp;&nbsp;"
                + link + "3\"><span class=\"arrow end\"></span></a>&nbsp;&nbsp;", html);
    }

    @Test
    public void scriptNavigationMovesByGroups() throws Exception {
        // 250 mails at 10 per page make 25 pages in groups of 10. Page 12 lies in group 11 to 20,
        // so the previous arrow goes to 10, next goes to 21 (the first page of the next group) and
        // end goes to 25. Here the script link is given by the jsLink attribute, not by a child
        // tag.
        String html = page(tag("pageNavigation", null, "cpage", 12, "total", 250, "pageSize", 10, "pageGroupSize", 10,
                "jsLink", "goPage("), null, null);
        assertTrue(html.contains("<a href=\"javascript:goPage('10')\"><span class=\"arrow prv\"></span></a>"));
        assertTrue(html.contains(" <a href=\"javascript:goPage('11')\"><span>11</span></a>"));
        assertTrue(html.contains(" <span class=\"nowpage\">12</span>"));
        assertTrue(html.contains(" <a href=\"javascript:goPage('20')\"><span>20</span></a>"));
        assertFalse(html.contains("goPage('21')\"><span>21"));
        assertTrue(html.contains("<a href=\"javascript:goPage('21')\"><span class=\"arrow next\"></span></a>"));
        assertTrue(html.contains("<a href=\"javascript:goPage('25')\"><span class=\"arrow end\"></span></a>"));

        // A new context, since the first page's output is still in the old one.
        pageContext = new MockPageContext(wac.getServletContext());
        // 5 mails make one page: the first and previous arrows come without links, and the output
        // ends with the unlinked end arrow.
        html = page(tag("pageNavigation", null, "cpage", 1, "total", 5, "pageSize", 10), "jslink", "goPage");
        assertTrue(html.contains("<span class=\"nowpage\">1</span>"));
        assertTrue(html.contains("<span class=\"arrow first\"></span>&nbsp;&nbsp;<span class=\"arrow prv\"></span>"));
        assertTrue(html.endsWith("<span class=\"arrow end\"></span>&nbsp;&nbsp;"));
    }

    @Test
    public void emptyListRendersNothingAndLinksNeedTheirNavigation() throws Exception {
        // With total 0 nothing is written, even though a link child runs.
        assertEquals("", page(tag("pageNavigation", null, "cpage", 1, "total", 0, "pageSize", 10), "link", LINK));
        for (String child : new String[] {"link", "jslink", "mobileLink", "mobileJslink"}) {
            try {
                // With no navigation parent each child tag must throw JspTagException; if none is
                // thrown the test fails.
                body(child, null, LINK);
                fail(child + " outside its navigation");
            } catch (JspTagException e) {
                // expected
            }
        }
    }

    @Test
    public void mobileNavigationShowsTheRangeOfTheTotal() throws Exception {
        // 40 mails at 15 per page: page 2 shows mails 16 to 30 of 40. There are 3 pages, so the
        // end arrow links to cpage=3.
        String html = page(tag("mobilePageNavigation", null, "cpage", 2, "total", 40, "pageSize", 15),
                "mobileLink", LINK);
        assertTrue(html.startsWith("<li><a href=\"" + LINK + "&cpage=1\"><span class=\"arrow first\"></span></a></li>"));
        assertTrue(html.contains("<span class=\"nowpage point1\">16~30</span>"));
        assertTrue(html.contains("<span class=\"totalmail\">/ 40</span>"));
        assertTrue(html.contains("<li><a href=\"" + LINK + "&cpage=3\"><span class=\"arrow end\"></span></a></li>"));

        pageContext = new MockPageContext(wac.getServletContext());
        // 10 mails at 15 per page: the range is capped at the total, 1 to 10. As the only page,
        // its end arrow has the class none and no link.
        html = page(tag("mobilePageNavigation", null, "cpage", 1, "total", 10, "pageSize", 15), "mobileJslink", "goPage");
        assertTrue(html.contains("<span class=\"nowpage point1\">1~10</span>"));
        assertTrue(html.contains("<li><span class=\"arrow end none\"></span></li>"));
    }
}
