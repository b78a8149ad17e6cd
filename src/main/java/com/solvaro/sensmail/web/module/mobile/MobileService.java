/*
 * Copies request parameters into a MobileInfoBean and hands it to MobileMapper to register a
 * device, change its device, change its notification settings, or read the stored record or a
 * count for a userid and mhost. Each catch only rethrows, so mapper exceptions reach the caller
 * unchanged. The int results are whatever the mapper returns.
 */
package com.solvaro.sensmail.web.module.mobile;

import com.solvaro.sensmail.web.database.domain.MobileInfoBean;
import com.solvaro.sensmail.web.database.mapper.MobileMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MobileService {
	@Autowired
	protected MobileMapper mobileMapper;
	
	public int insertMobileInfo(String userid,String mhost,String device_id,String device_type,int is_noti) throws Exception {
		MobileInfoBean mobileBean = new MobileInfoBean();
		mobileBean.setUserid(userid);
		mobileBean.setMhost(mhost);
		mobileBean.setDevice_id(device_id);
		mobileBean.setDevice_type(device_type);
		mobileBean.setIs_noti(is_noti);
		
		try {
			return mobileMapper.insertMobileInfo(mobileBean);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * is_noti is not set here, unlike in insertMobileInfo and updateMobileNoti; only identity and
	 * device fields go to the mapper.
	 */
	public int updateMobileDevice(String userid,String mhost,String device_id,String device_type) throws Exception {
		MobileInfoBean mobileBean = new MobileInfoBean();
		mobileBean.setUserid(userid);
		mobileBean.setMhost(mhost);
		mobileBean.setDevice_id(device_id);
		mobileBean.setDevice_type(device_type);
		try {
			return mobileMapper.updateMobileDevice(mobileBean);
		} catch (Exception e) {
			throw e;
		}
	}

    /**
     * isall, stime and etime are copied as given, with no parsing or checks here, so their format
     * is left to the caller and the mapper.
     */
    public int updateMobileNoti(String userid,String mhost,String device_id,String device_type,int is_noti,String isall, String stime, String etime) throws Exception {
        MobileInfoBean mobileBean = new MobileInfoBean();
        mobileBean.setUserid(userid);
        mobileBean.setMhost(mhost);
        mobileBean.setDevice_id(device_id);
        mobileBean.setDevice_type(device_type);
        mobileBean.setIs_noti(is_noti);
       
        mobileBean.setIsall(isall);
        mobileBean.setStime(stime);
        mobileBean.setEtime(etime);
        
        try {
            return mobileMapper.updateMobileNoti(mobileBean);
        } catch (Exception e) {
			throw e;
        }
    }
    
	/**
	 * Makes one mapper call per key, in array order. If a call throws, the keys before it stay
	 * updated and the later ones are skipped. An empty array does nothing, and a null array throws
	 * NullPointerException from the for-each.
	 */
	public void updateDirIsAlarm(String userid,String mhost, String[] ukeys) throws Exception {
		for(String ukey : ukeys) {
			mobileMapper.updateDirIsAlarm(userid, mhost, ukey);
		}
	}
	
	public boolean getMobileInfoCnt(String userid,String mhost) throws Exception{
		try {
			return mobileMapper.getMobileInfoCnt(userid, mhost);		
		} catch (Exception e) {
		    throw e;
		}			
	}
	
	public MobileInfoBean getMobileInfo(String userid,String mhost) throws Exception
	{
		try{
			return mobileMapper.getMobileInfo(userid, mhost);
		} 
		catch(Exception e) {
			throw e;
		}
	}
}
