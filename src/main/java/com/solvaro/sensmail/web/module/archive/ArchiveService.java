/*
 * Client for the archiving server at ImsConstant.ARCHIVING_URL: each public method builds an
 * ImHttpRequestor with form parameters, posts to a fixed JSON endpoint and reads the UTF-8 reply.
 * Mail viewing maps the reply into a MailViewForm with its attachment list, while the listing
 * methods return the parsed JSONObject. Domain enabling and disabling also keep the local
 * journaling table in step through JournalingMapper: a row is added after a successful domain add
 * and removed after a domain delete. A refused connection is caught separately from other
 * exceptions, which are logged with an ErrorTraceLogger id and rethrown, and streams are closed in
 * finally blocks.
 */
package com.solvaro.sensmail.web.module.archive;

import com.google.gson.Gson;
import com.solvaro.common.util.ImHttpRequestor;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensarchive.web.model.SearchModel;
import com.solvaro.sensmail.common.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.app.webmail.mail.form.MailViewForm;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.mapper.JournalingMapper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.tika.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ArchiveService {

	/**
	 * Used only by enableDomain and disableDomain, which keep at most one journaling row per
	 * domain.
	 */
	@Autowired
	private JournalingMapper journalingMapper;

	private final Logger log = LoggerFactory.getLogger(this.getClass());

	// 아카이빙 서버의 응답을 줄마다 앞뒤 공백을 지워 이어 붙이고, 스트림을 닫는다.
	private String readResponse(InputStream is) throws Exception {
		// Line breaks are dropped as lines are joined, so a reply split as "{ " and " "a":1}"
		// comes back as "{"a":1}".
		String returnMsg = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));

			String line = "";
			while ((line = br.readLine()) != null) {
				returnMsg += line.trim();
			}
		} finally {
			// Closing in finally releases the stream even when reading throws; the wrapping reader
			// is not closed separately.
			is.close();
		}
		return returnMsg;
	}

	/**
	 * Asks the server to restore the message under storageKey to path for the user; the reply is
	 * read to the end and discarded, so only exceptions reach the caller.
	 */
	public void restore(String domain,String storageKey,String userid,String path) throws Exception{

		String archive_Url = ImsConstant.ARCHIVING_URL+"/api/restore.json";

		URL url =  new URL(archive_Url);

		ImHttpRequestor requestor = new ImHttpRequestor(url);
		requestor.addParameter("domain", domain);
		requestor.addParameter("userid", userid);
		requestor.addParameter("storage_key", storageKey);
		requestor.addParameter("path", path);

		readResponse(requestor.sendPost2(url));

	}

	/**
	 * Fetches one archived message and copies its fields into the caller's form, which is changed
	 * in place and also returned.
	 */
	public MailViewForm getMailData(String domain,String storage_key,String path,MailViewForm form)throws Exception{


		String archive_Url = ImsConstant.ARCHIVING_URL+"/api/view.json";

		URL url =  new URL(archive_Url);

		ImHttpRequestor requestor = new ImHttpRequestor(url);
		requestor.addParameter("domain", domain);
		requestor.addParameter("storage_key", storage_key);
		requestor.addParameter("path", path);


		String returnMsg = readResponse(requestor.sendPostOnly());

		// The reply must be an object holding a "result" object; json-lib's getJSONObject and
		// getString throw JSONException on a missing key, and that propagates to the caller.
		JSONObject result = JSONObject.fromObject(returnMsg);
		JSONObject json = result.getJSONObject("result");

		String subject = json.getString("subject");
		String en_subject = json.getString("en_subject");

		String body = json.getString("body");

		String from = json.getString("from");
		String to = json.getString("to");

		// Only the escaped less-than sign is restored in to, cc and bcc, so "A &lt;a@x>" becomes
		// "A <a@x>"; from and any other entities stay as received.
		to = ImStringUtil.replace(to, "&lt;", "<");

		String cc = json.getString("cc");

		cc = ImStringUtil.replace(cc, "&lt;", "<");

		String bcc = json.getString("bcc");
		bcc = ImStringUtil.replace(bcc, "&lt;", "<");

		String senddate = json.getString("date");

		form.setSenddate(senddate);
		form.setSubject(subject);
		form.setContent(body);
		form.setFrom(from);
		form.setTo(to);
		form.setCc(cc);
		form.setBcc(bcc);
		form.setHeader(json.getString("header"));

		List<Attachement> attachList = new ArrayList<Attachement>();


		// get returns null when attach_list is absent, which leaves an empty list.
		JSONArray attachArray = (JSONArray) json.get("attach_list");

		if(attachArray != null){

			for(int i = 0; i < attachArray.size(); i++){
				JSONObject att = (JSONObject) attachArray.get(i);

				Attachement attach = new Attachement();
				attach.setFileName(att.getString("attach_name"));
				attach.setMindex(att.getInt("mindex"));
				attach.setAindex(att.getInt("aindex"));
				attach.setFileSize(att.getLong("fileSize"));
				// Every entry is typed ATTACH_FILE; the size is read as a long from fileSize.
				attach.setAttachType(Attachement.ATTACH_FILE);

				attachList.add(attach);
			}
		}

		// Set even when empty, so the form does not keep an attachment list from earlier use.
		form.setAttachementList(attachList);

		return form;
	}

	/**
	 * Searches the session user's own archive: domain and userid come from the session, not from
	 * searchModel.
	 */
	public JSONObject getMailList(UserSessionInfo userSessionInfo,SearchModel searchModel) throws Exception {

		String domain = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();

		InputStream is = null;

		try{

			String archive_Url = ImsConstant.ARCHIVING_URL+"/api/list.json";

			URL url =  new URL(archive_Url);

			ImHttpRequestor requestor = new ImHttpRequestor(url);
			requestor.addParameter("userid", userid);
			requestor.addParameter("domain", domain);

			// A zero page number or page size and empty strings count as unset and are not sent;
			// with cpage 0 and pagesize 20, only pagesize=20 goes out.
			if(searchModel.getCpage() != 0)
				requestor.addParameter("cpage", String.valueOf(searchModel.getCpage()));

			if(searchModel.getPagesize() != 0)
				requestor.addParameter("pagesize", String.valueOf(searchModel.getPagesize()));

			if(StringUtils.isNotEmpty(searchModel.getSearchText()))
				requestor.addParameter("searchText", searchModel.getSearchText());

			if(StringUtils.isNotEmpty(searchModel.getFrom()))
				requestor.addParameter("from", searchModel.getFrom());

			if(StringUtils.isNotEmpty(searchModel.getTo()))
				requestor.addParameter("to", searchModel.getTo());

			if(StringUtils.isNotEmpty(searchModel.getCc()))
				requestor.addParameter("cc", searchModel.getCc());

			if(StringUtils.isNotEmpty(searchModel.getBcc()))
				requestor.addParameter("bcc", searchModel.getBcc());

			if(StringUtils.isNotEmpty(searchModel.getSubject()))
				requestor.addParameter("subject", searchModel.getSubject());

			if(StringUtils.isNotEmpty(searchModel.getBody()))
				requestor.addParameter("body", searchModel.getBody());

			if(StringUtils.isNotEmpty(searchModel.getAttach_name()))
				requestor.addParameter("attach_name", searchModel.getAttach_name());

			if(StringUtils.isNotEmpty(searchModel.getEdate()))
				requestor.addParameter("edate", searchModel.getEdate());

			if(StringUtils.isNotEmpty(searchModel.getSdate()))
				requestor.addParameter("sdate", searchModel.getSdate());


			is = requestor.sendPost2(url);

			// Unlike readResponse, this keeps the reply's line breaks.
			String returnMsg = IOUtils.toString(is,"UTF-8");
			log.debug("MSG :{}",returnMsg);

			return JSONObject.fromObject(returnMsg);

		}catch(ConnectException ce){
			// A refused connection becomes an error object with result "-1" and errcode 500
			// instead of an exception, so callers get a displayable message.
			JSONObject result = new JSONObject();
			result.put("result", "-1");
			result.put("errcode", 500);
			result.put("error", "아카이빙 시스템에 접속할 수 없습니다");
			return result;

		}catch(Exception e){
			// The returned id ties this log line to the stack trace written by ErrorTraceLogger.
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - MAIL JSON LIST ERROR",errorId);
			throw e;
		}finally{
			// Close failures are swallowed so they cannot replace the returned value or the
			// rethrown exception.
			try{
				if(is != null)is.close();
			}catch(Exception e){

			}

		}

	}

	/**
	 * Admin search: the whole searchModel is serialised with Gson into one objData parameter and
	 * the session user's id is sent as sysmanId; nothing is filtered, although Gson leaves out
	 * null fields by default.
	 */
	public JSONObject getMailListByAdmin(UserSessionInfo userSessionInfo, SearchModel searchModel) throws Exception {

		Gson gson = new Gson();

		String userid = userSessionInfo.getUserid();

		InputStream is = null;

		try{


			String objData = gson.toJson(searchModel);

			log.info("objData:{}",objData);
			String archive_Url = ImsConstant.ARCHIVING_URL+"/api/sysman/list.json";

			URL url =  new URL(archive_Url);

			ImHttpRequestor requestor = new ImHttpRequestor(url);
			requestor.addParameter("sysmanId", userid);
			requestor.addParameter("objData", objData);

			is = requestor.sendPost2(url);

			String returnMsg = IOUtils.toString(is,"UTF-8");
			log.info("MSG :{}",returnMsg);

			return JSONObject.fromObject(returnMsg);

		}catch(ConnectException ce){
			JSONObject result = new JSONObject();
			result.put("result", "-1");
			result.put("errcode", 500);
			result.put("error", "아카이빙 시스템에 접속할 수 없습니다");
			return result;

		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - ARchive Admin LIst ERROR",errorId);
			throw e;
		}finally{
			try{
				if(is != null)is.close();
			}catch(Exception e){

			}

		}

	}

	/**
	 * Registers the domain with the server, passing its mail server address and user count, and
	 * returns the raw reply text.
	 */
	public String enableDomain(String domain,String tenantid,String serverIp,int user_cnt) throws Exception {

		InputStream is = null;
		String ret = null;
		try{
			String archive_Url = ImsConstant.ARCHIVING_URL+"/api/server/domain/add.json";

			URL url =  new URL(archive_Url);

			ImHttpRequestor requestor = new ImHttpRequestor(url);
			requestor.addParameter("domain", domain);
			requestor.addParameter("tenantid", tenantid);
			requestor.addParameter("mailserver", serverIp);
			requestor.addParameter("user_cnt", String.valueOf(user_cnt));
			is = requestor.sendPost2(url);
			ret = IOUtils.toString(is,"UTF-8");

			// fromObject throws when the reply is not a JSON object; the generic catch logs that
			// and rethrows it.
			JSONObject obj = JSONObject.fromObject(ret);

			if(obj != null) {

				String issuccess = obj.getString("result");

				// Journaling is set up only for a result of exactly "OK", with archive@ plus the
				// domain as sender and the reply's journal field as target.
				if("OK".equals(issuccess)) {
					int isExist = journalingMapper.isExistJournaling(domain);
					String journal_from = "archive@"+domain;
					String journal_to = obj.getString("journal");
					// Inserting only when no row exists means repeated enabling leaves the first
					// row, and its target address, in place.
					if(isExist < 1) {
						journalingMapper.insertJournaling(domain, journal_from, journal_to, "1");
					}
				}
			}

			log.info("MSG :{}",ret);

			return ret;

		}catch(ConnectException ce){
			JSONObject result = new JSONObject();
			result.put("result", "-1");
			result.put("errcode", 500);
			result.put("error", "아카이빙 시스템에 접속할 수 없습니다");
			return ret;

		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - ARchive Admin LIst ERROR",errorId);
			throw e;
		}finally{
			try{
				if(is != null)is.close();
			}catch(Exception e){

			}

		}

	}

	/**
	 * Only tenantid is sent to the server; domain serves only to find the local journaling row.
	 */
	public String disableDomain(String domain, String tenantid) throws Exception {

		InputStream is = null;
		String ret = null;
		try{
			String archive_Url = ImsConstant.ARCHIVING_URL+"/api/server/domain/del.json";

			URL url =  new URL(archive_Url);

			ImHttpRequestor requestor = new ImHttpRequestor(url);
			requestor.addParameter("tenantid", tenantid);
			is = requestor.sendPost2(url);
			ret = IOUtils.toString(is,"UTF-8");

			// ret is set whenever the reply was read, so the row is removed whatever the server
			// answered, provided a row exists.
			if(ret != null) {
				int isExist = journalingMapper.isExistJournaling(domain);
				if(isExist > 0) {
					journalingMapper.deleteJournaling(domain);
				}
			}

			log.info("MSG :{}",ret);

			return ret;

		}catch(ConnectException ce){
			JSONObject result = new JSONObject();
			result.put("result", "-1");
			result.put("errcode", 500);
			result.put("error", "아카이빙 시스템에 접속할 수 없습니다");
			return ret;

		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - ARchive Admin LIst ERROR",errorId);
			throw e;
		}finally{
			try{
				if(is != null)is.close();
			}catch(Exception e){

			}

		}

	}

	/**
	 * Adds one user of the domain to archiving and returns the raw reply unparsed, with no local
	 * state changed.
	 */
	public String enableUser(String domain, String userid) throws Exception {

		InputStream is = null;
		String ret = null;
		try{
			String archive_Url = ImsConstant.ARCHIVING_URL+"/api/server/user/add.json";

			URL url =  new URL(archive_Url);

			ImHttpRequestor requestor = new ImHttpRequestor(url);
			requestor.addParameter("domain", domain);
			requestor.addParameter("userid", userid);
			is = requestor.sendPost2(url);
			ret = IOUtils.toString(is,"UTF-8");

			log.info("MSG :{}",ret);

			return ret;

		}catch(ConnectException ce){
			JSONObject result = new JSONObject();
			result.put("result", "-1");
			result.put("errcode", 500);
			result.put("error", "아카이빙 시스템에 접속할 수 없습니다");
			return ret;

		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - ARchive Admin LIst ERROR",errorId);
			throw e;
		}finally{
			try{
				if(is != null)is.close();
			}catch(Exception e){

			}

		}

	}

	/**
	 * Same request shape as enableUser against the user delete endpoint; the reply is returned
	 * unparsed.
	 */
	public String disableUser(String domain, String userid) throws Exception {

		InputStream is = null;
		String ret = null;
		try{
			String archive_Url = ImsConstant.ARCHIVING_URL+"/api/server/user/del.json";

			URL url =  new URL(archive_Url);

			ImHttpRequestor requestor = new ImHttpRequestor(url);
			requestor.addParameter("domain", domain);
			requestor.addParameter("userid", userid);
			is = requestor.sendPost2(url);
			ret = IOUtils.toString(is,"UTF-8");

			log.info("MSG :{}",ret);

			return ret;

		}catch(ConnectException ce){
			JSONObject result = new JSONObject();
			result.put("result", "-1");
			result.put("errcode", 500);
			result.put("error", "아카이빙 시스템에 접속할 수 없습니다");
			return ret;

		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - ARchive Admin LIst ERROR",errorId);
			throw e;
		}finally{
			try{
				if(is != null)is.close();
			}catch(Exception e){

			}

		}

	}

}
