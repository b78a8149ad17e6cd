/*
 * Maintains administrator accounts through AdminInfoMapper: a paged listing, an existence check,
 * creation, password change and bulk deletion. Passwords are stored only after
 * ImSecurityLib.makePassword converts them with ImsConstant.PASS_SECU_TYPE. The password change
 * converts the entered old password the same way and compares the result with the stored value, so
 * both must be produced with identical arguments. Mapper failures are rethrown as
 * AdminException(1019) and conversion failures as 1003. Deletion first counts all accounts, so
 * that a request naming as many ids as exist is refused.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.manager.form.AdminAccountForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.AdminInfoBean;
import com.solvaro.sensmail.web.database.mapper.AdminInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ManagerAccountService {

	private final Logger log = LoggerFactory.getLogger(ManagerAccountService.class);
	
	@Autowired
	protected AdminInfoMapper adminInfoMapper;

	/**
	 * 관리자계정 관리 리스트 화면을 보여주기 위한 데이터
	 * @param cpage 현재페이지, pagesize 리스트 개수/페이지
	 */
	public AdminAccountForm getAdminAccountList(String cpage, String pagesize) throws AdminException {
		
		int total = 0;
		try {
			// The total must be known before the ImPage is built, since the page query receives
			// that pager.
			total = adminInfoMapper.getAdminAccountCount();
		} catch(Exception e) {
			throw new AdminException(1019);
		}
		
		// The page values are parsed by ImStringUtil.parseInt, so how non-numeric text is handled
		// is left to that utility rather than to this method.
		ImPage imPage = new ImPage(ImStringUtil.parseInt(cpage), ImStringUtil.parseInt(pagesize), total, 10);
		
		List<AdminInfoBean> adminList = new ArrayList<AdminInfoBean>();
		try {
			adminList = adminInfoMapper.getAdminAccountList(imPage);
		} catch(Exception e) {	
			log.error("Argument imPage = {}", imPage.toString());
			throw new AdminException(1019);
		}
		
		AdminAccountForm form = new AdminAccountForm();
		form.setImPage(imPage);
		form.setAdminList(adminList);
		
		return form;
	}
	
	/**
	 * 해당 관리자 계정이 존재하는지 유무를 확인한다
	 * @param userid 관리자 계정 ID
	 */
	public boolean isExistAdminAccount(String userid) throws AdminException {
		
		if(StringUtils.isEmpty(userid)) {
			throw new AdminException(1000);
		}
		
		boolean isExist = false;
		try {
			isExist = adminInfoMapper.isExistAdminAccount(userid) > 0;
		} catch(Exception e) {
			log.error("Argument userid = {}", userid);
			throw new AdminException(1019);
		}
		
		return isExist;
	}
	
	/**
	 * 관리자 계정으로 추가 한다
	 * @param form 관리자 계정 관리 Form (id, password)
	 * @return DB 처리 결과
	 */
	public int insertAdminAccount(AdminAccountForm form) throws AdminException {
		
		// The id and the password are checked separately so that each gets its own code: 3025 for
		// the id and 3026 for the password.
		if(StringUtils.isEmpty(form.getAdminId())) {
			throw new AdminException(3025);
		}
		if(StringUtils.isEmpty(form.getAdminPass())) {
			throw new AdminException(3026);
		}
		
		int insertResult = -1;
		boolean isExist = false;
		try {
			isExist = adminInfoMapper.isExistAdminAccount(form.getAdminId()) > 0;
		} catch(Exception e) {
			log.error("Argument AdminId = {}", form.getAdminId());
			throw new AdminException(1019);
		}
		
		// The duplicate test finishes before any password work; an existing id goes straight to
		// 3027 and nothing is inserted.
		if(!isExist){ // 중복되지 않을경우
			
			AdminInfoBean adminManagerInfo = new AdminInfoBean();
			adminManagerInfo.setUserid(form.getAdminId());
			
			String password = form.getAdminPass();
			
			ImSecurityLib encLib = new ImSecurityLib(); 
		    String secuPass = ""; 
		    try {
				// These arguments must match those used in updateAdminAccount, or later
				// old-password checks for this account will not match the stored value.
				secuPass = encLib.makePassword(ImsConstant.PASS_SECU_TYPE, password, false);
			} catch (Exception e) {
				throw new AdminException(1003);
			} 
		    
			adminManagerInfo.setPasswd(secuPass);
		    
			try {
				insertResult = adminInfoMapper.insertAdminAccount(adminManagerInfo);
			} catch(Exception e) {
				log.error("Argument adminManagerInfo = {}", adminManagerInfo.toString());
				throw new AdminException(1019);
			} 
		} else {
			throw new AdminException(3027);
		}
		
		// The initial -1 is never returned, because every path that does not reach the insert
		// throws.
		return insertResult;
	}
	
	/**
	 * 관리자 계정 암호를 수정한다
	 * @param form 관리자 계정 관리 Form (id, 해당아이디의 old password 값, new password)
	 */
	public void updateAdminAccount(AdminAccountForm form) throws AdminException {
		
		// The account is looked up by the old id field, while the new password comes from the
		// adminPass field.
		String adminId = form.getOldAdminId();
		String passwd = form.getOldPass();
		String newpasswd = form.getAdminPass();
		
		if(StringUtils.isEmpty(passwd)) {
			throw new AdminException(3026);
		}
		if(StringUtils.isEmpty(newpasswd)) {
			throw new AdminException(3028);
		}
		
		AdminInfoBean adminManagerInfo = new AdminInfoBean();
		try {
			adminManagerInfo = adminInfoMapper.getAdminAccountInfo(adminId);
		} catch(Exception e) {
			log.error("Argument adminId = {}", adminId);
			throw new AdminException(1019);
		}
		
		/** 기존 Admin계정과 비교를 위해 입력된 passwd를 암호화 */
		ImSecurityLib enc = new ImSecurityLib();
		String secuPass = "";
		try {
			// The entered old password is converted with the same arguments used at creation so
			// that it can be compared with the stored string; a mismatch throws 3029.
			secuPass = enc.makePassword(ImsConstant.PASS_SECU_TYPE, passwd, false);
		} catch (Exception e) {
			throw new AdminException(1003);
		} 
		
		/** 비밀번호가 다 틀릴경우 예외처리*/
		if(!secuPass.equals(adminManagerInfo.getPasswd())) {
			throw new AdminException(3029);
		} 
		
		// A fresh bean carrying only the id and the new password is sent to the update, so fields
		// loaded from the stored account are not passed along.
		adminManagerInfo = new AdminInfoBean();
		adminManagerInfo.setUserid(adminId);
		
	    try {
			secuPass = enc.makePassword(ImsConstant.PASS_SECU_TYPE, newpasswd, false);
		} catch (Exception e) {
			throw new AdminException(1003);
		} 	    
		adminManagerInfo.setPasswd(secuPass);
	    
	    try {
	    	adminInfoMapper.updateAdminAccount(adminManagerInfo);
		} catch(Exception e) {
			log.error("Argument adminManagerInfo = {}", adminManagerInfo.toString());
			throw new AdminException(1019);
		} 
	}
	
	/**
	 * 해당 관리자 계정을 삭제한다
	 * @param adminId 삭제할 관리자계정ID
	 */
	public void deleteAdminAccount(String[] adminId) throws AdminException {
		
		if(adminId == null || adminId.length == 0) {
			throw new AdminException(1000);
		}
		
		int count = 0;
		try {
			count = adminInfoMapper.getAdminAccountCount();
		} catch(Exception e) {
			log.error("Argument adminId = {}", adminId.toString());
			throw new AdminException(1019);
		}		
		/** DB에서의 관리자계정 전체카운트와 삭제하려는 관리자계정의 카운트와 같다면 삭제를 막음 */
		if(adminId.length == count) {
			throw new AdminException(3036);
		}
		
		try {
			// Ids are deleted one call at a time, and the first failure ends the loop and is
			// reported as 1019.
			for(String adminid : adminId) {
				adminInfoMapper.deleteAdminAccount(adminid);
			}
		} catch(Exception e) {
			log.error("Argument adminId = {}", adminId.toString());
			throw new AdminException(1019);
		}		
	}
}
