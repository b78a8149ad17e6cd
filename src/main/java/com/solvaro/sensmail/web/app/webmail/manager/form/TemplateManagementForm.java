/*
 * Extends TemplateForm with the paging, search and list state used for managing templates. That
 * state is a current page, a page size, an ImPage, search text, a selected category key, an image
 * key and the list of TemplateBean rows. Every added field is reached through a getter and setter
 * pair and starts null, except sel_category_key, which starts as "0". Nothing here fetches or
 * filters templates.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.TemplateBean;
import com.solvaro.sensmail.web.module.template.TemplateForm;

import java.util.List;

public class TemplateManagementForm extends TemplateForm {
	
	private String imageKey = null;
	private String cpage = null;
	private String pagesize = null;
	/**
	 * Starts null, so code that renders getTemplateList must guard against null until
	 * setTemplateList runs.
	 */
	private List<TemplateBean> templateList = null;
	private ImPage imPage = null;
	private String searchText = null;
	private String sel_category_key = "0";
	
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
	public List<TemplateBean> getTemplateList() {
		return templateList;
	}
	public void setTemplateList(List<TemplateBean> templateList) {
		this.templateList = templateList;
	}
	public ImPage getImPage() {
		return imPage;
	}
	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}
	public String getImageKey() {
		return imageKey;
	}
	public void setImageKey(String imageKey) {
		this.imageKey = imageKey;
	}

	public String getSearchText() {
		return searchText;
	}
	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}
	public String getSel_category_key() {
		return sel_category_key;
	}
	public void setSel_category_key(String sel_category_key) {
		this.sel_category_key = sel_category_key;
	}
	
	@Override
	public String toString() {
		final String TAB = "\n";
	    
   
		StringBuffer retValue = new StringBuffer();
		// Whatever TemplateForm.toString returns comes first, then imageKey through searchText are
		// printed one per line, with unset values shown as null.
		retValue.append("TemplateManagementForm ( ")
        .append(super.toString()).append(TAB)
        .append("imageKey = ").append(this.imageKey).append(TAB)
        .append("cpage = ").append(this.cpage).append(TAB)
        .append("pagesize = ").append(this.pagesize).append(TAB)
        .append("templateList = ").append(this.templateList).append(TAB)
        .append("imPage = ").append(this.imPage).append(TAB)
        .append("searchText = ").append(this.searchText).append(TAB)
        .append(" )");
	
		return retValue.toString();
	}
	
}
