package com.solvaro.sensmail.web.module.capacity;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.CapacityMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.module.user.UserService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * 용량 관리 (Global Capacity)
 * 
 */
@Service
public class CapacityService {
	private final Logger	log			= LoggerFactory.getLogger(CapacityService.class);
	@Autowired
	protected CapacityMapper	capacityMapper;

	@Autowired
	protected UserInfoMapper	userInfoMapper;
	
	@Autowired
	protected UserService userService;

	public CapacityInfoBean getCapacityInfo(String capacityGroupId) throws CommonException
	{
		try {
			return capacityMapper.getCapacityInfo(capacityGroupId);
		} catch(Exception e) {
			log.error("Argument capacityGroupId = {} ", capacityGroupId);
			throw new CommonException(1019);
		}
	}

	/**
	 * mhost에 해당하는 CapacityInfoBean 객체 반환
	 * @param mhost
	 */
	public CapacityInfoBean getCapacityInfoByMhost(String mhost) throws CommonException {
		try{
			return capacityMapper.getCapacityInfoByMhost(mhost);
		} catch(Exception e){
			log.error("Argument capacityGroupId = {} ",mhost);
			throw new CommonException(1019);
		}
	}

	public void updateCapacityInfo(CapacityInfoBean capacityInfo) {
		try {
			capacityMapper.updateCapacity(capacityInfo);
		} catch (Exception e) {
			log.error("ERROR :{} ",e);
		}
	}

	/**
	 * 그룹용량 크기를 감소시킨다.
	 * 
	 * 원래 있던 공간에 size 값 만큼 빼서 업데이트
	 * 
	 * @param mhost		업데이트 대상 mhost
	 * @param capacityGroupId 그룹용량 키
	 * @param size size(bytes)
	 */
	public void decreaseCapacityGroupSize(String mhost,String capacityGroupId,long size) throws CommonException
	{
		try {
			capacityMapper.updateCapacityCurrentSizeMinus(mhost, capacityGroupId, size);
		} catch(Exception e){
			log.error("Argument mhost = {} ", mhost);
			log.error("Argument capacityGroupId = {} ",capacityGroupId);
			log.error("Argument size = {} ",size);
			throw new CommonException(1019);
		}
	}

	/**
	 * 그룹용량 (업무용량) 크기를 증가시킨다.
	 * @param mhost		업데이트 대상 mhost
	 * @param capacityGroupId 그룹용량 키
	 * @param size size(bytes)
	 */
	public void appendCapacityGroupSize(String mhost,String capacityGroupId, long size) throws CommonException
	{
		try {
			capacityMapper.updateCapacityCurrentSize(mhost, capacityGroupId, size);
		} catch(Exception e){
			log.error("Argument mhost = {} ", mhost);
			log.error("Argument capacityGroupId = {} ",capacityGroupId);
			log.error("Argument size = {} ",size);
			throw new CommonException(1019);
		}
	}

	public int deleteAllDataByMhost(String mhost) throws Exception {

		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new CommonException(1000);
		}

		try {
			capacityMapper.deleteCapacityGroup(mhost);
		} catch(Exception e) {
			log.error("Argument mhost = {} ", mhost);
			throw new CommonException(1019);
		}

		return 1;
	}

	/**
	 * 그룹용량 카운트 반환
	 * @param searchText
	 * @param cPage
	 * @param pageSize
	 * @return
	 */
	public ImPage getCapacityInfoCount(String searchText,int cPage,int pageSize) throws CommonException
	{
		if(ImCheckUtil.isNotEmpty(searchText)) searchText = "%"+searchText+"%";

		int totalCount = 0;
		try {
			totalCount = capacityMapper.getCapacityCount(searchText);
		} catch(Exception e) {
			log.error("Argument searchText = {} ", searchText);
			throw new CommonException(1019);
		}

		ImPage imPage = null;
		imPage = new ImPage(cPage,pageSize,totalCount,10);

		return imPage;
	}

	public List<CapacityInfoBean> getCapacityInfoList(String searchText,int start,int end) throws CommonException
	{
		return capacityMapper.getCapacityList(searchText, start, end);
	}

	/**
	 * 용량 그룹 정보를 업데이트 한다.
	 */
	public void updateCapacityInfo(String mhost,String capacityGroupId,String totSize,String use_quota,String selectUsers) throws AdminException
	{
		//@TODO 여기에 사용자 아이디 문자열 가져와서 업데이트 처리를 한다.
		userInfoMapper.updateCapacityUserByMhost(mhost, capacityGroupId);

		CapacityInfoBean capacityBean = new CapacityInfoBean();

		try {
			// 1. 해당 그룹으로 설정되어 있는 사용자들의 용량 가져오기
			long currsize = 0;
			long givesize = 0;
			// currsize : 케파 전체 사용 공간 limit 용
			// givesize : 사용자에게 준 전체용량 : 관리자 의도상 준 용량

			UserInfoBean bean = getSizeByCapacityGroupId(mhost,capacityGroupId, "U");
			if(bean != null) {
				currsize = currsize + (bean.getCur_pdssize() + bean.getCurrsize());
				// 각각 현재 사용량, 최대 가진 사용량
				givesize = givesize + (bean.getMboxsize() + bean.getPdssize());
			}
			UserInfoBean team_wh = getSizeByCapacityGroupId(mhost,capacityGroupId, "T");
			if(team_wh != null) {
				currsize = currsize + team_wh.getCur_pdssize();
				givesize = givesize + team_wh.getPdssize();
			}
			UserInfoBean public_wh = getSizeByCapacityGroupId(mhost,capacityGroupId, "P");
			if(public_wh != null) {
				currsize = currsize + public_wh.getCurrsize();
				givesize = givesize + public_wh.getPdssize();
			}

			capacityBean.setCurr_size(currsize);
			capacityBean.setGive_size(givesize);
		} catch (Exception e1) {
			throw new AdminException(1019);
		}
		capacityBean.setMhost(mhost);
		capacityBean.setGroupid(capacityGroupId);

		capacityBean.setTot_size(ImStringUtil.parseLong(totSize) * 1024);
		capacityBean.setUse_quota(ImStringUtil.parseInt(use_quota));

		try {
			capacityMapper.updateCapacityGroup(capacityBean);
		} catch(Exception e) {
			throw new AdminException(1019);
		}
	}

	/**
	 * 용량 그룹의 유형별 사용량, 총 할당량 합계 구하기
	 * 조회에 실패하면 null 반환
	 * @param mhost
	 * @param groupId
	 * @param utype
	 * @throws Exception
	 */
	public UserInfoBean getSizeByCapacityGroupId(String mhost, String groupId, String utype) throws Exception{
		UserInfoBean bean = null;
		try{
			bean = userInfoMapper.getSizeByCapacity(mhost, groupId, utype);

		}catch(Exception e){

		}
		return bean;
	}

	/**
	 * 용량그룹 추가
	 * @param mhost
	 * @param totSize
	 * @param use_quota
	 * @param selectUsers
	 * @throws AdminException
	 */
	public void insertCapacityInfo(String mhost,String totSize,String use_quota,String selectUsers) throws AdminException
	{
		CapacityInfoBean capacityBean = new CapacityInfoBean();

		capacityBean.setMhost(mhost);
		String groupId = ImUtils.makeKey(24);
		capacityBean.setGroupid(groupId);
		capacityBean.setTot_size(ImStringUtil.parseLong(totSize) * 1024);
		capacityBean.setUse_quota(ImStringUtil.parseInt(use_quota));

		/**
		 * 용량 그룹에 속한 사용자들 계산하여 리스트 업데이트 한다.
		 */
		try {
			capacityMapper.updateCapacityGroupId(groupId, mhost);
			userInfoMapper.updateCapacityUserByMhost(mhost, groupId);
		} catch(Exception e) {
			throw new AdminException(1019);
		}

		try {
			// 1. 해당 그룹으로 설정되어 있는 사용자들의 용량 가져오기
			long currsize = 0;
			long givesize = 0;
			// currsize : 케파 전체 사용 공간 limit 용
			// givesize : 사용자에게 준 전체용량 : 관리자 의도상 준 용량
			UserInfoBean bean = getSizeByCapacityGroupId(mhost,groupId, "U");
			if(bean != null) {
				currsize = currsize + (bean.getCur_pdssize() + bean.getCurrsize());
				// 각각 현재 사용량, 최대 가진 사용량
				givesize = givesize + (bean.getMboxsize() + bean.getPdssize());
			}
			UserInfoBean team_wh = getSizeByCapacityGroupId(mhost,groupId, "T");
			if(team_wh != null) {
				currsize = currsize + team_wh.getCur_pdssize();
				givesize = givesize + team_wh.getPdssize();
			}
			UserInfoBean public_wh = getSizeByCapacityGroupId(mhost,groupId, "P");
			if(public_wh != null) {
				currsize = currsize + public_wh.getCurrsize();
				givesize = givesize + public_wh.getPdssize();
			}

			capacityBean.setCurr_size(currsize);
			capacityBean.setGive_size(givesize);
		} catch (Exception e1) {
			throw new AdminException(1019);
		}

		try {
			capacityMapper.insertCapacityGroup(capacityBean);
		} catch(Exception e) {
			throw new AdminException(1019);
		}
	}

	public void deleteCapacityInfo(String capacityGroupIds) throws Exception
	{
		if(StringUtils.isEmpty(capacityGroupIds)) return;

		String[] groupArr = capacityGroupIds.split(",");

		for(int i=0;i<groupArr.length;i++) {

			String groupId = groupArr[i];
			CapacityInfoBean bean = null;
			try {
				bean = getCapacityInfo(groupId);
			} catch (CommonException e) {
				e.printStackTrace();
			}

			if(bean != null) {
				String mhost = bean.getMhost();

				// 1. capacity group id를 비우고
				// 2. 해당되는 사용자를 미사용으로 설정한다.
				// 3. capacity group (용량그룹을 삭제한다. )
				capacityMapper.updateCapacityGroupId("", mhost);
				updateCapacityUserUnUse(mhost, groupId);

				capacityMapper.deleteCapacityGroup(mhost);
			}
		}
	}

	public int checkTotSize (String mhost,long tot_size) throws Exception {
		UserInfoBean bean = new UserInfoBean();
		long user_size = 0;

		try {
			bean = userInfoMapper.getSizeByCapacity(mhost,null, "u");
			if(bean != null){
				user_size = user_size + (bean.getMboxsize() + bean.getPdssize());
			}

			bean = userInfoMapper.getSizeByCapacity(mhost,null, "t");
			if(bean != null){
				user_size = user_size + (bean.getPdssize());
			}

			bean = userInfoMapper.getSizeByCapacity(mhost,null, "p");
			if(bean != null){
				user_size = user_size + (bean.getPdssize());
			}

		} catch(Exception e) {
			log.error("ERROR",e);
		}

		if(user_size > (tot_size * 1024)) return -1;

		return 1;
	}

	/**
	 * 용량정책 변경 (capacity_info 테이블 업데이트)
	 *
	 * @param mhost
	 * @param userId
	 * @throws Exception
	 */
	public void updateUserInfoByCapacity(String mhost,String userId,
			long mboxSize,long whSize,
			long beforeMboxSize,long beforeWhSize) throws Exception{
		// KB단위의 값을 byte로 변경
		beforeMboxSize = beforeMboxSize * 1024;
		beforeWhSize = beforeWhSize * 1024;
		mboxSize = mboxSize * 1024;
		whSize = whSize * 1024;
		userInfoMapper.updateUserInfoByCapacity(mhost, userId, mboxSize, whSize);
		CapacityInfoBean capacityBean = capacityMapper.getCapacityInfoByMhost(mhost);
		long giveSize = capacityBean.getGive_size();
		giveSize = giveSize + (mboxSize - beforeMboxSize) + (whSize - beforeWhSize);
		capacityBean.setGive_size(giveSize);
		capacityMapper.updateCapacity(capacityBean);

	}

	/**
	 * 모든 용량 그룹의 사용량, 할당량을 다시 계산하는 루틴
	 * @throws Exception
	 */
	public void repairCapacityInfo() throws Exception{

		// 모든 그룹웨어 용량 정보 가져오기
		List<CapacityInfoBean> list = capacityMapper.getCapacityListByNoPaging();
		for(CapacityInfoBean capacityInfoBean :list){
			String mhost = capacityInfoBean.getMhost();
			String groupId = capacityInfoBean.getGroupid();

			long currsize = 0;
			long givesize = 0;
			// currsize : 케파 전체 사용 공간 limit 용
			// givesize : 사용자에게 준 전체용량 : 관리자 의도상 준 용량
			UserInfoBean bean = getSizeByCapacityGroupId(mhost,groupId, "U");
			if(bean != null) {
				currsize = currsize + (bean.getCur_pdssize() + bean.getCurrsize());
				// 각각 현재 사용량, 최대 가진 사용량
				givesize = givesize + (bean.getMboxsize() + bean.getPdssize());
			}
			UserInfoBean team_wh = getSizeByCapacityGroupId(mhost,groupId, "T");
			if(team_wh != null) {
				currsize = currsize + team_wh.getCur_pdssize();
				givesize = givesize + team_wh.getPdssize();
			}
			UserInfoBean public_wh = getSizeByCapacityGroupId(mhost,groupId, "P");
			if(public_wh != null) {
				currsize = currsize + public_wh.getCurrsize();
				givesize = givesize + public_wh.getPdssize();
			}

			capacityInfoBean.setCurr_size(currsize);
			capacityInfoBean.setGive_size(givesize);
			capacityMapper.updateCapacityGroup(capacityInfoBean);

		}
	}

	@Transactional
	private void updateCapacityUser(String mhost,String userId,String capacityGroupId)
	{
		userInfoMapper.updateCapacityUser(mhost, userId, capacityGroupId);
	}

	@Transactional
	private void updateCapacityUserUnUse(String mhost, String capacityGroupId)
	{
		userInfoMapper.updateCapacityUserUnUse(mhost, capacityGroupId);
	}
}
