/*
 * Renders a desktop pager: first and previous-group arrows, numbered page links for the current
 * group of pageGroupSize pages, then next-group and last arrows. Setters and nested ImLinkTag or
 * ImJsLinkTag bodies fill the fields before doEndTag builds the markup in one buffer and prints it
 * only when total is positive. Each link targets either a URL plus "&cpage=N" or a JavaScript call
 * that takes the page number as a quoted string argument.
 */
package com.solvaro.sensmail.web.util.taglib;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class ImPageNavigationTag extends TagSupport{
    private static final long serialVersionUID = 1L;
    
    private int cpage;
    private int total;
    private int pageSize;
    private int pageGroupSize = 10;
    private String link = null;
    private String jslink = null;

    public int doStartTag(){
        // Evaluating the body runs the child link tags, which call setLink or setJsLink on this
        // tag before doEndTag.
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag(){
        // Page count rounded up; pageSize must be non-zero, and total 45 with pageSize 10 gives 5.
        int totalPage = (total - 1) / pageSize + 1;
        // Last page of the previous group: cpage 23 with a group of 10 gives 20, so this group
        // shows pages 21 to 30 and next10 is 31.
        int prev10 = (int)Math.floor((cpage - 1) / (pageGroupSize * 1.0)) * pageGroupSize;

        if(prev10 < 0){
        	prev10 = 0;
        }

        int next10 = prev10 + pageGroupSize + 1;

        StringBuffer sbuf = new StringBuffer();

        String firstWord = "";
        // Adds "(" only if jslink lacks it, so "goPage" and "goPage(" both produce goPage('7').
        if(jslink != null && !jslink.endsWith("("))
        	firstWord = "(";

        if(cpage > 1){
        	
             // link wins over jslink; with neither set, the enabled arrow emits nothing.
             if(link != null  && link.length() > 0)
               sbuf.append("<a href=\"").append(link).append("&cpage=").append(1).append("\"><span class=\"arrow first\"></span></a>&nbsp;&nbsp;");
             else if(jslink != null && jslink.length() > 0)
               sbuf.append("<a href=\"javascript:").append(jslink).append(firstWord).append("'").append(1).append("')").append("\"><span class=\"arrow first\"></span></a>&nbsp;&nbsp;");
        }
        else
        {
        	// When cpage is 1 or less, the first arrow is rendered without a link.
        	sbuf.append("<span class=\"arrow first\"></span>&nbsp;&nbsp;");            
        }

        if(prev10 > 0)
        {
        	if(link != null  && link.length() > 0)
        		sbuf.append("<a href=\"").append(link).append("&cpage=").append(prev10).append("\"><span class=\"arrow prv\"></span></a>&nbsp;");            
        	else if(jslink != null && jslink.length() > 0)
            	sbuf.append("<a href=\"javascript:").append(jslink).append(firstWord).append("'").append(prev10).append("')").append("\"><span class=\"arrow prv\"></span></a>&nbsp;");            
        }
        else
        {
        	sbuf.append("<span class=\"arrow prv\"></span>&nbsp;");            
        }


        // Stops at the group end or the last page, whichever comes first: totalPage 25 with cpage
        // 23 lists pages 21 to 25.
        for(int i = 1 + prev10; i < next10 && i <= totalPage; i++){

            // The current page is plain text; other pages get a link only when link or jslink is
            // non-empty.
            if(i == cpage){                    
                    sbuf.append(" <span class=\"nowpage\">").append(i).append("</span>&nbsp;");               
            }else{
                if(link != null && link.length() > 0)
                	    sbuf.append(" <a href=\"").append(link).append("&cpage=").append(i).append("\">").append("<span>").append(i).append("</span>").append("</a>&nbsp;");
                else if(jslink != null && jslink.length() > 0)
                	    sbuf.append(" <a href=\"javascript:").append(jslink).append(firstWord).append("'").append(i).append("')\">").append("<span>").append(i).append("</span>").append("</a>&nbsp;");
            }
        }
        
        if(totalPage >= next10)
        {
            if(link != null  && link.length() > 0)
            	sbuf.append("&nbsp;<a href=\"").append(link).append("&cpage=").append(next10).append("\"><span class=\"arrow next\"></span></a>&nbsp;&nbsp;");            
            else if(jslink != null && jslink.length() > 0)
            	sbuf.append("&nbsp;<a href=\"javascript:").append(jslink).append(firstWord).append("'").append(next10).append("')").append("\"><span class=\"arrow next\"></span></a>&nbsp;&nbsp;");            
        }
        else
        {
        	sbuf.append("&nbsp;<span class=\"arrow next\"></span>&nbsp;&nbsp;");            
        }
        // The last arrow links only while pages remain after cpage.
        if(totalPage > cpage)
        {
        	if(link != null  && link.length() > 0)
            	sbuf.append("<a href=\"").append(link).append("&cpage=").append(totalPage).append("\"><span class=\"arrow end\"></span></a>&nbsp;&nbsp;");            
            else if(jslink != null && jslink.length() > 0)
            	sbuf.append("<a href=\"javascript:").append(jslink).append(firstWord).append("'").append(totalPage).append("')").append("\"><span class=\"arrow end\"></span></a>&nbsp;&nbsp;");            
        }
        else
        {
        	sbuf.append("<span class=\"arrow end\"></span>&nbsp;&nbsp;");            
        }

        JspWriter out = pageContext.getOut();
        
        try {
            // An empty result prints nothing; an IOException is printed to standard output and the
            // rest of the page still renders.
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
