/*
 * Holds the state of a spam management list screen as mutable String fields, a paging object and a
 * list of SpamDivBean rows. All of it is private and reached through JavaBean getter and setter
 * pairs. Nothing here validates or converts values, so numeric-looking fields such as count, cpage
 * and selectDomain stay Strings for callers to parse. Defaults are set at construction, and
 * toString writes out every field for logging.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SpamDivBean;

import java.util.ArrayList;
import java.util.List;

public class SpamManagementForm {

    private String id = "";

    /**
     * Starts as the text "0", not null, so a fresh form reports a count of zero before any setter
     * runs.
     */
    private String count = "0";

    private String use_allspam = "0";

    /**
     * Created eagerly, so getImPage returns a usable object unless setImPage is later handed null.
     */
    private ImPage imPage = new ImPage();

    private String cpage = "1";

    /**
     * Unlike cpage, which defaults to "1", pagesize starts null, so code reading it must supply
     * its own page size when it is unset.
     */
    private String pagesize = null;

    private String sortOption = "";

    /**
     * Starts as "0"; the form itself attaches no meaning to that value and never checks it against
     * a domain list.
     */
    private String selectDomain = "0";

    private String searchText;

    private String target;

    private String keyword;

    /**
     * Starts as an empty ArrayList, and getSpamDivList returns this same instance, so callers who
     * add rows to it change the form's contents directly.
     */
    private List<SpamDivBean> spamDivList = new ArrayList<SpamDivBean>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public String getUse_allspam() {
        return use_allspam;
    }

    public void setUse_allspam(String use_allspam) {
        this.use_allspam = use_allspam;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSortOption() {
        return sortOption;
    }

    public void setSortOption(String sortOption) {
        this.sortOption = sortOption;
    }

    public String getSelectDomain() {
        return selectDomain;
    }

    public void setSelectDomain(String selectDomain) {
        this.selectDomain = selectDomain;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public ImPage getImPage() {
        return imPage;
    }

    public void setImPage(ImPage imPage) {
        this.imPage = imPage;
    }

    public String getCpage() {
        return cpage;
    }

    public void setCpage(String cpage) {
        this.cpage = cpage;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public List<SpamDivBean> getSpamDivList() {
        return spamDivList;
    }

    public void setSpamDivList(List<SpamDivBean> spamDivList) {
        this.spamDivList = spamDivList;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    @Override
    public String toString() {
        // Despite the name, TAB is a newline, so each field prints on its own line.
        final String TAB = "\n";
    
        StringBuffer retValue = new StringBuffer();
        
        // super.toString() here is Object's class-name@hash text, and StringBuffer.append prints
        // null fields as the word null, so a fresh form shows "count = 0" but "pagesize = null".
        retValue.append("SpamManagementForm ( ")
            .append(super.toString()).append(TAB)
            .append("id = ").append(this.id).append(TAB)
            .append("count = ").append(this.count).append(TAB)
            .append("use_allspam = ").append(this.use_allspam).append(TAB)
            .append("imPage = ").append(this.imPage).append(TAB)
            .append("cpage = ").append(this.cpage).append(TAB)
            .append("pagesize = ").append(this.pagesize).append(TAB)
            .append("sortOption = ").append(this.sortOption).append(TAB)
            .append("selectDomain = ").append(this.selectDomain).append(TAB)
            .append("searchText = ").append(this.searchText).append(TAB)
            .append("target = ").append(this.target).append(TAB)
            .append("keyword = ").append(this.keyword).append(TAB)
            .append("spamDivList = ").append(this.spamDivList).append(TAB)
            .append(" )");
        
        return retValue.toString();
    }

}
