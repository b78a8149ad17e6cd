package com.solvaro.sensmail.web.module.sender;

import javax.mail.internet.InternetAddress;

import org.apache.commons.lang.StringUtils;

/**
 * 메일 수신자 주소 (이름 + 메일 주소).
 * <p>
 * {@link #getAddress()} 는 순수 메일 주소(user@domain)를, {@link #getEmail()} 은 이름을 포함한
 * 표시용 주소("이름"&lt;user@domain&gt;, 이름이 없으면 메일 주소만)를 돌려준다.
 */
public class MailAddress {

	/** 받는 사람 이름 */
	private String name = "";

	/** 메일 주소 (user@domain) */
	private String address = "";

	/**
	 * @param name    받는 사람 이름 (없으면 null 또는 빈 문자열)
	 * @param address 메일 주소. "이름"&lt;user@domain&gt; 형식이면 메일 주소만 꺼내고,
	 *                name 이 비어 있으면 그 이름을 쓴다.
	 */
	public MailAddress(String name, String address) {
		String personal = null;
		String addr = StringUtils.trimToEmpty(address);

		if (addr.indexOf('<') > -1 && addr.indexOf('>') > addr.indexOf('<')) {
			try {
				InternetAddress ia = new InternetAddress(addr, false);
				personal = ia.getPersonal();
				addr = ia.getAddress();
			} catch (Exception e) {
				personal = addr.substring(0, addr.indexOf('<'));
				addr = addr.substring(addr.indexOf('<') + 1, addr.lastIndexOf('>'));
			}
		}

		this.address = StringUtils.trimToEmpty(StringUtils.remove(addr, '"'));

		String n = StringUtils.isNotBlank(name) ? name : personal;
		this.name = StringUtils.trimToEmpty(StringUtils.remove(n, '"'));
	}

	/**
	 * @return 받는 사람 이름 (없으면 빈 문자열)
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return 메일 주소 (user@domain)
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @return 표시용 주소. 이름이 있으면 "이름"&lt;user@domain&gt;, 없으면 메일 주소
	 */
	public String getEmail() {
		if (StringUtils.isEmpty(name)) {
			return address;
		}
		return "\"" + name + "\"<" + address + ">";
	}

	@Override
	public String toString() {
		return getEmail();
	}
}
