package com.solvaro.sensmail.web.module.template;

import java.util.Date;

import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

public class TemplateForm implements Validator {
	
	private String ukey	=	null;
	private String mhost	=	null;
	private String subject	=	null;
	private String content	=	null;
	private Date regdate	=	null;
	private String prevHtml	=	null;
	private String category_key	=	null;

	/**
	 * @return Returns the ukey.
	 */
	public String getUkey() {
		return ukey;
	}
	/**
	 * @param ukey The ukey to set.
	 */
	public void setUkey(String ukey) {
		this.ukey = ukey;
	}
	/**
	 * @return Returns the mhost.
	 */
	public String getMhost() {
		return mhost;
	}
	/**
	 * @param mhost The mhost to set.
	 */
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	/**
	 * @return Returns the subject.
	 */
	public String getSubject() {
		return subject;
	}
	/**
	 * @param subject The subject to set.
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}
	/**
	 * @return Returns the content.
	 */
	public String getContent() {
		return content;
	}
	/**
	 * @param content The content to set.
	 */
	public void setContent(String content) {
		this.content = content;
	}
	/**
	 * @return Returns the regdate.
	 */
	public Date getRegdate() {
		return regdate;
	}
	/**
	 * @param regdate The regdate to set.
	 */
	public void setRegdate(Date regdate) {
		this.regdate = regdate;
	}
	
	/**
	 * @return Returns the prevHtml.
	 */
	public String getPrevHtml() {
		return prevHtml;
	}
	/**
	 * @param prevHtml The prevHtml to set.
	 */
	public void setPrevHtml(String prevHtml) {
		this.prevHtml = prevHtml;
	}
	
	/**
	 * @return Returns the category_key.
	 */
	public String getCategory_key() {
		return category_key;
	}
	/**
	 * @param category_key The category_key to set.
	 */
	public void setCategory_key(String category_key) {
		this.category_key = category_key;
	}
	public void validate(Object arg0, Errors arg1) {
		// no validation is performed
	}
	public boolean supports(Class<?> arg0) {
		return false;
	}
	
	public String toString(){
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append( "TemplateForm ( " ).append(super.toString()).append( TAB )
			.append( "ukey = " ).append( this.ukey ).append( TAB )
			.append( "mhost = " ).append( this.mhost ).append( TAB )
			.append( "subject = " ).append( this.subject ).append( TAB )
			.append( "content = " ).append( this.content ).append( TAB )
			.append( "regdate = " ).append( this.regdate ).append( TAB )
			.append( "prevHtml = " ).append( this.prevHtml ).append( TAB )
			.append( "category_key = " ).append( this.category_key ).append( TAB )
			.append( " )" );
	    
	    return retValue.toString();
	}
	
	
}
