/*
 * Holds the url, ukey and ukeys request values as plain strings with accessors. toString prints
 * all three in single quotes.
 */
package com.solvaro.sensmail.web.module.rss;

/**
 * rss form Class (받은 파라미터 url, ukey, ukeys)
 */
public class RssForm {

	private String url;
	private String ukey;
	private String ukeys;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUkey() {
		return ukey;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public String getUkeys() {
		return ukeys;
	}

	public void setUkeys(String ukeys) {
		this.ukeys = ukeys;
	}

	@Override
	public String toString() {
		// Null fields appear as 'null' inside the quotes.
		return "RssForm{" + "url='" + url + '\'' + ", ukey='" + ukey + '\''
				+ ", ukeys='" + ukeys + '\'' + '}';
	}
}
