/*
 * Stores, lists and deletes a user's bookmarks through BookmarkMapper, scoping each bookmark by
 * the user's mail host and user id.
 */
package com.solvaro.sensmail.web.module.bookmark;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.BookmarkBean;
import com.solvaro.sensmail.web.database.mapper.BookmarkMapper;

import java.util.List;

import net.sf.json.JSONArray;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BookmarkService {
	

	@Autowired
	private BookmarkMapper bookmarkMapper;
	
	/**
	 * Each bookmark gets a fresh random 24-character key, which deleteBookmark later uses to
	 * select it.
	 */
	public void insertBookmark(UserInfo userInfo,String name,String url) throws Exception{
		BookmarkBean bookmark = new BookmarkBean();
		bookmark.setMhost(userInfo.getMhost());
		bookmark.setUserid(userInfo.getUserid());
		String bmarkKey = ImUtils.makeKey(24); // 즐겨찾기 키
		bookmark.setBookmark_key(bmarkKey);
		bookmark.setName(name);
		bookmark.setUrl(url);
		this.bookmarkMapper.insertBookmark(bookmark);		
	}

	public List<BookmarkBean> getBookmarkList(UserInfo userInfo) throws Exception{
		return this.bookmarkMapper.selectBookmarkList(userInfo);
	}

	/**
	 * Returns the same list serialized as a JSON array built from the bean properties.
	 */
	public JSONArray getBookmarkListWithJSON(UserInfo userInfo) throws Exception{
		return JSONArray.fromObject(getBookmarkList(userInfo));
	}


	/**
	 * Unlike the other methods this never throws: any mapper exception is reported as false. True
	 * means only that no exception occurred, not that a row was removed.
	 */
	public boolean deleteBookmark(UserInfo userInfo, String bookmark_key){
		try {
			bookmarkMapper.deleteBookmark(userInfo, bookmark_key);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
