/*
 * Spring service over MemoMapper and UserInfoMapper for memos identified by mhost, userid and a
 * 24-character ukey. Each mapper exception is logged with its arguments and rethrown as
 * MemoException(1019), while other codes flag bad input or a missing row. getMemo marks an unread
 * received memo as read before copying it into a MemoForm, and getMemoList counts rows first so
 * ImPage can work out the page bounds for the list query. writeMemo(MemoForm) checks every
 * recipient before inserting anything, then stores a received copy and a sent copy for each one.
 */
package com.solvaro.sensmail.web.app.webmail.memo.service;

import com.ibm.icu.util.Calendar;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.memo.form.MemoForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.MemoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.MemoMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.MemoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <P>
 * 메모 조회, 쓰기, 삭제를 담당하는 서비스
 * </P>
 *
 */
@Service
public class MemoService{
	
	private final Logger log = LoggerFactory.getLogger(MemoService.class);
	
	@Autowired
	protected MemoMapper memoMapper;
	
	@Autowired
	protected UserInfoMapper userInfoMapper;
	
	/**
	 * 읽을 메모 총 개수
	 * @param mhost
	 * @param userid
	 * @return 읽어야할 메모 개수
	 * @throws MemoException
	 */
	public int getCountNewMemo(String mhost, String userid) throws MemoException {
		try {
			// The count is returned unchanged; any mapper exception becomes code 1019 so callers
			// only see that code.
			int countNewMemo = memoMapper.getCountNewMemo(mhost, userid);
			return countNewMemo;
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userid= {}", userid);
			throw new MemoException(1019);
		}
	}	
	
	
	/**
	 * 메모 조회
	 * @param mhost
	 * @param userid
	 * @param ukey
	 * @return MemoForm
	 * @throws MemoException
	 */
	public MemoForm getMemo(String mhost, String userid, String ukey) throws MemoException {

		// memo 쿼리
		MemoBean memoBean = new MemoBean();
		try {
			// A null result means no matching row and is reported below as 1015, kept apart from
			// query failures, which become 1019.
			memoBean = memoMapper.getMemo(mhost, userid, ukey);
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userid= {}", userid);
			log.error("Argument ukey= {}", ukey);
			throw new MemoException(1019);
		}
		if(memoBean == null) {
			log.error("Argument ukey= {}", ukey);
			throw new MemoException(1015);
		}
				
		
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		
		// 보낸메모가 아니고, 안읽은 메모이면 읽음 처리함. 
		if(memoBean.getIs_send() == 0 && memoBean.getIs_read() == 0) {
			// Only received (is_send 0) unread memos are updated, so opening a sent memo never
			// changes it; the bean is changed before updateReaddate, so the returned form already
			// shows is_read 1 and the new readdate.
			memoBean.setIs_read(1);
			memoBean.setReaddate(now);
			try {
				memoMapper.updateReaddate(memoBean);
			} catch (Exception e) {
				log.error("Argument memoBean= {}", memoBean.toString());
				throw new MemoException(1019);
			}
		}
		
		// form에 set
		MemoForm memoForm = new MemoForm();
		memoForm.setMhost(memoBean.getMhost());
		memoForm.setUserid(memoBean.getUserid());
		memoForm.setUkey(memoBean.getUkey());
		// The form holds the flags as strings, e.g. is_read 1 becomes "1".
		memoForm.setIs_read(Integer.toString(memoBean.getIs_read()));
		memoForm.setIs_send(Integer.toString(memoBean.getIs_send()));
		// Only angle brackets are replaced, e.g. "<b>" becomes "&lt;b&gt;", so the text cannot
		// form tags when shown.
		String memo = ImStringUtil.replace(memoBean.getMemo(), "<", "&lt;");
		memo = ImStringUtil.replace(memo, ">", "&gt;");
		memoForm.setMemo(memo);
		memoForm.setReaddate(ImTimeUtil.getDate(memoBean.getReaddate()));
		memoForm.setSend_ukey(memoBean.getSend_ukey());
		memoForm.setTo_id(memoBean.getTo_id());
		memoForm.setFrom_id(memoBean.getFrom_id());
		memoForm.setFrom_name(memoBean.getFrom_name());
		memoForm.setSenddate(ImTimeUtil.getDate(memoBean.getSenddate()));
		memoForm.setTo_name(memoBean.getTo_name());
		
		return memoForm;
	}
	
	
	/**
	 * 수신 메모 또는 발신 메모 리스트 조회
	 * 
	 * @param form
	 * @return MemoForm
	 * @throws MemoException
	 */
	public MemoForm getMemoList(MemoForm form) throws MemoException {
		
		String mhost = form.getMhost();
		String userid = form.getUserid();
		String is_send = form.getIs_send();
		String currentPage = form.getCurrentPage();
		String pageSize = form.getPageSize();
		int result = 0;
		
		// 메모리스트 카운트 구함
		try {
			// The total must be known first because ImPage needs it to compute the start and end
			// bounds used by the list query.
			result = memoMapper.getCountMemo(mhost, userid, ImStringUtil.parseInt(is_send));
		} catch (Exception e) {
			log.error("Argument mhost= {}", mhost);
			log.error("Argument userid= {}", userid);
			log.error("Argument is_send= {}", is_send);
			throw new MemoException(1019);
		}
		
		// Page 구문 정보 담기
		ImPage pageInfo = new ImPage(ImStringUtil.parseInt(currentPage), ImStringUtil.parseInt(pageSize), result, 10);
		form.setPageInfo(pageInfo);
		
		// 메모리스트 쿼리
		List<MemoBean> memoList = new ArrayList<MemoBean>();
		// Only the exact string "0" selects received memos; any other value, null included,
		// selects sent memos.
		if("0".equals(is_send)) {
			try {
				memoList = memoMapper.getReceiveMemoList(mhost, userid, pageInfo.getStart(), pageInfo.getEnd());
			} catch (Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument userid= {}", userid);
				log.error("Argument pageInfo= {}", pageInfo.toString());
				throw new MemoException(1019);
			}
		} else {
			try {
				memoList = memoMapper.getSendMemoList(mhost, userid, pageInfo.getStart(), pageInfo.getEnd());
			} catch (Exception e) {
				log.error("Argument mhost= {}", mhost);
				log.error("Argument userid= {}", userid);
				log.error("Argument pageInfo= {}", pageInfo.toString());
				throw new MemoException(1019);
			}
		}
		// The same form object that was passed in is filled with the page info and the list, then
		// returned.
		form.setMemoList(memoList);
		
		return form;
	}
	
	
	/**
	 * 메모보내기(복수전송처리)
	 * @param form
	 * @return 0
	 * @throws MemoException
	 */
	public int writeMemo(MemoForm form) throws MemoException {
		String to_id = form.getTo_id();
		int result = 0;
		
		// 받는 사람 ID가 유효한지 확인한다.
		String[] toIdArr =  to_id.split(",");
		// String.split drops trailing empty parts, so "a,b," gives two ids, but "a,,b" or an empty
		// to_id yields an empty id and NO_USERINFO.
		for(int i = 0; i < toIdArr.length; i++) {
			
			if(StringUtils.isEmpty(toIdArr[i])) {
				throw new MemoException(MemoException.NO_USERINFO);
			}
			
			UserInfoBean userInfo = new UserInfoBean();
			try {
				userInfo = userInfoMapper.getUserInfo(form.getMhost(), toIdArr[i]);
			} catch (Exception e) {
				log.error("Argument mhost= {}", form.getMhost());
				log.error("Argument toIdArr= {}", toIdArr[i]);
				throw new MemoException(1019);
			}
			// Any unknown recipient aborts the whole send before a single memo row is inserted.
			if(userInfo == null) {
				throw new MemoException(MemoException.NO_USERINFO);
			}
		}
		
		// One bean is reused for every insert, so each pass overwrites the fields that differ per
		// row.
		MemoBean memoBean = new MemoBean();
		memoBean.setMhost(form.getMhost());
		memoBean.setFrom_id(form.getFrom_id());
		memoBean.setFrom_name(form.getFrom_name());
		memoBean.setMemo(form.getMemo());
		
		try {
			// All rows of one send share a single senddate.
			Calendar calendar = Calendar.getInstance();	
			Date date = calendar.getTime();	
			
			for(int j = 0; j < toIdArr.length; j++) {
				// 받는사람에게 메모를 씀
				memoBean.setMhost(memoBean.getMhost());
				// userid is the owner of the row; the received copy belongs to the recipient.
				memoBean.setUserid(toIdArr[j]);
				memoBean.setTo_id(toIdArr[j]);
				memoBean.setFrom_id(memoBean.getFrom_id());
				memoBean.setFrom_name(memoBean.getFrom_name());
				memoBean.setMemo(memoBean.getMemo());
				memoBean.setUkey(ImUtils.makeKey(24));
				memoBean.setSenddate(date);
				memoBean.setIs_send(0);
				// send_ukey is made once per recipient and kept on both rows, while each row gets
				// its own ukey.
				memoBean.setSend_ukey(ImUtils.makeKey(24));
				memoMapper.insertImsMemo(memoBean);
				
				// 보낸사람에게 메모를 씀
				memoBean.setUkey(ImUtils.makeKey(24));
				// The sent copy belongs to the sender with is_send 1 and keeps to_id, so the
				// sender's list shows the recipient.
				memoBean.setUserid(memoBean.getFrom_id());
				memoBean.setIs_send(1);
				memoMapper.insertImsMemo(memoBean);
			}
		} catch (Exception e) {
			log.error("Argument memoBean= {}", memoBean.toString());
			log.error("Argument toIdArr= {}", toIdArr.toString());
			throw new MemoException(1019);
		}
		
		// result is never changed, so this always returns 0.
		return result;
	}
	
	
	/**
	 * 메모 쓰기
	 * @param memo
	 * @throws MemoException
	 */
	public void writeMemo(MemoBean memo) throws MemoException {
		try {
			// The bean is inserted as given, with no checks and no generated keys.
			memoMapper.insertImsMemo(memo);
		} catch (Exception e) {
			log.error("Argument MemoBean= {}",memo.toString());
			throw new MemoException(1019);
		}
	}


	/**
	 * 메모 삭제
	 * @param mhost
	 * @param userid
	 * @param ukey
	 * @return int
	 * @throws MemoException
	 */
	public int deleteMemo(String mhost, String userid, String ukey) throws MemoException {
		
		// A null or empty ukey is rejected before splitting.
		if(StringUtils.isEmpty(ukey)) {
			throw new MemoException(MemoException.NO_INPUT_UKEY);
		}
		int result = 0;
		
		String[] ukeys = ukey.split(",");
		for(int i = 0; i < ukeys.length; i++) {
			// Keys are checked and deleted one at a time, so "k1,,k2" deletes k1 and then throws
			// NO_INPUT_UKEY; the length 24 matches keys made by ImUtils.makeKey(24).
			if(StringUtils.isEmpty(ukeys[i])) {
				throw new MemoException(MemoException.NO_INPUT_UKEY);
			} else if(ukeys[i].length() != 24) {
				throw new MemoException(MemoException.WRONG_UKEY);
			}
			
			try {
				// This mapper call takes userid before mhost, unlike the other mapper calls here.
				memoMapper.deleteMemo(userid, mhost, ukeys[i]);
			} catch (Exception e) {
				log.error("Argument userid= {}",userid);
				log.error("Argument mhost= {}",mhost);
				log.error("Argument ukeys= {}",ukeys[i]);
				throw new MemoException(1019);
			}
		}
		// result is never changed, so this always returns 0.
		return result;
	}


	public int deleteAllDataByMhost(String mhost) throws Exception {
		// A missing mhost gives code 1000; on success every memo of that host is removed and 1 is
		// returned.
		if(StringUtils.isEmpty(mhost)) {
			log.error("Argument mhost= {}",mhost);
			throw new MemoException(1000);
		}
		try {
			memoMapper.deleteImsMemoByMhost(mhost);
		} catch (Exception e) {
			log.error("Argument mhost= {}",mhost);
			throw new MemoException(1019);
		}
		return 1;
	}
}
