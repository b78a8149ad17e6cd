/*
 * Runs a manual SMTP conversation to test delivery to one recipient. setTo derives the target
 * domain, and smtpConnect opens port 25 on the first MX host or on the domain itself. The helo,
 * mail, rcpt, data and rset steps each send one command over the shared ImSmtp and return the
 * server reply as text. Calls must follow the order used in main, and smtpQuit ends the session.
 */
package com.solvaro.sensmail.web.util;

import com.solvaro.common.net.ImDNSServer;
import com.solvaro.common.net.ImSmtp;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;

import java.util.Iterator;

public class ImCheckSend 
{
	/**
	 * Static, so these timeouts apply to every instance; both are set on the ImSmtp before each
	 * connect.
	 */
	public static int nConnTime	=	60000;
	public static int nRWTime	=	60000;
	
	public ImDNSServer	ids		=	new ImDNSServer("168.126.63.1");	
	public ImSmtp		smtp	=	new ImSmtp();	
	public String		m_sHeloHost = ImConfLoaderEx.getInstance("smtp.xml").getProfileString("general", "helodomain");	

	private String		m_sToDomain	= "";
	private String		m_sFrom		= "";
	private String		m_sTo		= "";
	private String		m_sData		= ""; 

	
	
	/**
	 * @return the m_sToDomain
	 */
	public String getToDomain() {
		// Recomputes the domain from m_sTo on each call, the same way setTo does.
		m_sToDomain = m_sTo;
		String[] arrTo = ImStringUtil.getTokenizedString(m_sTo, "@");
		if(arrTo.length < 2) return m_sTo; 
		
		m_sToDomain = arrTo[1]; 
		return m_sToDomain;
	}
	
	public void setFrom(String p_sFrom) {
		m_sFrom =p_sFrom;	
	}
	


	
	public void setTo (String p_sTo) {
		m_sTo = p_sTo;
		
		String[] arrTo = ImStringUtil.getTokenizedString(m_sTo, "@");
		
		if(arrTo.length < 2) m_sToDomain = m_sTo;
		else m_sToDomain = arrTo[1]; 
	}

	
	public String smtpConnect() {
		// setTo must come first, since the MX lookup uses m_sToDomain.
		Iterator it = ids.findMXRecords(m_sToDomain).iterator();
	
		smtp.setConnectTimeout(nConnTime);
		smtp.setSocketTimeout(nRWTime);
		
		if (!it.hasNext()) {
			if (!smtp.connect(m_sToDomain, 25))
				return m_sToDomain + " - " + smtp.getResponse();
		} else if (it.hasNext()) {
			String sHost = ((String) it.next()).trim();
			// Only the first MX record is tried, and its trailing dot is dropped before
			// connecting; with no records the domain itself is connected to.
			if (sHost.endsWith("."))
				sHost = sHost.substring(0, sHost.length() - 1);
			if (!smtp.connect(sHost, 25))
				return sHost + " - " + smtp.getResponse();
			else
				return sHost + " - "+ smtp.getResponse();
		}	
		
		return smtp.getResponse();
	}
	

	public String smtpConnect(String p_sDomain) {
		
		smtp.setConnectTimeout(nConnTime);
		smtp.setSocketTimeout(nRWTime);
		
		if(!smtp.connect(p_sDomain, 25))
			return p_sDomain + " - " +smtp.getResponse();
		else
			return p_sDomain + " - " +smtp.getResponse();
	
	}

	
	public String smtpData() {
		// Header lines are separated by "\n", and the empty line before the body separates the
		// headers from the body.
		m_sData = "subject:This is a SMTP sending test mail"
			+ "\nfrom:" + m_sFrom 
			+ "\nto:" + m_sTo 
			+ "\n\nthis is a test mail";
	
			if (!smtp.data(m_sData))
				return smtp.getResponse();

			return smtp.getResponse();
	}

	
	public String smtpHelo() {
		
		// When no helo domain is configured, the recipient domain is announced instead, and the
		// field keeps that value for later calls.
		if(m_sHeloHost.equals("")) m_sHeloHost = m_sToDomain; 
		
		if (!smtp.helo(m_sHeloHost))
			return smtp.getResponse();

		return m_sHeloHost + " : " + smtp.getResponse();
	}

	
	public String smtpMail() {


		if (!smtp.mail(m_sFrom))
			return smtp.getResponse();
		else
			return smtp.getResponse();
	}

	
	public boolean smtpQuit() {
		if (smtp != null) {
			try {
				smtp.close();
			} catch (Exception ignore) {
			}
			// Nulling the field makes a second smtpQuit do nothing.
			smtp = null;
		}
		return true;
	}

	
	public String smtpRcpt() {
	
		if (!smtp.rcpt(m_sTo))
			return smtp.getResponse();
		else
			return smtp.getResponse();
	}

	
	public String smtpRset() {
		
		if (!smtp.rset())
			return smtp.getResponse();

		return smtp.getResponse();
	}
	
	public static void main(String args[]) {
		
		String sTo 		= 	"recipient@mail.example";
		String sFrom 	=	"sender@mail.example";
		
		ImCheckSend ics = new ImCheckSend();
		
		ics.setTo(sTo);
		ics.setFrom(sFrom);
		System.out.println(ics.smtpConnect());
		System.out.println(ics.smtpHelo());
		System.out.println(ics.smtpMail());
		System.out.println(ics.smtpRcpt());
		System.out.println(ics.smtpData());
		System.out.println(ics.smtpRset());
		ics.smtpQuit();
	}
}
