/*
 * Declares the MyBatis mapper methods for board posts, comments, attachments, read receipts, board
 * types, categories, permissions and favorites. MyBatis builds the implementation at runtime and
 * runs, for each method, the mapped statement that has the method's name. Arguments reach the
 * statement under their @Param names, and bean arguments expose their properties. Most methods
 * take mhost, so a call works on one host's rows unless a statement says otherwise. Row counts,
 * single beans, lists and maps come back as the return types declare.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.BoardAttachBean;
import com.solvaro.sensmail.web.database.domain.BoardAuthBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardCategoryBean;
import com.solvaro.sensmail.web.database.domain.BoardMemoBean;
import com.solvaro.sensmail.web.database.domain.BoardReceiptBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface BoardMapper {

	/**
	 * Takes the same mhost, bkey and language filters as getOpenBoardList, so a caller can pair
	 * the total from this count with the page fetched there.
	 */
	int getOpenBoardListCount(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("language") String language);

	/**
	 * Pages with start and row, while the search lists below take start and end, so callers must
	 * pass the values in the form each statement expects.
	 */
	List<BoardBean> getOpenBoardList(@Param("mhost")String mhost, @Param("bkey")int bkey, @Param("language") String language, @Param("start") int start, @Param("row") int row);

	int updateAttachDownloadCount(@Param("mhost") String mhost, @Param("akey") String akey);

	/**
	 * Like every method here that returns a single bean, MyBatis gives null when no row matches
	 * and throws TooManyResultsException when more than one does.
	 */
	BoardAttachBean getAttachFile(@Param("mhost") String mhost, @Param("akey") String akey);

	BoardMemoBean getBoardComment(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("mkey") String mkey, @Param("bkey") int bkey);

	int deleteBoardCommentByMkey(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("mkey") String mkey, @Param("bkey") int bkey);

	int updateDeleteFlag(@Param("mhost") String mhost, @Param("ukey") String ukey);

	int deleteBoardComment(@Param("mhost") String mhost, @Param("ukeys") String[] ukeys);

	int deleteBoardReceipt(@Param("mhost") String mhost, @Param("ukeys") String[] ukeys);

	int deleteBoardAttach(@Param("mhost") String mhost, @Param("akeys") String[] akeys);

	int deleteBoardAttachByUkey(@Param("mhost") String mhost, @Param("ukeys") String[] ukeys);

	/**
	 * One of the few methods without mhost, so its statement receives only ukey, ansstep and
	 * ansnum.
	 */
	int hasChildBoard(@Param("ukey") String ukey, @Param("ansstep") int ansstep, @Param("ansnum") int ansnum);

	int isExistDeletedParent(@Param("ukey") String ukey);

	int deleteBoard(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("ukey") String ukey);

	int deleteBoardByMhost(@Param("mhost") String mhost);

	int deleteBoardAttachByMhost(@Param("mhost") String mhost);

	int updateStep(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("ref") int ref, @Param("ansStep") int ansStep);

	int updateBoard(BoardBean boardBean);

	/**
	 * List results come back empty, not null, when no row matches.
	 */
	List<BoardMemoBean> getBoardCommentList(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("ukey") String ukey);

	int updateBoardHit(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("ukey") String ukey);

	BoardBean getBoard(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("bkey") int bkey);

	int getBoardCount(@Param("mhost") String mhost, @Param("ukey") String ukey, @Param("bkey") int bkey);

	List<BoardTypeBean> getSimpleBoardTypeListByPersonalAuth(@Param("mhost") String mhost, @Param("userId") String userId, @Param("permission") String permission, @Param("bname") String bname);

	List<BoardTypeBean> getSimpleBoardTypeListByBoardAuth(@Param("mhost") String mhost, @Param("readonly") String readonly);

	int insertBoardAttach(@Param("attach") BoardAttachBean attach);

	int getListAllBoardByAuthCount(@Param("mhost") String mhost, @Param("userId") String userId, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("language") String language);

	List<BoardBean> getListAllBoardByAuth(@Param("mhost") String mhost, @Param("userId") String userId, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("start") int start, @Param("end") int end, @Param("language") String language);

	int getListAllBoardCount(@Param("mhost") String mhost, @Param("userId") String userId, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("language") String language);

	List<BoardBean> getListAllBoard(@Param("mhost") String mhost, @Param("userId") String userId, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("start") int start, @Param("end") int end, @Param("language") String language);

	List<BoardBean> getListNotice(@Param("mhost") String mhost, @Param("language") String language, @Param("start") int start, @Param("end") int end);

	List<BoardBean> getListNoticeForOneLine(@Param("mhost") String mhost, @Param("language") String language);

	List<BoardBean> getBoardListTop(@Param("mhost") String mhost, @Param("bkey") int bkey);

	int getBoardListCount(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("language") String language);

	List<BoardBean> getBoardList(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("searchOption") String searchOption, @Param("searchText") String searchText, @Param("start") int start, @Param("end") int end, @Param("language") String language);

	/**
	 * The ukeys list reaches the statement under the name ukeys, together with start and end for
	 * paging.
	 */
	List<BoardBean> getBoardListByUkeys(@Param("mhost") String mhost, @Param("ukeys") List<String> ukeys, @Param("start") int start, @Param("end") int end);

	List<BoardAuthBean> getBoardAuthListByUserids(@Param("mhost")String mhost, @Param("bkey")int bkey, @Param("userIds") List<String> userIds);

	int getBoardTypeCount(@Param("mhost") String mhost, @Param("categoryId") String categoryId);

	/**
	 * The ImPage object is bound as page, and the statement reads whatever paging values it needs
	 * from its properties.
	 */
	List<BoardTypeBean> getBoardTypeList(@Param("mhost") String mhost, @Param("categoryId") String categoryId, @Param("page") ImPage page);

	BoardTypeBean getNoticeBoardInfo(@Param("mhost") String mhost);

	List<BoardCategoryBean> getBoardCategoryList(@Param("mhost") String mhost);

	BoardTypeBean getBoardTypeByBoardKey(@Param("mhost") String mhost, @Param("boardKey") int boardKey);

	BoardTypeBean getBoardTypeByBoardName(@Param("mhost") String mhost, @Param("boardName") String boardName);

	List<BoardAttachBean> getBoardAttachList(@Param("mhost") String mhost, @Param("boardUkey") String boardUkey, @Param("imageFlag") String imageFlag);

	List<BoardAttachBean> getBoardAttachListByUkey(@Param("mhost") String mhost, @Param("boardUkey") String boardUkey);

	List<BoardAttachBean> getBoardAttachListAll(@Param("mhost") String mhost);

	List<BoardBean> getBoardAllContents(@Param("mhost") String mhost, @Param("boardKey") int boardKey);

	int deleteImsBoardByBkey(@Param("mhost") String mhost, @Param("boardKey") int boardKey);

	int deleteImsBoardTypeByBkey(@Param("mhost") String mhost, @Param("boardKey") int boardKey);

	int deleteImsBoardAuthByBkey(@Param("mhost") String mhost, @Param("bkey") int bkey);

	int deleteImsBoardMemoByBkey(@Param("mhost") String mhost, @Param("bkey") int bkey);

	int updateSequenceByImsBoardType(@Param("mhost") String mhost, @Param("sequence") int sequence, @Param("changedSequence") int changedSequence);

	List<BoardTypeBean> getSimpleBoardTypeList(@Param("mhost") String mhost, @Param("bname") String bname);

	int updateIsNoticeForBoardType(@Param("mhost") String mhost, @Param("bkey") int bkey);

	int getUserCountByBoardAuth(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("searchText") String searchText);

	List<BoardAuthBean> getUserListByBoardAuth(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("searchText") String searchText, @Param("page") ImPage page);

	int deleteImsBoardAuthByUserId(@Param("mhost") String mhost, @Param("bkey") int bkey, @Param("userIds") String[] userIds);

	int insertBoardAuth(@Param("boardAuth") BoardAuthBean boardAuth);

	int insertBoardType(@Param("boardType") BoardTypeBean boardType);

	int insertBoard(BoardBean boardBean);

	int insertBoardMemo(@Param("boardMemo") BoardMemoBean boardMemo);

	/**
	 * Returns both maxima in one BoardTypeBean, filled from the result columns that match its
	 * properties.
	 */
	BoardTypeBean getMaxBkeyAndMaxSequence(@Param("mhost")String mhost);

	/**
	 * Keys of the returned map are the column names or aliases the statement selects, and values
	 * are typed as String.
	 */
	Map<String, String> getMaxSequenceAndMinSequence(@Param("mhost") String mhost, @Param("categoryId") String categoryId);

	/**
	 * condition and sequence are both passed as strings; the statement decides how condition
	 * steers the lookup.
	 */
	String getSequenceBoard(@Param("mhost") String mhost, @Param("categoryId") String categoryId, @Param("condition") String condition, @Param("sequence") String sequence);

	int updateBoardType(@Param("boardType") BoardTypeBean boardType);

	int getBoardCategoryCount(@Param("mhost") String mhost);

	List<BoardCategoryBean> getBoardCategoryListByImPage(@Param("mhost") String mhost, @Param("page") ImPage page);

	BoardCategoryBean getBoardCategory(@Param("mhost") String mhost, @Param("categoryId") String categoryId);

	List<BoardTypeBean> getBoardTypeListByCategory(@Param("mhost") String mhost, @Param("categoryId") String categoryId);

	/**
	 * MyBatis keys statements by method name, so both deleteBoardCategory overloads run one
	 * statement; the one-argument form binds no categoryId, and the statement only sees the names
	 * each call passes.
	 */
	int deleteBoardCategory(@Param("mhost") String mhost, @Param("categoryId") String categoryId);

	int deleteBoardCategory(@Param("mhost") String mhost);

	int updateBoardTypeForCategoryId(@Param("mhost") String mhost, @Param("categoryId") String categoryId, @Param("bkeys") String[] bkeys);

	int updateMemberAuthForBoardType(@Param("mhost") String mhost, @Param("bkey") String bkey, @Param("userIds") String[] userIds, @Param("auth")String auth);

	int updateBoardCategory(@Param("mhost") String mhost, @Param("categoryId") String categoryId, @Param("categoryName") String categoryName);

	int isExistBoardCategory(@Param("mhost") String mhost, @Param("categoryName") String categoryName);

	int getBoardCategoryMaxSequence(@Param("mhost") String mhost);

	int insertBoardCategory(@Param("boardCategory") BoardCategoryBean boardCategory);

	int deleteImsBoardAuth(@Param("mhost") String mhost, @Param("userId") String userId);

	/**
	 * Shares its statement with the two-argument deleteImsBoardAuth, which alone binds userId.
	 */
	int deleteImsBoardAuth(@Param("mhost") String mhost);

	/**
	 * Unlike most methods, bkey comes before mhost; binding is by name, so only Java callers are
	 * affected by the order.
	 */
	BoardAuthBean getBoardAuth(@Param("bkey") int bkey, @Param("mhost") String mhost, @Param("userId") String userId);

	/**
	 * The int return type means a null result, such as a maximum over no rows, would make MyBatis
	 * throw BindingException instead of returning a value.
	 */
	int getMaxRef(@Param("mhost") String mhost);

	int updateSequenceByImsBoardCategory(@Param("mhost") String mhost, @Param("sequence") int sequence, @Param("changedSequence") int changedSequence);

	int updateBoardCntByImsBoardCategory(@Param("mhost") String mhost, @Param("categoryId") String categoryId, @Param("changedCnt") int changedCnt);

    int deleteBoardType(@Param("mhost") String mhost);

	int deleteBoardMemo(@Param("mhost") String mhost);

	int deleteBoardReceiptByMhost(@Param("mhost") String mhost);

	List<BoardBean> getSimpleChildBoardList(@Param("mhost") String mhost, @Param("pkey") String pkey);

	int updateBoardBkey(@Param("mhost") String mhost, @Param("pkey") String pkey, @Param("newBkey") int newBkey);

	/**
	 * All four deleteImsFavoriteBoard overloads share one statement, each passing a different
	 * subset of mhost, userId and bkey.
	 */
	int deleteImsFavoriteBoard(@Param("mhost") String mhost);

	int deleteImsFavoriteBoard(@Param("mhost") String mhost, @Param("bkey") int bkey);

	int deleteImsFavoriteBoard(@Param("mhost") String mhost, @Param("userId") String userId);

	int deleteImsFavoriteBoard(@Param("mhost") String mhost, @Param("userId") String userId, @Param("bkey") int bkey);

	int insertFavoriteBoard(@Param("mhost") String mhost, @Param("userId") String userId, @Param("bkey") int bkey, @Param("bname") String bname);

	List<BoardTypeBean> getFavoriteBoardList(@Param("mhost") String mhost, @Param("userId") String userId);

	BoardTypeBean getFavoriteBoard(@Param("mhost") String mhost, @Param("userId") String userId, @Param("bkey") int bkey);

	/**
	 * A primitive long cannot hold null, so a null sum from the statement raises BindingException
	 * rather than returning zero.
	 */
	long getTotalBoardAttachSize(@Param("mhost") String mhost, @Param("flag") String flag);

	int updateImsFavoriteBoard(@Param("boardType") BoardTypeBean boardType);

	int insertImsBoardReceipt(@Param("boardReceipt") BoardReceiptBean boardReceipt);

	/**
	 * The statement refers to this argument as board_key, not boardKey, as named in the
	 * annotation.
	 */
	List<BoardReceiptBean> getBoardReceiptList(@Param("mhost") String mhost, @Param("userId") String userId, @Param("board_key") String boardKey);

	BoardReceiptBean getBoardReceipt(@Param("mhost") String mhost, @Param("userId") String userId, @Param("receipt_key") String receiptKey);

	/**
	 * receipt_key and read_date are the names the statement uses for the key and the
	 * java.util.Date value written.
	 */
	int updateBoardReceipt(@Param("mhost") String mhost, @Param("userId") String userId, @Param("receipt_key") String receiptKey, @Param("read_date") Date date);

	/**
	 * The board key arrives as board_key, and the two counts as total_count and read_count.
	 */
	int updateBoardReceiptCount(@Param("mhost") String mhost, @Param("userId") String userId, @Param("board_key") String ukey, @Param("total_count") int totalCnt, @Param("read_count") int readCnt);

	/**
	 * Here bkey is a String, while most methods pass it as an int.
	 */
	int getNoticeCheck(@Param("mhost") String mhost, @Param("bkey") String bkey);
}
