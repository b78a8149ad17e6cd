/*
 * Gives MailBean the IMailBean type; every method it has comes from MailBean.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.sensmail.common.filedb.beans.IMailBean;

public class SqliteMailBean extends MailBean implements IMailBean {

}
