/*
 * Renders a compact mobile pager as HTML list items: first and previous-group arrows, the range of
 * item numbers on the current page out of total, then next-group and last arrows. Attributes
 * arrive through the setters. A nested body may set link or jslink before doEndTag runs. doEndTag
 * builds the whole markup in one buffer and writes it only when total is positive. Each enabled
 * arrow points either to a URL with a cpage parameter or to a JavaScript call, and disabled arrows
 * get the extra "none" class.
 */
package com.solvaro.sensmail.web.util.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ImMobilePageNavigationTag extends TagSupport{
    private static final long serialVersionUID = 1L;
    
    private int cpage;
    private int total;
    private int pageSize;
    /**
     * Number of pages per group for the previous and next arrows; defaults to 10.
     */
    private int pageGroupSize = 10;
    private String link = null;
    private String jslink = null;

    public int doStartTag(){
        // Including the body lets nested tags set link or jslink before doEndTag reads them.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag(){
        // Page count rounded up, so pageSize must be non-zero; total 0 still gives 1 because
        // -1/pageSize truncates to 0, and total 31 with pageSize 15 gives 3.
        int totalPage = (total - 1) / pageSize + 1;
        // Last page of the group before the current one: cpage 23 with a group of 10 gives
        // floor(2.2)*10 = 20, so the next arrow targets page 31.
        int prev10 = (int)Math.floor((cpage - 1) / (pageGroupSize * 1.0)) * pageGroupSize;

        // A cpage of 0 or less floors to a negative group, so the result is clamped to 0.
        if(prev10 < 0){
        	prev10 = 0;
        }

        int next10 = prev10 + pageGroupSize + 1;

        StringBuffer sbuf = new StringBuffer();

        // Supplies the opening parenthesis unless jslink already ends with one, so both "goPage"
        // and "goPage(" yield goPage('3').
        String firstWord = "";
        if(jslink != null && !jslink.endsWith("("))
        	firstWord = "(";

        if(cpage > 1){
             // A non-empty link takes precedence over jslink; if neither is set, an enabled arrow
             // writes nothing at all.
             if(link != null  && link.length() > 0)
             {
            	sbuf.append("<li><a href=\"").append(link).append("&cpage=").append(1).append("\"><span class=\"arrow first\"></span></a></li>&nbsp;&nbsp;");
             }
             else if(jslink != null && jslink.length() > 0)
             {
            	sbuf.append("<li><a href=\"javascript:").append(jslink).append(firstWord).append("'").append(1).append("')").append("\"><span class=\"arrow first\"></span></a></li>&nbsp;&nbsp;");
             }
        }
        else
        {
        	sbuf.append("<li><span class=\"arrow first none\"></span></li>&nbsp;&nbsp;");            
        }

        if(prev10 > 0)
        {
        	if(link != null  && link.length() > 0)
        		sbuf.append("<li><a href=\"").append(link).append("&cpage=").append(prev10).append("\"><span class=\"arrow prv\"></span></a></li>&nbsp;");            
        	else if(jslink != null && jslink.length() > 0)
        		sbuf.append("<li><a href=\"javascript:").append(jslink).append(firstWord).append("'").append(prev10).append("')").append("\"><span class=\"arrow prv\"></span></a></li>&nbsp;");            
        }
        else
        {
        	sbuf.append("<li><span class=\"arrow prv none\"></span></li>&nbsp;");            
        }
        
        // The middle part shows item numbers in blocks of a fixed 15 per page, independent of
        // pageSize: cpage 3 with total 40 shows 31~40, and with total 31 it shows just 31.
        if( cpage == 1 )
        {
            if( total <= 15)
            {
	        
	        	if(cpage == total)
	                sbuf.append(" <li><span class=\"nowpage point1\">").append(1).append("</span></li>&nbsp;"); //현재 페이지가 총 개수라면
	        	else
	                sbuf.append(" <li><span class=\"nowpage point1\">").append(cpage+"~"+total).append("</span></li>&nbsp;"); //현재 페이지가 총 개수보다 작으면
	        }
	        else
	        {
	        	sbuf.append(" <li><span class=\"nowpage point1\">").append(cpage+"~"+15).append("</span></li>&nbsp;");
	        }

        	sbuf.append(" <li><span class=\"totalmail\">").append("/ "+total).append("</span></li>&nbsp;");	
        }
        else
        {
        	if( total <= cpage*15)
            {
	        
	        	if((cpage-1)*15 + 1 == total)
	                sbuf.append(" <li><span class=\"nowpage point1\">").append((cpage-1)*15 + 1).append("</span></li>&nbsp;"); //현재 페이지가 총 개수라면
	        	else
	                sbuf.append(" <li><span class=\"nowpage point1\">").append(((cpage-1)*15 + 1)+"~"+total).append("</span></li>&nbsp;"); //현재 페이지가 총 개수보다 작으면
	        }
	        else
	        {
	        	sbuf.append(" <li><span class=\"nowpage point1\">").append(((cpage-1)*15 + 1)+"~"+((cpage-1)*15 + 15)).append("</span></li>&nbsp;");
	        }

        	sbuf.append(" <li><span class=\"totalmail\">").append("/ "+total).append("</span></li>&nbsp;");	
        }

        
        // The next arrow links only when totalPage reaches next10, the first page past the current
        // group.
        if(totalPage >= next10)
        {
            if(link != null  && link.length() > 0)
            	sbuf.append("&nbsp;<li><a href=\"").append(link).append("&cpage=").append(next10).append("\"><span class=\"arrow next\"></span></a></li>&nbsp;&nbsp;");            
            else if(jslink != null && jslink.length() > 0)
            	sbuf.append("&nbsp;<li><a href=\"javascript:").append(jslink).append(firstWord).append("'").append(next10).append("')").append("\"><span class=\"arrow next\"></span></a></li>&nbsp;&nbsp;");            
        }
        else
        {
        	sbuf.append("&nbsp;<li><span class=\"arrow next none\"></span></li>&nbsp;&nbsp;");            
        }
        if(totalPage > cpage)
        {
        	if(link != null  && link.length() > 0)
            	sbuf.append("<li><a href=\"").append(link).append("&cpage=").append(totalPage).append("\"><span class=\"arrow end\"></span></a></li>&nbsp;&nbsp;");            
            else if(jslink != null && jslink.length() > 0)
            	sbuf.append("<li><a href=\"javascript:").append(jslink).append(firstWord).append("'").append(totalPage).append("')").append("\"><span class=\"arrow end\"></span></a></li>&nbsp;&nbsp;");            
        }
        else
        {
        	sbuf.append("<li><span class=\"arrow end none\"></span></li>&nbsp;&nbsp;");            
        }

        JspWriter out = pageContext.getOut();
        
        try {
            // Nothing is written for an empty result, but the page still continues; an IOException
            // is printed to standard output and swallowed.
            if(total > 0){
                out.print(sbuf.toString());
            }
        } catch(IOException e){
            System.out.println(e.toString());
        }

        return EVAL_PAGE;
    }
    
    public void setCpage(int cpage){
        this.cpage = cpage;
    }
    
    public void setPageSize(int pageSize){
        this.pageSize = pageSize;
    }
    
    public void setTotal(int total){
        this.total = total;
    }

    public void setPageGroupSize(int pageGroupSize){
        this.pageGroupSize = pageGroupSize;
    }

    public void setLink(String link){
        this.link = link;
    }

    public void setJsLink(String jslink){
        this.jslink = jslink;
    }
}
