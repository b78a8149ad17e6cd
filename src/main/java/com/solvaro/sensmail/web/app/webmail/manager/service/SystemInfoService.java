/*
 * Backs the administrator's system pages: it gathers usage totals, license count and disk figures
 * into a summary, edits the stored limit values and reloads server configuration after add or
 * update, searches the day's log files, pages and deletes SMTP permission records, and probes mail
 * servers by reading their first greeting line over plain or SSL sockets. The summary methods rely
 * on the protected helpers `getLicence` and `getDiskInfo`, and `serverCheck` picks between
 * `checkServer` and `checkSSLServer` from the stored server record. `addSmtpRight` and
 * `checkMailSendDeny` build the same key of the form userid@mhost, so a row added by the first is
 * what the second finds.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.io.ImCRLFTerminatedReader;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardService;
import com.solvaro.sensmail.web.app.webmail.manager.form.DiskFileInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SmtpRightForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SystemLimitValueForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SystemLogSearchForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.SystemSummaryForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.service.ServerConfigurationService;
import com.solvaro.sensmail.web.database.domain.LimitValueBean;
import com.solvaro.sensmail.web.database.domain.ServerConnectBean;
import com.solvaro.sensmail.web.database.domain.SmtpRightBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.FileHistoryMapper;
import com.solvaro.sensmail.web.database.mapper.SystemInfoMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.database.mapper.WebHardMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class SystemInfoService
{
	/**
	 * Injected data sources: the mappers run the queries, `boardService` supplies board attachment
	 * size, and `serverConfigurationService` is reloaded after limit values change.
	 */
	@Autowired protected UserInfoMapper 		userInfoMapper;
	@Autowired protected DomainInfoMapper	    domainInfoMapper;
	@Autowired protected WebHardMapper		webHardMapper;
	@Autowired protected BoardService			boardService;
	@Autowired protected FileHistoryMapper	fileHistoryMapper;
	@Autowired protected SystemInfoMapper		systemInfoMapper;
	@Autowired protected ServerConfigurationService serverConfigurationService;
	
	/**
	 * Resolves display labels; each lookup in this class passes a Korean fallback text used when
	 * the key has no message.
	 */
	@Autowired protected MessageSourceAccessor message;
	
	private final Logger log = LoggerFactory.getLogger(SystemInfoService.class);
	
	//==================================================
	//시스템 관리
	//==================================================
	public SystemSummaryForm getSystemSummary() throws Exception {
		// Collects every figure shown on the summary screen. Any failure in the guarded queries
		// becomes AdminException 1019, while the unguarded mapper calls let their exception pass
		// through unchanged.
		SystemSummaryForm form = new SystemSummaryForm();
		
		//도메인 정보
		int domain_count = 0;
		try
		{
			domain_count = domainInfoMapper.getDomainCount(null);
		}
		catch(Exception e)
		{
			log.error("Error is", e);
			throw new AdminException(1019);
		}
		
		form.setDomainCount(domain_count);
		
		//라이센스
		int max_licence = getLicence();
		form.setUserLicence(max_licence);
		
		
		//사용자수
		long user_count = domainInfoMapper.selectTotalUserCount(null);
		
		//전체 메일수
		long total_mail_count = domainInfoMapper.selectTotalMailCount(null);
		
		//전체 메일 용량
		long total_mail_size = domainInfoMapper.selectTotalMailSize(null);
		
		//접속 평균률
		long access_count = domainInfoMapper.selectTotalAccessCount(null);
		// Averages use integer division and fall back to 0 when there are no users, so no division
		// by zero occurs; for example 250 accesses over 100 users gives 2.
		long average_access_count = user_count > 0 ? (access_count / user_count) : 0; 
		
		//웹하드용량
		long webhard_size = domainInfoMapper.selectTotalWebhardSize(null);
		
		//계정 평균 메일 수
		long average_mail_count = user_count>0 ? (total_mail_count/user_count) : 0;
		
		//계정 평균 용량
		long average_mail_size = user_count > 0 ? (total_mail_size  / user_count) : 0;
		
		form.setTotUserCount(user_count);
		form.setAveAccessRate(average_access_count);
		form.setTotMailCount(total_mail_count);
		form.setAveMailCount(average_mail_count);
		form.setAveUsage(average_mail_size);
		
		
		long webhard_count = 0L;
		try
		{
			webhard_count = webHardMapper.getTotalWebhardCount();
		}
		catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - webhard count select error", errorId);
			throw new AdminException(1019);
		}
		
		form.setTotWhCount(webhard_count);
		
		//게시판 첨부 용량
		long board_attach_size = 0L;
		//파일첨부 메세지 용량
		long link_file_size = 0L;
		try
		{
			board_attach_size = boardService.getTotalBoardAttachSize(null, null);
			link_file_size = fileHistoryMapper.getTotalFileHistorySize(null);
		}
		catch(Exception e)
		{
			log.error("Error is", e);
			throw new AdminException(1019);
		}
		form.setTotMailSize(total_mail_size);
		form.setTotWhSize(webhard_size);
		
		form.setTotBoardAttachSize(board_attach_size);
		form.setTotLinkFileSize(link_file_size);
		
		//전체 사용량
		long total_use_size = total_mail_size + webhard_size + board_attach_size + link_file_size;
		// The total is the sum of four sources: mail, webhard, board attachments and linked files.
		// For example 700 + 200 + 50 + 50 gives 1000.
		form.setTotUseSize(total_use_size);
		
		// The disk section is shown only when the disk probe returned at least one entry; an empty
		// list, including one left empty by a failed Windows probe, hides it.
		boolean show_disk_info = false;
		List<DiskFileInfoForm> diskList = getDiskInfo();
		if(diskList.size() > 0)
		{
			show_disk_info = true;
		}
		form.setShowDiskInfo(show_disk_info);
		form.setDiskFileList(diskList);
		
		return form;
	}

	/**
	 * Validates a new limit by its type code, stores it, then reloads server configuration so the
	 * running server sees the new value. All three fields must be non-empty, or AdminException
	 * 1000 is thrown.
	 */
	public int addLimitValue(SystemLimitValueForm addForm) throws Exception {
		String limitType = addForm.getLimit_type();
		String descript = addForm.getDescript();
		String limit_value = addForm.getLimit_value();
		
		if(!ImCheckUtil.isNotEmpty(limitType) || !ImCheckUtil.isNotEmpty(descript) || !ImCheckUtil.isNotEmpty(limit_value))
		{
			log.error("Argument is limitType = {}", limitType);
			log.error("Argument is descript = {}", descript);
			log.error("Argument is limit_value = {}", limit_value);
			throw new AdminException(1000);
		}
			

		// Holds the parsed number for numeric types; it stays 0 for other types, so the 015 range
		// check below can only fail for type 015.
		int i_limitType = 0;
		// These type codes must hold an integer; a value such as "10k" fails parsing and throws
		// AdminException 3042.
		if("001".equalsIgnoreCase(limitType)
		|| "002".equalsIgnoreCase(limitType)
		|| "003".equalsIgnoreCase(limitType)
		|| "004".equalsIgnoreCase(limitType)
		|| "005".equalsIgnoreCase(limitType)
		|| "006".equalsIgnoreCase(limitType)
		|| "007".equalsIgnoreCase(limitType)
		|| "012".equalsIgnoreCase(limitType)
		|| "014".equalsIgnoreCase(limitType)
		|| "015".equalsIgnoreCase(limitType))
		{
			try {
				i_limitType = Integer.parseInt(limit_value);
			} 
			catch (Exception e) {
				log.error("Error is ", e);
				log.error("Argument is limit_value = {}", limit_value);
				throw new AdminException(3042);
			}			
		}
		else if("013".equalsIgnoreCase(limitType))
		{
			// Type 013 must be an e-mail address. Any other code, such as 008 to 011, 016 or 017,
			// passes with only the non-empty check.
			if(!ImCheckUtil.isEmail(limit_value))
			{
				log.error("Argument is limit_value = {}", limit_value);
				throw new AdminException(3034);
			}				
		}

		// Type 015 is a percentage, so values above 100 are rejected; 100 itself is accepted.
		if("015".equalsIgnoreCase(limitType) && i_limitType > 100)
		{
			log.error("Argument is limit_value = {}", limit_value);
			throw new AdminException(3042);
		}
		
		LimitValueBean limit = new LimitValueBean();
		limit.setDescript(descript);
		limit.setLimit_type(limitType);
		limit.setLimit_value(limit_value);
		
		int result = 0;
		
		try {
			
			// A storage failure logs the bean and throws 1019 before the reload, so configuration
			// is reloaded only after a successful insert.
			result = systemInfoMapper.addLimitValue(limit);
			
		} catch (Exception e) {
			log.error("Argument is limit = {}", limit.toString());
			throw new AdminException(1019);
		}
		//ServerConfig reload
		serverConfigurationService.reload();

		return result;
	}

	/**
	 * Removes the stored row for the type code. Unlike add and update, no configuration reload
	 * follows here.
	 */
	public void deleteLimitValue(String limitType) throws Exception {

		if(!ImCheckUtil.isNotEmpty(limitType))
			throw new AdminException(1000);
		
		
		systemInfoMapper.deleteLimitValue(limitType);
	}

	/**
	 * Applies the same per-type validation as `addLimitValue` to the given fields, updates the row
	 * keyed by type, then reloads server configuration.
	 */
	public int updateLimitValue(String limitType, String descript, String limit_value) throws Exception {

		
		if(!ImCheckUtil.isNotEmpty(limitType) || !ImCheckUtil.isNotEmpty(descript) || !ImCheckUtil.isNotEmpty(limit_value))
		{
			log.error("Argument is limitType = {}", limitType);
			log.error("Argument is descript = {}", descript);
			log.error("Argument is limit_value = {}", limit_value);
			throw new AdminException(1000);
		}
			

		int i_limitType = 0;
		if("001".equalsIgnoreCase(limitType)
		|| "002".equalsIgnoreCase(limitType)
		|| "003".equalsIgnoreCase(limitType)
		|| "004".equalsIgnoreCase(limitType)
		|| "005".equalsIgnoreCase(limitType)
		|| "006".equalsIgnoreCase(limitType)
		|| "007".equalsIgnoreCase(limitType)
		|| "012".equalsIgnoreCase(limitType)
		|| "014".equalsIgnoreCase(limitType)
		|| "015".equalsIgnoreCase(limitType))
		{
			try {
				i_limitType = Integer.parseInt(limit_value);
			} 
			catch (Exception e) {
				log.error("Error is ", e);
				log.error("Argument is limit_value = {}", limit_value);
				throw new AdminException(3042);
			}			
		}
		else if("013".equalsIgnoreCase(limitType))
		{
			if(!ImCheckUtil.isEmail(limit_value))
			{
				log.error("Argument is limit_value = {}", limit_value);
				throw new AdminException(3034);
			}				
		}		

		if("015".equalsIgnoreCase(limitType) && i_limitType > 100)
		{
			log.error("Argument is limit_value = {}", limit_value);
			throw new AdminException(3042);
		}
		
		int result  = 0;
		try {
			LimitValueBean limitValue = new LimitValueBean();
			limitValue.setDescript(descript);
			limitValue.setLimit_type(limitType);
			limitValue.setLimit_value(limit_value);
			
			result = systemInfoMapper.updateLimitValue(limitValue);
		}
		catch(Exception e) {
			log.error("Argument is limitType = {}", limitType);
			log.error("Argument is descript = {}", descript);
			log.error("Argument is limit_value = {}", limit_value);
			throw new AdminException(1019);
		}
		//ServerConfig reload
		serverConfigurationService.reload();

		return result;
	}

	/**
	 * Returns the stored limits together with a label map for the type codes that have no stored
	 * row yet.
	 */
	public SystemLimitValueForm getLimitValueList() throws Exception {
		SystemLimitValueForm  form = new SystemLimitValueForm();
		
		List<LimitValueBean> limitValueList = null;
		
		Map<String, String> discriptMap = new HashMap<String, String>();
		
		// The map starts with a label for each known code from 001 to 017.
		discriptMap.put("001", message.getMessage("MAX_SMTP_CONNECT_TRY", "사용자별 최대 SMTP 메일 발송 한계값(클라이언트)"));
		discriptMap.put("002", message.getMessage("USER_LIMIT_SIZE", "사용자별 최대 SMTP 메일 발송 한계 총용량값"));
		discriptMap.put("003", message.getMessage("USER_MONITORING_TIME", "사용자별 모니터링 시간"));
		discriptMap.put("004", message.getMessage("MASS_QUEUE_SWITCH_LIMIT_VALUE", "대용량 큐로 넘어가는 한계 용량값"));
		discriptMap.put("005", message.getMessage("MASS_QUEUE_SWITCH_FROM_LIMIT_COUNT_VALUE", "대용량 큐로 넘어가는 From 한계 메일수"));
		discriptMap.put("006", message.getMessage("MASS_QUEUE_SWITCH_FROM_LIMIT_SIZE_VALUE", "대용량 큐로 넘어가는 From 한계 총 용량"));
		discriptMap.put("007", message.getMessage("QUEUE_LIMIT_VALUE", "큐한계값"));
		discriptMap.put("008", message.getMessage("SMS_RECEIVER_NUMBER", "문자를 받을 관리자 휴대폰 번호"));
		discriptMap.put("009", message.getMessage("SMS_SENDER_NUMBER", "문자 회신 번호"));
		discriptMap.put("010", message.getMessage("USER_SIZEOVER_ALARM_SMS_MESSAGE", "사용자 용량 초과 알람 SMS 문자"));
		discriptMap.put("011", message.getMessage("QUEUE_LIMIT_VALUE_OVER_SMS_MESSAGE", "큐 허용 한계 값 초과 알람 문자열"));
		discriptMap.put("012", message.getMessage("MAX_RECEIVER_COUNT", "1회 발송시 최대 수신자 수"));
		discriptMap.put("013", message.getMessage("MANAGER_EMAIL", "관리자 이메일 주소"));
		discriptMap.put("014", message.getMessage("MAX_SMTP_CONNECT_TRY_PER_DAY", "사용자별 하루 최대 SMTP 메일 발송 한계값(클라이언트)"));
		discriptMap.put("015", message.getMessage("WARNING_MBOX_FULLED", "사용자 메일박스 용량 경고 기준값(%)"));
		discriptMap.put("016", message.getMessage("SMTP_MAX_MAIL_SIZE", "SMTP 발송 및 수신 최대 메일 크기(MB)"));
		discriptMap.put("017", message.getMessage("SMTP_SAME_TIME_MAX_MAIL_SIZE", "SMTP 동보메일시 최대 메일 크기(수신자*메일크기, MB)"));
		
		try {
			limitValueList = systemInfoMapper.getLimitValueList();
			
			// Each stored type is removed from the map. For example, if only 001 and 013 are
			// stored, the map keeps the other fifteen codes.
			for(LimitValueBean limit: limitValueList)
			{
				discriptMap.remove(limit.getLimit_type());
			}
		}
		catch(Exception e) {
			throw new AdminException(1019);
		}
		
		form.setLimitValueList(limitValueList);
		form.setDiscriptMap(discriptMap);
		
		return form;
	}

	/**
	 * Searches one log file for lines that contain the keyword and match the level, and returns at
	 * most 1000 escaped lines. A missing or unreadable file is only logged, leaving an empty
	 * result.
	 */
	public SystemLogSearchForm srchSystemLog(SystemLogSearchForm form) throws Exception {
		String logfilepath = "";
		String sPath = ImsConstant.SENSMAIL_HOME + File.separator + "log";
		String today = ImTimeUtil.getDateFormat(new Date(), "yyyy-MM-dd");
		
		// A selected date that fails the date check falls back to today's date in yyyy-MM-dd form.
		String sSearchDate = !ImCheckUtil.isDate2(form.getSelectDate()) ? today : form.getSelectDate();
		
		String logtype = ImCheckUtil.isNotEmpty(form.getLogtype()) ? form.getLogtype() : "smtp";
		// Only the last name component is kept, so a log type such as "a/b" becomes "b" and the
		// path stays inside the log directory.
		logtype = new File(logtype).getName();
		String loglevel = ImCheckUtil.isNotEmpty(form.getLoglevel()) ? form.getLoglevel() : "ALL";
		
		// With no keyword the form comes back unchanged, with no path and no result set.
		if(!ImCheckUtil.isNotEmpty(form.getSrch_keyword()))
		{
			return form;
		}
			

		String srch_keyword = form.getSrch_keyword();

		// Today's file for most types has no date suffix, for example log/smtp.info. The access
		// and delete logs, and any past date, use a name like log/smtp.info.<date>.
		if(today.equalsIgnoreCase(sSearchDate)) 
		{
			
			if ( logtype.equals( "access" ) || logtype.equals( "delete" ) )
				logfilepath = sPath + File.separator  + logtype + ".info." + sSearchDate;
			else
				logfilepath = sPath + File.separator + logtype + ".info";

		}
		else
		{
			logfilepath = sPath + File.separator  + logtype + ".info." + sSearchDate;
		}

		form.setLogfilepath(logfilepath);
		
		BufferedReader br = null;
		
		List<String> srch_result = new ArrayList<String>();

		try
		{
			// The file is decoded as EUC-KR.
			br = new BufferedReader(new InputStreamReader(new FileInputStream(logfilepath),"EUC-KR"));
			
			String sLine = "";
			int n=0;

			while((sLine=br.readLine()) != null) 
			{

				// Level "ALL" matches every line; any other level is a plain substring test on the
				// line.
				if(loglevel.equalsIgnoreCase("ALL") || sLine.indexOf(loglevel) >= 0)
				{
					if(sLine.contains(srch_keyword))
					{
						// Angle brackets are escaped so that log text shown in a page is not read
						// as markup.
						sLine = ImStringUtil.replace(sLine, "<", "&lt;");
						sLine = ImStringUtil.replace(sLine, ">", "&gt;");
						
						// The counter counts matches; on the 1001st match a "too many results"
						// notice is added in its place and reading stops, so the list holds 1000
						// lines plus the notice.
						if (++n > 1000) {
							srch_result.add(message.getMessage("info.result_to_many", "검색 결과가 너무 많습니다."));
							break;
						}

						srch_result.add(sLine);
					}

				}
			}


		} 
		catch (Exception ex) 
		{
			log.error("Argument is SearchDate = {}", sSearchDate);
			log.error("Argument is logtype = {}", logtype);
			log.error("Argument is loglevel = {}", loglevel);
			log.error("Argument is srch_keyword = {}", srch_keyword);
		} 
		finally 
		{
			try 
			{
				if (br != null) br.close();
			} 
			catch (Exception ignored) {}
		}		
		
		form.setSrch_result(srch_result);
		
		return form;
	}

	
	/**
	 * Counts the matching SMTP permission rows first so that `ImPage` can work out the page bounds
	 * that are passed to the list query. Any failure becomes AdminException 1019.
	 */
	public SmtpRightForm getSmtpRightList(SmtpRightForm form) throws AdminException {
		
		String mhost = form.getMhost();
		String srch_keyword = form.getSrch_keyword();
		
		try
		{
			int total = systemInfoMapper.getSmtpRightCount(mhost, srch_keyword);
			
			int cpage = ImStringUtil.parseInt(form.getCpage());
			int pagesize = ImStringUtil.parseInt(form.getPageSize());
			
			ImPage imPage = new ImPage(cpage, pagesize, total, 10);
			
			List<SmtpRightBean> smtpRightList = systemInfoMapper.getSmtpRightList(mhost, srch_keyword, imPage);
			
			form.setImPage(imPage);
			form.setRightList(smtpRightList);
		}
		catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - SMTP RIGHT LIST GET ERROR", errorId);
			throw new AdminException(1019);
		}
		
		return form;
	}

	/**
	 * Deletes each id in turn and returns the sum of the counts from the mapper. A null or empty
	 * array throws AdminException 1000 before any delete runs.
	 */
	public int deleteSmtpRight(String[] ids) throws Exception 
	{
		if(ids == null || ids.length <= 0)
			throw new AdminException(1000);
		
		int result = 0;
		try
		{
			for(String id : ids)
				result += systemInfoMapper.deleteSmtpRights(id);
		}
		catch (Exception e) {
			log.error("Argument is ids = {}", ids.toString());
			throw new AdminException(1019);
		}
		
		
		
		return result;
	}
	
	/////////////////////////////////////////////////////////////////////
	//	A common method for private and protected
	/////////////////////////////////////////////////////////////////////
	/**
	 * get licence 
	 * @return the count number 
	 */
	protected int getLicence() throws Exception {
		
		// Five is the default when the key file is missing or cannot be read or parsed.
		int max_licence = 5;
		
		String path = ImsConstant.SENSMAIL_HOME + File.separator + "conf" + File.separator + "mecertkey.key";
		File file = new File(path);
		
		try {
			
			if( !file.exists() ) {
				max_licence = 5;
			}
			else {
				
				FileInputStream fis = new FileInputStream(file);
				String temp_max_cnt = null;

				try
				{
					Reader reader;
					BufferedReader in;
				
					String readString = null;
					reader = new InputStreamReader(fis);
					in = new BufferedReader(reader);
					// Each line is split on "-", and the fifth field is kept, so only the last
					// line counts. A line with fewer than five fields throws, and the outer catch
					// leaves the default.
					while ((readString = in.readLine()) != null )
					{
						String[] cnt = readString.split("-");
						temp_max_cnt = cnt[4];
					}
					in.close();
				}
				catch(IOException e)
				{
					log.error("Error is", e);
				}
				finally
				{
					try{if (fis!=null) fis.close();} catch (Exception ignored) {}
				}
				// The field is parsed as hexadecimal, so "1F" gives 31. If no line was read, the
				// null value fails to parse, and the default of 5 is returned.
				max_licence = Integer.parseInt(temp_max_cnt, 16);
			}
		} catch (Exception ex) {
			log.error("Error is", ex);
		}
		
		return max_licence;
	}
	
	/**
	 * get disk information
	 * 
	 * @return the disk list
	 */
	protected List<DiskFileInfoForm> getDiskInfo() throws Exception {
		
		List<DiskFileInfoForm> diskList = new ArrayList<DiskFileInfoForm>(); 
		
		// Runs a platform script and parses its comma-separated output into disk entries. The
		// Windows and Unix branches expect different column layouts.
		if( (System.getProperty("os.name") != null) && (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0)) {
			
			// WINDOWS
			String sDfPath = ImsConstant.SENSMAIL_HOME + File.separator + "control" + File.separator + "sysinfo.bat";
			
			try	{
				
				Runtime rt   = Runtime.getRuntime();
				Process proc = rt.exec(sDfPath);
				
				BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
				
				String line = null;
				StringTokenizer tok;
				String val;
				DiskFileInfoForm df = null;
				int nIndex = 0;

				int nLine = 0;
				while((line = reader.readLine()) != null) {
					// The first three lines and any blank line are skipped as non-data; `nLine`
					// only matters for this header skip.
					if ( (nLine < 3) || (line.length() == 0) ) {
						nLine++;
						continue;
					}
					
					tok = new StringTokenizer(line, ",");
					nIndex = 0;
					
					while(tok.hasMoreElements()) {
						
						val = tok.nextToken();

						// Windows columns: 1 is the filesystem name, 2 the mount, 4 the free space
						// and 5 the size. Other columns are ignored, and a new entry starts at
						// column 1.
						switch (nIndex) {
							case 1:
								df = new DiskFileInfoForm();
								df.setFsname(val);
								break;
							case 2:
								df.setMount(val);
								break;
							case 4:
								try {
									df.setAvail(val);
								}
								catch (Exception e) {
									df.setAvail("0");
								}
								break;
							case 5:
								try {
									df.setSize(val);
								}
								catch (Exception e) {
									df.setSize("0");
								}
								break;
							default:
								break;
						}
						nIndex++;
					}
					
					// Used space is size minus free space, and the percentage is used*100/size,
					// computed only when the size is positive. For example, size 2048000 and free
					// 1024000 give used 1024000 and 50%, which become 2000, 1000 and 1000 after
					// the divide by 1024.
					df.setUsed(ImStringUtil.parseLong(df.getSize())-ImStringUtil.parseLong(df.getAvail()) + "");
					if(ImStringUtil.parseLong(df.getSize()) > 0)
						df.setPercent( ImUtils.number_format((ImStringUtil.parseLong(df.getUsed()) * 100) / ImStringUtil.parseLong(df.getSize()), 2) + "%" ); 
					
					//MB단위로 변경
					df.setSize(ImStringUtil.parseLong(df.getSize())/1024 + "");
					df.setAvail(ImStringUtil.parseLong(df.getAvail())/1024 + "");
					df.setUsed(ImStringUtil.parseLong(df.getUsed())/1024  + "");
					
					diskList.add(df);
					nLine++;
				}
				
				reader.close();
	
			} catch(Exception e) {
				log.error("Error is", e);
			}
		}
		else {
			// UNIX
			String sDfPath = ImsConstant.SENSMAIL_HOME + File.separator + "control" + File.separator + "sysinfo.sh df";
			Runtime rt   = Runtime.getRuntime();
			Process proc;
			
			try
			{
				// On Unix a failure to start the script is logged and rethrown, unlike the Windows
				// branch, which swallows all errors.
				proc = rt.exec(sDfPath);
			}
			catch(IOException e1) 
			{
				log.error("Error is", e1);
				throw e1;
			}
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					
			String line = null;
			StringTokenizer tok;
			DiskFileInfoForm df = null;
			int nIndex = 0;
			
			try
			{			
				// `nIndex` is not reset per line, so a six-field record may span several lines.
				// Fields are read in this order: name, size, used, free, percent and mount.
				while((line = reader.readLine()) != null) 
				{
					tok = new StringTokenizer(line, ",");
					while(tok.hasMoreElements()) {
						
						switch (nIndex) {
							case 0:
								df = new DiskFileInfoForm();
								df.setFsname(tok.nextToken());
								break;
							case 1:
								df.setSize(tok.nextToken());
								break;
							case 2:
								df.setUsed(tok.nextToken());
								break;
							case 3:
								df.setAvail(tok.nextToken());
								break;
							case 4:
								df.setPercent(tok.nextToken());
								break;
							case 5:
								df.setMount(tok.nextToken());
								diskList.add(df);
								
								// restart at the next entry
								nIndex = -1;
								break;
							default:
								break;
						}
						
						nIndex++;
					}
				}
				
				reader.close();
			}
			catch (IOException e) {
				log.error("Error is", e);
				throw e;
			}
		}
		
		return diskList;		
	}
	
	//	Protected to connect SMTP, 110 Server
	protected String checkServer(String ip, int port) throws Exception
	{
		Socket sock = new Socket();
		BufferedReader in;
		StringBuffer sb = new StringBuffer();
		
		try
		{
			InetSocketAddress iSock = new InetSocketAddress(ip, port);
			
			sock.connect(iSock, 10000);
			sock.setSoTimeout(10000);
			
			if( sock == null || !sock.isConnected())
				return "";
			
			in = new ImCRLFTerminatedReader(new BufferedInputStream(sock.getInputStream(), 1024), "ASCII");
			String sLine = "";
			
			if((sLine = in.readLine()) != null){
				sb.append(sLine);
			}
			
			in.close();
			sock.close();
			
		}
		catch(Exception ex) {
			throw ex;
		}
		finally
		{
			// The socket is closed again here so that it is released when connect or read throws;
			// closing twice has no effect.
			try{ if (sock!=null) sock.close(); }catch(Exception ignored){}
		}
		return sb.toString();
	}
	
	class FakeX509TrustManager implements X509TrustManager {
	    public boolean isClientTrusted(X509Certificate[] chain) {
	        return true;
	    }

	    public boolean isServerTrusted(X509Certificate[] chain) {
	        return true;
	    }

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			
		}
	}

	/**
	 * Performs a TLS handshake and then returns the first line the server sends, like
	 * `checkServer`. Errors are logged and rethrown, and the finally block closes the socket on
	 * every path.
	 */
	protected String checkSSLServer(String ip, int port) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		SSLSocket socket = null;
		SSLSocketFactory socketFactory = null;
		
		try 
		{
			// SSL
			SSLContext sc = SSLContext.getInstance("SSL");   
            sc.init(null, new TrustManager[] { new FakeX509TrustManager() }, new SecureRandom());   
            
            socketFactory = sc.getSocketFactory();
			socket = (SSLSocket)socketFactory.createSocket(ip, port);
			// Only a read timeout is set here; `createSocket(ip, port)` connects with no explicit
			// connect timeout.
			socket.setSoTimeout(10000);
			socket.startHandshake();
			
			if( socket == null || !socket.isConnected())
				return "";
			
			BufferedReader in = new ImCRLFTerminatedReader(new BufferedInputStream(socket.getInputStream(), 1024), "ASCII");
			String sLine = "";
			
			if((sLine = in.readLine()) != null)
				sb.append(sLine);
			
			in.close();
			socket.close();
		} 
		catch(Exception ex) {
			log.error("Error is", ex);
			throw ex;
		}
		finally
		{
			try{ if (socket!=null) socket.close(); }catch(Exception ignored){}
		}
		
		return sb.toString();
	}

	public List<ServerConnectBean> getServerList() throws Exception
	{
		return systemInfoMapper.getServerList();
	}

	/**
	 * Looks up the stored record for the host and port, probes it over SSL when use_ssl is 1 and
	 * over plain TCP otherwise, and reports it reachable only if the greeting contains the
	 * record's check string. For example, a greeting "220 mail ready" with check string "220"
	 * returns true.
	 */
	public boolean serverCheck(String ip, int port) throws Exception
	{
		//서버의 리스트에서 해당 ip가 있는지 고 해당 정보를 받아옴
		ServerConnectBean connectBean = systemInfoMapper.getServerInfo(ip, port);
		
		int connect_state = 0;
		if(connectBean.getUse_ssl() == 1)
		{
			//SSL을 사용할때
			try
			{
				String serverOut = checkSSLServer(ip, port);
				if(ImCheckUtil.isNotEmpty(serverOut))
				{
					if(serverOut.indexOf(connectBean.getStr_check()) >= 0)
						connect_state = 1;
				}
			}
			catch(Exception e)
			{
				log.error("Argument is ip = {},port={}", ip, port);
				throw e;
			}
		}
		else
		{
			try
			{
				String serverOut = checkServer(ip, port);
				if(ImCheckUtil.isNotEmpty(serverOut))
				{
					if(serverOut.indexOf(connectBean.getStr_check()) >= 0)
						connect_state = 1;
				}
			}
			catch(Exception e)
			{
				log.error("Argument is ip = {},port={}", ip, port);
				throw e;
			}			
		}

		
		if(connect_state == 1)
			return true;
		
		return false;
	}

	/**
	 * Returns NONE when no webmail permission row exists for userid@mhost, or when the lookup
	 * fails. Otherwise it returns DENY only for the value "DENY" in any case, and ALLOW for any
	 * other value.
	 */
	public int checkMailSendDeny(String mhost, String userid) {
		String ip_id = userid + "@" + mhost;
		
		try
		{
			SmtpRightBean smtpRight = systemInfoMapper.getSmtpRightInfo(mhost, ip_id, SmtpRightBean.TYPE_WEBMAIL);
			
			if(smtpRight == null)
				return SmtpRightBean.SRIGHT_NONE;
			else {
				if(!smtpRight.getSright().equalsIgnoreCase("DENY"))
						return SmtpRightBean.SRIGHT_ALLOW;
				else
					return SmtpRightBean.SRIGHT_DENY;
			}
		}
		catch(Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - check Mail send deny", errorId);
		}
		
		return SmtpRightBean.SRIGHT_NONE;
	}

	/**
	 * Stores a webmail DENY row keyed as userid@mhost, the same key `checkMailSendDeny` reads, so
	 * a later check for that user returns DENY.
	 */
	public void addSmtpRight(String mhost, String userid) {
		
		SmtpRightBean smtpRight = new SmtpRightBean();
		
		smtpRight.setMhost(mhost);
		smtpRight.setIp_id(userid + "@" + mhost);
		smtpRight.setStype(SmtpRightBean.TYPE_WEBMAIL);
		smtpRight.setRegdate(new Date());
		smtpRight.setSright("DENY");
		
		systemInfoMapper.addSmtpRights(smtpRight);
		
	}

}
