/*
 * Builds a zip of the selected mails plus an HTML index of them on a background thread, reporting
 * progress through ProgressService. A caller first calls backup() to pick a random key, the zip
 * path and the mail list, can then read the key, total and file name, and then starts the thread.
 * run() numbers each mail, writes index.html linking to those numbers, zips everything under the
 * key, and marks the job complete or failed. Each job's state lives in instance fields, and the
 * prototype scope gives each injection its own instance.
 */
package com.solvaro.sensmail.web.module.backup;

import com.solvaro.common.util.BackupSource;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.MailBoxDiskManager;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.service.ProgressService;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.util.BackupZipFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

/**
 * 선택한 메일과 목록(index.html)을 zip 파일로 백업하는 스레드
 */
@Service
@Scope("prototype")
public class MailBackupService extends Thread {
	private final Logger					log						= LoggerFactory
																			.getLogger(getClass());

	@Autowired
	protected MailService					mailService;

	@Autowired
	protected MessageSourceAccessor			message;

	/**
	 * Full path of the zip under ImsConstant.TEMPFILE_PATH; the file name is tempKey plus ".zip".
	 */
	private String							zipFile					= null;
	private int								totalCount				= 0;
	private String							tempKey					= null;
	private List<MailBean>					mailList				= null;
	private String							zipFileName				= null;
	/**
	 * Running number for the .eml names; it is only ever incremented, so numbering starts at 1 on
	 * a fresh instance.
	 */
	private int								count					= 0;

	/**
	 * Must be called before start(): run() and the getters read the key, path and mail list set
	 * here.
	 */
	public void backup(UserInfo userInfo, String[] ukey) throws Exception {
		totalCount = 0;
		tempKey = ImUtils.makeKey(24);
		zipFileName = tempKey + ".zip";
		zipFile = ImsConstant.TEMPFILE_PATH + File.separator + zipFileName;
		// query MAILBEAN
		mailList = mailService.getMailList(userInfo, ukey);
		// One extra step counts the index file, so three mails give a total of 4.
		totalCount = mailList.size() + 1; // index.html add
	}

	/**
	 * Pairs each mail's on-disk message file with a dated archive name, stores that name back on
	 * the mail as its filekey, and then adds the generated index; a null list yields an empty list
	 * with no index.
	 */
	private List<BackupSource> getSourceList2MailList(List<MailBean> mailList) {

		// write disk path mail
		List<BackupSource> lstScan = new ArrayList<BackupSource>();
		// The date is taken when run() executes, not when backup() was called.
		String sDate = ImTimeUtil.getDateFormat(new Date(), "yyyyMMdd");
		if (mailList != null) {
			for (int i = 0; i < mailList.size(); i++) {
				MailBean mail = mailList.get(i);
				String msgpath = mail.getMsgpath();
				// The mailbox root is looked up per mail from its disk_space, and msgpath is
				// relative to that root.
				String mboxPath = MailBoxDiskManager.getInstance().getPath(mail.getDisk_space());
				String sourcePath = mboxPath + File.separator + msgpath;
				count++;

				// 20130609_0000.eml
				String fileNumber = String.format("%04d", count); // 4자리 만들기
				log.debug("filekey is {}", fileNumber);
				String filename = sDate + "_" + fileNumber + ".eml";

				// This must happen before getIndexFile, which reads filekey from these same mail
				// objects to build its links.
				mail.setFilekey(filename);
				mailList.set(i, mail);

				BackupSource source = new BackupSource();
				source.setFilename(filename);
				source.setFilepath(sourcePath);
				lstScan.add(source);
			}

			// write index file html
			File indexFile = getIndexFile();
			BackupSource indexFileInfo = new BackupSource();
			indexFileInfo.setFilename("index.html");
			indexFileInfo.setFilepath(indexFile.getAbsolutePath());
			lstScan.add(indexFileInfo);

		}
		return lstScan;
	}

	public String getKey() {
		return tempKey;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getZipFileName() {
		return zipFileName;
	}

	/**
	 * Returns the zip path URL-encoded as UTF-8, or null if the encoding is rejected.
	 */
	public String getZipFilePath() {
		String zipFilePath = null;
		try {
			zipFilePath = URLEncoder.encode(zipFile,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return zipFilePath;
	}

	/**
	 * Writes the listing under the configured general/tempfile directory, using its own random
	 * 24-character name. It reads the mailList field rather than a parameter, so backup() must
	 * have set the list and the filekeys must already be assigned. Write errors are printed and
	 * swallowed, so the returned File may be missing or incomplete.
	 */
	public File getIndexFile() {
		String tempfilePath = ImConfLoaderEx.getInstance().getProfileString("general", "tempfile");
		File indexFile = new File(tempfilePath + File.separator + ImUtils.makeKey(24));
		StringBuffer buff = new StringBuffer();
		buff.append("<html>");
		buff.append("<head>");
		buff.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
		buff.append("\n");
		buff.append("<style>");
		buff.append("body{font-size:9pt;}");
		buff.append("table{ border:1px solid #DEDEDE;border-collapse:collapse; }");
		buff.append("td , th{ border:1px solid #DEDEDE;border-collapse:collapse;padding:2px;}");
		buff.append("td{ font-size:9pt;}");
		buff.append("th{ font-size:9pt;background-color:#EEE;}");
		buff.append("</style>");
		buff.append("</head>");
		buff.append("<body>");
		buff.append("<table width=\"100%\" style=\"border:1px solid #DEDEDE;\">");
		buff.append("<colgroup>");
		buff.append("  <col style=\"width:40px;\"/>");
		buff.append("  <col style=\"width:120px;\"/>");
		buff.append("  <col style=\"width:300px;\"/>");
		buff.append("  <col style=\"width:auto;\"/>");
		buff.append("  <col style=\"width:200px;\"/>");
		buff.append("</colgroup>");
		buff.append("<tr>");
		buff.append("<th>").append(message.getMessage("no", "순번")).append("</th>");
		buff.append("<th>").append(message.getMessage("recvdate", "받은 날짜")).append("</th>");
		buff.append("<th>").append(message.getMessage("sender", "보낸 사람")).append("</th>");
		buff.append("<th>").append(message.getMessage("subject", "제목")).append("</th>");
		buff.append("<th>").append(message.getMessage("filename", "파일이름")).append("</th>");
		buff.append("</tr>");
		// This local counter shadows the field and numbers the rows 1 to n in list order.
		int count = 1;
		for (MailBean mail : mailList) {
			buff.append("<tr>");
			buff.append("  <td>" + count++ + "</td>");
			buff.append("  <td>" + ImTimeUtil.getDateFormat(mail.getSenddate(), "yyyy-MM-dd HH:mm:ss") + "</td>");
			String from = StringEscapeUtils.escapeHtml(mail.getFromaddr());
			// With a display name the cell reads name<addr>, both parts escaped; without one it
			// shows only the escaped address.
			if (StringUtils.isNotEmpty(mail.getFromname())) {
				from = StringEscapeUtils.escapeHtml(mail.getFromname()) + "&lt;" + StringEscapeUtils.escapeHtml(mail.getFromaddr()) + "&gt;";
			}
			buff.append("  <td>" + from + "</td>");
			buff.append("  <td>" + StringEscapeUtils.escapeHtml(mail.getSubject()) + "</td>");
			String fileName = mail.getFilekey();
			buff.append("  <td><a href=\"" + fileName + "\">" + fileName + "</a></td>");
			buff.append("</tr>");
		}
		buff.append("</table>");
		buff.append("</body>");
		buff.append("</html>");

		BufferedReader br = null;
		BufferedWriter bw = null;
		try {
			// Copies the built string into the file in 4096-character chunks, encoded as UTF-8 to
			// match the meta charset.
			br = new BufferedReader(new StringReader(buff.toString()));
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(indexFile), "UTF-8"));
			char cbuf[] = new char[4096];
			int read = -1;
			while ((read = br.read(cbuf)) != -1) {
				bw.write(cbuf, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing the reader still lets the
			// writer flush and close.
			try {
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {

			}
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (Exception e) {

			}
		}
		return indexFile;
	}

	/**
	 * Registers progress under tempKey with totalCount before any work starts. Any exception marks
	 * the key as errored instead of propagating out of the thread.
	 */
	@Override
	public void run() {
		try {
			ProgressService.getInstance().push(tempKey, totalCount);
			log.debug("ProgressService push : {}:{}", tempKey, totalCount);
			List<BackupSource> backupSourceList = getSourceList2MailList(mailList);
			BackupZipFile zipBackup = new BackupZipFile(tempKey);
			zipBackup.zipFileEx(zipFile, backupSourceList);
			ProgressService.getInstance().complete(tempKey);
		} catch (Exception e) {
			ProgressService.getInstance().error(tempKey);
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} : ProgressService Error", errorId);
		} finally {
			// Keeps the finished or failed entry for 10 seconds before removing it, so its final
			// state stays readable for that long.
			try {
				Thread.sleep(10000);
				ProgressService.getInstance().remove(tempKey);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
