package com.solvaro.sensmail.web.app.webmail.sms.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SmsContentBean;

import java.util.List;

/**
 * 문자 메시지함 Form 클래스.
 */
public class SmsForm {

	private ImPage imPage;
	private List<SmsContentBean> contentList;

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
}
