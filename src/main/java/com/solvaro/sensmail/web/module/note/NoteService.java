/*
 * Stores, lists, searches, edits and deletes a user's notes through NoteMapper, scoped by the
 * UserInfo passed in. List reads go through noteList2JSONArray, which shows the edit time in place
 * of the creation time once a note has been edited. Write methods catch every exception, log it
 * under an id from ErrorTraceLogger and return false, while read methods let exceptions through.
 */
package com.solvaro.sensmail.web.module.note;

import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.NoteBean;
import com.solvaro.sensmail.web.database.mapper.NoteMapper;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NoteService {

	Logger log = LoggerFactory.getLogger(NoteService.class);
	@Autowired private NoteMapper noteMapper;

	public boolean insertNote(UserInfo userInfo, NoteForm noteForm) {
		NoteBean note = new NoteBean();
		note.setMhost(userInfo.getMhost());
		note.setUserid(userInfo.getUserid());
		note.setContent(noteForm.getContent());
		note.setCategory_key(noteForm.getCategory_key());
		// A new key is made on every insert, so inserting the same content twice yields two
		// separate notes.
		note.setNote_key(ImUtils.makeKey(24));
		note.setRegdate(new Date());
		
		try {
			noteMapper.insertNote(note);
			return true;
			
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] note insert error", errorId);
			log.error("[{}] note info = {}", errorId, note.toString());
			return false;
		}
	}
	
	/**
	 * Returns null, not an empty list, when the mapper returns null, so direct callers must check
	 * for it. For edited notes, regdate is overwritten in the returned beans, so the caller no
	 * longer sees the creation date.
	 */
	public List<NoteBean> getNoteList(UserInfo userInfo) throws Exception {
		
		List<NoteBean> noteList = noteMapper.selectNoteList(userInfo);
		if (noteList == null) {
			return null;
		}
		
		// regdate = ( moddate is not null ) ? moddate : regdate
		for (int i = 0; i < noteList.size(); ++i) {
			NoteBean note = noteList.get(i);
			if (note.getModdate() != null) {
				note.setRegdate(note.getModdate());
			}
			noteList.set(i, note);
		}
		return noteList;
	}

	public JSONArray getNoteListWithJSON(UserInfo userInfo) throws Exception {
		List<NoteBean> noteList = getNoteList(userInfo);
		return noteList2JSONArray(noteList);
	}
	
	private JSONArray noteList2JSONArray(List<NoteBean> noteList) {
		JSONArray jsonNoteList = new JSONArray();
		
		// A null list becomes an empty JSON array, so the JSON methods give an empty array rather
		// than null.
		if (noteList == null) {
			return jsonNoteList;
		}
		
		for (NoteBean note : noteList) {
			
			JSONObject jsonNote = new JSONObject();
			jsonNote.put("note_key", note.getNote_key());
			
			// Beans from getNoteList already have regdate equal to moddate, so both branches give
			// the same text there. The check matters for getSearchNoteListWithJSON, whose beans
			// are not rewritten.
			if (note.getModdate() != null) {
				jsonNote.put("regdate", ImTimeUtil.getDateFormat(note.getModdate(), "yyyy-MM-dd HH:mm:ss"));
			} else {
				jsonNote.put("regdate", ImTimeUtil.getDateFormat(note.getRegdate(), "yyyy-MM-dd HH:mm:ss"));
			}
			
			jsonNote.put("content", note.getContent());
			jsonNote.put("category_key", note.getCategory_key());
			
			jsonNoteList.add(jsonNote);
		}
		
		return jsonNoteList;
	}

	public JSONArray getSearchNoteListWithJSON(UserInfo userInfo, String searchText) throws Exception {
		
		List<NoteBean> noteList = noteMapper.selectSearchNoteList(userInfo, searchText);
		return noteList2JSONArray(noteList);
	}
	
	public boolean deleteNote(UserInfo userInfo, String note_key) {
		
		try {
			noteMapper.deleteNote(userInfo, note_key);
			
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] note delete error", errorId);
			log.error("[{}] note key = {}", errorId, note_key);
			return false;
		}
		return true;
	}

	public boolean updateNote(UserInfo userInfo, NoteForm noteForm) {
		
		try {
			// Loads the stored note first, so fields not on the form keep their saved values. If
			// selectNote returns null, the next line throws and the catch returns false.
			NoteBean note = noteMapper.selectNote(userInfo, noteForm.getNote_key());
			note.setCategory_key(noteForm.getCategory_key());
			note.setContent(noteForm.getContent());
			note.setModdate(new Date());
			noteMapper.updateNote(note);
			
			return true;
			
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] note update error", errorId);
			log.error("[{}] note info = {}", errorId, noteForm.toString());
			return false;
		}
	}
}
