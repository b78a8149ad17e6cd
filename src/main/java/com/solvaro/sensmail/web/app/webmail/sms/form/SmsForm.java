/*
 * Holds the state of the SMS box screens, both lists and one chosen message, in a single object.
 * Paging starts at page 1 of 10 rows, fewer than the 15 of the manager forms.
 */
package com.solvaro.sensmail.web.app.webmail.sms.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.McsMessageBean;
import com.solvaro.sensmail.web.database.domain.SmsContentBean;

import java.util.List;

/**
 * 문자 메시지함 Form 클래스: saved messages (contentList), and the sent messages of the gateway's queue (sendList of
 * page cpage/pageSize; the message msgId of sendType to view or delete).
 */
public class SmsForm {

	/**
	 * With pageSize 10, ImPage puts page 4 of 35 rows at start 30 and end 10, where only 5 rows
	 * remain, and getNumber gives 35 - 30 = 5 for the first row.
	 */
	private ImPage imPage;
	private List<SmsContentBean> contentList;
	private int cpage = 1;
	private int pageSize = 10;
	private List<McsMessageBean> sendList;
	/**
	 * This long reads 0 until set, so 0 and an unset id cannot be told apart.
	 */
	private long msgId;
	private String sendType;
	/**
	 * Held apart from sendList, so setting one leaves the other unchanged.
	 */
	private McsMessageBean message;

	public ImPage getImPage() {
		return imPage;
	}

	public void setImPage(ImPage imPage) {
		this.imPage = imPage;
	}

	public List<SmsContentBean> getContentList() {
		return contentList;
	}

	public void setContentList(List<SmsContentBean> contentList) {
		this.contentList = contentList;
	}

	public int getCpage() {
		return cpage;
	}

	public void setCpage(int cpage) {
		this.cpage = cpage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<McsMessageBean> getSendList() {
		return sendList;
	}

	public void setSendList(List<McsMessageBean> sendList) {
		this.sendList = sendList;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public McsMessageBean getMessage() {
		return message;
	}

	public void setMessage(McsMessageBean message) {
		this.message = message;
	}
}
