/*
 * Builds the data behind the mail server's admin statistics screens. makeSystemStatsChart picks a
 * day, week or month builder. Each builder finds per-instance monitor log files under
 * ImsConstant.SYSMON_PATH, reads comma-separated samples, sorts them into fixed time slots and
 * returns a JSONArray. That array holds CPU, memory and thread series followed by one metadata
 * object. The remaining public methods read SMTP send statistics, monthly connection states and
 * per-domain send/receive lists through the mappers, put the results into a form or map, and turn
 * most mapper failures into AdminException 1019.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.manager.form.SendStatisticsForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.ConnectStateBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.SendDomainStateBean;
import com.solvaro.sensmail.web.database.domain.SmtpSendStatisticsBean;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.SystemInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.connectstate.ConnectStateForm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class StatisticsService {

	/**
	 * Used only by getSendDomainStat, to attach the domain list to its result map.
	 */
	@Autowired
	protected DomainInfoMapper domainInfoMapper;
	
	/**
	 * Backs every database query here: SMTP send stats, connection states and per-domain
	 * send/receive lists.
	 */
	@Autowired
	protected SystemInfoMapper systemInfoMapper;

	/**
	 * Resolves the chart title keys; each call passes the Korean text used when the key has no
	 * entry.
	 */
	@Autowired
	protected MessageSourceAccessor message;
	
	private final Logger log = LoggerFactory.getLogger(StatisticsService.class);
	
	/**
	 * Normalizes the arguments, runs one builder and appends an object with the resolved viewDate.
	 * The returned array is ordered as CPU object, memory object, thread object, builder metadata,
	 * then the viewDate object.
	 */
	public JSONArray makeSystemStatsChart(String viewType, String viewDate, String logType, String locale) throws Exception {
        // A missing or malformed date falls back to today, in the same yyyy-MM-dd form that the
        // builders check again and split by position.
        if ( !ImCheckUtil.isDate2 ( viewDate ) ) {
    	    viewDate = ImTimeUtil.getDateFormat ( new Date (), "yyyy-MM-dd" );
        }
        
        // viewType = day, week, month
        if ( !ImCheckUtil.isNotEmpty ( viewType ) ) {
            viewType = "day";
        }
        
        // The builders upper-case logType, so "smtp" and "SMTP" are the same; any value other than
        // SMTP, IMAP or POP3 selects the was log files.
        if ( !ImCheckUtil.isNotEmpty ( logType ) ) {
            logType = "SMTP";
        }
        
        JSONArray array = null;
        // set stats data
        if ("day".equals(viewType)) {
        	// 일별 서버 통계 가져오기
            array = getDaySystemChart ( viewDate, logType );
        } else if ("week".equals(viewType)) {
        	// 주별 서버 통계 가져오기
            array = getWeekSystemChart ( viewDate, logType );
        } else if ("month".equals(viewType)) {
        	// 월별 서버 통계 가져오기
            array = getMonthSystemChart ( viewDate, logType );
        } else {
        	// Only "day", "week" and "month" are accepted; anything else fails with code 1003
        	// before array is used.
        	log.error("Argument is viewType = {}", viewType);
	        throw new AdminException(1003);
        }
        // Each builder adds four elements (three series objects and one metadata object), so this
        // check only fails if a builder returns less.
        if (array.size() < 2) {
        	log.error("Argument is viewType = {}", viewType);
        	log.error("Argument is viewDate = {}", viewDate);
			log.error("Argument is logType = {}", logType);
        	throw new AdminException(1011);
        }
        
        // Sends the date that was actually used back to the page, which matters when the request
        // date was empty or invalid and today was substituted.
        JSONObject jsonObject = new JSONObject();
    	jsonObject.put("viewDate", viewDate);
        array.add(jsonObject);
        
        return array;
    }

    /**
     * Builds a 24-hour chart at five-minute resolution from the viewDate log file of each
     * discovered instance. Each file becomes one numbered series in the CPU, memory and thread
     * objects, and its map key becomes the matching legend.
     */
    private JSONArray getDaySystemChart(String viewDate, String logType) throws Exception {

        // Requires yyyy-MM-dd: after the dashes are removed, the substrings below expect eight
        // digits.
        if ( !ImCheckUtil.isDate2 ( viewDate ) ) {
        	log.error("Argument is viewDate = {}", viewDate);
        	throw new AdminException(1000);
        }

        String logloc = ImsConstant.SYSMON_PATH;
        String sViewDate = viewDate.replace ( "-", "" ) ;
        String year = sViewDate.substring ( 0, 4 );
        String month = sViewDate.substring ( 4, 6 );
        String day = sViewDate.substring ( 6, 8 );
        String sLogType = logType;
        logType = logType.toUpperCase();
        // Maps the request type to a file prefix; the fallback "was" means an unknown type still
        // reads was files.
        if ("SMTP".equals(logType)) {
        	sLogType = "smtp";
        } else if ("IMAP".equals(logType)) {
        	sLogType = "imap";
        } else if ("POP3".equals(logType)) {
        	sLogType = "pop";
        } else {
        	sLogType = "was";
        }

        Map<String,File> dataMap = new HashMap<String,File>();
        // was files are named was<j>_<i>_<date>.log. For each i, j counts up from 1 until a file
        // is missing. From the second i on, the loop also stops when was1_<i> is absent. For
        // example, was1_1, was2_1 and was1_2 give the keys was1_1, was2_1 and was1_2, and the
        // search then ends at was1_3.
        if ("was".equals(sLogType)) {
        	boolean isExist = false;
        	for(int i=1; ; i++) {
        		if (isExist) {
        			File f = new File ( logloc + File.separator + "was1_" + i + "_" + sViewDate + ".log" );
        			if (!f.exists()) break;
        		}
        		for(int j=1; ; j++) {
            		File f = new File ( logloc + File.separator + "was" + j + "_" + i + "_" + sViewDate + ".log" );
        			if (!f.exists()) {
        				isExist = true;
            			break;
            		}
        			dataMap.put("was" + j + "_" + i, f);
        		}
        	}
        } else {
        	// Other types use <prefix>_<i>_<date>.log. Counting stops at the first gap, so smtp_1
        	// and smtp_3 without smtp_2 yield only smtp_1.
        	for(int i=1; ; i++) {
        		File f = new File ( logloc + File.separator + sLogType + "_" + i + "_" + sViewDate + ".log" );
	            if (!f.exists()) {
	            	break;
	            }
	            dataMap.put(sLogType + "_" + i, f);
        	}
        }
        
        // 288 slots are 24 hours times 12 five-minute steps.
        int max = 288;
        String[] labels = new String[max];
        // Built from the current instant; seconds are not cleared, but the slot keys are formatted
        // only to the minute, so they do not matter.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, ImStringUtil.parseInt(year));
        cal.set(Calendar.MONTH, ImStringUtil.parseInt(month)-1);
        cal.set(Calendar.DAY_OF_MONTH, ImStringUtil.parseInt(day));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        
        // Maps a yyyyMMddHHmm key to its slot. Only samples whose minute lands exactly on a slot
        // match: 00:05 is slot 1, while 00:07 has no key and is skipped.
        Map<String,Integer> indexMap = new TreeMap<String,Integer>();
        String sc;
        for ( int i = 0; i < max; i++ ) {
            sc = ImTimeUtil.getDateFormat(cal.getTime(), "yyyyMMddHHmm");
            indexMap.put ( sc, i );
            labels[i] = ImTimeUtil.getDateFormat(cal.getTime(), "yyyy-MM-dd HH:mm");
            cal.add ( Calendar.MINUTE, 5 ); // 5분 간격
        }
        
        JSONArray cMap = new JSONArray();
        JSONObject cpuMap = new JSONObject();
        JSONObject memMap = new JSONObject();
        JSONObject threadMap = new JSONObject();
        
        double[] cpulog;
        long[] memlog;
        double[] threadlog;
        
        // The memory maxima and max_thread_cnt accumulate over all files and are never reset, so
        // titles show the peak across every instance. The CPU counters below are reset for each
        // file.
        long max_mem_load = 0;
        long default_mem_load = 0;
        String max_thread_cnt = "0";
        int idx = 0;
        double cpu_load = 0;
        double thread_cnt = 0;
        long used_mem_load = 0;
        
        long cpu_service_time = 0L;
        long cpu_uptime = 0L;
        long pre_cpu_service_time = 0L;
        long pre_cpu_uptime = 0L;
        
        String[] temp = null;
        // One legend per discovered file key; entries past the last series stay null.
        String[] legends = max > 10 ? new String[max] : new String[10];
        
        int dataIndex = 1;
        // HashMap iteration gives no fixed series order, but legends[n-1] always pairs with the
        // series suffixed n.
        Iterator<String> fileIa = dataMap.keySet().iterator();
        String key;
        File logFile;
        while(fileIa.hasNext()) {
        	key = fileIa.next();
        	logFile = dataMap.get(key);
        	
        	legends[dataIndex-1] = key;
        	
        	// New arrays for every file, so slots without a sample remain 0.
        	cpulog = new double[max];
            memlog = new long[max];
            threadlog = new double[max];
        	
            cpu_service_time = 0L;
            cpu_uptime = 0L;
            pre_cpu_service_time = 0L;
            pre_cpu_uptime = 0L;
        	
        	//파일 읽기
        	BufferedReader br = null;
        	try {
	            Reader r;
	            r = new FileReader ( logFile );
	            br = new BufferedReader ( r );
	            String s = null;
	            
	            while ( (s = br.readLine() ) != null ) {
	                
	                if ( s.equals ( "" ) ) {
	                    continue;
	                }
	                
	                // Expected fields: timestamp, two CPU counters, max memory, default memory,
	                // used memory in bytes, max threads and current threads. Fewer than eight
	                // fields throws inside the try, which drops this file.
	                temp = ImStringUtil.getTokenizedString ( s, "," );
	                if ( temp.length == 0 ) {
	                    continue;
	                }
	
	                // The first field is a numeric timestamp formatted by getDateFormat2. Samples
	                // from other days have no slot and are skipped.
	                long time = Long.parseLong ( temp[0].toString() );
	                String cc = ImTimeUtil.getDateFormat2 ( time, "yyyyMMddHHmm" );
	                
	                if ( indexMap.get ( cc ) == null ) {
	                    continue;
	                }
	                idx = ImStringUtil.parseInt(indexMap.get(cc).toString());
	                if ( idx == -1 ) continue;
	                
	                cpu_service_time = Long.parseLong(temp[1].toString());
	                cpu_uptime = Long.parseLong(temp[2].toString());
	                // Keeps the largest max and default memory values seen, for the memory title.
	                if(Long.parseLong(temp[3].toString()) > max_mem_load) max_mem_load = Long.parseLong(temp[3].toString());
	                if(Long.parseLong(temp[4].toString()) > default_mem_load) default_mem_load = Long.parseLong(temp[4].toString());
	                // Converts bytes to MiB with integer division, e.g. 536870912 becomes 512.
	                used_mem_load = Long.parseLong(temp[5].toString())/(1024*1024);
	                // The thread maximum is kept as a string but compared numerically, and is
	                // printed as is in the title.
	                if(Long.parseLong(temp[6].toString()) > Long.parseLong(max_thread_cnt)) max_thread_cnt = temp[6].toString();
	                thread_cnt = Double.parseDouble(temp[7].toString());
	                
	                // CPU load is the uptime delta over the service-time delta as a percentage.
	                // Previous 1000/4000 and current 1600/6000 give 600/2000*100 = 30. The first
	                // sample has zero previous values, so it uses the cumulative ratio.
	                cpu_load = ((cpu_uptime-pre_cpu_uptime)*1.0)/((cpu_service_time-pre_cpu_service_time)*1.0)*100;
	                // A negative result means a counter went backwards; the load then falls back
	                // to the cumulative ratio, computed in long arithmetic before the
	                // multiplication.
	                if(cpu_load < 0) cpu_load = cpu_uptime/cpu_service_time*100;
	
	                // The previous counters move only for accepted samples, so skipped lines do
	                // not affect the next delta.
	                pre_cpu_uptime = cpu_uptime;
	                pre_cpu_service_time = cpu_service_time;
	
	                // When several samples fall into one slot, the last one written wins.
	                cpulog[idx] = cpu_load;
	                memlog[idx] = used_mem_load;
	                threadlog[idx] = thread_cnt; 
	            }
	            
	            // Series are stored and dataIndex advanced only after the whole file is read. A
	            // failed file stores nothing, and the next file reuses its legend slot.
	            cpuMap.put("cpuMap_data"+dataIndex, cpulog);
	            memMap.put("memMap_data"+dataIndex, memlog);
	            threadMap.put("threadMap_data"+dataIndex, threadlog);
	            
	            dataIndex++;
            } catch (Exception e) {
            	// A read or parse failure is logged and the loop moves on to the next file.
            	log.error("Error is", e);
	        }finally {
	            // Close errors are ignored, including when the reader was never opened.
	            try { 
	            	br.close(); 
	            } catch (Exception  dummy ) {}
	        }
        }
        
        // The memory title adds the overall max and default memory; the thread title adds the
        // overall thread maximum.
        cpuMap.put("cpuMap_title", message.getMessage("cpu_usage", "CPU 점유율"));
        cMap.add(cpuMap);
        //메모리 사용량
        memMap.put("memMap_title", message.getMessage("memory_usage", "메모리 사용량(단위 MByte)") + "( Max: "+ImUtils.myByteFormat(max_mem_load, 0)+" / Def: "+ImUtils.myByteFormat(default_mem_load, 0)+" )");
        cMap.add(memMap);
        //threads(스레드수)
        threadMap.put("threadMap_title", message.getMessage("threads", "쓰레드 수") + "( Max: "+max_thread_cnt+" )");
        cMap.add(threadMap);
        
        // length is the series count plus one, e.g. two files give 3; labels hold the 288 slot
        // times.
        JSONObject json = new JSONObject();
        json.put("xAxisTitle", viewDate);
        json.put("length", dataIndex);
        json.put("labels", labels);
        json.put("legends", legends);
        
        cMap.add(json);
        
        return cMap;
    }

    /**
     * Builds a seven-day chart with hourly slots. Instances are found from their viewDate files,
     * but each series is built from the seven daily files before viewDate. Output has the same
     * layout as the daily chart.
     */
    private JSONArray getWeekSystemChart(String viewDate, String logType) throws Exception {

        if ( !ImCheckUtil.isDate2 ( viewDate ) ) {
        	log.error("Argument is viewDate = {}", viewDate);
            throw new AdminException(1000);
        }

        String logloc = ImsConstant.SYSMON_PATH;
        List<String> logList;
        String sViewDate = viewDate.replace ( "-", "" ) ;
        String year = sViewDate.substring ( 0, 4 );
        String month = sViewDate.substring ( 4, 6 );
        String day = sViewDate.substring ( 6, 8 );
        String sLogType = logType;
        logType = logType.toUpperCase();
        if ("SMTP".equals(logType)) {
        	sLogType = "smtp";
        } else if ("IMAP".equals(logType)) {
        	sLogType = "imap";
        } else if ("POP3".equals(logType)) {
        	sLogType = "pop";
        } else {
        	sLogType = "was";
        }
        
        // Starts seven days back at midnight. Calendar is lenient, so a day value of 3 minus 7
        // rolls back to the end of the previous month.
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.YEAR, ImStringUtil.parseInt(year));
        startCal.set(Calendar.MONTH, ImStringUtil.parseInt(month)-1);
        startCal.set(Calendar.DAY_OF_MONTH, ImStringUtil.parseInt(day)-7);
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        long logStartTime = startCal.getTimeInMillis();
        
        Map<String,List<String>> data2Map = new HashMap<String,List<String>>();
        File f;
        
        // The existence checks use the viewDate file, while the data comes from the seven earlier
        // days.
        if ("was".equals(sLogType)) {
        	boolean isExist = false;
        	for(int i=1; ; i++) {
        		if (isExist) {
        			f = new File ( logloc + File.separator + "was1_" + i + "_" + sViewDate + ".log" );
        			if (!f.exists()) break;
        		}
        		for(int k=1; ; k++) {
        			f = new File ( logloc + File.separator + "was" + k + "_" + i + "_" + sViewDate + ".log" );
        			if (!f.exists()) {
        				isExist = true;
            			break;
            		}
        			
        			// Each series restarts from the shared start time, because the inner loop
        			// moves startCal forward.
        			startCal.setTimeInMillis(logStartTime);
	                logList = new ArrayList<String>();
	                String fDate;
	                List<String> tempL;
	                // Reads days start through start+6, the seven days before viewDate. A missing
	                // day file makes readFileByLine throw; that is ignored here, so the day adds
	                // nothing.
	                for(int j=0; j<7; j++) {
	                	fDate = ImTimeUtil.getDateFormat(startCal.getTime(), "yyyyMMdd");
	                	try {
		                	tempL = readFileByLine(logloc + File.separator + "was" + k + "_" + i + "_" + fDate + ".log");
		                	if (tempL != null && tempL.size() > 0) {
		                		logList.addAll(tempL);
		                	}
	                	} catch (Exception e) {}
		                startCal.add(Calendar.DAY_OF_MONTH, 1);
	                }
	                data2Map.put("was" + k + "_" + i, logList);
        		}
        	}
        } else {
        	for(int i=1; ; i++) {
        		f = new File ( logloc + File.separator + sLogType + "_" + i + "_" + sViewDate + ".log" );
	            if (!f.exists()) {
	            	break;
	            }
	            startCal.setTimeInMillis(logStartTime);
                logList = new ArrayList<String>();
                String fDate;
                List<String> tempL;
                for(int j=0; j<7; j++) {
                	fDate = ImTimeUtil.getDateFormat(startCal.getTime(), "yyyyMMdd");
                	try {
	                	tempL = readFileByLine(logloc + File.separator + sLogType + "_" + i + "_" + fDate + ".log");
	                	if (tempL != null && tempL.size() > 0) {
	                		logList.addAll(tempL);
	                	}
                	} catch (Exception e) {}
	                startCal.add(Calendar.DAY_OF_MONTH, 1);
                }
                data2Map.put(sLogType + "_" + i, logList);
        	}
        }
        
        // 168 slots are 7 days times 24 hours.
        int max = 168;
        
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, ImStringUtil.parseInt(year));
        cal.set(Calendar.MONTH, ImStringUtil.parseInt(month)-1);
        cal.set(Calendar.DAY_OF_MONTH, ImStringUtil.parseInt(day)-7);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        
        String[] labels = new String[max];
        
        // Keys are at hour precision, so every sample of an hour finds its slot, and the last one
        // in the hour wins.
        Map<String,Integer> indexMap = new TreeMap<String,Integer>();
        String sc;
        for ( int i = 0; i < max; i++) {
        	sc = ImTimeUtil.getDateFormat(cal.getTime(), "yyyyMMddHH");
        	indexMap.put ( sc, i );
        	labels[i] = ImTimeUtil.getDateFormat(cal.getTime(), "yyyy-MM-dd HH:mm");
        	cal.add ( Calendar.HOUR_OF_DAY, 1 ); // 1시간 간격
        }
        
        JSONObject cpuMap = new JSONObject();
        JSONObject memMap = new JSONObject();
        JSONObject threadMap = new JSONObject();
        JSONArray cMap = new JSONArray();
        
        double[] cpulog;
        long[] memlog;
        double[] threadlog;
        
        long max_mem_load = 0;
        long default_mem_load = 0;
        String max_thread_cnt = "0";
        int idx = 0;
        String[] temp = null;
        double cpu_load = 0;
        double thread_cnt = 0;
        long used_mem_load = 0;
        List<String> lList;
        
        long cpu_service_time = 0L;
        long cpu_uptime = 0L;
        long pre_cpu_service_time = 0L;
        long pre_cpu_uptime = 0L;
        
        String[] legends = max > 10 ? new String[max] : new String[10];
        int dataIndex = 1;
        Iterator<String> cia = data2Map.keySet().iterator();
        String key;
        while(cia.hasNext()) {
        	key = cia.next();
        	lList = data2Map.get(key);
        	legends[dataIndex-1] = key;
        	
        	cpulog = new double[max];
            memlog = new long[max];
            threadlog = new double[max];
        	
            cpu_service_time = 0L;
            cpu_uptime = 0L;
            pre_cpu_service_time = 0L;
            pre_cpu_uptime = 0L;
        	
        	for(int j=0; lList != null && j<lList.size(); j++) {
        		String s = lList.get(j);
                if ( s.equals ( "" ) ) {
                    continue;
                }
                
                // There is no field-count check here: every non-empty line needs at least eight
                // fields, or the parse throws out of this method.
                temp = ImStringUtil.getTokenizedString ( s, "," );

                long time = Long.parseLong ( temp[0].toString() );
                String cc = ImTimeUtil.getDateFormat2 ( time, "yyyyMMddHH" );

                if ( indexMap.get ( cc ) == null ) {
                    continue;
                }
                idx = ImStringUtil.parseInt(indexMap.get(cc).toString());
                if ( idx == -1 ) continue;
                
                cpu_service_time = Long.parseLong(temp[1].toString());
                cpu_uptime = Long.parseLong(temp[2].toString());
                if(Long.parseLong(temp[3].toString()) > max_mem_load) max_mem_load = Long.parseLong(temp[3].toString());
                if(Long.parseLong(temp[4].toString()) > default_mem_load) default_mem_load = Long.parseLong(temp[4].toString());
                used_mem_load = Long.parseLong(temp[5].toString())/(1024*1024);
                if(Long.parseLong(temp[6].toString()) > Long.parseLong(max_thread_cnt)) max_thread_cnt = temp[6].toString();
                thread_cnt = Double.parseDouble(temp[7].toString());
                
                // Same delta-based CPU percentage as the daily chart; the previous counters run
                // across the seven days joined into one list.
                cpu_load = ((cpu_uptime-pre_cpu_uptime)*1.0)/((cpu_service_time-pre_cpu_service_time)*1.0)*100;
                
                if(cpu_load < 0) cpu_load = cpu_uptime/cpu_service_time*100;
                pre_cpu_uptime = cpu_uptime;
                pre_cpu_service_time = cpu_service_time;
                
                cpulog[idx] = cpu_load;
                memlog[idx] = used_mem_load;
                threadlog[idx] = thread_cnt;
                
                temp = null;
        	}
        	
        	cpuMap.put("cpuMap_data"+dataIndex, cpulog);
            memMap.put("memMap_data"+dataIndex, memlog);
            threadMap.put("threadMap_data"+dataIndex, threadlog);
            
            dataIndex++;
        }
        
        cpuMap.put("cpuMap_title", message.getMessage("cpu_usage", "CPU 점유율"));
        cMap.add(cpuMap);
        //메모리 사용량
        memMap.put("memMap_title", message.getMessage("memory_usage", "메모리 사용량(단위 MByte)") + "( Max: "+ImUtils.myByteFormat(max_mem_load, 0)+" / Def: "+ImUtils.myByteFormat(default_mem_load, 0)+" )");
        cMap.add(memMap);
        //threads(스레드수)
        threadMap.put("threadMap_title", message.getMessage("threads", "쓰레드 수") + "( Max: "+max_thread_cnt+" )");
        cMap.add(threadMap);
        
        // After the loops, startCal sits at viewDate's midnight, in viewDate's month. Setting day
        // minus 7 therefore gives the same start date again. If no series was read, startCal was
        // never moved.
        startCal.set(Calendar.DAY_OF_MONTH, ImStringUtil.parseInt(day)-7);
        String startDate = ImTimeUtil.getDateFormat(startCal.getTime(), "yyyy-MM-dd");
        JSONObject json = new JSONObject();
        // The title runs from the start date to viewDate, although the last hourly slot is 23:00
        // on the day before viewDate.
        json.put("xAxisTitle", startDate + " ~ " + year + "-" + month + "-" + day);
        json.put("length", dataIndex);
        json.put("labels", labels);
        json.put("legends", legends);
        
        cMap.add(json);
        
        return cMap;
    }

    /**
     * Builds a chart with one slot per day, from the day after the same day of the previous month
     * up to viewDate inclusive. The daily files of each instance are joined and the last sample of
     * each day is kept.
     */
    private JSONArray getMonthSystemChart(String viewDate, String logType) throws Exception {

        if ( !ImCheckUtil.isDate2 ( viewDate ) ) {
        	log.error("Argument is viewDate = {}", viewDate);
            throw new AdminException(1000);
        }

        String logloc = ImsConstant.SYSMON_PATH;
        List<String> logList;
        String sViewDate = viewDate.replace ( "-", "" ) ;
        String year = sViewDate.substring ( 0, 4 );
        String month = sViewDate.substring ( 4, 6 );
        String day = sViewDate.substring ( 6, 8 );
        String sLogType = logType;
        logType = logType.toUpperCase();
        if ("SMTP".equals(logType)) {
        	sLogType = "smtp";
        } else if ("IMAP".equals(logType)) {
        	sLogType = "imap";
        } else if ("POP3".equals(logType)) {
        	sLogType = "pop";
        } else {
        	sLogType = "was";
        }
        
        // Seconds and milliseconds are cleared, so the exact time comparison in the read loop can
        // match.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, ImStringUtil.parseInt(year));
        cal.set(Calendar.MONTH, ImStringUtil.parseInt(month)-1);
        cal.set(Calendar.DAY_OF_MONTH, ImStringUtil.parseInt(day));
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        
        Map<String,List<String>> data2Map = new HashMap<String,List<String>>();
        File f;
        // Month index minus 2 is the previous month in zero-based terms, with day plus 1. A
        // viewDate on the 15th starts the read on the 16th of the previous month; January rolls
        // back into December of the previous year.
        Calendar tempCal = Calendar.getInstance();
        tempCal.set(Calendar.YEAR, ImStringUtil.parseInt(year));
        tempCal.set(Calendar.MONTH, ImStringUtil.parseInt(month)-2);
        tempCal.set(Calendar.DAY_OF_MONTH, ImStringUtil.parseInt(day)+1);
        tempCal.set(Calendar.HOUR_OF_DAY, 0);
        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);
        long logStartTime = tempCal.getTimeInMillis();
        if ("was".equals(sLogType)) {
        	boolean isExist = false;
        	for(int i=1; ; i++) {
        		if (isExist) {
        			f = new File ( logloc + File.separator + "was1_" + i + "_" + sViewDate + ".log" );
        			if (!f.exists()) break;
        		}
        		for(int j=1; ; j++) {
            		f = new File ( logloc + File.separator + "was" + j + "_" + i + "_" + sViewDate + ".log" );
        			if (!f.exists()) {
        				isExist = true;
            			break;
            		}
        			
        			tempCal.setTimeInMillis(logStartTime);
	                logList = new ArrayList<String>();
	                String fDate;
	                List<String> tempL;
	                // Reads one daily file per step up to and including viewDate's file. The
	                // series is stored only when tempCal reaches cal exactly.
	                while(true) {
	                	fDate = ImTimeUtil.getDateFormat(tempCal.getTime(), "yyyyMMdd");
	                	try {
		                	tempL = readFileByLine(logloc + File.separator + "was" + j + "_" + i + "_" + fDate + ".log");
		                	if (tempL != null && tempL.size() > 0) {
		                		logList.addAll(tempL);
		                	}
	                	} catch (Exception e) {}
	                	// Both calendars have zeroed seconds and milliseconds and keep midnight
	                	// when a day is added, so equality marks the viewDate step.
	                	if (tempCal.getTime().compareTo(cal.getTime()) == 0) {
	                		data2Map.put("was" + j + "_" + i, logList);
                			break;
	                	}
		                tempCal.add(Calendar.DAY_OF_MONTH, 1);
	                }
        		}
        	}
        } else {
        	for(int i=1; ; i++) {
        		f = new File ( logloc + File.separator + sLogType + "_" + i + "_" + sViewDate + ".log" );
	            if (!f.exists()) {
	            	break;
	            }
	            tempCal.setTimeInMillis(logStartTime);
                logList = new ArrayList<String>();
                String fDate;
                List<String> tempL;
                while(true) {
                	fDate = ImTimeUtil.getDateFormat(tempCal.getTime(), "yyyyMMdd");
                	try {
	                	tempL = readFileByLine(logloc + File.separator + sLogType + "_" + i + "_" + fDate + ".log");
	                	if (tempL != null && tempL.size() > 0) {
	                		logList.addAll(tempL);
	                	}
                	} catch (Exception e) {}
                	if (tempCal.getTime().compareTo(cal.getTime()) == 0) {
                		data2Map.put(sLogType + "_" + i, logList);
                		break;
                	}
	                tempCal.add(Calendar.DAY_OF_MONTH, 1);
                }
        	}
        }
        
        // The chart start is computed with add, one month back then one day forward, separately
        // from tempCal.
        Calendar startCal = (Calendar) cal.clone();
        startCal.add ( Calendar.MONTH, -1 );
        startCal.add ( Calendar.DAY_OF_MONTH, 1 ); // 한 달 전 다음 날
        
        // 월 기준, 1일 단위로 포인트 생성
        long lTerm = cal.getTimeInMillis()-startCal.getTimeInMillis();
        // Whole days between start and viewDate. From the 16th of a 30-day month to the next 15th
        // is 29 days, and the +1 below gives 30 points.
        long lMax = lTerm/(1000*60*60*24);
        int max = (int)lMax;
        max++; // 시작 포인트와 끝 포인트를 모두 포함하도록 +1
        
        cal = (Calendar) startCal.clone();
        
        Map<String,Integer> indexMap = new TreeMap<String,Integer>();
        String[] labels = new String[max];
        String sc;
        for ( int i = 0; i < max; i++ ) {
            // Daily keys, so every sample of a day maps to its slot and the last one wins.
            sc = ImTimeUtil.getDateFormat(cal.getTime(), "yyyyMMdd");
            indexMap.put ( sc, i );
            labels[i] = ImTimeUtil.getDateFormat(cal.getTime(), "yyyy-MM-dd HH:mm");
            cal.add ( Calendar.DAY_OF_MONTH, 1 ); // 1일 간격
        }
        
        JSONObject cpuMap = new JSONObject();
        JSONObject memMap = new JSONObject();
        JSONObject threadMap = new JSONObject();
        JSONArray cMap = new JSONArray();
        
        double[] cpulog;
        long[] memlog;
        long[] threadlog;
        
        long max_mem_load = 0;
        long default_mem_load = 0;
        String max_thread_cnt = "0";
        int idx = 0;
        String[] temp = null;
        double cpu_load = 0;
        long thread_cnt = 0;
        long used_mem_load = 0;
        
        long cpu_service_time = 0L;
        long cpu_uptime = 0L;
        long pre_cpu_service_time = 0L;
        long pre_cpu_uptime = 0L;
        List<String> lList;
        String[] legends = max > 10 ? new String[max] : new String[10];
        
        Iterator<String> cia = data2Map.keySet().iterator();
        int dataIndex = 1;
        String key;
        while(cia.hasNext()) {
        	key = cia.next();
        	lList = data2Map.get(key);
        	legends[dataIndex-1] = key;
        	
        	cpulog = new double[max];
            memlog = new long[max];
            threadlog = new long[max];
        	
            cpu_service_time = 0L;
            cpu_uptime = 0L;
            pre_cpu_service_time = 0L;
            pre_cpu_uptime = 0L;
            
        	for(int j=0; lList != null && j<lList.size(); j++) {
                temp = ImStringUtil.getTokenizedString ( lList.get(j).toString(), "," );
                // Lines without exactly eight fields are skipped rather than failing the chart.
                if ( temp == null || temp.length != 8 ) continue;
                
                long time = Long.parseLong ( temp[0].toString() );
                String cc = ImTimeUtil.getDateFormat2 ( time, "yyyyMMdd" );
                
                if ( indexMap.get ( cc ) == null ) {
                    continue;
                }
                idx = ImStringUtil.parseInt(indexMap.get(cc).toString());
                if ( idx == -1 ) continue;
                
                cpu_service_time = Long.parseLong(temp[1].toString());
                cpu_uptime = Long.parseLong(temp[2].toString());
                if(Long.parseLong(temp[3].toString()) > max_mem_load) max_mem_load = Long.parseLong(temp[3].toString());
                if(Long.parseLong(temp[4].toString()) > default_mem_load) default_mem_load = Long.parseLong(temp[4].toString());
                used_mem_load = Long.parseLong(temp[5].toString())/(1024*1024);
                if(Long.parseLong(temp[6].toString()) > Long.parseLong(max_thread_cnt)) max_thread_cnt = temp[6].toString();
                // Thread counts are parsed as long here, so the field must be an integer.
                thread_cnt = Long.parseLong(temp[7].toString());
                
                cpu_load = ((cpu_uptime-pre_cpu_uptime)*1.0)/((cpu_service_time-pre_cpu_service_time)*1.0)*100;
                if(cpu_load < 0) cpu_load = cpu_uptime/cpu_service_time*100;
                pre_cpu_uptime = cpu_uptime;
                pre_cpu_service_time = cpu_service_time;

                // 원하는 넣을 데이터 인덱스
                cpulog[idx] = cpu_load;
                memlog[idx] = used_mem_load;
                threadlog[idx] = thread_cnt;
        	}
        	
        	cpuMap.put("cpuMap_data"+dataIndex, cpulog);
            memMap.put("memMap_data"+dataIndex, memlog);
            threadMap.put("threadMap_data"+dataIndex, threadlog);
            
            dataIndex++;
        }
        
        cpuMap.put("cpuMap_title", message.getMessage("cpu_usage", "CPU 점유율"));
        cMap.add(cpuMap);
        //메모리 사용량
        memMap.put("memMap_title", message.getMessage("memory_usage", "메모리 사용량(단위 MByte)") + "( Max: "+ImUtils.myByteFormat(max_mem_load, 0)+" / Def: "+ImUtils.myByteFormat(default_mem_load, 0)+" )");
        cMap.add(memMap);
        //threads(스레드수)
        threadMap.put("threadMap_title", message.getMessage("threads", "쓰레드 수") + "( Max: "+max_thread_cnt+" )");
        cMap.add(threadMap);
        
        // The end date is the last label's day, which is viewDate.
        String startDate = ImTimeUtil.getDateFormat(startCal.getTime(), "yyyy-MM-dd");
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String endDate = ImTimeUtil.getDateFormat(cal.getTime(), "yyyy-MM-dd");
        
        JSONObject json = new JSONObject();
        json.put("xAxisTitle", startDate + "~" + endDate);
        json.put("length", dataIndex);
        json.put("labels", labels);
        json.put("legends", legends);
        
        cMap.add(json);
        
        return cMap;
    }


	/**
	 * Reads the whole file into a list of lines. Any failure, such as a missing file, is logged
	 * with its path and rethrown; the week and month builders catch and ignore it.
	 */
	private List<String> readFileByLine(String filePath) throws Exception {
        try {
            ArrayList<String> arraylist = new ArrayList<String>();
            BufferedReader bufferedreader = null;
            /* 파일 읽기*/
            String s1;
            s1 = null;
            try {
                bufferedreader = new BufferedReader ( new FileReader ( filePath ) );
                while( ( s1 = bufferedreader.readLine() )!=null){
                    arraylist.add( s1 );
                }
            } finally {
                // Close errors are ignored so they cannot hide the result or the original
                // exception.
                if ( bufferedreader != null ) try {
                	bufferedreader.close();
                } catch ( Exception ignored ) {}
            }
            return arraylist;
        }catch ( Exception e) {
        	log.error("Argument is {}", filePath);
        	log.error("System Log Parsing Error ", e);
        	throw e;
        }
    }
    
    /**
     * Loads SMTP send statistics for one day or one month and returns them in the form, together
     * with the stat type and period key that were used.
     */
    public SendStatisticsForm getSmtpSendStat (SendStatisticsForm form) throws Exception
	{		
    	String statType = null;
    	String date = null;
    	// With no form, a new one is created for the current month.
    	if (form == null) {
    		form = new SendStatisticsForm();
    		statType = "month";
    	} else {
    		statType = form.getStatType();
    		date = form.getSelectDate();
    	}
    	String cDate = ImTimeUtil.getDateFormat ( new Date (), "yyyyMMdd" );
    	if ( !ImCheckUtil.isNotEmpty ( date ) ) {
            date = cDate;
        }
    	
    	List<SmtpSendStatisticsBean> result = null;
    	try {
    		// Any statType except "day", including null, cuts the date to its yyyyMM prefix. A
    		// date shorter than six characters makes substring throw, which is reported as 1019.
    		if (!"day".equals(statType)) {
    			date = date.substring(0, 6);
    		}
    		
	    	// Uses the getSmtpRealStat query when getSmtpRealStatCnt finds rows for the period,
	    	// otherwise getSmtpOldStat.
	    	if (systemInfoMapper.getSmtpRealStatCnt(null, date) > 0) {
	    		result = systemInfoMapper.getSmtpRealStat(null, date);
	    	} else {
	    		result = systemInfoMapper.getSmtpOldStat(null, date);
	    	}
		} catch (Exception e) {
			// ErrorTraceLogger returns an id that links this log line to the logged trace.
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - getSmtpSendStat ERROR", errorId);
			throw new AdminException(1019);
		}
		
		// The form gets the shortened period key, not the original date.
		form.setStatType(statType);
		form.setSelectDate(date);
		form.setStatisticList(result);
		return form;
	}

	/**
	 * Loads connection states for one year and month, defaulting to the current ones, plus the
	 * years offered for selection.
	 */
	public ConnectStateForm getMonthConnectStateList (ConnectStateForm form) throws Exception
	{
		if (form == null) {
			log.error("Argument is form = {}", form);
	        throw new AdminException(1000);
		}
		
		// The defaults are four-digit year and two-digit month strings; non-empty form values
		// replace them.
		String current = ImTimeUtil.getDateFormat(new Date (), "yyyyMMdd" );
        String year = current.substring ( 0, 4 );
        String month = current.substring ( 4, 6 );

        if ( ImCheckUtil.isNotEmpty ( form.getSelYear() ) ) {
            year = form.getSelYear();
        }
        if ( ImCheckUtil.isNotEmpty ( form.getSelMonth() ) ) {
            month = form.getSelMonth();
        }
        
        List<ConnectStateBean> connectStateList = null;
        List<String> yearL = null;
        try {
        	// parseInt turns "03" into 3 for the query, while the form keeps the string.
        	connectStateList = systemInfoMapper.getConnectStateMonthList(ImStringUtil.parseInt(year), ImStringUtil.parseInt(month));
        	yearL = systemInfoMapper.getConnectStateYearList();
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Argument is {}", year);
			log.error("Argument is {}", month);
			throw new AdminException(1019);
		}
		
		// A null year list becomes a single entry holding the selected year; an empty list is left
		// as is.
		if (yearL == null) {
			yearL = new ArrayList<String>();
			yearL.add(year);
		}
		
		form.setConnectStateList(connectStateList);
		form.setYearL(yearL);
		form.setSelYear(year);
		form.setSelMonth(month);
        
        return form;
	}

	/**
	 * Prints the date a default-locale Calendar resolves for week 53, day-of-week 1 of a fixed
	 * year, keeping the current time of day.
	 */
	public static void main ( String [] args ) {
        Calendar cal = Calendar.getInstance ();
        cal.set ( Calendar.YEAR, 2009 );
        cal.set ( Calendar.WEEK_OF_YEAR, 53 );
        cal.set ( Calendar.DAY_OF_WEEK,  1 );
        System.out.println ( cal.getTime () );
    }
	
	/**
	 * Returns received and sent per-domain state for one host and day, plus the full domain list,
	 * under the keys receive, send and domain.
	 */
	public Map<String,Object> getSendDomainStat(String mhost, String logdate) throws Exception 
	{
		// yyyy-MM-dd becomes yyyyMMdd by cutting at positions 0-4, 5-7 and 8 on. Other values stay
		// as they are if isDate accepts them; otherwise today is used.
		if ( ImCheckUtil.isDate2 ( logdate ) ) {
            logdate = logdate.substring ( 0, 4 ) + logdate.substring ( 5, 7 ) + logdate.substring ( 8 );
        } else if ( !ImCheckUtil.isNotEmpty ( logdate ) || !ImCheckUtil.isDate ( logdate ) ){
        	logdate = ImTimeUtil.getDateFormat ( new Date (), "yyyyMMdd" );
        }
		
		Map<String,Object> map = new HashMap<String,Object>();
		String type = null;
		try {
			// Type code "0" selects received entries and "1" sent entries in the same query.
			type = "0"; // 수신
			List<SendDomainStateBean> receiveList = systemInfoMapper.getSendDomainState(mhost, logdate, type);
			map.put("receive", receiveList);

			type = "1"; // 발신
			List<SendDomainStateBean> sendList = systemInfoMapper.getSendDomainState(mhost, logdate, type);
			map.put("send", sendList);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} - SEND DOMAIN STAT GET ERROR", errorId);
			throw new AdminException(1019);
		}
		
		// A failed domain list query also raises 1019, but without the error-id logging used
		// above.
		List<DomainInfoBean> domainList = null;
		try {
			domainList = domainInfoMapper.getDomainList();
		} catch (Exception e) {
			throw new AdminException(1019);
		}
		map.put("domain", domainList);
		return map;
	}

}
