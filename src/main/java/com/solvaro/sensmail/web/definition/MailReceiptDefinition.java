/*
 * Binds the Definition base to MailReceiptBean by passing that class to the inherited init on
 * construction.
 */
package com.solvaro.sensmail.web.definition;

import com.solvaro.sensmail.web.database.domain.MailReceiptBean;

public class MailReceiptDefinition extends Definition{
	
	private static final Class adaptee		= MailReceiptBean.class;

	/**
	 * 생성자
	 */
    public MailReceiptDefinition(){

        //-- 초기설정
        super.init(adaptee);
    }
}
