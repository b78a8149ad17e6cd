/*
 * Reads and changes the language table through OptionMapper and keeps the shared static
 * ImsConstant.LANGUAGE_LIST in step with it. After deleting or updating, each change method
 * reloads that list with the languages whose display flag is "1", so code reading the constant
 * sees the new state. Updates run in one transaction, while deletions issue one mapper call per
 * code.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.LanguageBean;
import com.solvaro.sensmail.web.database.mapper.OptionMapper;
import com.solvaro.sensmail.web.exception.AdminException;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class OptionService {
	
	@Autowired
	protected OptionMapper optionMapper;
	
	/**
	 * language 목록을 반환한다.
	 */
	public List<LanguageBean> getLanguageList() throws AdminException {
		List<LanguageBean> list = optionMapper.getLanguageList();
		
		return list;
	}
	
	/**
	 * isDisplay 값에 해당하는 LanguageList를 반환한다.
	 */
	public List<LanguageBean> getLanguageListByIsDisplay(String isDisplay) throws AdminException {
		List<LanguageBean> list = optionMapper.getLanguageListByIsDisplay(isDisplay);
		
		return list;
	}
	
	/**
	 * language 목록을 삭제한다.
	 */
	public void deleteLanguage(String[] languages) throws AdminException {
		for(int i=0;i<languages.length;i++){
			optionMapper.deleteLanguage(languages[i]);
		}
		// The list is reloaded once, after the loop, so the cached list reflects all deletions
		// together.
		ImsConstant.LANGUAGE_LIST = getLanguageListByIsDisplay("1");
	}
	
	/**
	 * language 목록을 수정한다.
	 */
	@Transactional
	public void updateLanguage(List<LanguageBean> languageList) throws AdminException {
		// A null list skips the updates but still refreshes LANGUAGE_LIST.
		if(languageList != null){
			for(LanguageBean language : languageList){
				optionMapper.updateLanguage(language);
			}
		}
		ImsConstant.LANGUAGE_LIST = getLanguageListByIsDisplay("1");
	}
}
