/*
 * Extends VirtualDomainForm with paging state (cpage, pageSize and an ImPage) and two result
 * lists, one of DomainInfoAliasBean and one of DomainInfoBean. The getters and setters read and
 * replace these fields directly, and toString appends them after the parent's text.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.DomainInfoAliasBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;

import java.util.ArrayList;
import java.util.List;

public class VirtualDomainManagementForm extends VirtualDomainForm {
    /**
     * cpage starts at "1" while pageSize starts as null, so code that parses pageSize before it is
     * set must handle null.
     */
    private String                cpage               = "1" ;
	private String                pageSize          = null ;
	/**
	 * imPage and both lists are created eagerly, so their getters return non-null objects until a
	 * setter replaces them, possibly with null.
	 */
	private ImPage                imPage            = new ImPage() ;

	private List<DomainInfoAliasBean>     virtualDomainList = new ArrayList<>() ;
    private List<DomainInfoBean>  domainNameList    = new ArrayList<>() ;

    /**
     * cpage를 얻어옵니다.
     *
     * @return java.lang.String
     */
    public String getCpage() {
        return cpage;
    }

    /**
     * cpage를 설정합니다.
     *
     * @return void
     */
    public void setCpage(String cpage) {
        this.cpage = cpage;
    }

    /**
     * pageSize를 얻어옵니다.
     *
     * @return java.lang.String
     */
    public String getPageSize() {
        return pageSize;
    }

    /**
     * pageSize를 설정합니다.
     *
     * @return void
     */
    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * imPage를 얻어옵니다.
     *
     * @return com.solvaro.sensmail.web.common.ImPage
     */
    public ImPage getImPage() {
        return imPage;
    }

    /**
     * imPage를 설정합니다.
     *
     * @return void
     */
    public void setImPage(ImPage imPage) {
        this.imPage = imPage;
    }

    /**
     * virtualDomainList를 얻어옵니다.
     *
     * @return java.util.List
     */
    public List<DomainInfoAliasBean> getVirtualDomainList() {
        return virtualDomainList;
    }

    /**
     * virtualDomainList를 설정합니다.
     *
     * @return void
     */
    public void setVirtualDomainList(List<DomainInfoAliasBean> virtualDomainList) {
        // Stores the given list reference as is; it is not copied, so the caller and this form
        // share the same list.
        this.virtualDomainList = virtualDomainList;
    }

    /**
     * domainNameList를 얻어옵니다.
     *
     * @return java.util.List
     */
    public List<DomainInfoBean> getDomainNameList() {
        return domainNameList;
    }

    /**
     * domainNameList를 설정합니다.
     *
     * @return void
     */
    public void setDomainNameList(List<DomainInfoBean> domainNameList) {
        this.domainNameList = domainNameList;
    }

    /**
     * Object 클래스에 있는 toString()을 오버라이딩함
     *
     * @param      없음.
     * @return     해당 VO클래스에 대한 정보가 스트링으로 Return
     */
    public String toString() {
        // Despite its name, TAB holds a newline, so each field appears on its own line.
        final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();

        // The parent's toString comes first, so inherited fields are listed before this class's
        // paging fields and lists.
        retValue.append("VirtualDomainManagementForm ( ")
                .append(super.toString()).append(TAB)
                .append("cpage = ").append(this.cpage).append(TAB)
                .append("pageSize = ").append(this.pageSize).append(TAB)
                .append("imPage = ").append(this.imPage).append(TAB)
                .append("virtualDomainList = ").append(this.virtualDomainList).append(TAB)
                .append("domainNameList = ").append(this.domainNameList).append(TAB)
                .append(" )");

        return retValue.toString();
    }
}
