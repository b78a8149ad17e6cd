/*
 * Holds mailbox registration data. Five string arrays carry the selections for the in, send, spam,
 * trash and work boxes. Three lists carry directory keys and the base and other MailBoxBean
 * entries, and a separate string holds the key count. The lists start empty while the arrays start
 * null.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.MailBoxBean;

import java.util.ArrayList;
import java.util.List;

//사서함등록폼
public class MailBoxForm {
	/**
	 * The five arrays are null until a setter or request binding fills them.
	 */
	private String[] inBox;
	private String[] sendBox;
	private String[] spamBox;
	private String[] trashBox;
	private String[] workBox;

	private List<DirectoryBean> mailBoxKeyList = new ArrayList<>();
	private List<MailBoxBean> baseMailBoxList = new ArrayList<>();
	private List<MailBoxBean> otherMailBoxList = new ArrayList<>();
	/**
	 * Stored as a String and set separately; it is not computed from mailBoxKeyList.size().
	 */
	private String mailBoxKeyListCount;
	
	
	public List<MailBoxBean> getBaseMailBoxList() {
		return baseMailBoxList;
	}

	public void setBaseMailBoxList(List<MailBoxBean> baseMailBoxList) {
		this.baseMailBoxList = baseMailBoxList;
	}

	

	public List<MailBoxBean> getOtherMailBoxList() {
		return otherMailBoxList;
	}

	public void setOtherMailBoxList(List<MailBoxBean> otherMailBoxList) {
		this.otherMailBoxList = otherMailBoxList;
	}

	public String getMailBoxKeyListCount() {
		return mailBoxKeyListCount;
	}

	public void setMailBoxKeyListCount(String mailBoxKeyListCount) {
		this.mailBoxKeyListCount = mailBoxKeyListCount;
	}

	public String[] getInBox() {
		return inBox;
	}


	public void setInBox(String[] inBox) {
		this.inBox = inBox;
	}


	public String[] getSendBox() {
		return sendBox;
	}

	public void setSendBox(String[] sendBox) {
		this.sendBox = sendBox;
	}


	public String[] getSpamBox() {
		return spamBox;
	}


	public void setSpamBox(String[] spamBox) {
		this.spamBox = spamBox;
	}


	public String[] getTrashBox() {
		return trashBox;
	}


	public void setTrashBox(String[] trashBox) {
		this.trashBox = trashBox;
	}


	public String[] getWorkBox() {
		return workBox;
	}


	public void setWorkBox(String[] workBox) {
		this.workBox = workBox;
	}


	public List<DirectoryBean> getMailBoxKeyList() {
		return mailBoxKeyList;
	}


	public void setMailBoxKeyList(List<DirectoryBean> mailBoxKeyList) {
		this.mailBoxKeyList = mailBoxKeyList;
	}


	@Override
	public String toString() {
		final String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		// The arrays go through append(Object), so they print as a type-and-hash string such as
		// "[Ljava.lang.String;@..." rather than their elements. The lists print their elements
		// through List.toString.
		retValue.append("MailBoxForm ( ").append(super.toString()).append(TAB)
				.append("inBox = ").append(this.inBox).append(TAB)
				.append("sendBox = ").append(this.sendBox).append(TAB)
				.append("spamBox = ").append(this.spamBox).append(TAB)
				.append("trashBox = ").append(this.trashBox).append(TAB)
				.append("workBox = " ).append(this.workBox).append(TAB)
				.append("mailBoxKeyList = ").append(this.mailBoxKeyList).append(TAB)
				.append("baseMailBoxList = ").append(this.baseMailBoxList).append(TAB)
				.append("otherMailBoxList = ").append(this.otherMailBoxList).append(TAB)
				.append("mailBoxKeyListCount = ").append(this.mailBoxKeyListCount).append(TAB)
				.append(" )");

		return retValue.toString();
	}
	
}
