/*
 * Manages a mail host's boards: board types, the categories that group them, their display order,
 * per-user access rights, and wholesale removal of a host's board data. Each public method checks
 * its arguments first and throws AdminException 1000 when they fail. It then reads or writes
 * through BoardMapper, OrganizationMapper and UserInfoMapper, and most mapper failures are logged
 * and rethrown as AdminException 1019. The only state shared between calls is the set of injected
 * mappers and UserService. Reordering, in updateBoardOrder and updateBoardCategoryOrder, swaps two
 * sequence values by parking one at its negative. The board count stored on a category is
 * rewritten by addBoardType, editBoardType and moveBoardType.
 */
package com.solvaro.sensmail.web.app.webmail.board.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardCategoryForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.database.domain.BoardAttachBean;
import com.solvaro.sensmail.web.database.domain.BoardAuthBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardCategoryBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.BoardMapper;
import com.solvaro.sensmail.web.database.mapper.OrganizationMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BoardManagementService {
	private final Logger log = LoggerFactory.getLogger(BoardManagementService.class);
	
	@Autowired protected BoardMapper boardMapper;
	@Autowired protected OrganizationMapper orgMapper;
	@Autowired protected UserInfoMapper userInfoMapper;	
	/**
	 * These codes are plain strings compared with equals. ALL, LIST_ALL and WRITABLE all equal
	 * "0", while PERSONAL and READONLY both equal "1", so a given value means different things
	 * depending on which field (flag, auth or readonly) it is compared against.
	 */
	public static final String LIST_ALL = "0";
	public static final String LIST_NONE = null;
	public static final String ALL = "0";
	public static final String PERSONAL = "1";
	public static final String READONLY = "1";
	public static final String WRITABLE = "0";
	public static final String READ = "r";
	public static final String READWRITE = "rw";
	
	/**
	 * Used only by getUserListForBoardAuth, to run the paged search over the host's users.
	 */
	@Autowired private UserService userService;
	
	/**
	 * 전체 게시판 유형 조회
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception 
	 */
	public BoardManagementForm getBoardTypeList(String mhost, BoardManagementForm form) throws Exception {
		
		
		// Both the host and the form are required; a null form or an empty host ends in
		// AdminException 1000 before any query runs.
		if(ImCheckUtil.isNotEmpty(mhost) && form != null) {
			
			String categoryId = form.getCategoryId();
			
			int boardTypeCount = 0;
			try {
				// The total is counted first because ImPage needs the row count to work out the
				// page bounds that getBoardTypeList then receives.
				boardTypeCount = boardMapper.getBoardTypeCount(mhost, categoryId);
			}catch(Exception e) {
				log.error("Argument is mhost =  {}" , mhost);
				log.error("Argument is categoryId = {}", categoryId);
				throw new AdminException(1019);
			}
			// Current page and page size arrive as strings on the form and are converted by
			// ImStringUtil.parseInt; ImPage gets a page-group size of 10.
			int cpage = ImStringUtil.parseInt(form.getCurrentPage());
			int pageSize = ImStringUtil.parseInt(form.getPageSize());
			ImPage imPage = new ImPage(cpage , pageSize, boardTypeCount, 10);
			
			List<BoardTypeBean> boardTypeList = null;
			List<BoardCategoryBean> boardCategoryList = null;

			
			try {
				// The category list is loaded for the whole host, not only for categoryId, so the
				// screen can offer every category alongside the filtered board page.
				boardTypeList = boardMapper.getBoardTypeList(mhost, categoryId,imPage);
				boardCategoryList = boardMapper.getBoardCategoryList(mhost);
			}catch(Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is categoryId = {}" , categoryId);
				log.error("Argument is imPage = {}", imPage.toString());
				log.error("Error is", e);
				throw new AdminException(1019);
			}
			
			
			form.setBoardTypeList(boardTypeList);
			form.setBoardTypeCount(boardTypeCount);
			// Page number and size are written back from ImPage rather than from the request, so
			// the form carries whatever values ImPage settled on.
			form.setCurrentPage(Integer.toString(imPage.getCpage()));
			form.setPageSize(Integer.toString(imPage.getPageSize()));
			form.setImPage(imPage);
			form.setBoardCategoryList(boardCategoryList);
			
			return form;
			
		}else {
			log.error("Argument is mhost = {}" , mhost);
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
		
	}
	/**
	 * 게시판 유형 추가 (게시판명) 
	 * @param mhost
	 * @param bname
	 * @param flag
	 * @param categoryId
	 * @return
	 * @throws Exception 
	 */
	public int addBoardType(String mhost, String bname, String flag, String categoryId) throws Exception {
		
		if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(bname)) {
			
			// Only "0" (ALL) or "1" (PERSONAL) is accepted as the flag; a null, empty or any other
			// value is rejected with 1000.
			if(!ImCheckUtil.isNotEmpty(flag) || (!PERSONAL.equals(flag) && !ALL.equals(flag))) {
				log.error("Argument is flag = {}" , flag);
				throw new AdminException(1000);
			}
			
			BoardTypeBean checkBean = null;
			
			try {
				checkBean = boardMapper.getBoardTypeByBoardName(mhost, bname);
			}catch(Exception e) {
				log.error("Argument is mhost = {}" , mhost);
				log.error("Argument is bname = {}" , bname);
				throw new AdminException(1019);
			}
			
			// Board names must be unique within a host; an existing board with the same name ends
			// the call with 3011 before anything is written.
			if(checkBean != null) {
				
				//같은 이름의 게시판이 이미 존재함
				throw new AdminException(3011);

			}
			
			/*
			 * 1. 게시판 MAX Bkey 구하기 
			 * 2. SEQUENCE( Order 값) 
			 */
	
			//ImsBoardType : bkey 참조
			BoardTypeBean maxBoardType = null;
			
			try {
				// The bkey and sequence returned here are stored unchanged on the new board, so
				// they serve as the next free values. When the host has no boards yet the mapper
				// yields null and both start at 1.
				maxBoardType = boardMapper.getMaxBkeyAndMaxSequence(mhost);
				if(maxBoardType == null) {
					maxBoardType = new BoardTypeBean();
					maxBoardType.setBkey(1);
					maxBoardType.setSequence(1);
				}
			}catch(Exception e) {
				log.error("Argument is mhost = {}",mhost);
				throw new AdminException(1019);
			}

			BoardTypeBean boardType = new BoardTypeBean();
			
			boardType.setBkey(maxBoardType.getBkey());
			boardType.setBname(bname);
			boardType.setMhost(mhost);
			boardType.setFlag(flag);
			boardType.setCategory_id(categoryId);
			boardType.setSequence(maxBoardType.getSequence());
			// A new board starts as not a notice board, open to everyone (auth ALL), and read-only
			// (readonly "1").
			boardType.setIsnotice("0");
			boardType.setAuth(ALL);
			boardType.setReadonly(READONLY);
			
			try {
				boardMapper.insertBoardType(boardType);
			}catch(Exception e) {
				log.error("Argument is boardType = {}" , boardType.toString());
				throw new AdminException(1019);
			}	
			
			//ImsBoardCategory 게시판개수 업데이트
			if(ImCheckUtil.isNotEmpty(categoryId)) {
				
				int boardTypeCount = 0;
				try {
					// This count runs after insertBoardType, so it already includes the new board;
					// a category that held 4 boards is stored with 5.
					boardTypeCount = boardMapper.getBoardTypeCount(mhost, categoryId);
				}catch(Exception e) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is categoryId = {}", categoryId);
					throw new AdminException(1019);
				}
				try {
					boardMapper.updateBoardCntByImsBoardCategory(mhost, categoryId, (boardTypeCount));
				}catch(Exception e) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is categoryId = {}", categoryId);
					log.error("Argument is boardTypeCount + 1 : {}" , (boardTypeCount +1));
					throw new AdminException(1019);
				}
			}
			
			// The caller receives the key assigned to the new board, taken from
			// getMaxBkeyAndMaxSequence.
			return boardType.getBkey();
			
		}else {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is bname = {}", bname);
			throw new AdminException(1000);
		}
		
	}
	/**
	 * 게시판 수정 form data 
	 * @param mhost
	 * @param bkeyStr
	 * @return
	 * @throws Exception 
	 */
	public Map<String,String> getBoardEditForm(String mhost, String bkeyStr) throws Exception{
		
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}",mhost);
			throw new AdminException(1000);
		}
		
		int bkey = -1;
		
		try {
			// A null or non-numeric key throws NumberFormatException, which is turned into
			// AdminException 1000.
			bkey = Integer.parseInt(bkeyStr);
		}catch(NumberFormatException ne) {
			log.error("Argument is bkeyStr = {}", bkeyStr);
			throw new AdminException(1000);
		}
		
		
		BoardTypeBean boardType = null;
		
		try {
			boardType = boardMapper.getBoardTypeByBoardKey(mhost, bkey);
		}catch(Exception e) {
			log.error("Argument is mhsot = {}",mhost);
			log.error("Argument is bkey = {}", bkey);
			log.error("Error is {}",e);
			throw new AdminException(1019);
		}

		// A well-formed key that matches no board of this host is reported as 3020.
		if(boardType == null) {
			log.error("Argument is mhsot = {}",mhost);
			log.error("Argument is bkey = {}", bkey);
			throw new AdminException(3020);
		}
		
		// Only the name, flag and category id are returned, under the keys bname, flag and
		// categoryId that the edit form reads.
		Map<String,String> map = new HashMap<String,String>();
		
		map.put("bname", boardType.getBname());
		map.put("flag", boardType.getFlag());
		map.put("categoryId", boardType.getCategory_id());
		return map;
	}
	/**
	 * 관리자/열람용/일부 응답용에 관한 사용자 정보 tab 페이지에 사용
	 * @param mhost
	 * @param bkeyStr
	 * @param cpage
	 * @param srch_text
	 * @return
	 * @throws Exception 
	 */
	public Map<String,Object> getBoardTypeAuthForm(String mhost, String bkeyStr, int cpage, String srch_text) throws Exception {

		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}",mhost);
			throw new AdminException(1000);
		}
		
		int bkey = -1;
		
		try {
			bkey = Integer.parseInt(bkeyStr);
		}catch(NumberFormatException ne) {
			log.error("Argument is bkey = {}", bkeyStr);
			throw new AdminException(1000);
		}		
		
		BoardTypeBean boardType = null;
		
		
		try {
			boardType = boardMapper.getBoardTypeByBoardKey(mhost, bkey);
		}catch(Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is bkey = {}", bkey);
			throw new AdminException(1019);
		}	
		
		if(boardType == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is bkey = {}", bkey);
			throw new AdminException(3020);
		}
		
		Map<String,Object> map = new HashMap<String,Object>();
		
		map.put("auth", boardType.getAuth());
		map.put("bname", boardType.getBname());
		
		// An ALL board also returns its readonly setting. A PERSONAL board instead returns a page
		// of its permitted users. A board with any other auth value returns only auth and bname.
		if(ALL.equals(boardType.getAuth())) {
			map.put("readonly", boardType.getReadonly());
		}else if(PERSONAL.equals(boardType.getAuth())) {
			int pagesize = 10;
			int pagegroupsize = 10;
			// Search Text => wildcard(%) 추가
		
			if(ImCheckUtil.isNotEmpty(srch_text)) {
				srch_text = "%" + srch_text + "%"; 
			}
			
			int userCount = 0;
			try {
				userCount = boardMapper.getUserCountByBoardAuth(mhost, bkey, srch_text);			
				// A page size of 10 and a group size of 10 are fixed here; cpage comes straight
				// from the caller.
				ImPage imPage = new ImPage(cpage, pagesize, userCount, pagegroupsize);
			
				List<BoardAuthBean> userInfoList = boardMapper.getUserListByBoardAuth(mhost, bkey, srch_text, imPage);
				
				map.put("pageInfo", imPage);
				map.put("userInfoList", userInfoList);
			}catch(Exception e) {
				log.error("Argument is {}",mhost);
				log.error("Argument is {}", bkey);
				throw new AdminException(1019);
			}
			
		}
		
		return map;
		
	}
	/**
	 * 게시판 수정 - 게시판명, 유형, 카테고리
	 * @param mhost
	 * @param bkeyStr
	 * @param bname
	 * @param flag
	 * @param categoryId
	 * @return
	 * @throws Exception 
	 */
	public int editBoardType(String mhost, String bkeyStr, String bname, String flag, String categoryId) throws Exception {
		
		// All of mhost, bname and a flag of "0" or "1" must be present before the key is even
		// parsed; otherwise the call ends with 1000.
		if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(bname) && ImCheckUtil.isNotEmpty(flag)
				&& (PERSONAL.equals(flag) || ALL.equals(flag))) {
			
			int bkey = -1;
			
			try {
				bkey = Integer.parseInt(bkeyStr);
			}catch(NumberFormatException ne) {
				log.error("Argument is bkeyStr = {}", bkeyStr);
				throw new AdminException(1000);
			}		
			
			BoardTypeBean boardType = null;
			
			try {
				boardType = boardMapper.getBoardTypeByBoardKey(mhost, bkey);
			}catch(Exception e) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is bkey = {}", bkey);
				throw new AdminException(1019);
			}
			
			if(boardType == null) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is bkey = {}", bkey);
				throw new AdminException(3020);
			}
			
			// The duplicate-name lookup runs only when the name actually changes, so saving a
			// board under its own name does not collide with itself.
			if(!bname.equals(boardType.getBname())) {
				
				BoardTypeBean checkBean = null;
				
				try {
					checkBean = boardMapper.getBoardTypeByBoardName(mhost, bname);
				}catch(Exception e) {
					log.error("Argument is mhost ={}",mhost);
					log.error("Argument is bname = {}",bname);
					log.error("Error is ", e);
					throw new AdminException(1019);
				}	
				
				if(checkBean != null) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is bname = {}", bname);
					
					//같은 이름의 게시판이 이미 존재함
					throw new AdminException(3011);

				}
			}
			
			
			
			String old_categoryId = boardType.getCategory_id();
			// When the category changes, both categories' stored board counts are adjusted. The
			// new categoryId must not be null here, because equals is called on it.
			if(!categoryId.equals(old_categoryId)) {
				//카테고리가 변경 되면, 이전/새로운 카테고리 게시판 개수 업데이트
				try {
					// The counts are read before updateBoardType moves the board, so the old
					// category still includes it and the new one does not. That is why -1 and +1
					// are applied: an old category of 3 is stored as 2 and a new one of 5 as 6.
					int old_category_board_count = boardMapper.getBoardTypeCount(mhost, old_categoryId);
					boardMapper.updateBoardCntByImsBoardCategory(mhost, old_categoryId, old_category_board_count-1);
					
					// An empty new category id means the board leaves every category, so only the
					// old category's count is lowered.
					if(ImCheckUtil.isNotEmpty(categoryId)) {
						int category_board_count = boardMapper.getBoardTypeCount(mhost, categoryId);
						boardMapper.updateBoardCntByImsBoardCategory(mhost, categoryId, category_board_count+1);
					}
					
					
				}catch(Exception e) {
					log.error("Argument is mhost = {}",mhost);
					log.error("Argument is old_category = {}",old_categoryId);
					log.error("Argument is category = {}",categoryId);
					log.error("Error is ",e);
					throw new AdminException(1019);
				}
			}
			
			boardType.setCategory_id(categoryId);		
			boardType.setBname(bname);
			boardType.setFlag(flag);
			
			
			
			int count = 0;
			
			try {
				// The board row is updated first; the second call then applies the same bean to
				// the favourite-board records. The returned count is the one from that second
				// call.
				count = boardMapper.updateBoardType(boardType);
			}catch(Exception e) {
				log.error("Argument is {}", boardType.toString());
				log.error("Error is ", e);
				throw new AdminException(1019);
			}
			
			try {
				count = boardMapper.updateImsFavoriteBoard(boardType);	
			}catch(Exception e) {
				log.error("Argument is {}",boardType.toString());
				log.error("Error is ",e);
				throw new AdminException(1019);
			}		
			return count;
		}else {
			
			log.error("Argument is mhsot = {}", mhost);
			log.error("Argument is bname = {}", bname);
			log.error("Argument is flag = {}", flag);
			throw new AdminException(1000);
		}
	
	}
	/**
	 * 게시판 수정	 - 사용 권한(ALL, PERSONAL), 열람 전용(RO, RW) 
	 * @param mhost
	 * @param bkeyStr
	 * @param auth
	 * @param readonly
	 * @return
	 * @throws Exception
	 */
	public int editBoardTypeAuth(String mhost, String bkeyStr, String auth, String readonly) throws Exception {
		
		if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(auth) && ImCheckUtil.isNotEmpty(readonly)) {
			
			int bkey = -1;
			
			try {
				bkey = Integer.parseInt(bkeyStr);
			}catch(NumberFormatException ne) {
				log.error("Argument bkeyStr is {}",bkeyStr);
				throw new AdminException(1000);
			}	
			
			BoardTypeBean boardType = null;
			
			try {
				boardType = boardMapper.getBoardTypeByBoardKey(mhost, bkey);
			}catch(Exception e) {
				log.error("Argument mhost is {}",mhost );
				log.error("Argument bkey is {}",bkey);
				throw new AdminException(1019);
			}
			
			if(boardType == null) {
				throw new AdminException(3020);
			}	
						
			// Only the switch from PERSONAL to ALL removes the board's per-user permission rows.
			// Switching the other way, or keeping the same auth, leaves existing rows in place.
			if(PERSONAL.equals(boardType.getAuth()) && ALL.equals(auth)) {
				//권한 있는 사람 정보 삭제 
				
				try {
					boardMapper.deleteImsBoardAuthByBkey(mhost, bkey);
				}catch(Exception e) {
					log.error("Argument mhost is {}",mhost);
					log.error("Argument bkey is {}",bkey);
					throw new AdminException(1019);
				}
				
			}
			
			
			// Any non-empty auth and readonly strings are stored as given; they are not checked
			// against the constants.
			boardType.setAuth(auth);
			boardType.setReadonly(readonly);
			
			int count = 0;
			
			try {
				count = boardMapper.updateBoardType(boardType);
			}catch(Exception e) {
				log.error("Argument is {}", boardType.toString());
				throw new AdminException(1019);
			}
			
			return count;			
		}else {
			log.error("Argument mhost is {}",mhost);
			log.error("Argument auth is {}", auth);
			log.error("Argument readonly is {}", readonly);
			throw new AdminException(1000);
		}
		

	}
	/**
	 * 게시판 삭제
	 * @param mhost
	 * @param bkey
	 * @return
	 * @throws Exception 
	 */
	public int deleteBoardType(String mhost, String[] bkey) throws Exception {
		
		if(ImCheckUtil.isNotEmpty(mhost) && bkey != null && bkey.length > 0) {
			
			// Attachments are stored under this root directory, in a per-file subdirectory with
			// the attachment key as file name; the same layout is used in deleteAllDataByMhost.
			String bAttach = UserData.getPath(2);
			
			int count = 0;
			// Each key is handled on its own. A key that fails to parse or load, or that matches
			// no board, is skipped with continue, and the remaining keys still run.
			for(int i = 0 ; i < bkey.length; i++) {
				BoardTypeBean boardTypeBean = null;
				
				try {
					boardTypeBean  = boardMapper.getBoardTypeByBoardKey(mhost, Integer.parseInt(bkey[i]));
				}catch(Exception e) {
					log.error("Argument is mhost = {}", mhost);
					log.error("Argument is bkey = {}",bkey[i]);
					log.error("Error is",e);
					continue;
				}
				
				if(boardTypeBean == null) {
					continue;
				}
				
				List<BoardBean> boardList = null;
				try {
					// All posts of the board are loaded only to reach their attachments, whose
					// files are removed from disk before the board type row is deleted.
					boardList = boardMapper.getBoardAllContents(mhost, Integer.parseInt(bkey[i]));
				}catch(Exception e) {
					log.error("Argument is mhost = {}",mhost);
					log.error("Argument is bkey = {}",bkey[i]);
					log.error("Error is",e);
					continue;
				}
				
				if(boardList != null) {
					
					for(int j = 0;  j < boardList.size(); j++) {
						
						List<BoardAttachBean> boardAttachList = null;
						try {
							boardAttachList = boardMapper.getBoardAttachListByUkey(mhost, boardList.get(j).getUkey());
						}catch(Exception e) {
							log.error("Argument is mhost = {}",mhost);
							log.error("Argument is ukey = {}" , boardList.get(j).getUkey());
							log.error("Error is",e);
							continue;
						}
						
						if(boardAttachList !=  null) {
							
							for(int k = 0; k < boardAttachList.size(); k++) {
								BoardAttachBean boardAttach = boardAttachList.get(k);
								// The path is root + filepath + akey, joined with the platform
								// separator; a file that is already gone is skipped.
								File file = new File(bAttach + File.separator + boardAttach.getFilepath() + File.separator + boardAttach.getAkey());
								if(file.exists()) {
									file.delete();
								}		
							}
						}
					}	//End [for]
				}
				

				try {
					// The return value adds up the rows deleted across all keys, so skipped keys
					// contribute nothing.
					count += boardMapper.deleteImsBoardTypeByBkey(mhost, Integer.parseInt(bkey[i]));
				}catch(Exception e) {
					log.error("Argument is mhost = {}",mhost);
					log.error("Argument is bkey = {}",bkey[i]);
					log.error("Error is",e);
					continue;
				}
	
				
				// After a board is removed, the boards with a later sequence are moved down by one
				// so the ordering stays contiguous.
				if(boardTypeBean.getSequence() > 0 ) {
					BoardTypeBean maxBoardType = null;
					try {
						maxBoardType = boardMapper.getMaxBkeyAndMaxSequence(mhost);
						if(maxBoardType == null) {
							maxBoardType = new BoardTypeBean();
							maxBoardType.setBkey(1);
							maxBoardType.setSequence(1);
							
						}
					}catch(Exception e) {
						log.error("Argument is mhost = {}",mhost);
						throw new AdminException(1019);
					}
					
					// Because addBoardType stores this value directly as the next board's
					// sequence, it is one past the highest sequence in use.
					int maxSequence = maxBoardType.getSequence();
					
					// For example, deleting the board at sequence 3 when maxSequence is 6 issues
					// the calls (3,2), (4,3) and (5,4). A failure here throws at once, and keys
					// already deleted earlier in the loop stay deleted.
					for(int j = boardTypeBean.getSequence(); j < maxSequence; j++) {
						try {
							boardMapper.updateSequenceByImsBoardType(mhost, j,j-1);	
						}catch(Exception e) {
							log.error("Argument is mhost = {}",mhost);
							throw new AdminException(1019);
						}
					}
					
			
				}
			}
			
			
			return count;
			
		}else {
			log.error("Argument is mhost = {}",mhost);
			log.error("Argument is bkey = {}", bkey.toString());
			throw new AdminException(1000);
		}
		
	}
	/**
	 * 게시판 공지사항 설정-공지사항은 1개 이하여야 함 
	 * 
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception 
	 */
	public int setBoardNotice(String mhost, BoardManagementForm form) throws Exception {
		
		if(form != null && ImCheckUtil.isNotEmpty(mhost)) {
			
			
			int bkey = -1;
			
			try {
				// The board to mark as a notice board comes from the form's noticeBoardKey; a
				// missing or non-numeric value gives 1000.
				bkey = Integer.parseInt(form.getNoticeBoardKey());
			}catch(NumberFormatException ne) {
				log.error("Argument is noticeBoardKey = {}",form.getNoticeBoardKey());
				throw new AdminException(1000);
			}	
			
					
			BoardTypeBean isExist = null;
			
			try {
				isExist = boardMapper.getBoardTypeByBoardKey(mhost, bkey);
			}catch(Exception e) {
				log.error("Argument is mhost = {}",mhost);
				log.error("Argument is bkey = {}",bkey);
				throw new AdminException(1019);
			}		
			
			if(isExist ==  null) {
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is bkey = {}", bkey);
				throw new AdminException(3020);
			}		
			
			try {
				// The rule that at most one board is a notice board is left to
				// updateIsNoticeForBoardType, which receives only the host and this key.
				return boardMapper.updateIsNoticeForBoardType(mhost, bkey);
			}catch(Exception e) {
				log.error("Argument is mhost = {}",mhost);
				log.error("Argument is bkey = {}",bkey);
				throw new AdminException(1019);
			}
			
		}else {
			log.error("Argument is mhost = {}",mhost);
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
		
	}
	/**
	 * 
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception 
	 */
	public BoardCategoryForm getBoardCategoryList(String mhost, BoardCategoryForm form) throws Exception {
	
		if(ImCheckUtil.isNotEmpty(mhost) && form != null) {
			
			int categoryCount = 0;
			
			try {
				categoryCount = boardMapper.getBoardCategoryCount(mhost);
			}catch(Exception e) {
				log.error("Argument is mhost = {}", mhost);
				throw new AdminException(1019);
			}
			
			int cpage = ImStringUtil.parseInt(form.getCurrentPage());
			int pageSize = ImStringUtil.parseInt(form.getPageSize());
			// A page size that parses to -1 means one page holding every category; for example, 12
			// categories give a page size of 12.
			if(pageSize == -1) pageSize = categoryCount;
			ImPage imPage = new ImPage(cpage, pageSize, categoryCount, 10);
			
			List<BoardCategoryBean> boardCategoryList = null;
			
			try {
				boardCategoryList = boardMapper.getBoardCategoryListByImPage(mhost, imPage);
			}catch(Exception e) {
				log.error("Argument is mhost ={}",mhost);
				log.error("Argument is imPage = {}",imPage.toString());
				throw new AdminException(1019);
			}
			
			form.setCategoryCount(categoryCount);
			form.setImPage(imPage);
			form.setBoardCategoryList(boardCategoryList);
	
			return form;
		}else {
			log.error("Argument is mhost = {}" ,mhost);
			log.error("Argument is form = {}",form);
			throw new AdminException(1000);
		}
		
	
	}
	/**
	 * 
	 * @param mhost
	 * @param categoryName
	 * @return
	 * @throws Exception 
	 */
	public int addBoardCategory(String mhost, String categoryName) throws Exception {
	
		if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(categoryName)) {
			boolean isExist = false;
			
			try {
				// Category names must be unique per host; a count above zero ends the call with
				// 3010.
				isExist = boardMapper.isExistBoardCategory(mhost, categoryName) > 0;
			}catch(Exception e) {
				log.error("Argument is mhost = {}" , mhost);
				log.error("Argument is categoryName = {}",categoryName);
				throw new AdminException(1019);
			}
			
			if(isExist) {
				//같은 이름의 카테고리가 이미 존재함
				log.error("Argument is mhost = {}", mhost);
				log.error("Argument is categoryName = {}",categoryName);
				throw new AdminException(3010);
			}
			
			int maxSequence = 0;
			
			try {
				maxSequence = boardMapper.getBoardCategoryMaxSequence(mhost);
			}catch(Exception e) {
				log.error("Argument is mhost = {}", mhost);
				throw new AdminException(1019);
			}
			

		
			BoardCategoryBean boardCategory = new BoardCategoryBean();
			
			boardCategory.setMhost(mhost);
			// The category id is produced here by ImUtils.makeKey(24) rather than by the database.
			boardCategory.setCategory_id(ImUtils.makeKey(24));
			boardCategory.setCategory(categoryName);
			// The value from getBoardCategoryMaxSequence is stored directly as the new category's
			// sequence, so updateBoardCategoryOrder treats it as one past the last position in
			// use.
			boardCategory.setSequence(maxSequence);
			boardCategory.setRegdate(new Date());
			
			try {
				int ret = boardMapper.insertBoardCategory(boardCategory);
				
				return ret;
			}catch(Exception e) {
				log.error("Argument is {}" , boardCategory.toString());
				throw new AdminException(1019);
			}

		}else {
			log.error("Argument is mhost = {}",mhost);
			log.error("Argument is categoryName = {}",categoryName);
			throw new AdminException(1000);
		}
	
	}
	/**
	 * 
	 * @param mhost
	 * @param categoryId
	 * @param categoryName
	 * @return
	 * @throws Exception 
	 */
	public int editBoardCategory(String mhost, String categoryId, String categoryName) throws Exception {
		
		if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(categoryName)) {
						
			BoardCategoryBean boardCategory = null;
			
			try {
				boardCategory = boardMapper.getBoardCategory(mhost, categoryId);
			}catch(Exception e) {
				log.error("Argument mhost is {}",mhost);
				log.error("Argument categoryId is {}",categoryId);
				throw new AdminException(1019);
			}
			
			if(boardCategory == null) {
				log.error("Argument mhost is {}",mhost);
				log.error("Argument categoryId is {}", categoryId);
				//카테고리가 존재하지 않음
				throw new AdminException(3021);
			}
			
			// The uniqueness check runs only when the name changes, so keeping the current name is
			// never reported as a duplicate.
			if(!boardCategory.getCategory().equals(categoryName)) {
				boolean isExist = false;
				
				try {
					isExist = boardMapper.isExistBoardCategory(mhost, categoryName) > 0;
				}catch(Exception e) {
					log.error("Argument mhost is {}",mhost);
					log.error("Argument categoryName is {}",categoryName);
					throw new AdminException(1019);
				}
				
				if(isExist) {
					//같은 이름의 카테고리가 이미 존재함
					log.error("Argument mhost is {}",mhost);
					log.error("Argument categoryName is {}",categoryName);
					throw new AdminException(3010);
				}
			}
			
			try {
				int updateResult = boardMapper.updateBoardCategory(mhost, categoryId, categoryName);
				
				return updateResult;
			}catch(Exception e ) {
				log.error("Argument is mhost = {}",mhost);
				log.error("Argument is categoryName = {}",categoryName);
				throw new AdminException(1019);
			}

		}else {
			log.error("Argument mhost is {}",mhost);
			log.error("Argument categoryName is {}",categoryName);
			throw new AdminException(1000);
		}
	}
	/**
	 * 
	 * @param mhost
	 * @param categoryIds
	 * @return
	 * @throws Exception 
	 */
	public int deleteBoardCategory(String mhost, String[] categoryIds) throws Exception {
		
		if(ImCheckUtil.isNotEmpty(mhost) && categoryIds != null && categoryIds.length > 0) {
			
			for(int i = 0; i < categoryIds.length; i++) {
				String categoryId = categoryIds[i];
				BoardCategoryBean boardCategory = null;
				
				try {
					boardCategory = boardMapper.getBoardCategory(mhost, categoryId);
				}catch(Exception e) {
					log.error("Argument mhost is {}",mhost);
					log.error("Argument categoryId is {}",categoryId);
					throw new AdminException(1019);
				}
				
				// An id with no matching category is only logged; the loop goes on to the next id.
				if(boardCategory == null) {
					log.error("Argument mhost is {}" , mhost);
					log.error("Argument categoryId is {}", categoryId);	
				}else {
					try {
						boardMapper.deleteBoardCategory(mhost,categoryId);
					}catch(Exception e) {
						log.error("Argument mhost is {}",mhost);
						log.error("Argument categoryId is {}",categoryId);
						throw new AdminException(1019);
					}
					
					try {
						// Categories after the deleted one are moved down by one. For example,
						// deleting sequence 2 when the maximum is 5 issues (2,1), (3,2) and (4,3).
						int maxSequence = boardMapper.getBoardCategoryMaxSequence(mhost);
						for(int j = boardCategory.getSequence(); j < maxSequence; j++){
							boardMapper.updateSequenceByImsBoardCategory(mhost, j, j - 1);
						}
					}catch(Exception e ) {
						log.error("Argument mhost is {}",mhost);
						throw new AdminException(1019);
					}

				}
			}
			// The result is always 1 once the loop finishes, regardless of how many ids matched.
			return 1;
		}else {
			log.error("Argument is {}", mhost);
			log.error("Argument is {}", categoryIds.toString());
			throw new AdminException(1000);
		}
		
	
	}
	/**
	 * 
	 * @param mhost
	 * @param form
	 * @return
	 * @throws Exception
	 */
	public int updateBoardOrder(String mhost, BoardManagementForm form) throws Exception{
		if(form != null && ImCheckUtil.isNotEmpty(mhost)) {
			
			String mode = form.getMode();
			int sequence = -1;
			// mode must be exactly "up" or "down" and a sequence must be supplied. The sequence
			// logged at this point is still the initial -1.
			if(("up".equals(mode) || "down".equals(mode)) == false || ImCheckUtil.isNotEmpty(form.getSequence()) == false) {
				log.error("Argument is mode = {}",mode);
				log.error("Argument is sequence = {}", sequence);
				throw new AdminException(1000);	
			}
			
			try {
				sequence = Integer.parseInt(form.getSequence());			
			}catch( Exception e) {
				log.error("Argument is mode = {}",mode);
				log.error("Argument is sequence = {}", sequence);
				throw new AdminException(1000);	
			}		
			
			String categoryId = form.getCategoryId();
			
			
			Map<String,String> sequenceMap = null;
			
			try {
				// The mapper returns the lowest and highest board sequence for the category under
				// the keys min and max; null means the category holds no boards (1003).
				sequenceMap = boardMapper.getMaxSequenceAndMinSequence(mhost,categoryId);
			}catch(Exception e ) {
				log.error("Argument is mhost = {}",mhost);
				log.error("Argument is categoryId = {}",categoryId);
				throw new AdminException(1019);
			}
			
			if(sequenceMap == null)	{
				log.error("Argument is mhost = {}",mhost);
				log.error("Argument is categoryId = {}",categoryId);
				//카테고리에 항목이 존재하지 않습니다.
				throw new AdminException(1003);
			}
			
			// A board already at the highest sequence cannot move down (3013), and one at the
			// lowest cannot move up (3012).
			if("down".equals(mode)) {
				Object max_ = sequenceMap.get("max");
				int max = ImStringUtil.parseInt(max_);
				if(sequence >= max) {
					log.error("Argument is sequence = {}",sequence);
					//더 이상 아래로 내릴 수 없습니다.	
					throw new AdminException(3013);
				}
			}
			
			if("up".equals(mode)) {
				Object min_ = sequenceMap.get("min");
				int min = ImStringUtil.parseInt(min_);
				if(sequence <= min) {
					
					log.error("Argument is sequence = {}",sequence);
					//더 이상 위로 올릴 수 없습니다.
					throw new AdminException(3012);
				}
			}
			
			String beforeSeq_ = null;
			
			if("up".equalsIgnoreCase(mode)) {
				// The board to swap with is the nearest sequence on the chosen side: the largest
				// value below the current one for up, the smallest above it for down. The
				// condition is built as a text fragment such as "sequence < 5".
				beforeSeq_ = boardMapper.getSequenceBoard(mhost,categoryId,"sequence < "+ sequence, "max(sequence)");
			}else {
				beforeSeq_ = boardMapper.getSequenceBoard(mhost,categoryId,"sequence > "+ sequence, "min(sequence)");
			}
			
			int beforeSeq = ImStringUtil.parseInt(beforeSeq_);
			
			// The swap parks the neighbour at its negative so two rows never share a value. For
			// example, moving 5 up past 3 runs 3→-3, then 5→3, then -3→5. These three calls are
			// outside any try block, so a mapper failure surfaces as the mapper's own exception.
			boardMapper.updateSequenceByImsBoardType(mhost, beforeSeq,beforeSeq*-1);
			boardMapper.updateSequenceByImsBoardType(mhost, sequence,beforeSeq);
			return boardMapper.updateSequenceByImsBoardType(mhost, beforeSeq*-1,sequence);	
		}else {
			log.error("Argument is mhost = {}",mhost);
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
		
	
	}
	/**
	 * 
	 * @param mhost
	 * @param form 
	 * @return
	 * @throws Exception 
	 */
	public int updateBoardCategoryOrder(String mhost, BoardCategoryForm form) throws Exception {
		
		if(form != null && ImCheckUtil.isNotEmpty(mhost)) {
			String mode = form.getMode();
			int sequence = -1;
			if(("up".equals(mode) || "down".equals(mode)) == false || ImCheckUtil.isNotEmpty(form.getSequence()) == false) {
				log.error("Argument is mode = {}",mode);
				log.error("Argument is sequence = {}", sequence);
				throw new AdminException(1000);	
			}
			
			try {
				sequence = Integer.parseInt(form.getSequence());			
			}catch( Exception e) {
				log.error("Argument is mode = {}",mode);
				log.error("Argument is sequence = {}", sequence);
				throw new AdminException(1000);	
			}		
			
			if("down".equals(mode)) {
				int maxSeq = 0 ;
				
				try {
					maxSeq = boardMapper.getBoardCategoryMaxSequence(mhost);
				}catch( Exception e) {
					log.error("Argument is mhost = {}",mhost);
					throw new AdminException(1019);
				}
				
				// Since the stored maximum is one past the last category in use, the last category
				// sits at maxSeq - 1. With categories 1 to 4 and maxSeq 5, sequence 4 cannot move
				// down.
				if(sequence >= maxSeq - 1) {
					log.error("Argument is mode = {}",mode);
					log.error("Argument is sequence = {}", sequence);
					throw new AdminException(3013);
				}
			}
			
			// Sequence 1 is treated as the top, so moving it up is refused with 3012.
			if("up".equals(mode) && sequence == 1) {
				log.error("Argument is mode = {}",mode);
				log.error("Argument is sequence = {}", sequence);
				throw new AdminException(3012);
			}
			
			
			try {
				// Swaps with the adjacent value through a negative placeholder. For example,
				// moving 3 up runs 2→-3, then 3→2, then -3→3; moving 3 down runs 4→-3, then 3→4,
				// then -3→3.
				if("up".equals(mode)) {
					boardMapper.updateSequenceByImsBoardCategory(mhost, sequence - 1, (sequence)*-1 );
				}else {
					boardMapper.updateSequenceByImsBoardCategory(mhost, sequence + 1, (sequence)*-1 );
				}
				
				if("up".equals(mode)) {
					boardMapper.updateSequenceByImsBoardCategory(mhost, sequence , (sequence)-1);
				}else {
					boardMapper.updateSequenceByImsBoardCategory(mhost, (sequence), sequence + 1 );
				}
				
				return boardMapper.updateSequenceByImsBoardCategory(mhost, (sequence)*-1, sequence);
				
			}catch( Exception e) {
				log.error("Argument is mhost = {}",mhost);
				log.error("Argument is sequence = {}", sequence);
				throw new AdminException(1019);
			}
		}else {
			log.error("Argument is mhost = {}",mhost);
			log.error("Argument is form = {}", form);
			throw new AdminException(1000);
		}
	
	}
	/**
	 * 
	 * @param mhost
	 * @param bkey
	 * @param userId
	 * @param auth
	 * @return (삽입 수)
	 * @throws Exception 
	 */
	public int insertMemberPermission(String mhost, String bkey, String userId, String auth) throws Exception {
		
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}",mhost);
			throw new AdminException(1000);
		}
		
		if(!ImCheckUtil.isNotEmpty(auth) || !ImCheckUtil.isNotEmpty(userId)) {
			log.error("Argument is auth = {}",auth);
			log.error("Argument is userId = {}",userId);
			throw new AdminException(1000);
		}
		
		int boardKey = -1;
		
		try {
			boardKey = Integer.parseInt(bkey);
		}catch(NumberFormatException ne) {
			log.error("Argument is bkey = {}",bkey);
			throw new AdminException(1000);
		}	
		
		BoardTypeBean boardType = null;
		
		try {
			boardType = boardMapper.getBoardTypeByBoardKey(mhost, boardKey);
		}catch(Exception e) {
			log.error("Argument is mhost = {}",mhost);
			log.error("Argument is boardKey = {}",boardKey);
			throw new AdminException(1019);
		}
		
		if(boardType == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is boardKey = {}", boardKey);
			throw new AdminException(3020);
		}
		
		// userId holds several entries separated by ';', for example "sales;user01", and each
		// entry may be a department key or a single user id.
		String [] userIds = userId.split(";");
		
		List<BoardAuthBean> authList = new ArrayList<>();
		
		for(String s : userIds) {
			// A department entry expands to one permission row per member. Any other entry is
			// taken as a user id whose display name is looked up. These lookups are not wrapped,
			// so their failures pass through unconverted.
			if(orgMapper.isExistGroupKey(mhost, s) > 0) {
				//부서
				List<OrganizationMember> memberList = orgMapper.getMemberListNoPage(mhost, s);
				
				for(OrganizationMember member : memberList) {
					String email = member.getEmail();
					
					// The user id is the part of the member's email before '@'; an address without
					// '@' makes substring throw.
					String id = email.substring(0, email.indexOf("@"));
					BoardAuthBean bean = new BoardAuthBean();
					bean.setMhost(mhost);
					bean.setBkey(boardKey);
					bean.setAuth(auth);
					bean.setUserid(id);
					bean.setName(member.getName());
					
					authList.add(bean);					
				}
						
			}else {				
				String name = userInfoMapper.getUserName(mhost, s);
				
				BoardAuthBean bean = new BoardAuthBean();
				
				bean.setMhost(mhost);
				bean.setBkey(boardKey);
				bean.setAuth(auth);
				bean.setUserid(s);
				bean.setName(name);
				
				authList.add(bean);
				
			}
		}
		int result = 0;
		
		try {
			// Rows are inserted one by one and the count of inserted rows is returned. A failure
			// partway throws 1019, leaving the earlier rows inserted. An id listed twice, or found
			// in two departments, is attempted twice.
			for(BoardAuthBean authBean : authList) {
				result += boardMapper.insertBoardAuth(authBean);
			}
			return result;
		}catch(Exception e) {
			log.error("Argument is mhost = {}" , mhost);
			log.error("Argument is bkey = {}",bkey);
			log.error("Argument is userIds = {}",userIds.toString());
			log.error("Argument is auth = {}", auth);
			throw new AdminException(1019);
		}
		
	}
	/**
	 * 
	 * @param mhost
	 * @param bkey
	 * @param userId
	 * @param auth
	 * @return (수정 수)
	 * @throws Exception 
	 */
	public int updateMemberPermission(String mhost, String bkey, String userId, String auth) throws Exception {
		
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}",mhost);
			throw new AdminException(1000);
		}
		
		if(!ImCheckUtil.isNotEmpty(auth) || !ImCheckUtil.isNotEmpty(userId)) {
			log.error("Argument is auth = {}",auth);
			log.error("Argument is userId = {}",userId);
			throw new AdminException(1000);
		}
		
		
		int boardKey = -1;
		
		try {
			boardKey = Integer.parseInt(bkey);
		}catch(NumberFormatException ne) {
			log.error("Argument is bkey = {}",bkey);
			throw new AdminException(1000);
		}	
		
		BoardTypeBean boardType = null;
		
		try {
			boardType = boardMapper.getBoardTypeByBoardKey(mhost, boardKey);
		}catch(Exception e) {
			log.error("Argument is mhost = {}",mhost);
			log.error("Argument is boardKey = {}",boardKey);
			throw new AdminException(1019);
		}
		
		if(boardType == null) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is boardKey = {}", boardKey);
			throw new AdminException(3020);
		}
		
		String [] userIds = userId.split(";");
		
		int result = 0;
		
		try {
			// The array is sized for every id, so when some ids are new, its trailing slots stay
			// null after the existing ones are collected.
			String [] update_arr = new String[userIds.length];
			int update_idx = 0;
			List<BoardAuthBean> list = new ArrayList<>();
			for(String s : userIds) {
					
				// An id that already has a permission row on this board is queued for the shared
				// update; any other id gets a new row built with its looked-up name.
				if(boardMapper.getBoardAuth(boardKey, mhost, s) != null)	{
					update_arr[update_idx++] = s;
				}else {
					String name = userInfoMapper.getUserName(mhost, s);
					
					BoardAuthBean bean = new BoardAuthBean();
					
					bean.setAuth(auth);
					bean.setBkey(boardKey);
					bean.setMhost(mhost);					
					bean.setUserid(s);
					bean.setName(name);
					
					list.add(bean);
					
				}
			}
			
			// All existing rows get the new auth in one call that receives the board key as the
			// original string. The new rows are then inserted, and the result adds up both counts.
			if(update_idx > 0)
				result += boardMapper.updateMemberAuthForBoardType(mhost, bkey,update_arr, auth);
			for(BoardAuthBean authBean : list) {
				result += boardMapper.insertBoardAuth(authBean);				
			}
			return result;
		}catch(Exception e) {
			
			log.error("Argument is mhost = {}" , mhost);
			log.error("Argument is bkey = {}",bkey);
			log.error("Argument is userIds = {}",userIds.toString());
			log.error("Argument is auth = {}", auth);
			throw new AdminException(1019);	
		}
	}
	
	/**
	 * 
	 * @param mhost
	 * @param bkey
	 * @param userId
	 * @return
	 * @throws Exception 
	 */
	public int deleteMemberPermission(String mhost, String bkey, String userId) throws Exception {
		if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
			log.error("Argument mhost is {}",mhost);
			log.error("Argument userId is {}",userId);
			throw new AdminException(1000);
		}
		
		int boardKey = -1;
		
		try {
			boardKey = Integer.parseInt(bkey);
		}catch(NumberFormatException ne) {
			log.error("Argument bkey is {}",bkey);
			throw new AdminException(1000);
		}	
		
		BoardTypeBean boardType = null;
		
		try {
			boardType = boardMapper.getBoardTypeByBoardKey(mhost, boardKey);
		}catch(Exception e) {
			log.error("Argument mhost is {}",mhost);
			log.error("Argument boardKey is {}", boardKey);
			throw new AdminException(1019);
		}
		
		if(boardType == null) {
			log.error("Argument mhost is {}", mhost);
			log.error("Argument boardKey is {}", boardKey);
			throw new AdminException(3020);
		}
		
		String [] userIds = userId.split(";");
		
		// A string made only of separators, such as ";;", splits into an empty array and is
		// rejected with 1000.
		if(userIds.length <= 0) {
			log.error("Argument is {}", userIds.toString());
			throw new AdminException(1000);
		}
		
		int result = -1;
		try {
			// All listed ids are removed in a single call, and its row count is returned.
			result = boardMapper.deleteImsBoardAuthByUserId(mhost, boardKey, userIds);	
			return result;
		}catch(Exception e) {
			log.error("Argument mhost is {}",mhost);
			log.error("Argument boardKey is {}",boardKey);
			log.error("Argument is {}", userIds.toString());
			throw new AdminException(1019);
		}
		
	}
	/**
	 * 
	 * @param mhost
	 * @param bkeys
	 * @param categoryId
	 * @return
	 * @throws Exception 
	 */
	public int moveBoardType(String mhost , String [] bkeys, String categoryId) throws Exception {
		if(ImCheckUtil.isNotEmpty(mhost) && bkeys != null && bkeys.length > 0) {
			BoardTypeBean boardType = null;
			
			try {
				// Only the first key is loaded; its category is taken as the old category of every
				// board being moved.
				boardType = boardMapper.getBoardTypeByBoardKey(mhost, Integer.parseInt(bkeys[0]));				
			}catch(Exception e) {
				log.error("Argument mhost is {}",mhost);
				log.error("Argument bkeys[0] is {}",bkeys[0]);
				throw new AdminException(1019);
			}
			
			if(boardType == null) {
				log.error("Argument mhost is {}",mhost);
				log.error("Argument bkeys[0] is {}",bkeys[0]);
				throw new AdminException(3020);
			}
			
			
			int result = -1;
			
			try {
				// Every listed board is assigned categoryId in one update; the keys are not parsed
				// or checked individually here.
				result = boardMapper.updateBoardTypeForCategoryId(mhost, categoryId, bkeys);
			}catch(Exception e) {
				log.error("Argument mhost is {}",mhost);
				log.error("Argument categoryId is {}", categoryId);
				throw new AdminException(1019);
			}
			
			try {
				String old_categoryId  = boardType.getCategory_id();
				// Unlike editBoardType, the counts are read after the move, so the actual totals
				// are stored without any ±1 adjustment.
				int old_category_board_count = boardMapper.getBoardTypeCount(mhost, old_categoryId);
				boardMapper.updateBoardCntByImsBoardCategory(mhost, old_categoryId, (old_category_board_count));
				
				
				// Only a null target skips the recount; an empty string is still counted and
				// stored.
				if(categoryId != null) {
					int category_board_count = boardMapper.getBoardTypeCount(mhost, categoryId);
					boardMapper.updateBoardCntByImsBoardCategory(mhost, categoryId, category_board_count);
				}			
				
				return result;
				
			}catch(Exception e) {
				log.error("Argument mhost is {}",mhost);
				log.error("Argument boardType.getCategory_id() is {}" , boardType.getCategory_id());
				log.error("Argument categoryId is {}",categoryId);
				throw new AdminException(1019);
			}
			
		}else {
			log.error("Argument mhost is {}",mhost);
			log.error("Argument is {}" , bkeys.toString());
			throw new AdminException(1000);
		}
	
	}
	/**
	 * 
	 * @param mhost
	 * @return
	 * @throws Exception 
	 */
	public int deleteAllDataByMhost(String mhost) throws Exception {
		
		if(!ImCheckUtil.isNotEmpty(mhost)) {
			log.error("Argument is mhost = {}", mhost);
			throw new AdminException(1000);
		}
		
		
		//1. 게시판 첨부파일 삭제 
		List<BoardAttachBean> boardAttachList = null;
		
		try {
			// Every attachment of the host is listed first, so the files can be removed from disk
			// while their rows still exist.
			boardAttachList = boardMapper.getBoardAttachListAll(mhost);
		}catch(Exception e) {
			log.error("Argument is mhost = {}",mhost);
			log.error("Error is", e);
			throw new AdminException(1019);
		}
		
		
		for(BoardAttachBean boardAttach :  boardAttachList) {
			
			String szDelFile = UserData.getPath(2) + File.separator + boardAttach.getFilepath()+ File.separator + boardAttach.getAkey();
			File file = new File(szDelFile);
			// Only existing regular files are deleted; a missing path or a directory is skipped.
			if(file.exists() == true && file.isFile() == true) {
				file.delete();
			}
		}
		
		
		
		// Rows are removed in this order: attachments, memos and receipts, then posts and
		// favourites, then board types, categories and permissions. A failure at any step throws
		// 1019 after the files and earlier deletions are already gone.
		try {
			//DELETE ALL DATA
			boardMapper.deleteBoardAttachByMhost(mhost);
			boardMapper.deleteBoardMemo(mhost);
			boardMapper.deleteBoardReceiptByMhost(mhost);

			boardMapper.deleteBoardByMhost(mhost);	
			boardMapper.deleteImsFavoriteBoard(mhost);

			boardMapper.deleteBoardType(mhost);
			boardMapper.deleteBoardCategory(mhost);
			boardMapper.deleteImsBoardAuth(mhost);
		}catch(Exception e) {
			log.error("Argument is mhost = {}" , mhost);
			log.error("Error is", e);
			throw new AdminException(1019);
		}
		
		return 1;
			
		
	}
	/**
	 * 
	 * @param mhost
	 * @param bkey
	 * @param searchText
	 * @param cPage
	 * @return
	 * @throws AdminException
	 */
	public Map<String,Object> getUserListForBoardAuth(String mhost, String bkey, String searchText , int cPage) throws AdminException {
		Map<String,Object> resultMap = new HashMap<>();
		
		int pageSize = 10;
		int pageGroup = 10;
		
		// The page size and group size are fixed at 10; paging and matching by user id and name
		// are done by UserService.
		UserSearchResult searchResult = userService.getSearchUserForUseridAndName(mhost, searchText, cPage, pageSize, pageGroup);
		
		 ImPage imPage = searchResult.getPageInfo();
		 List<UserInfoBean> userList = searchResult.getUserList();
		 
		 resultMap.put("pageInfo", imPage);
		 
		 
		 List<String> userids = new ArrayList<>();
		 
		 for(UserInfoBean userInfo : userList) {
		 	
			 userids.add(userInfo.getUserid());
		 }
		
		 List<BoardAuthBean> authList = null;
		 
		 try {
			 // Permissions are fetched only for the user ids on the current page. A bkey that
			 // ImStringUtil.parseInt cannot read is passed on as whatever that method returns.
			 authList = boardMapper.getBoardAuthListByUserids(mhost, ImStringUtil.parseInt( bkey), userids);
		 }catch(Exception e) {
			 log.error("Argument mhost= {}",mhost);
			 log.error("Argument bkey= {}",bkey);
			 log.error("Argument userids= {}",userids);
			 throw new AdminException(1019);
		 }
		 
		 
		 // Every user on the page gets an entry: the auth value of their permission row, or an
		 // empty string when they have none.
		 Map<String,String> authMap = new HashMap<>();
		 for(String userid :  userids) {
			 boolean check = false;
			// The inner scan does not stop at the first match, so if one user has several rows,
			// the last row in authList sets the value.
			for(BoardAuthBean auth : authList) {
				if(userid.equals(auth.getUserid())) {
					check = true;
					authMap.put(userid, auth.getAuth());
				}
			}
			if(!check) {
				authMap.put(userid, "");
				
			}
		 }
		

		 
		 resultMap.put("userList", userList);
		 resultMap.put("authMap", authMap);
		 
		 
		 return resultMap;
	}
}
