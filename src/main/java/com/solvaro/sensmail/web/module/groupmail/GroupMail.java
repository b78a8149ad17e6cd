/*
 * Bundles a receiver name, a web URL, a MailWriteForm, a list of MailAddress receivers, a code and
 * a receipt key. Each is read and written through plain accessors with no checks.
 */
package com.solvaro.sensmail.web.module.groupmail;

import com.solvaro.sensmail.web.app.webmail.mail.form.MailWriteForm;
import com.solvaro.sensmail.web.module.sender.MailAddress;

import java.util.List;

public class GroupMail {
	private String receiver_name;
	private String weburl;
	/**
	 * The form, receiver list, code and receipt key start as null until they are set, so code that
	 * reads them must handle null.
	 */
	private MailWriteForm form = null;
	private List<MailAddress> receiverList = null;
	private String code = null;
	private String receipt_key = null;

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public List<MailAddress> getReceiverList() {
		return receiverList;
	}

	public void setReceiverList(List<MailAddress> receiverList) {
		// Stores the caller's list itself, so later changes to that list show through
		// getReceiverList.
		this.receiverList = receiverList;
	}

	public MailWriteForm getForm() {
		return form;
	}

	public void setForm(MailWriteForm form) {
		this.form = form;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getReceipt_key() {
		return receipt_key;
	}

	public void setReceipt_key(String receipt_key) {
		this.receipt_key = receipt_key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
