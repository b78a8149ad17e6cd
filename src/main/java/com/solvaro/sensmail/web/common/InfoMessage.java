package com.solvaro.sensmail.web.common;

public class InfoMessage {

	/** 아무행동 없음 */
	public static final int NONE  = 0;
	/** 이전 페이지(back) 이동 */
	public static final int BACK  = 1;
	/** 지정 페이지 이동 */
	public static final int URL   = 2;
	/** 현재창 닫음 */
	public static final int CLOSE = 3;

	/** 창 닫음 처리 여부  */
	private boolean close = false;
	/** 자동 닫음 처리 여부  */
	private boolean autoClose = false;
	/** 이전 페이지(back) 처리 여부 */
	private boolean back = false;

	/** 페이지 주소 */
	private String url = null;
	/** 메시지 */
	private String message = null;

	private int callBackType = 0;

	/**
	 * @param callBackType	{@link #NONE} or {@link #BACK} or {@link #URL} or {@link #CLOSE}
	 */
	public InfoMessage(int callBackType) {

		if(callBackType == BACK) {

			this.callBackType = BACK;
			back = true;
		}
		else if(callBackType == URL) {

			this.callBackType = URL;
		}
		else if(callBackType == CLOSE) {

			this.callBackType = CLOSE;
			close = true;
		}
	}

	public boolean isClose() {
		return close;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}

	public boolean isBack() {
		return back;
	}

	public int getCallBackType() {
		return callBackType;
	}


	@Override
	public String toString() {
		return "InfoMessage [close=" + close + ", autoClose=" + autoClose + ", back=" + back + ", url=" + url
				+ ", message=" + message + ", callBackType=" + callBackType + "]";
	}
}
