/*
 * Turns an exception into user-facing message text. This Spring component picks one of its
 * injected per-area message sources by the exception's runtime type, then asks that source for the
 * text of the exception's error code. Exceptions outside the CommonException hierarchy get the
 * common source's text for the fixed code -1000. Every message bean must exist in the Spring
 * context, because each field is a required @Autowired dependency.
 */
package com.solvaro.sensmail.web.error;

import com.solvaro.sensmail.web.exception.AddressException;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.ApprovalException;
import com.solvaro.sensmail.web.exception.BoardException;
import com.solvaro.sensmail.web.exception.CalendarException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.exception.FileHistoryException;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.exception.MemoException;
import com.solvaro.sensmail.web.exception.PublicAddrException;
import com.solvaro.sensmail.web.exception.SmsException;
import com.solvaro.sensmail.web.exception.WebHardException;
import com.solvaro.sensmail.web.exception.message.AdminErrorMessage;
import com.solvaro.sensmail.web.exception.message.ApprovalErrorMessage;
import com.solvaro.sensmail.web.exception.message.BoardErrorMessage;
import com.solvaro.sensmail.web.exception.message.CalendarErrorMessage;
import com.solvaro.sensmail.web.exception.message.CommonErrorMessage;
import com.solvaro.sensmail.web.exception.message.ConfigErrorMessage;
import com.solvaro.sensmail.web.exception.message.FileHistoryErrorMessage;
import com.solvaro.sensmail.web.exception.message.MailErrorMessage;
import com.solvaro.sensmail.web.exception.message.MemoErrorMessage;
import com.solvaro.sensmail.web.exception.message.PublicAddrErrorMessage;
import com.solvaro.sensmail.web.exception.message.SmsErrorMessage;
import com.solvaro.sensmail.web.exception.message.WebhardErrorMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ErrorMessageHandler {
	private Logger log = LoggerFactory.getLogger(ErrorMessageHandler.class);

	/**
	 * Each area's message bean is field-injected by Spring, and getMessage only reads these
	 * fields, so the handler keeps no per-call state.
	 */
	@Autowired
	private MailErrorMessage mailErrorMessage;
	@Autowired
	private ConfigErrorMessage configErrorMessage;
	@Autowired
	private WebhardErrorMessage webhardErrorMessage;
	@Autowired
	private BoardErrorMessage boardErrorMessage;
	@Autowired
	private CalendarErrorMessage calendarErrorMessage;
	@Autowired
	private FileHistoryErrorMessage fileHistoryErrorMessage;
	@Autowired
	private SmsErrorMessage smsErrorMessage;
	@Autowired
	private PublicAddrErrorMessage publicAddressErrorMessage; 
	@Autowired
	private MemoErrorMessage memoErrorMessage;
	@Autowired
	private CommonErrorMessage commonErrorMessage;
	@Autowired
	private ApprovalErrorMessage approvalErrorMessage;
	@Autowired
	private AdminErrorMessage adminErrorMessage;
	
	/**
	 * Returns whatever text the chosen message source gives for the code; the handler adds no
	 * formatting of its own.
	 */
	public String getMessage(Exception e){
		if(e instanceof CommonException){
			// The code is read once, before dispatch, so every branch below looks up the same
			// number in a different source.
			int error_code = ((CommonException)e).getErrorCode();
			
			// The checks run top to bottom and the first matching type wins, so a subclass of any
			// listed type must be tested before its parent.
			if(e instanceof MailException){
				return mailErrorMessage.getMessage(error_code);
			} else if(e instanceof AddressException){
				return webhardErrorMessage.getMessage(error_code);
			} else if(e instanceof ConfigException){
				return configErrorMessage.getMessage(error_code);
			} else if(e instanceof BoardException){
				return boardErrorMessage.getMessage(error_code);
			} else if(e instanceof CalendarException){
				return calendarErrorMessage.getMessage(error_code);
			} else if(e instanceof PublicAddrException){
				return publicAddressErrorMessage.getMessage(error_code);
			} else if(e instanceof SmsException){
				return smsErrorMessage.getMessage(error_code);
			} else if(e instanceof WebHardException){
				return webhardErrorMessage.getMessage(error_code);
			} else if(e instanceof MemoException){
				return memoErrorMessage.getMessage(error_code);
			} else if(e instanceof FileHistoryException){
				return fileHistoryErrorMessage.getMessage(error_code);
			} else if(e instanceof ApprovalException){
				return approvalErrorMessage.getMessage(error_code);
			} else if(e instanceof AdminException){
				return adminErrorMessage.getMessage(error_code);
			} else{
				// Any other CommonException subclass lands here, including AccountException, which
				// has no branch of its own, so its 51000-range codes are looked up in the common
				// source.
				return commonErrorMessage.getMessage(error_code);
			}
		} else{
			// Reached for any exception that is not a CommonException, and also for a null
			// argument, since instanceof is false for null, so no NullPointerException is thrown
			// here.
			return commonErrorMessage.getMessage(-1000);
		}
	}
	
}// end - class
