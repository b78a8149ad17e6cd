package com.solvaro.sensmail.web.module.template;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.TemplateCategoryBean;

import java.util.List;

public class TemplateCategoryForm extends TemplateCategoryBean {

	private String cpage = null;
	private String pageSize = null;
	
	private ImPage imPage = null;
	private List<TemplateCategoryBean> categoryList = null;
	
	
	/**
	 * @return Returns the cpage.
	 */
	public String getCpage() {
		return cpage;
	}
	/**
	 * @param cpage The cpage to set.
	 */
	public void setCpage(String cpage) {
		this.cpage = cpage;
	}
	/**
	 * @return Returns the pageSize.
	 */
	public String getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize The pageSize to set.
	 */
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	/**
	 * @return Returns the imPage.
	 */
	public ImPage getImPage() {
		return imPage;
	}
	/**
	 * @param imPage The imPage to set.
	 */
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	/**
	 * @return Returns the categoryList.
	 */
	public List<TemplateCategoryBean> getCategoryList() {
		return categoryList;
	}
	/**
	 * @param categoryList The categoryList to set.
	 */
	public void setCategoryList(List<TemplateCategoryBean> categoryList) {
		this.categoryList = categoryList;
	}
	
	public String toString(){
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append( "TemplateCategoryForm ( " ).append(super.toString()).append( TAB )
			.append( "cpage = " ).append( this.cpage ).append( TAB )
			.append( "pageSize = " ).append( this.pageSize ).append( TAB )
			.append( "imPage = " ).append( this.imPage ).append( TAB )
			.append( "categoryList = " ).append( this.categoryList ).append( TAB )
			.append( " )" );
	    
	    return retValue.toString();
	}
}
