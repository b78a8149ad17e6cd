/*
 * Removes the message files of a list of MailBeans from disk. Each path is built from the mailbox
 * disk root, which MailBoxDiskManager looks up by the bean's disk_space, joined to its msgpath.
 * The list is passed to the constructor.
 */
package com.solvaro.sensmail.web.thread;

import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.database.domain.MailBean;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class MailFileDeleteThread extends Thread {

	Logger log = Logger.getLogger(getClass());
	private List<MailBean> mailFile = null;

	public MailFileDeleteThread(List<MailBean> mail) {
		this.mailFile = mail;
	}

	@Override		
	public void run() {
		int mailSize = mailFile.size();
		for (MailBean mailBean : mailFile) {
			try {
				// Beans with no msgpath have no file to remove and are skipped.
				if (mailBean.getMsgpath() != null) {
					String DEL_MBOX_DISK = MailBoxDiskManager.getInstance().getPath(mailBean.getDisk_space());
					String DEL_FILE = DEL_MBOX_DISK + File.separator + mailBean.getMsgpath();
					File file = new File(DEL_FILE);
					// Only an existing regular file is deleted, so a missing path or a directory
					// is left alone.
					if (file != null && file.exists() && file.isFile()) {
						file.delete();
					}
				}
			} catch (Exception e) {
				log.error(e);
			}
		}
	}
}
