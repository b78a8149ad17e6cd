/*
 * Carries the group list request: the selected domain and group id, plus paging where pagesize
 * starts at 0 and cpage at 1 unless the request sets them.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

public class GroupListForm {

    private String sel_domain;
    private Integer sel_gid;
    private Integer pagesize = 0;
    private Integer cpage = 1;


    public String getSel_domain() {
        return sel_domain;
    }

    public void setSel_domain(String sel_domain) {
        this.sel_domain = sel_domain;
    }

    public Integer getSel_gid() {
        return sel_gid;
    }

    public void setSel_gid(Integer sel_gid) {
        this.sel_gid = sel_gid;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public void setPagesize(Integer pagesize) {
        this.pagesize = pagesize;
    }

    public Integer getCpage() {
        return cpage;
    }

    public void setCpage(Integer cpage) {
        this.cpage = cpage;
    }
}
