/*
 * Declares the MyBatis mapper for a user's bookmarks: list them for a UserInfo, insert one
 * BookmarkBean, and delete one by key for that user.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.BookmarkBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface BookmarkMapper {

	List<BookmarkBean> selectBookmarkList(@Param("userInfo") UserInfo userInfo);

	void insertBookmark(@Param("bookmark") BookmarkBean bookmark);

	void deleteBookmark(@Param("userInfo") UserInfo userInfo, @Param("bookmark_key") String bookmark_key);

}
