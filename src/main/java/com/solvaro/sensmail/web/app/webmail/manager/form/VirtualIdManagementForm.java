package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.UserInfoAliasBean;

import java.util.ArrayList;
import java.util.List;

public class VirtualIdManagementForm extends VirtualIdForm{
    private String                cpage               = "1" ;
	private String                pageSize          = null ;
	private ImPage                imPage            = new ImPage() ;

	private List<UserInfoAliasBean>       virtualIdList     = new ArrayList<UserInfoAliasBean>() ;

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
     * virtualIdList를 얻어옵니다.
     *
     * @return java.util.List
     */
    public List<UserInfoAliasBean> getVirtualIdList() {
        return virtualIdList;
    }

    /**
     * virtualIdList를 설정합니다.
     *
     * @return void
     */
    public void setVirtualIdList(List<UserInfoAliasBean> virtualIdList) {
        this.virtualIdList = virtualIdList;
    }

    /**
     * Object 클래스에 있는 toString()을 오버라이딩함
     *
     * @param      없음.
     * @return     해당 VO클래스에 대한 정보가 스트링으로 Return
     */
    public String toString() {
        final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();

        retValue.append("VirtualIdManagementForm ( ")
                .append(super.toString()).append(TAB)
                .append("cpage = ").append(this.cpage).append(TAB)
                .append("pageSize = ").append(this.pageSize).append(TAB)
                .append("imPage = ").append(this.imPage).append(TAB)
                .append("virtualIdList = ").append(this.virtualIdList).append(TAB)
                .append(" )");

        return retValue.toString();
    }
}
