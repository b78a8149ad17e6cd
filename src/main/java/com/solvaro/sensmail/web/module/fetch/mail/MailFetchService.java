/*
 * Declares one fetch operation taking the session user and a MailFetch, declared to throw any
 * exception.
 */
package com.solvaro.sensmail.web.module.fetch.mail;

import com.solvaro.sensmail.web.common.model.UserSessionInfo;

public interface MailFetchService {
	
	public void fetch(UserSessionInfo ui, MailFetch mailFetch) throws Exception;

}
