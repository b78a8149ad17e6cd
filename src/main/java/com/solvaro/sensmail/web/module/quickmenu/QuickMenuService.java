package com.solvaro.sensmail.web.module.quickmenu;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.QuickMenuBean;
import com.solvaro.sensmail.web.database.domain.QuickMenuFunctionBean;
import com.solvaro.sensmail.web.database.mapper.QuickMenuMapper;
import com.solvaro.sensmail.web.exception.CommonException;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

/**
 * 퀵메뉴 관련 기능 클래스
 * @Package : com.solvaro.sensmail.web.module.quickmenu 
 * @Program Name  : QuickMenuService.java
 * @description : 퀵메뉴 관련 기능 클래스
 */
@Service
public class QuickMenuService
{
    Logger log	= LoggerFactory.getLogger(QuickMenuService.class);
    
	@Autowired
	private QuickMenuMapper quickMenuMapper;
	
	@Autowired
	private MessageSourceAccessor message;
	
    /**
     * 사용자 설정 퀵메뉴 리스트
     * @param userInfo
     * @return
     */
	public List<QuickMenuFunctionBean> getQuickMenuList(UserInfo userInfo)
	throws Exception
	{
		List<QuickMenuFunctionBean> functionList = quickMenuMapper.getQuickMenuList(userInfo);
		
		// 기능 리스트가 없을 경우 null을 리턴함
		if(functionList == null)
		{
			return null;
		}
		
		// 기능 코드에 따른 기능 명을 properties에서 읽어와서 결과에 셋팅함
		int functionListCount = functionList.size();
		for(int i=0;i<functionListCount;i++)
		{
			QuickMenuFunctionBean functionBean = functionList.get(i);
			String code = functionBean.getFunction_code();
			
			String name = getFunctionNameForFunctionCode(code);
			if(StringUtils.isNotEmpty(name))
			{
				functionBean.setFunction_name(name);
			}
			
			functionList.set(i, functionBean);
		}
		
		return functionList;
	}
	
	/**
	 * 사용자 설정 퀵메뉴 JSON 리스트로 변환
	 * @param userInfo
	 * @return
	 */
	public JSONArray getQuickMenuListWithJSON(UserSessionInfo userInfo)
	throws Exception
	{
		List<QuickMenuFunctionBean> functionList = getQuickMenuList(userInfo);
		
		// 기능 리스트가 없는 경우 null을 리턴함
		if(functionList == null)
		{
			return null;
		}
		
		JSONArray jsonFunctionList = new JSONArray();
		
		for(QuickMenuFunctionBean functionBean : functionList)
		{
			// 일정관리 설정이 되어있지 않은 회원에 대해서는 리스트에서 제외시킴
			if(functionBean.getFunction_code().equals("calendar") && !userInfo.getPermission().contains("calendar"))
			{
				continue;
			}
			JSONObject jsonFunction = new JSONObject();
			jsonFunction.put("name", functionBean.getFunction_name());		// 기능명
			jsonFunction.put("code", functionBean.getFunction_code());		// 기능코드
			jsonFunction.put("classz", functionBean.getFunction_class());	// 스타일클래스
			
			jsonFunctionList.add(jsonFunction);
		}
		
		return jsonFunctionList;
	}
	
	/**
	 * 퀵메뉴 기능 리스트
	 * @param mhost 도메인
	 * @return
	 */
	public List<QuickMenuFunctionBean> getFunctionList(String mhost)
	throws Exception
	{
		List<QuickMenuFunctionBean> functionList = quickMenuMapper.getFunctionListAll(mhost,"1");
		
		// 기능 리스트가 없는 경우 null을 리턴함
		if(functionList == null)
		{
			return null;
		}
		
		// 기능 코드에 따른 기능 명을 properties에서 읽어와서 결과에 셋팅함
		int functionListCount = functionList.size();
		for(int i=0;i<functionListCount;i++)
		{
			QuickMenuFunctionBean functionBean = functionList.get(i);
			String code = functionBean.getFunction_code();
			
			String name = getFunctionNameForFunctionCode(code);
			if(StringUtils.isNotEmpty(name))
			{
				functionBean.setFunction_name(name);
			}
			
			functionList.set(i, functionBean);
		}
		
		return functionList;
	}
	
	/**
	 * 퀵메뉴 리스트 JSON 리스트로 변환
	 * @param mhost
	 * @return
	 */
	public JSONArray getFunctionListWithJSON(String mhost)
	throws Exception
	{
		List<QuickMenuFunctionBean> functionList = getFunctionList(mhost);
		
		// 기능 리스트가 없는 경우 null을 리턴함
		if(functionList == null)
		{
			return null;
		}
		
		JSONArray jsonFunctionList = new JSONArray();
		
		for(QuickMenuFunctionBean functionBean : functionList)
		{
			JSONObject jsonFunction = new JSONObject();
			jsonFunction.put("name", functionBean.getFunction_name());		// 기능명
			jsonFunction.put("code", functionBean.getFunction_code());		// 기능코드
			jsonFunction.put("classz", functionBean.getFunction_class());	// 스타일클래스
			
			jsonFunctionList.add(jsonFunction);
		}
		
		return jsonFunctionList;
	}
	
	/**
	 * 사용자 설정 퀵메뉴 기능 코드 리스트
	 * @param userInfo
	 * @return
	 */
	public List<String> getUseQuickMenuFunctionList(UserInfo userInfo)
	throws Exception
	{
		List<String> functionCodeList = new ArrayList<String>();
		
		// 사용자 설정 퀵메뉴 리스트
		List<QuickMenuFunctionBean> quickMenuList = getQuickMenuList(userInfo);
		// 퀵 메뉴 설정이 없는 경우 기능코드 리스트가 빈 리스트로 리턴됨
		if(quickMenuList == null)
		{
			return functionCodeList;
		}
		
		// 퀵 메뉴 설정이 있는 경우
		for(QuickMenuFunctionBean quickMenuBean : quickMenuList)
		{
			functionCodeList.add(quickMenuBean.getFunction_code());
		}
		
		return functionCodeList;
	}
	
	/**
	 * 퀵메뉴 설정 업데이트
	 * @param userInfo
	 * @param functionCodes
	 * @throws Exception
	 */
	public void updateConfig(UserInfo userInfo, String[] functionCodes)
	throws Exception
	{
		// 기존 사용자에 대한 퀵메뉴 설정정보 삭제
		quickMenuMapper.deleteConfig(userInfo);
		
		if(functionCodes != null)
		{
			int sequence = 1;
			for(String function_code : functionCodes)
			{
				QuickMenuBean quickMenuBean = new QuickMenuBean();
				quickMenuBean.setMhost(userInfo.getMhost());
				quickMenuBean.setUserid(userInfo.getUserid());
				quickMenuBean.setFunction_code(function_code);
				quickMenuBean.setSequence(sequence);
				quickMenuMapper.insertConfig(quickMenuBean);
				sequence++;
			}
		}
	}

	/**
	 * 기능 코드가 받았을 때 해당 기능명 찾기
	 * @param code
	 * @return
	 */
	private String getFunctionNameForFunctionCode(String code)
	{
		String name = null;
		
		if("access".equals(code))
		{
			name = message.getMessage("quickmenu.access", "접속로그");
		}
		else if("bookmark".equals(code))
		{
			name = message.getMessage("quickmenu.bookmark", "북마크");
		}
		else if("calendar".equals(code))
		{
			name = message.getMessage("quickmenu.calendar", "일정관리");
		}
		else if("note".equals(code))
		{
			name = message.getMessage("quickmenu.note", "메모");
		}
		else if("notice".equals(code))
		{
			name = message.getMessage("quickmenu.notice", "공지사항");
		}
		else if("security".equals(code))
		{
			name = message.getMessage("quickmenu.security", "개인보안");
		}
		else if("stats".equals(code))
		{
			name = message.getMessage("quickmenu.stats", "사용현황");
		}
		
		return name;
	}

	public int insertQuickmenuFuntion(String mhost, String[] functionCodes)
			throws Exception {
		
		/* 유효성검사 */
		if (!ImCheckUtil.isNotEmpty(mhost)
				|| functionCodes.length < 1) {
			log.error("Argument mhost is {}", mhost);
			log.error("Argument functionCodes is {}", functionCodes.length);
			throw new CommonException(1000);
		}
		
		if(functionCodes != null)
		{   
		    int sequence = 1;
			for(String function_code : functionCodes)
			{   
			    String function_name = getFunctionNameForFunctionCode(function_code);
			    if (ImCheckUtil.isNotEmpty(function_name)) {
			    	QuickMenuFunctionBean quickMenuFuncBean = new QuickMenuFunctionBean();
			    	quickMenuFuncBean.setMhost(mhost);      // 도메인
			    	quickMenuFuncBean.setFunction_code(function_code); // 기능코드
			    	quickMenuFuncBean.setFunction_class("q" + ImStringUtil.getFixedString(sequence, 2));  // 스타일 클래스명
			    	quickMenuFuncBean.setFunction_name(function_name);      // 기능명
			    	quickMenuFuncBean.setFunction_use('1');   // 사용여부(0:미사용, 1:사용)
			    	
			    	quickMenuMapper.insertQuickmenuFunction(quickMenuFuncBean);
			    }
				sequence++;
			}
		}		
		return functionCodes.length;
	}
}
