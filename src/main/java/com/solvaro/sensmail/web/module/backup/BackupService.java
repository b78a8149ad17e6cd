/*
 * Records backup requests as rows built through BackupInfoMapper, each holding a stored SELECT
 * statement that later picks out the rows to back up. insertBackup links a backup to a web-hard
 * file history entry, and insertMailBackup does the same for a mailbox. Both methods copy the
 * history entry's ukey into hkey and give the new row its own key from ImUtils.makeKey(24). A
 * mapper failure is logged and rethrown as CommonException(1019).
 */
package com.solvaro.sensmail.web.module.backup;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.database.domain.BackupInfoBean;
import com.solvaro.sensmail.web.database.domain.FileHistoryBean;
import com.solvaro.sensmail.web.database.mapper.BackupInfoMapper;
import com.solvaro.sensmail.web.exception.CommonException;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BackupService {
	
	@Autowired
	protected BackupInfoMapper backupInfoMapper;
	
	private final Logger log = LoggerFactory.getLogger(BackupService.class);
	
	/**
	 * The query covers the ims_wh_file rows whose gkey equals the entry's cond_dirkey.
	 */
	public void insertBackup(FileHistoryBean bean) throws CommonException {
		BackupInfoBean backupBean = new BackupInfoBean();
		String ukey = ImUtils.makeKey(24);
		// FileHistory 의 dirkey 가 gkey에 해당됨
		
	    String query = this.getWebHardQueryString(bean.getMhost(), bean.getCond_dirkey());
		
		backupBean.setUkey(ukey);
		backupBean.setHkey(bean.getUkey());
		backupBean.setRtype(bean.getFiletype());
		backupBean.setRegdate(new Date());
		backupBean.setQueryString(query);
		
		try {
			this.backupInfoMapper.insertBackupInfo(backupBean);
		} catch(Exception e) {
			this.log.error("ERROR>> ", e);
			this.log.error("Argument backupBean = {} ", backupBean.toString());
			throw new CommonException(1019);
		}
	}
	
	/**
	 * A cond_dirkey of "TOTAL" stores btype 1 with an empty query; any other value stores btype 0
	 * with a filtered query. A null cond_dirkey throws NullPointerException before anything is
	 * inserted.
	 */
	public void insertMailBackup(FileHistoryBean bean, String ahost, String tblNo, int part_no,
			String userName, String language, String bkType, int rType) throws CommonException {
		BackupInfoBean backupBean = new BackupInfoBean();
		
		String ukey = ImUtils.makeKey(24);
		
		String query = "";
		backupBean.setUkey(ukey);
		backupBean.setHkey(bean.getUkey());
		backupBean.setMhost(bean.getMhost());
		backupBean.setUserid(bean.getUserid());
		backupBean.setUserName(userName);
		
		if(bean.getCond_dirkey().equals("TOTAL")) {
			backupBean.setBtype(1);
		} else {
			backupBean.setBtype(0);
			query = this.getMailQueryString(
			        bean.getMhost(), bean.getUserid(), ahost, tblNo, part_no, bean.getCond_dirkey(), 
                    bean.getCond_start_date(), bean.getCond_end_date(), bean.getCond_isRead(), bkType);
		}
		
		backupBean.setRtype(rType);
		
		backupBean.setQueryString(query);
		backupBean.setLanguage(language);
		backupBean.setRegdate(new Date());
			
		try {
			this.backupInfoMapper.insertBackupInfo(backupBean);
		} catch(Exception e) {
			this.log.error("Argument backupBean = {} ", backupBean.toString());
			throw new CommonException(1019);
		}
	}
	
	/**
	 * Keys are deleted one at a time, so an exception stops the loop and the remaining keys are
	 * never tried.
	 */
	public void deleteBackup(String[] ukeys) throws Exception {
		for(String ukey: ukeys) {
			this.backupInfoMapper.deleteBackupInfo(ukey);
		}
	}
	
	/**
	 * The table name is joined from ahost and tblNo, so "a" and "01" give ims_a01_mbox. isRead "1"
	 * or "0" adds an isseen filter and any other value adds none. A bkType of "0" skips the
	 * senddate range.
	 */
	private String getMailQueryString(String mhost, String userId, String ahost, String tblNo, int part_no, 
			String dirkey, String condStartDate, String condEndDate, String isRead, String bkType) {
		String readStr = "";
		String rangeStr = "";
		String query = null;
		
		if(isRead.equals("1")) {
			readStr = " and isseen = 1 ";
		} else if(isRead.equals("0")) {
			readStr = " and isseen = 0 ";
		}
		if(!bkType.equals("0")) {
			rangeStr = " and senddate >= '"+escapeSql(condStartDate)+"'" +
					" and senddate <= '"+escapeSql(condEndDate)+"'";
		}
		// With "TOTAL", the dirkey condition is left out and only the read and range filters are
		// applied.
		if(!dirkey.equals("TOTAL")) {
			query = "SELECT * FROM ims_"+ahost+tblNo+"_mbox WHERE mhost='"+mhost+"'" +
					" and userid = '"+userId+"' and part_no = "+part_no+" and dirkey = '"+escapeSql(dirkey)+"'"+readStr+rangeStr;
		} else {
			query = "SELECT * FROM ims_"+ahost+tblNo+"_mbox WHERE mhost='"+mhost+"'" +
					" and userid = '"+userId+"' and part_no = "+part_no;
			
			query += readStr + rangeStr;
		}
		
		return query;
	}
	
	private String getWebHardQueryString(String mhost, String gkey) {
		String query = " SELECT * FROM ims_wh_file ";
		query += " WHERE ";
		query += " mhost = '"+mhost+"'";
		query += " AND ";
		query += " gkey = '"+escapeSql(gkey)+"'";
		
		return query;
	}
	
	/**
	 * Doubles backslashes and single quotes, so O'Brien becomes O''Brien. A null input stays null
	 * and is concatenated as the text "null".
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
