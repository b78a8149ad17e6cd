/*
 * Holds two MailBean references, next and previous, each null until its setter is called, so
 * callers check both before use.
 */
package com.solvaro.sensmail.web.app.webmail.mail.model;

import com.solvaro.sensmail.web.database.domain.MailBean;

public class NextAndPreviousMail {

	private MailBean next;
	private MailBean previous;
	public MailBean getNext() {
		return next;
	}
	public void setNext(MailBean next) {
		this.next = next;
	}
	public MailBean getPrevious() {
		return previous;
	}
	public void setPrevious(MailBean previous) {
		this.previous = previous;
	}
	
	
}
