/*
 * Holds automatic forwarding settings entirely as strings bound from a request. Every flag stays
 * as its code text and is never parsed. The class offers only accessors and a multi-line toString.
 */
package com.solvaro.sensmail.web.app.webmail.config.form;

public class AutoForwardingForm { // 자동포워딩

	private String workMode; // 수정모드[1: 추가, 2: 변경]
	/**
	 * Flags like this one are kept as text such as "0" or "1", so callers compare strings, and an
	 * unbound value is null.
	 */
	private String isRelay; // 전달하기[0: not use, 1: use]
	private String redirect; // 전달람[0: 특정전달, 1: 상자비우기]
	private String redirectMailbox;
	private String deliverMbox; // 보관함에 전달메일 보관[0: 보관, 1: 미보관]
	private String viewMessage; // 리스트에서 전달한 메시지 보이기[0: 보기,
								// 1: 숨기기]
	private String redirectMailboxName; //전달함 명

	public String getRedirectMailboxName() {
		return redirectMailboxName;
	}

	public void setRedirectMailboxName(String redirectMailboxName) {
		this.redirectMailboxName = redirectMailboxName;
	}

	public String getIsRelay() {
		return isRelay;
	}

	public void setIsRelay(String isRelay) {
		this.isRelay = isRelay;
	}

	public String getDeliverMbox() {
		return deliverMbox;
	}

	public void setDeliverMbox(String deliverMbox) {
		this.deliverMbox = deliverMbox;
	}

	public String getWorkMode() {
		return workMode;
	}

	public void setWorkMode(String workMode) {
		this.workMode = workMode;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public String getRedirectMailbox() {
		return redirectMailbox;
	}

	public void setRedirectMailbox(String redirectMailbox) {
		this.redirectMailbox = redirectMailbox;
	}

	public String getViewMessage() {
		return viewMessage;
	}

	public void setViewMessage(String viewMessage) {
		this.viewMessage = viewMessage;
	}

	@Override
	public String toString() {
		// Despite its name, TAB holds a newline, so each field prints on its own line.
		final String TAB = "\n";

		StringBuffer retValue = new StringBuffer();

		// Begins with super.toString(), which here is Object's class-name-and-hash form, then one
		// "name = value" line per field.
		retValue.append("AutoForwardingForm ( ").append(super.toString()).append(TAB).append("workMode = ").append(this.workMode)
				.append(TAB).append("isRelay = ").append(this.isRelay).append(TAB).append("redirect = ").append(this.redirect)
				.append(TAB).append("redirectMailbox = ").append(this.redirectMailbox).append(TAB)
				.append("deliverMbox = ").append(this.deliverMbox).append(TAB)
				.append("viewMessage = ").append(this.viewMessage).append(TAB)
				.append("redirectMailboxName = ").append(this.redirectMailboxName).append(TAB)
				.append(" )");

		return retValue.toString();
	}
}
