/*
 * Parses mail recipient strings into typed entries: a plain email address, a bare ID or name
 * without '@', or a group entry marked by a leading "*", "#", "$" or "!!". The static parser
 * splits a comma-separated list, rejoining pieces that were split inside a double-quoted display
 * name, and builds one instance per entry. Each constructor first tries InternetAddress parsing
 * and falls back to the prefix parser. That parser fills name, code and type from the group
 * syntax, or throws when no prefix matches.
 */
package com.solvaro.sensmail.web.common;

import com.solvaro.common.util.ImStringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetAddress;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailAddressParser {
	
	private Logger log = LoggerFactory.getLogger(MailAddressParser.class);
	

	/**
	 * Type codes returned by getType; callers compare against these constants, so the values are
	 * not in declaration order (ORGANIZATION_GROUP is 2, GROUPMAIL is 3).
	 */
	public final static int EMAIL = 0;
	public final static int ADDRESS_GROUP = 1;
	public final static int GROUPMAIL = 3;
	public final static int ORGANIZATION_GROUP = 2;
	public final static int ID_OR_NAME = 4;
	public final static int GROUPMAIL_DETAIL = 5;

	/**
	 * Leading markers that select the group branches in parserMailAddress(String).
	 */
	public final static String PREFIX_ADDRESSGROUP = "*";
	public final static String PREFIX_ORGANIZATION = "#";
	public final static String PREFIX_GROUPMAIL = "$";
	public final static String PREFIX_GROUPMAIL_DETAIL = "!!";

	private String email = null;
	private String originalEmail = null;
	private String address = null;
	private String userid = null;
	private String domain = null;
	private String jsEmail = null;
	private String name = null;
	private String code = null;
	private boolean isSub = false;
	/**
	 * Stays EMAIL unless the bare-ID branch or a prefix branch assigns another type.
	 */
	private int type = EMAIL;

	/**
	 * If InternetAddress rejects the text, for example a prefixed group entry, the string parser
	 * handles it and throws "Wrong Mail Address" when no prefix applies.
	 */
	public MailAddressParser(String email) throws Exception {
		try {
			InternetAddress addr = new InternetAddress(email);
			parserMailAddress(addr);
		} catch (Exception e) {
			parserMailAddress(email);
		}

	}

	public MailAddressParser(InternetAddress addr) throws Exception {
		parserMailAddress(addr);
	}

	/**
	 * Counts '"' characters; a count of exactly 1 tells parserEmailAddress that a comma split
	 * landed inside a quoted name.
	 */
	private static int getDoubleQuotationMarksCount(String address) {
		int count = 0;
		char[] c = address.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\"') {
				count++;
			}
		}
		return count;
	}
	
	
	public boolean isSub() {
		return isSub;
	}

	public void setSub(boolean isSub) {
		this.isSub = isSub;
	}

	/**
	 * Returns one parser per list entry, in input order; a null token list is turned into an
	 * Exception, and any failing entry aborts the whole call.
	 */
	public static MailAddressParser[] parser(String email) throws Exception {
		MailAddressParser[] mailAddrssParser = null;
		try {
			List<String> addressList = parserEmailAddress(email);
			if (addressList == null) {
				throw new Exception();
			}
			int addressCount = addressList.size();
			mailAddrssParser = new MailAddressParser[addressCount];
			for (int i = 0; i < addressCount; i++) {
				mailAddrssParser[i] = new MailAddressParser(addressList.get(i));
			}
			return mailAddrssParser;
		} catch (Exception e) {
			throw e;
		}
	}

	private static List<String> parserEmailAddress(String email) {// 2개이상에 이메일
																	// 주소를 구분함
		String[] addrs = ImStringUtil.getTokenizedString(email, ",");
		List<String> addressList = null;
		if (addrs != null) {
			addressList = new ArrayList<String>();
			String temp = null;
			boolean errorAddress = false;
			for (String addr : addrs) {
				if(errorAddress){
					temp = temp + "," +addr;
				}else{
					temp = addr;	
				}
								
				int dqm = getDoubleQuotationMarksCount(temp);
				if(dqm == 1){
					errorAddress = true;
				}else{
					errorAddress = false;
					addressList.add(temp);
				}
			}
		}

		return addressList;
	}

	/**
	 * The address is stored with quotes removed. If either the address or the personal name starts
	 * with a group prefix, the address text is passed to the prefix parser instead.
	 */
	private void parserMailAddress(InternetAddress addr) throws Exception {
		name = addr.getPersonal();
		String address = ImStringUtil.replace(addr.getAddress(), "\"", "");
		this.address = address;
		if (address != null
				&& (address.startsWith(PREFIX_ADDRESSGROUP) || address.startsWith(PREFIX_ORGANIZATION) || address.startsWith(PREFIX_GROUPMAIL) 
						|| address.startsWith(PREFIX_GROUPMAIL_DETAIL))) {
			parserMailAddress(this.address);
			return;
		}
		if (name != null
				&& (name.startsWith(PREFIX_ADDRESSGROUP)
						|| name.startsWith(PREFIX_ORGANIZATION) || name.startsWith(PREFIX_GROUPMAIL) || name.startsWith(PREFIX_GROUPMAIL_DETAIL))) {
			parserMailAddress(this.address);
			return;
		}

		// With no personal name, the address must contain '@' to be split into userid and domain;
		// otherwise the entry is typed ID_OR_NAME.
		if (name == null) {
			name = "";
			String email = addr.getAddress();
			email = ImStringUtil.replace(email, "\"", "");
			this.email = email;
			jsEmail = ImStringUtil.replace(email, "\'", "");
			originalEmail = addr.getAddress();
			if (this.address.indexOf("@") == -1) {
				this.type = ID_OR_NAME;
			} else {
				parserAddress(this.address);
			}
		} else {
			// Rebuilds a "name"<address> form; jsEmail uses the &#34; HTML entity in place of the
			// quotes.
			originalEmail = "\"" + addr.getPersonal() + "\"<" + addr.getAddress() + ">";
			this.email = "\"" + addr.getPersonal() + "\"<" + addr.getAddress() + ">";
			this.jsEmail = "&#34;" + addr.getPersonal() + "&#34;<" + addr.getAddress() + ">";

			parserAddress(this.address);
		}

	}

	private void parserMailAddress(String address) throws Exception {
		// PREFIX_ADDRESSGROUP *
		if (address.startsWith(PREFIX_ADDRESSGROUP)) {
			originalEmail = address;
			this.type = ADDRESS_GROUP;
			name = ImStringUtil.replace(address, PREFIX_ADDRESSGROUP, "");
		}
		// PREFIX_ORGANIZATION #
		else if (address.startsWith(PREFIX_ORGANIZATION)) {
			originalEmail = address;
			this.type = ORGANIZATION_GROUP;
			// Takes the text inside the last parentheses; a dot-suffixed code such as AN001.true
			// yields code AN001 and isSub true.
			String code = getCodeByGroup(address);
			if(code.indexOf(".") > -1){
				String[] codes = StringUtils.split(code, ".");
				this.code = codes[0];
				this.isSub = "true".equalsIgnoreCase(codes[1]);	
			}else{
				this.code = code;
			}
			
			String temp  = ImStringUtil.replace(address, PREFIX_ORGANIZATION, "");
			// Strips the prefix and the full parenthesised code, including any ".true" suffix, so
			// #Sales(AN001.true) leaves the name Sales.
			name = ImStringUtil.replace(temp,"(" + code + ")", "");			
		}
		// PREFIX_GROUPMAIL $
		else if (address.startsWith(PREFIX_GROUPMAIL)) {
			originalEmail = address;
			this.type = GROUPMAIL;
			code = getCodeByGroup(address);
			String temp  = ImStringUtil.replace(address, PREFIX_GROUPMAIL, "");
			name = ImStringUtil.replace(temp,"(" + code + ")", "");
		}
		// PREFIX_GROUPMAIL_DETAIL !!
		else if (address.startsWith(PREFIX_GROUPMAIL_DETAIL)) {
			originalEmail = address;
			this.type = GROUPMAIL_DETAIL;
			code = getCodeByGroup(address);
			String temp  = ImStringUtil.replace(address, PREFIX_GROUPMAIL_DETAIL, "");
			name = ImStringUtil.replace(temp,"(" + code + ")", "");
		}
		else {
			throw new Exception("Wrong Mail Address:" + address);
		}
	}

	private void parserAddress(String address) {
		address = ImStringUtil.replace(address, "\"", "");
		if (address != null) {
			int p = address.indexOf("@");
			if (p > -1) {
				userid = address.substring(0, p);
				domain = address.substring(p + 1);
			}
		}
	}

	public String getEmail() {
		return email;
	}

	public String getOriginalEmail() {
		return originalEmail;
	}

	public String getAddress() {
		return address;
	}

	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public String getDomain() {
		return domain;
	}

	public int getType() {
		return type;
	}

	public String getJsEmail() {
		return jsEmail;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Uses the last "(" and last ")", so #A(B)(C1) yields C1; it returns null when either
	 * parenthesis is missing.
	 */
	private String getCodeByGroup(String address) {
		int ps = address.lastIndexOf("(");
		int pe = address.lastIndexOf(")");
		
		if(ps==-1){
			return null;
		}
		if(pe==-1){
			return null;
		}
		
		return StringUtils.substring(address, ps + 1, pe);
	}
	
	/**
	 * Parses a fixed comma-separated list of organization entries and prints each entry's fields
	 * according to its type.
	 */
	public static void main(String[] args) {
		String to = "#연구지원부(AN00181),#기술사업부(AN00179),#R&D전략센터(AN00909),#세종산학협력실(SN00167)";
		
		try {
			MailAddressParser[] parser = MailAddressParser.parser(to);
			
			if(parser != null){
				for (int i = 0; i < parser.length; i++) {
					MailAddressParser p = parser[i];
					
					if(p.getType() == MailAddressParser.ADDRESS_GROUP) {
						System.out.println("ADDRESS_GROUP NAME : "+ p.getName());
					}else if(p.getType() == MailAddressParser.ORGANIZATION_GROUP) {
						System.out.println("ORGANIZATION_GROUP NAME : "+ p.getName());
						System.out.println("ORGANIZATION_GROUP CODE : "+ p.getCode());
					}else if(p.getType() == MailAddressParser.GROUPMAIL) {
						System.out.println("GROUPMAIL NAME : "+ p.getName());
						System.out.println("GROUPMAIL CODE : "+ p.getCode());
						System.out.println("GROUPMAIL_CODE : "+ ImStringUtil.replace(p.getCode(), "|", "_"));
					}else if(p.getType() == MailAddressParser.EMAIL) {
						System.out.println("EMAIL : "+ p.getEmail());
					}else if(p.getType() == MailAddressParser.ID_OR_NAME) {
						System.out.println("ID_OR_NAME : "+ p.getEmail());
					}
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
