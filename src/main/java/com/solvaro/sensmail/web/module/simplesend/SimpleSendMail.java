/*
 * Sends one MIME message to each address in a comma-separated list over a plain SMTP connection.
 * The shared instance reads the SMTP host and port from configuration when it is built. send
 * builds the MIME data once through makeMessage and opens a connection with smtpConnection. It
 * then runs HELO, MAIL, RCPT and DATA for each recipient, resetting between them, and closes the
 * connection in the finally block once it has been opened.
 */
package com.solvaro.sensmail.web.module.simplesend;

import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.net.ImSmtp;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.exception.MailException;

import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleSendMail{
	private static SimpleSendMail simpleSendMail = null;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static SimpleSendMail getInstance() {
		if(simpleSendMail == null) {
			simpleSendMail = new SimpleSendMail();
		}
		return simpleSendMail;
	}
	
	private final Logger log = LoggerFactory.getLogger(SimpleSendMail.class);
	public String charset = "utf-8";
	public String isHtml = "1"; // 1: html 메일, 0: text 메일
	
	private String sHost = ImConfLoaderEx.getInstance("smtp.xml").getProfileString("general", "send_host");
	private String sPort = ImConfLoaderEx.getInstance("smtp.xml").getProfileString("general", "port_in");	
	/**
	 * Falls back to port 25 when the configured value is null or empty; a non-numeric value makes
	 * Integer.parseInt throw during construction.
	 */
	private int nPort = (sPort!=null && !(sPort.equals("")))?Integer.parseInt(sPort):25;
	
    public void send(String from, String to, String subject, String body) {
    	List<String> tos = ImStringUtil.stringTokenize(to, ",");
    	
    	String pData = null;
    	ImSmtp smtp = null;
    	try {
    		ImMessage message = makeMessage();
    		message.setCharset("utf-8");
    		message.setFrom(from);
    		message.setSubject(subject, this.charset);
    		// Only the exact string "1" selects HTML; any other value sends plain text.
    		if(this.isHtml.equals("1")) {
    			message.setHtml(body);
    		} else {
    			message.setText(body);	
    		}
    		// The To header carries the whole comma list, so every recipient sees all addresses
    		// even though each envelope names just one.
    		message.setRecipientsEx(Message.RecipientType.TO, to, this.charset);
    		
			// The MIME data is built once, and the same data is sent to every recipient.
			if((pData = message.makeMimeData()) == null){
				throw new MailException(MailException.FAIL_MAKE_MESSAGE_FILE);
			}
			
			smtp = smtpConnection();
			
			for(String toaddress : tos) {
				try {
		    		smtp.helo("localhost");

		    		if(!smtp.mail(from)) {
		    			log.error("from Error : {}", smtp.getErrorCode());
		    			throw new Exception("SIMPLE SEND ERROR : FROM ERROR");
		    		}
		    		
		    		if(!smtp.rcpt(toaddress)) {
		    			log.error("to Error : {}", smtp.getErrorCode());
		    			throw new Exception("SIMPLE SEND ERROR : TO ERROR");
		    		}
		    		
		    		if(!smtp.data(pData)) {
		    			log.error("mail send Error : {}", smtp.getErrorCode());
		    			throw new Exception("SIMPLE SEND ERROR : DATA ERROR");
		    		}
		    		
		    		// RSET clears the envelope so the next loop pass can start a new MAIL
		    		// transaction.
		    		smtp.rset();
		    		
	    		} catch(Exception e) {
	    			// Rethrowing leaves the rest of the recipients unsent.
	    			throw e;
	    		}
			}
    	} catch(Exception e) {
    		// Failures are only logged, so the caller gets no exception and no result.
    		log.error("SIMPLE SEND ERROR : {}", e.getMessage());
    	} finally {
    		if(smtp != null) {
    			smtp.disconnect();
    			smtp.close();
    		}
    	}
    }
    
    private ImSmtp smtpConnection() throws Exception {
    	// Both the connect and read timeouts are 60,000 ms.
    	int nConnTime = 60*1000;
    	int nRWTime = 60*1000;
		ImSmtp smtp = new ImSmtp();
		smtp.setConnectTimeout(nConnTime);
		smtp.setSocketTimeout(nRWTime);
		if(!smtp.connect(this.sHost, this.nPort)) {
			log.error("SMTP SERVER CONNECT ERROR - HOST : {} , PORT : {}", this.sHost, this.nPort);
			throw new MailException(MailException.SERVER_CONNECT_ERROR);
		}
		
		return smtp;
    }
    
    public ImMessage makeMessage() throws Exception {
    	try{
	    	Properties props = new Properties();
	    	Session session = Session.getDefaultInstance( props );
	        
	    	return new ImMessage(session);
    	} catch(Exception e) {
    		// Any failure is replaced by an exception that carries only this message.
    		throw new Exception("MAKE MESSAGE ERROR");
    	}
    }
    
	
}
