/*
 * Spring service that lists, creates or updates, and deletes special-day records for one mhost
 * through AnniversaryMapper. Before listing or editing, it checks through DomainInfoMapper that
 * the mhost has domain info. Empty input raises AdminException 1000, a missing domain raises 1012,
 * and any mapper failure is logged and raised as 1019. The listing pages its results with ImPage
 * and writes the paging values back into the form it was given, which it also returns.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.manager.form.AnniversaryManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.SpecialDayBean;
import com.solvaro.sensmail.web.database.mapper.AnniversaryMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AnniversaryManagementService {

	private final Logger log = LoggerFactory.getLogger(AnniversaryManagementService.class);

	@Autowired
	protected AnniversaryMapper anniversaryMapper ;

    @Autowired
    protected DomainInfoMapper domainInfoMapper;

    /**
     * String codes used as flags. specialDayEdit compares isrepeat against the literal "1", which
     * is the same value as REPEAT.
     */
    public static final String HOLIDAY = "1";
    public static final String ANNIVERSARY = "0";

    public static final String LUNAR = "0";
    public static final String SOLAR = "1";

    public static final String REPEAT = "1";
    public static final String NO_REPEAT = "0";

	/************************************************************************************
	 * 기념일 관련 하는 일.
	 ************************************************************************************/
	
	//리스트
	public AnniversaryManagementForm getSpecialDayList(String mhost, AnniversaryManagementForm form) throws AdminException{
		// Rejects a null form, or an mhost that ImCheckUtil does not consider non-empty, before
		// any database call.
		if (!ImCheckUtil.isNotEmpty(mhost) || form == null){
			throw new AdminException(1000) ;
		}

		try{
    		if(domainInfoMapper.getDomainInfo(mhost) == null){
    			throw new AdminException(1012) ;
    		 }
    	}catch(AdminException e){
    		// AdminException is caught and rethrown first so that the 1012 from the null check is
    		// not caught by the generic branch below and turned into 1019.
    		throw e ;
    	}catch(Exception e){
    		log.error("Argument mhost={}" , mhost );
    		throw new AdminException(1019) ;
    	}

    	// The total is read before ImPage is built because ImPage takes the record count as an
    	// argument.
    	int specialDayCount = 0;
    	try{
    		specialDayCount = anniversaryMapper.getSpecialDayCount(mhost); //카운트를 가져온다.
    	}catch(Exception e){
    		log.error("Arguments mhost = {} " , mhost );
    		throw new AdminException(1019) ;
    	}



    	// Both values are parsed from the form's strings with ImStringUtil.parseInt before they
    	// are handed to ImPage.
    	int cpage = ImStringUtil.parseInt(form.getCpage()) ;
		int pageSize = ImStringUtil.parseInt(form.getPagesize()) ;



		ImPage imPage = new ImPage(cpage,pageSize,specialDayCount,10) ;

    	// The empty list is only a starting value; it is replaced by the mapper's result on
    	// success, and any failure raises 1019 instead.
    	List<SpecialDayBean> specialDayList = new ArrayList<SpecialDayBean>();

    	try{
    		specialDayList = anniversaryMapper.getSpecialDayList(mhost,imPage);//리스트를 가져온다.
    	}catch(Exception e){
    		log.error("Arguments mhost = {} , ImPage = {} " , mhost , imPage.toString() );
    		throw new AdminException(1019) ;
    	}

    	form.setImPage(imPage);
		// cpage and pagesize are copied back from imPage rather than from the parsed input, so the
		// form holds the values that ImPage reports.
		form.setCpage(Integer.toString(imPage.getCpage())) ;
		form.setPagesize(Integer.toString(imPage.getPageSize())) ;
    	form.setSpecialDayList(specialDayList);

		return form;
	}
	
	/**
	 * Validates the required fields and the domain, builds a SpecialDayBean from the form, then
	 * either inserts it when workMode is "1" or updates it by the form's ukey when workMode is
	 * "2". Any other workMode writes nothing and returns 0. Otherwise the mapper's count is
	 * returned.
	 */
	public int specialDayEdit(String mhost, AnniversaryManagementForm form) throws AdminException{
		if (!ImCheckUtil.isNotEmpty(mhost) || form == null || !ImCheckUtil.isNotEmpty(form.getCategory()) || !ImCheckUtil.isNotEmpty(form.getSubject()) 
				|| !ImCheckUtil.isNotEmpty(form.getFlag()) || !ImCheckUtil.isNotEmpty(form.getDate()) || !ImCheckUtil.isNotEmpty(form.getWorkMode()) ){
			throw new AdminException(1000) ;
		}

		try{
    		if(domainInfoMapper.getDomainInfo(mhost) == null){
    			throw new AdminException(1012) ;
    		 }
    	}catch(AdminException e){
    		throw e ;
    	}catch(Exception e){
    		log.error("Argument mhost={}" , mhost );
    		throw new AdminException(1019) ;
    	}

	  	int count = 0;
		String date = form.getDate() ;
		SpecialDayBean specialDay = new SpecialDayBean();
		
		// The date is split on "-" into year, month and day parts, for example "0000-MM-DD", and
		// elements 1 and 2 become the month and the day.
		String addDate[] = date.split("-");
		// When isrepeat is "1", the year is stored as "0000" whatever the date says. Otherwise a
		// "0000" year is replaced by the current year, taken as the first four characters of
		// today's yyyyMMdd string, and any other year is kept. Because isrepeat is not a required
		// field, a null value takes the non-repeat branch.
		if("1".equals(form.getIsrepeat())){
			specialDay.setYear("0000"); //매년 반복
		} else {

			if("0000".equalsIgnoreCase(addDate[0])){
				String currDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
				String currYear = currDate.substring(0,4);
				specialDay.setYear(currYear);
			}
			else{
				specialDay.setYear(addDate[0]); //해당 년도
			}
		}
		
		specialDay.setMonth(addDate[1]); //해당 월
		specialDay.setDay(addDate[2]); //해당 일

		String ukey = "";
		// Category, subject, flag and isrepeat are copied from the form unchanged, and mhost comes
		// from the argument, not from the form.
		specialDay.setCategory(form.getCategory());
		specialDay.setSubject(form.getSubject());
		specialDay.setFlag(form.getFlag());
		specialDay.setMhost(mhost);
		specialDay.setIsrepeat(form.getIsrepeat());
			
		if(form.getWorkMode().equals("1")){ //등록모드
			// Each insert gets a freshly generated key, so the form's ukey is ignored in this
			// mode.
			ukey = ImUtils.makeKey(24) ;
			specialDay.setUkey(ukey);
			try{
				count = anniversaryMapper.insertSpecialDay(specialDay);
			}catch(Exception e){
				log.error("Arguments SpecialDayBean = {} " , specialDay.toString() );
				log.error("Error is " + e);
				throw new AdminException(1019) ;
			}
		} else if (form.getWorkMode().equals("2")){ //수정모드
			// Update mode uses the key carried by the form to choose the record to change.
			ukey = form.getUkey() ;
			specialDay.setUkey(ukey);
			try{
				count = anniversaryMapper.updateSpecialDay(specialDay);
			}catch(Exception e){
				log.error("Arguments SpecialDayBean = {} " , specialDay.toString() );
				log.error("Error is " + e);
				throw new AdminException(1019) ;
			}
		}
		
		return count;
	}
	
	/**
	 * A null array is rejected, but an empty array passes and deletes nothing. Each non-empty key
	 * is deleted under the given mhost, and null or empty entries are skipped. The first mapper
	 * failure ends the loop and is raised as 1019.
	 */
	public int deleteSpecialDay(String mhost, String[] ukey) throws AdminException{
		if (!ImCheckUtil.isNotEmpty(mhost) || ukey == null){
			throw new AdminException(1000) ;
		}

		int count = 0;
		try{
			for (int i = 0; i < ukey.length ; i++){
				if(ImCheckUtil.isNotEmpty(ukey[i])){
					anniversaryMapper.deleteSpecialDay(mhost, ukey[i]); //삭제
				}
			}
		} catch(Exception e) {
			log.error("Arguments mhost = {} , ukey = {}",mhost,ukey.toString());
			throw new AdminException(1019);
		}

		return count;
	}
	

}
