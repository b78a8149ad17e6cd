/*
 * Maps note list, search, single-read, insert, update and delete to MyBatis statements. Reads and
 * deletes are scoped by a UserInfo bound as userInfo, and note_key picks a single note.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.NoteBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface NoteMapper {
	

	public List<NoteBean> selectNoteList(@Param("userInfo") UserInfo userInfo);
	
	public void insertNote(@Param("note") NoteBean note);
	
	/**
	 * The Java parameter noteKey is bound as note_key, so the statement must use the underscored
	 * name.
	 */
	public void deleteNote(@Param("userInfo") UserInfo userInfo, @Param("note_key") String noteKey);
	
	public void updateNote(@Param("note") NoteBean note);
	
	public NoteBean selectNote(@Param("userInfo") UserInfo userInfo, @Param("note_key") String noteKey);
	
	public List<NoteBean> selectSearchNoteList(@Param("userInfo") UserInfo userInfo,  @Param("searchText") String searchText);

}
