/*
 * Maps language options to MyBatis statements. They list languages, either all of them or filtered
 * by isdisplay, count them, fetch one, switch display on or off for an array of languages, and
 * update or delete a language.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.LanguageBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface OptionMapper {

	public List<LanguageBean> getLanguageList();
	
	public List<LanguageBean> getLanguageListByIsDisplay(@Param("isdisplay") String isdisplay);
	
	public int getLanguageCount();
	
	public LanguageBean getLanguageInfo(@Param("language") String language);
	
	public int updateDisplayView(@Param("languages") String[] languages);
	
	public int updateDisplayNonView(@Param("languages") String[] languages);
	
	public int updateLanguage(LanguageBean languageBean);
	
	public void deleteLanguage(@Param("language") String language);

}
