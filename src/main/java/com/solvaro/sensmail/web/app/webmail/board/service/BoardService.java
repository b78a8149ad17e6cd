package com.solvaro.sensmail.web.app.webmail.board.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImFileUtil;
import com.solvaro.common.util.ImHtmlUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.common.util.diskmanager.FileDiskManager;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardCommentForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardForm;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardView;
import com.solvaro.sensmail.web.app.webmail.board.form.BoardWriteForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.BoardAttachBean;
import com.solvaro.sensmail.web.database.domain.BoardAuthBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardCategoryBean;
import com.solvaro.sensmail.web.database.domain.BoardMemoBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;
import com.solvaro.sensmail.web.database.domain.LanguageBean;
import com.solvaro.sensmail.web.database.domain.UploadFileBean;
import com.solvaro.sensmail.web.database.mapper.BoardMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.exception.BoardException;
import com.solvaro.sensmail.web.exception.message.BoardErrorMessage;
import com.solvaro.sensmail.web.module.search.SearchService;
import com.solvaro.sensmail.web.module.uploadfile.UploadFileService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 게시판 관련 Java Class로 각 프로세스 Call시 호출되는 Class. 이 Class에서 비즈니스 로직을 처리한다.
 * 
 * @see BoardForm
 */
@Service
public class BoardService {

	@Autowired
	protected BoardMapper boardMapper;
	@Autowired
	protected DomainInfoMapper domainInfoMapper;

	public static final String PERMISSION_ADMIN = "A";
	public static final String MODE_MODIFY      = "modify";
	public static final String MODE_REPLY	   = "reply";
	public static final String MODE_NEW 		   = "new";
	
	/** 게시판 목록 유형 (0: 리스트, 1: 이미지) */
	public static final String FLAG_LIST  = "0";
	public static final String FLAG_IMAGE = "1";
	
	/** 첨부 타입 */
	public static final String ATTACH 	 = "0";
	public static final String EMBEDDED  = "1";
	/**
	 * Compared against a board's isnotice value. It shares "1" with EMBEDDED but is a separate
	 * flag.
	 */
	public static final String NOTICE 	 = "1";
    
	/** 오픈 정보 */
	public static final String ALL = "0";
	public static final String PERSONAL = "1";

	/**
	 * These are the values of a board's readonly field, used only when the board is open to all.
	 */
	public static final String READONLY = "1";
	public static final String WRITABLE = "0";
	
	public static final String READ = "r";
	/**
	 * These are personal permission values, compared ignoring case.
	 */
	public static final String READWRITE = "rw";
	
	/** 전체 게시판 */
	public static final int ALL_LIST = -1;

	private final Logger log = LoggerFactory.getLogger(BoardService.class);
	
	/** 검색 (색인 검색) */
	@Autowired
	protected SearchService searchService;
	@Autowired
	private UploadFileService uploadFileService;

	/** 에러 메시지 */
	@Autowired
	private BoardErrorMessage boardErrorMessage;

	/**
	 * 사용자가 권한을 가진 모든 BOARD List를 가져오기 함수
	 * 
	 * @param  mhost       	도메인명
	 * @param  userId      	사용자 아이디
	 * @param  permission  	A: 관리자용, U: 일반 사용자
	 * @return boardMenuMap 사이드 메뉴용에 쓰일 정보가 담긴 Map
	 * @throws Exception
	 */
	public Map<String, Object> getBoardMenuList(String mhost, String userId, String permission) throws Exception {
		
		Map<String, Object> boardMenuMap = new HashMap<String, Object>();
		List<BoardTypeBean> boardTypeList = null;
		// Only mhost and userId are checked here. permission must also be non-null, since it is
		// dereferenced below.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
			// 필수 값 확인
			log.error("call for getBoardMenuList required item is null, mhost:{},userid{},permission:{}", mhost, userId, permission);
			throw new BoardException(1000);
		}
		// 권한에 따른 List 
		if (permission.equalsIgnoreCase(PERMISSION_ADMIN)) {
			boardTypeList = boardMapper.getSimpleBoardTypeList(mhost, "");
		}
		else {
			// A:개인 권한이 있는 BOARD List
			List<BoardTypeBean> personalAuth  = boardMapper.getSimpleBoardTypeListByPersonalAuth(mhost, userId, permission, null);
			// B:BOARD 오픈 타입이 전체인 List
			List<BoardTypeBean> boardAuth     = boardMapper.getSimpleBoardTypeListByBoardAuth(mhost, "");
			// Boards from personal permission and open boards are concatenated without removing
			// duplicates.
			boardTypeList = new ArrayList<BoardTypeBean>();
			boardTypeList.addAll(personalAuth);
			boardTypeList.addAll(boardAuth);
		}
		// 게시판 카테고리 조회
		List<BoardCategoryBean> boardCategoryList = boardMapper.getBoardCategoryList(mhost);

		List<BoardTypeBean> noticeBoardList = new ArrayList<BoardTypeBean>();
		// 카테고리별 board list 분리
		if (boardCategoryList != null && boardCategoryList.size() > 0) {
			List<BoardTypeBean> categoryBoardList = new ArrayList<BoardTypeBean>();
			List<BoardTypeBean> nonCategoryBoardList = new ArrayList<BoardTypeBean>();
			Map<String, List<BoardTypeBean>> categoryMap = new HashMap<String, List<BoardTypeBean>>();
			int count = 0;
			for (BoardCategoryBean boardCategoryBean : boardCategoryList) {
				String categoryId = boardCategoryBean.getCategory_id();
				String category = boardCategoryBean.getCategory();
				categoryBoardList = new ArrayList<BoardTypeBean>();
				for (BoardTypeBean boardTypeBean : boardTypeList) {
					if (categoryId.equals(boardTypeBean.getCategory_id())) {
						categoryBoardList.add(boardTypeBean);
					}
					// The notice list and the uncategorized list are filled only during the first
					// category pass. This way each board is added to them at most once, however
					// many categories exist.
					if (count == 0 && NOTICE.equals(boardTypeBean.getIsnotice())) {
						noticeBoardList.add(boardTypeBean);
					}
					if (count == 0 && ! ImCheckUtil.isNotEmpty(boardTypeBean.getCategory_id())) {
						nonCategoryBoardList.add(boardTypeBean);
					}
				}
				// The map is keyed by category name, so two categories with the same name keep
				// only the later one.
				categoryMap.put(category, categoryBoardList);
				count++;
			}
			// 카테고리에 등록된 BOARD List
			boardMenuMap.put("BOARD_CATEGORY_MAP", categoryMap);
			// 카테고리에 등록되지 않은 BOARD List
			boardMenuMap.put("NON_CATEGORY_BOARD_LIST", nonCategoryBoardList);
		} else {
			for (BoardTypeBean boardTypeBean : boardTypeList) {
				// 공지 BOARD List
				if (NOTICE.equals(boardTypeBean.getIsnotice())) {
					// Without categories this list holds every board. Notice boards are moved to
					// the front, in reverse of their fetched order.
					noticeBoardList.add(0, boardTypeBean);
				} else {
					noticeBoardList.add(boardTypeBean);
				}
			}
		}
		boardMenuMap.put("NOTICE_BOARD_LIST", noticeBoardList);
		// 즐겨찾기 BOARD List
		List<BoardTypeBean> favo_list = boardMapper.getFavoriteBoardList(mhost, userId);
		boardMenuMap.put("BOARD_FAVORITE_LIST", favo_list);
		return boardMenuMap;
	}

	/**
	 * 게시판 리스트 출력
	 * 
	 * 1. Argument 에서 Board Key 값이 있는 경우 : BoardList 출력 Argument 에서 Board Key 값이 없는
	 * 경우 : Table board 로 부터 Search Option 값을 이용하여 List 출력
	 * 
	 * @param userSessionInfo 세션ID
	 * @param form            게시판 LIST폼
	 * @return form 게시판 LIST폼
	 * @throws Exception
	 * 
	 * @see BoardForm
	 */
	public BoardForm boardList(UserSessionInfo userSessionInfo, BoardForm form) throws Exception {

		String boardFlag = ImCheckUtil.isNotEmpty(form.getBoardFlag()) ? form.getBoardFlag() : FLAG_LIST;
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();

		String lang = userSessionInfo.getLanguage();
		String searchOption = form.getSearchOption();
		String searchText = form.getSearchText();
		// Managers act as "A"; everyone else acts as "U".
		String permission = userSessionInfo.isManager() ? BoardService.PERMISSION_ADMIN : "U";

		// An empty language or a lone "," falls back to "ko".
		if (!ImCheckUtil.isNotEmpty(lang) || ",".equals(lang)) {
			lang = "ko";
		}

		String boardName = "";
		int boardCount = 0;
		// A missing bkey becomes -1, the same as ALL_LIST, and selects the all-boards view.
		int bkey = form.getBkey() != null ? form.getBkey() : -1;

		int cpage = ImStringUtil.parseInt(form.getCpage());
		int pagesize = ImStringUtil.parseInt(form.getPagesize());
 
		List<BoardBean> boardList = null;
		List<BoardBean> topList = null;
		ImPage imPage = null;
		// bkey 가 0 이상일 경우는 각 게시판 보드로 이동
		if (bkey >= 0) {
			BoardTypeBean boardType = boardMapper.getBoardTypeByBoardKey(mhost, bkey);
			if (boardType == null) { throw new BoardException(BoardException.NOT_EXIST_BOARD);  }
			// Write permission starts false. Only an admin, an open writable board, or a personal
			// board where the user holds "rw" in any case turns it on.
			boolean boardAuth = false;
			// 게시판 권한 체크 - 관리
			if (!BoardService.PERMISSION_ADMIN.equals(permission)) {
				// 게시판 오픈 권한 체크 - 전체
				if (BoardService.ALL.equals(boardType.getAuth())) {
					// 게시판 쓰기 권한 체크 - 읽기전용
					if (BoardService.READONLY.equals(boardType.getReadonly())) {
						boardAuth = false;
					}
					// 쓰기 가능
					else if (BoardService.WRITABLE.equals(boardType.getReadonly())) {
						boardAuth = true;
					}
				}
				// 게시판 오픈 권한 체크 - 개인
				else if (BoardService.PERSONAL.equals(boardType.getAuth())) {
					BoardAuthBean authBean = boardMapper.getBoardAuth(bkey, mhost, userId);
					if (authBean != null) {
						String auth = authBean.getAuth();
						if (BoardService.READWRITE.equalsIgnoreCase(auth)) {
							boardAuth = true;
						}
					}
				}
			}
			// 관리자 권한으로 쓰기 가능할경우
			else {
				boardAuth = true;
			}
			form.setWritePermission(boardAuth);
			boardName = boardType.getBname();
			form.setBoardName(boardName);
			// A board flag sent by the form takes precedence over the board's own flag.
			if (!ImCheckUtil.isNotEmpty(form.getBoardFlag())) {
				boardFlag = boardType.getFlag();
				form.setBoardFlag(boardFlag);
			}
			// 공지 게시판 유무 확인
			form.setIsnotice(boardType.getIsnotice());
			// "s_c" with search text goes to the index search, which supplies its own paging.
			// Pinned posts are not loaded on that path.
			if(ImCheckUtil.isNotEmpty(searchText) && "s_c".equalsIgnoreCase(searchOption)){
				Map<String, Object> resultMap = searchService.getBoardList(userSessionInfo, bkey, searchText, cpage, pagesize);
				imPage = (ImPage)resultMap.get("pageInfo");
				boardList = (List<BoardBean>)resultMap.get("resultList");
			}else{
				boardCount = boardMapper.getBoardListCount(mhost, bkey, searchOption, searchText, lang);
				imPage = new ImPage(cpage, pagesize, boardCount, 10);
				boardList = boardMapper.getBoardList(mhost, bkey, searchOption, searchText, imPage.getStart(), imPage.getEnd(), lang);
				// 게시판 상단 고정 리스트 
				if (FLAG_LIST.equals(boardFlag)) {
					// Pinned posts apply only to list-style boards.
					topList = boardMapper.getBoardListTop(mhost, bkey);
					form.setBoardTopList(topList);
				}
			}
		}
		// 전체 게시판 보기
		else {
			// 통합검색
			if(ImCheckUtil.isNotEmpty(searchText) && "s_c".equalsIgnoreCase(searchOption)){
				Map<String, Object> resultMap = searchService.getBoardList(userSessionInfo, BoardService.ALL_LIST, searchText, cpage, pagesize);
				imPage = (ImPage)resultMap.get("pageInfo");
				boardList = (List<BoardBean>)resultMap.get("resultList");
				if (boardList != null) {
					for (int i = 0; i < boardList.size(); i++) {
						// bkey로 bname 가져오기
						int boardKey = boardList.get(i).getBkey();
						// The board name is filled in with one lookup per search hit.
						BoardTypeBean bname = boardMapper.getBoardTypeByBoardKey(mhost, boardKey);
						boardList.get(i).setBname(bname.getBname());
					}
				}
			}else{
				// 관리자 - 전체가져 오기
				if (BoardService.PERMISSION_ADMIN.equals(permission)) {
					boardCount = boardMapper.getListAllBoardCount(mhost, userId, searchOption, searchText, lang);
					imPage = new ImPage(cpage, pagesize, boardCount, 10);
					boardList = boardMapper.getListAllBoard(mhost, userId, searchOption, searchText, imPage.getStart(), imPage.getEnd(), lang);
				}
				// 사용자 - 각 권한(전체, 개인)만 가져 오기
				else {
					boardCount = boardMapper.getListAllBoardByAuthCount(mhost, userId, searchOption, searchText, lang);
					imPage = new ImPage(cpage, pagesize, boardCount, 10);
					boardList = boardMapper.getListAllBoardByAuth(mhost, userId, searchOption, searchText, imPage.getStart(), imPage.getEnd(), lang);
				}
			}
			// The all-boards view keeps the form's flag, or list style when none was sent.
			form.setBoardFlag(boardFlag);
		}

		// 이미지 Akey 첫번째 AKEY값을 가져오기 위하여
		if (FLAG_IMAGE.equals(boardFlag)) {
			// In image view, each post gets the key of its first embedded image, at one query per
			// post. boardList must be non-null here.
			int listSize = boardList.size();
			for (int i = 0; i < listSize; i++) {
				BoardBean bean = boardList.get(i);
				List<BoardAttachBean> list = boardMapper.getBoardAttachList(mhost, bean.getUkey(), EMBEDDED);
				if (list != null && list.size() > 0) {
					boardList.get(i).setAkey(list.get(0).getAkey());
				}
			}
		}

		form.setBoardList(boardList);
		form.setImPage(imPage);
		return form;
	}

	/**
	 * DB에 데이터 등록. 쓰기 작업일때 데이터를 DB에 집어넣고 수정일 경우, 회신일 경우 Table BOARD 정보와 멤버 첷부
	 * 관련 테이블 BOARD_ATTACH 테이블 데이터 갱신
	 * 
	 * @param userSessionInfo 세션 아이디
	 * @param form            <code>BoardWriteForm</code>
	 * @return BoardBean
	 * @throws Exception
	 * 
	 * @see BoardWriteForm
	 */
	public BoardBean boardWrite(UserSessionInfo userSessionInfo, BoardWriteForm form) throws Exception {

		// fdir is saved as each attachment's filepath, and deletion rebuilds the file location
		// from it.
		String fdir = UserData.getBoardDateFolder();
		String savePath = UserData.getPath(2) + File.separator + fdir;

		// 업로드 FILE 디렉토리 가져오기
		File fileDir = new File(savePath);
		// The folder is created before the form is checked, so it exists even when the request is
		// then rejected.
		if (!fileDir.exists() && !fileDir.mkdirs()) {
			log.error("Board Attach Folder Make Error, Path :{}", savePath);
			throw new BoardException(1011);
		}

		if (form == null) {
			throw new BoardException(1000);
		}

		// This key is used by a new post. A reply generates its own key and modify takes the
		// form's.
		String ukey = ImUtils.makeKey(24); // 임시 ukey
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();
		String mode = form.getMode();
		String content = form.getContent();
		List<BoardAttachBean> embedImageList = null;
		
		// 게시판일경우 이미지 파일 수정 하기 위해서 쓰임
		Pattern pattern = Pattern.compile("<img\\s+(.*?)src\\s*=\\s*[\"|'|]?(.*?)[\"|'|>]", Pattern.CASE_INSENSITIVE );
		// Group 2 is the src value, ending at the first quote, apostrophe, '|' or '>'. That exact
		// value is what gets rewritten further down.
		Matcher matcher = pattern.matcher(content);
		embedImageList = new ArrayList<BoardAttachBean>();
		
		while(matcher.find()){
			String imgTag = matcher.group(2).trim();
			// Only src values containing "cid=" are handled. The cid is the text between the first
			// "cid=" and any later one.
			if(imgTag.split("cid=").length < 2) continue;
			String cid = imgTag.split("cid=")[1];
			// The cid is appended to the temp folder path, so a value with a slash, backslash or
			// ".." is skipped and its tag is left unchanged.
			if(cid.contains("/") || cid.contains("\\") || cid.contains("..")) continue;
			// The cid must be at least 24 characters. The first 24 become the attachment key,
			// while the temp file is still read under the whole cid. For example, a 30-character
			// cid is moved from the temp folder and stored under its first 24 characters.
			if(cid.length() < 24) continue;
			String akey = cid.substring(0,24);
			if(!ImCheckUtil.isNotEmpty(akey)) continue;
			try {
				String filePath = ImsConstant.TEMPFILE_PATH + File.separator + cid;
				File embedImageFile = new File(filePath);
				// 임시저장된 파일이 없을경우 skip
				if(embedImageFile == null || !embedImageFile.exists() || !embedImageFile.isFile()) continue;
				// The file is moved before the bean is built. If this iteration fails later, the
				// file stays in the board folder with no row.
				ImFileUtil.moveFile(filePath, savePath + File.separator + akey);

				BoardAttachBean attach = new BoardAttachBean();
				// The form's ukey overrides the temporary key when present. The key is set again
				// from the saved board before insert anyway.
				if (form.getUkey() != null && form.getUkey().length() > 0) {
					ukey = form.getUkey();
				}

				attach.setMhost(mhost);
				attach.setUserid(userid);
				attach.setBkey(form.getBkey());
				attach.setUkey(ukey);
				attach.setAkey(akey);
				attach.setFilename(embedImageFile.getName());
				attach.setFilepath(fdir);
				attach.setFilesize(embedImageFile.length());
				attach.setFlag(Integer.parseInt(EMBEDDED));//1:Embedded
				embedImageList.add(attach);

				// 해당 이미지 경로 변경하기 (cid를 변경해 준다.)
				String newTag = imgTag.replace("/image/upload.do?cid=", "/board/embed/image.do?akey=");
				newTag = newTag.replace(cid, akey);
				// String.replace changes every occurrence, so an image embedded twice has both
				// tags rewritten on the first match. The matcher still scans the original text, so
				// the repeat match finds its temp file already gone and is skipped.
				content = content.replace(imgTag, newTag);

			} catch (Exception e1) {
				log.error("embedded images error : " + e1.toString() );
			}
		}
		/*
		 * 폼 글쓰기일때 Table BOARD 정보를 DB에 쓰기
		 */
		BoardBean board = null;
		if (MODE_MODIFY.equals(mode)) {
			int oldBkey = form.getOldBkey();
			ukey = form.getUkey();
			board = getBoardInfo(mhost, oldBkey, ukey);
			if (board == null) {
				throw new BoardException(7003);
			}
			// 수정 권한 체크
			boolean isPermission = true;
			// Only a manager or the author may edit; the user id is compared ignoring case.
			if(!userSessionInfo.isManager() && !userSessionInfo.getUserid().equalsIgnoreCase(board.getUserid())){
				isPermission = false;
			}
			log.debug("isManager : {}" , userSessionInfo.isManager());
			log.debug("isPermission : {}" , isPermission);
			if (!isPermission) {
				throw new BoardException(BoardException.NO_PERMISSION);
			}
			board.setBkey(form.getBkey());
			board.setSubject(form.getSubject());
			board.setContent(content);
			board.setUname(form.getUserName());
			board.setUemail(form.getUserEmail());
			board.setIp(form.getIp());
			board.setIsmail(form.getIsMail());
			board.setIstop(form.getIstop());
			board.setIsopen(form.getIsOpen());
			// Editing resets the registration date to now.
			board.setRegdate(new Date());

			StringBuffer buffLanguage = new StringBuffer();
			// A null selection stores every known language. Unlike reply and new, a non-null empty
			// array stores an empty string here.
			if(form.getLanguage() == null){
				for(LanguageBean languageBean : ImsConstant.LANGUAGE_LIST){
					if(buffLanguage.length() > 0){
						buffLanguage.append(",");
					}
					buffLanguage.append(languageBean.getLanguage());
				}
			} else {
				for(String language : form.getLanguage()){
					if(buffLanguage.length() > 0){
						buffLanguage.append(",");
					}
					buffLanguage.append(language);
				}
			}
			board.setLanguage(buffLanguage.toString());
			board.setIsopen(form.getIsOpen());
			board.setIsdisplay((form.getIsDisplay() != null) ? form.getIsDisplay() : "0");

			// On a board move, a reply whose parent still exists is refused (-1). A post with
			// replies moves together with all of them (-2). A standalone post is moved by
			// updateBoard alone.
			int bkey = form.getBkey();

			// 부모 또는 자식 글을 가진 글일 경우 체크하여 BKEY업데이트
			if (bkey != oldBkey) {
				// 부모 또는 자식글이 있는지 유무 확인
				int status = checkParentOrChild(mhost, oldBkey, ukey);
				// 부모글이 있을경우 다른 BOARD로 이동 금지
				if (status == -1) {
					log.error("Argument is status = {}", status);
					throw new BoardException(1003);
				} else if (status == -2) {
					updateBkey(mhost, ukey, bkey);
				}
			}
			//해당글에 삽입된 이미지 외 임베디드 이미지 삭제(첨부이미지 유무, 첨부이미지 없이 수정시 모두 삭제)
			List<BoardAttachBean> embeddedList = boardMapper.getBoardAttachList(mhost, ukey, EMBEDDED);
			String emb_list = "";
			// Keys are matched against the submitted content, not the rewritten one. Images
			// embedded in this request are not in the table yet, so they are never removed here.
			String htmlBody = form.getContent();
			for (BoardAttachBean attachBean : embeddedList) {
				if(!htmlBody.contains(attachBean.getAkey())){//현재 본문에 포함되어있지 않으면 삭제처리
					emb_list += attachBean.getAkey() +";"; 
				}
			}
			// Files are deleted before rows because each file path is read from its row. In the
			// other order, the lookup would throw NO_ATTACH_INFO.
			if(ImCheckUtil.isNotEmpty(emb_list)){
				String[] embKeys = emb_list.split(";");
				deleteAttachForAttachKey(mhost, embKeys);
				boardMapper.deleteBoardAttach(mhost, embKeys);
			}
			//사용자가 삭제한 첨부파일 DB 삭제 & 디렉토리에서 파일삭제
			String[] deleteAttachs = form.getDeleteAttachs();
			if (deleteAttachs != null) {
				log.debug("deleteAttach : {}", Arrays.toString(deleteAttachs));
				List<String> ownAttachs = new ArrayList<String>();
				for (String delAkey : deleteAttachs) {
					if (StringUtils.isEmpty(delAkey)) continue;
					BoardAttachBean delAttach = boardMapper.getAttachFile(mhost, delAkey);
					// Keys that don't belong to this post, or no longer exist, are dropped without
					// error.
					if (delAttach != null && ukey.equals(delAttach.getUkey())) {
						ownAttachs.add(delAkey);
					}
				}
				deleteAttachs = ownAttachs.toArray(new String[0]);
				if (deleteAttachs.length > 0) {
					deleteAttachForAttachKey(mhost, deleteAttachs);
					boardMapper.deleteBoardAttach(mhost, deleteAttachs);
				}
			}
			// 게시판 BOARD TABLE 정보 갱신
			boardMapper.updateBoard(board);
		} else if (MODE_REPLY.equals(mode)) {
			// 이전 BKEY 가져오기
			int bkey = form.getOldBkey();
			ukey = form.getUkey();
			// 게시글 1건의 정보 가져오기 : 삭제된 부모글 예외처리
			BoardBean parent = getBoardInfo(mhost, bkey, ukey);

			// A missing parent fails before any step is shifted. The updateStep call moves the
			// later replies in the same ref down so the new reply can sit right after its parent.
			// It must therefore run before insertBoard.
			if (parent == null) {
				throw new BoardException(7003);
			}

			// REF 값을 이용하여 글의 STEP 값을 업데이트, 해당 글보다 높고 같은 REF 값은 STEP 업데이트
			boardMapper.updateStep(mhost, parent.getBkey(), parent.getRef(), parent.getAnsstep());
			// 답변글 정보 구성
			board = new BoardBean();
			board.setMhost(mhost);
			board.setUserid(userid);
			// A reply always stays on the parent's board, whatever bkey the form sends.
			board.setBkey(parent.getBkey());
			board.setPkey(parent.getUkey());
			board.setUkey(ImUtils.makeKey(24));
			board.setSubject(form.getSubject());
			board.setContent(content);
			board.setUname(form.getUserName());
			board.setUemail(form.getUserEmail());
			board.setIp(form.getIp());
			board.setIsmail(form.getIsMail());
			board.setIstop(form.getIstop());
			board.setIsopen(form.getIsOpen());
			board.setRef(parent.getRef());
			board.setRegdate(new Date());

			StringBuffer buffLanguage = new StringBuffer();
			if(form.getLanguage() != null){
				for(String language : form.getLanguage()){
					if(buffLanguage.length() > 0){
						buffLanguage.append(",");
					}
					buffLanguage.append(language);
				}
			}
			if(buffLanguage.length() == 0){
				for(LanguageBean languageBean : ImsConstant.LANGUAGE_LIST){
					if(buffLanguage.length() > 0){
						buffLanguage.append(",");
					}
					buffLanguage.append(languageBean.getLanguage());
				}
			}

			board.setLanguage(buffLanguage.toString());
			board.setIsopen(form.getIsOpen());
			board.setIsdisplay((form.getIsDisplay() != null) ? form.getIsDisplay() : "0");
			// ansstep and ansnum are each one more than the parent's. For example, a parent at 2
			// and 1 gives a reply at 3 and 2.
			board.setAnsstep(parent.getAnsstep() + 1);
			board.setAnsnum(parent.getAnsnum() + 1);
			boardMapper.insertBoard(board);
		} else if (MODE_NEW.equals(mode)) {
			// 게시판 BOARD TABLE 정보 쓰기
			board = new BoardBean();
			board.setMhost(mhost);
			board.setUserid(userid);
			board.setBkey(form.getBkey());
			board.setUkey(ukey);
			// A new thread is its own parent: pkey equals ukey. checkParentOrChild relies on this
			// to tell roots from replies.
			board.setPkey(ukey);
			// A new thread takes the next ref in the domain; for example, a current maximum of 41
			// gives 42.
			board.setRef(boardMapper.getMaxRef(mhost) + 1);
			board.setSubject(form.getSubject());
			board.setContent(content);
			board.setUname(form.getUserName());
			board.setUemail(form.getUserEmail());
			board.setIp(form.getIp());
			board.setIsmail(form.getIsMail());
			board.setIstop(form.getIstop());
			board.setIsopen(form.getIsOpen());
			board.setRegdate(new Date());
			StringBuffer buffLanguage = new StringBuffer();
			// 사용언어가 선택되었으면 선택된 사용언어로 저장
			if(form.getLanguage() != null){
				for(String language : form.getLanguage()){
					if(buffLanguage.length() > 0){
						buffLanguage.append(",");
					}
					buffLanguage.append(language);
				}
			}
			// 사용언어가 선택되지 않았으면 모든 언어에서 읽을 수 있는 글로 저장 
			if(buffLanguage.length() == 0){
				for(LanguageBean languageBean : ImsConstant.LANGUAGE_LIST){
					if(buffLanguage.length() > 0){
						buffLanguage.append(",");
					}
					buffLanguage.append(languageBean.getLanguage());
				}
			}
			
			board.setLanguage(buffLanguage.toString());
			board.setIsopen(form.getIsOpen());
			board.setIsdisplay((form.getIsDisplay() != null) ? form.getIsDisplay() : "0");
			boardMapper.insertBoard(board);
		} else {
			// By this point the embedded images have already been moved out of the temp folder.
			throw new BoardException(1000);
		}

		// 첨부 파일 저장
		String uploadAttach = form.getUploadAttach();
		if(uploadAttach != null){
			// uploadAttach holds ';'-separated entries of ':'-separated fields, with the type in
			// the third field. Every non-empty entry needs at least three fields, or the index
			// throws. For example, "k1:x:0;k2:y:2" handles only k1.
			String[] uploadAttachs = uploadAttach.split(";");
			if(uploadAttachs != null){
				for(int i=0; i< uploadAttachs.length; i++){
					String sAttach = uploadAttachs[i];
					log.debug("board upload : {}", sAttach);
					if(StringUtils.isEmpty(sAttach)) continue;

					String[] attachInfo = sAttach.split(":");
					String attachKey = attachInfo[0];
					int type = ImStringUtil.parseInt(attachInfo[2]);
					// type 2 첨부파일일경우 skip
					if(type == 2) continue;
					// UPLOADFILE에서 가져옴.
					UploadFileBean uploadFile = uploadFileService.getUploadFileInfo(attachKey);
					if(uploadFile == null){
						log.debug("BOARD ATTACH UPLOAD FILE INFO NOT FOUND - KEY :{}" , attachKey);
						continue;
					}

					String szFileName    = uploadFile.getFilename();
					String szFilePath    = uploadFile.getFilepath();
					String szDiskSpace   = uploadFile.getDisk_space();
					String pdsTempPath   = FileDiskManager.getInstance().getTempPath(szDiskSpace);
					String szOrgAttFilePath = pdsTempPath + "/" + szFilePath;
					File att_file      = new File(szOrgAttFilePath);
					log.debug("board attach upload file path : {}", szOrgAttFilePath);
					if (att_file != null && att_file.exists() && att_file.isFile()) {
						long   fileSize = att_file.length();
						String fileKey = ImUtils.makeKey(24);
						BoardAttachBean attach = new BoardAttachBean();
						attach.setUkey(board.getUkey());
						attach.setMhost(board.getMhost());
						attach.setBkey(board.getBkey());
						attach.setAkey(fileKey);
						attach.setUserid(board.getUserid());
						attach.setFilename(szFileName);
						attach.setFilepath(fdir);
						attach.setFilesize(ImStringUtil.parseInt(Long.valueOf(fileSize)));
						attach.setFlag(Integer.parseInt(ATTACH));//0:Attach
						attach.setRegdate(new Date());
						// The row is inserted before the copy. The original file is copied, not
						// moved, and its upload record is removed below.
						boardMapper.insertBoardAttach(attach);
						// 파일 원본을 게시판 첨부 폴더로 복사함.
						ImFileUtil.copyFile(szOrgAttFilePath, savePath + File.separator + fileKey);
					}else{
						log.debug("not found attachfile is {} " , szOrgAttFilePath);
					}
					// The upload record is removed even when its file was not found.
					uploadFileService.deleteUploadFile(attachKey);
				}
			}
		}

		// Embedded images are inserted only now because the reply branch assigns a fresh ukey, so
		// the final key is known only after the mode branch.
		for (BoardAttachBean attach : embedImageList) {
			attach.setUkey(board.getUkey());
			boardMapper.insertBoardAttach(attach);
		}

		return board;
	}

	/**
	 * 게시판 BOARD 삭제
	 * 
	 * @param mhost 도메인
	 * @param bkey  게시판 번호
	 * @param ukey  글 번호
	 * @return int 삭제결과
	 * @throws Exception
	 */
	public int boardDelete(String mhost, int bkey, String ukey) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is ukey = {}", ukey);
			throw new BoardException(1000);
		}

		BoardBean boardBean = boardMapper.getBoard(mhost, ukey, bkey);
		if (boardBean == null) { throw new BoardException(7003); }
		
		// A post with replies is only flagged as deleted, so the thread beneath it stays in place.
		boolean childCheck = boardMapper.hasChildBoard(boardBean.getPkey(), boardBean.getAnsstep(), boardBean.getAnsnum()) > 0;
		
		// Without replies, files are removed before the attachment rows because their paths are
		// read from those rows.
		if(childCheck){
			// 자식글이 있을경우 DELETE FLAG = 1
			return boardMapper.updateDeleteFlag(mhost, ukey);
		}else{
			// 자식글이 없을경우 게시판 글 삭제 첨부파일 삭제, 코멘트 삭제, 또한 부모글이 DELETE FLAG=1 이고 부모글이 가질 자식이 기존 글과 해당 글을 제외하고 없는 경우 부모글도 삭제해준다.
			String[] ukeys = {ukey};
			// 첨부파일 삭제
			deleteAttachForBoardKey(mhost, ukey);
			// BOARD_ATTACH 테이블에서 첨부파일 삭제
			boardMapper.deleteBoardAttachByUkey(mhost, ukeys);
			// 보드 멤모삭제
			boardMapper.deleteBoardComment(mhost, ukeys);
			boardMapper.deleteBoardReceipt(mhost, ukeys);
			// 보드 삭제
			int result = boardMapper.deleteBoard(mhost, bkey, ukey);
			// 부모 글이 삭제된 글일경우 확인
			if(ImCheckUtil.isNotEmpty(boardBean.getPkey()) && boardMapper.isExistDeletedParent(boardBean.getPkey()) > 0){
				// The method climbs to the parent only when that parent was flagged earlier. The
				// recursive call re-checks the parent's children, so a parent still holding other
				// replies just stays flagged.
				boardDelete(mhost, bkey, boardBean.getPkey());
			}
			return result;
		}
		
	}

	/**
	 * 코멘트 추가
	 * 
	 * @param mhost       도메인명
	 * @param userid      메일계정 ID
	 * @param userName    사용자명
	 * @param form        <code>BoardCommentForm</code>
	 * @throws Exception
	 * @see BoardCommentForm
	 */
	public void addComment(String mhost, String userid, String userName, BoardCommentForm form) throws Exception {
		String mkey = ImUtils.makeKeyValueByNum();
		BoardMemoBean boardMemoBean = new BoardMemoBean();
		boardMemoBean.setMhost(mhost);
		boardMemoBean.setBkey(form.getBkey());
		boardMemoBean.setUkey(form.getUkey());
		boardMemoBean.setMkey(mkey);
		boardMemoBean.setUserid(userid);
		boardMemoBean.setUname(userName);
		// 글 내용에 "\r\n", "\n" 를 "<br/>"로 변경하여 DB에 저장.
		String comment = form.getComment();
		if(comment != null){
			// "\r\n" is replaced first. Replacing "\n" first would leave a stray "\r" before each
			// <br/>.
			comment = comment.replaceAll("\r\n", "<br/>");
			comment = comment.replaceAll("\n", "<br/>");
		}
		boardMemoBean.setMemo(comment);
		boardMemoBean.setRegdate(new Date());
		boardMapper.insertBoardMemo(boardMemoBean);
	}

	/**
	 * 코멘트 삭제
	 * 
	 * @param mhost      도메인
	 * @param ukey       UKEY 
	 * @param mkey       MKEY
	 * @param bkey       BKEY
	 * @param userId     ID
	 * @param permission 권한
	 * @throws Exception
	 */
	public void delComment(String mhost, String ukey, String mkey, int bkey, String userId, String permission) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(ukey) || !ImCheckUtil.isNotEmpty(mkey)) {
			throw new BoardException(1000);
		}

		// 게시글 덧글에 대한 정보 가져오기
		BoardMemoBean memoBean = boardMapper.getBoardComment(mhost, ukey, mkey, bkey);

		if (memoBean == null) {
			throw new BoardException(1010);
		}

		// Only the admin or the comment's author may delete. The user id is compared
		// case-sensitively here, unlike post editing.
		if (!BoardService.PERMISSION_ADMIN.equals(permission) && !userId.equals(memoBean.getUserid())) {
			throw new BoardException(BoardException.NO_PERMISSION);
		}

		// uKey, mKey, bKey 를 이용하여 소속 덧글 삭제
		boardMapper.deleteBoardCommentByMkey(mhost, ukey, mkey, bkey);
	}

	/**
	 * 게시판 첨부파일 업로드
	 * 
	 * @param uploadDisk
	 * @param uploadFileList 업로드된 파일 목록
	 * @param pkey       
	 * @param ukey       
	 * @param mhost      도메인
	 * @param userId     사용자 아이디
	 * @param bkey       BOARD KEY
	 * @param mode       첨부파일 업로드 - 글쓰기, 답변, 수정 모드
	 * @param imageflag  첨부 0, 임베디드 이미지 1
	 * @return JSONObject 첨부파일 업로드 결과를 담아서 보낸다.
	 * @throws Exception
	 */
	public JSONObject addAttachFile(String uploadDisk, List<CommonFile> uploadFileList, String pkey, String ukey, String mhost
			, String userId, String bkey, String mode, int imageflag) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) { throw new BoardException(1000); }
		// In modify mode the attachment is keyed to pkey, otherwise to ukey, so only the key that
		// will be used is required.
		if (MODE_MODIFY.equals(mode)) {
			if (!ImCheckUtil.isNotEmpty(pkey)) { throw new BoardException(1000); }
		} else {
			if (!ImCheckUtil.isNotEmpty(ukey)) { throw new BoardException(1000); }
		}

		String fdir = UserData.getBoardDateFolder();
		String savePath = UserData.getPath(2) + File.separator + fdir;

		File fileDir = new File(savePath);
		if (!fileDir.exists() && !fileDir.mkdirs()) {
			log.error("Argument is fileDir = {}", fileDir.toString());
			throw new BoardException(1011);
		}
		
		JSONObject jsnObj = new JSONObject();
		
		String akeys = "";		
		int count = 0;
		String akey = "";
		//첨부파일 업로드
		for(CommonFile file : uploadFileList){
			String orginalFileName = file.getFileName();
			File attach_file		= file.getFile();
			long   fileSize       = attach_file.length();
			File tempFile = file.getFile();
			// Files missing from the temp location are skipped and not counted.
			if (tempFile.exists() && tempFile.isFile()) {
				akey = ImUtils.makeKey(24);
				ImFileUtil.moveFile(tempFile.getAbsolutePath(), savePath + File.separator + akey);
				// 게시판 BOARD ATTACH TABLE 정보 쓰기
				BoardAttachBean attach = new BoardAttachBean();
				if (MODE_MODIFY.equals(mode)) {
					attach.setUkey(pkey);
				} else {
					attach.setUkey(ukey);
				}
				attach.setMhost(mhost);
				// A non-numeric bkey throws NumberFormatException after the file has already been
				// moved.
				attach.setBkey(Integer.parseInt(bkey));
				attach.setAkey(akey);
				attach.setUserid(userId);
				attach.setFilename(orginalFileName);
				attach.setFilepath(fdir);
				attach.setFilesize(fileSize);
				attach.setFlag(imageflag);
				boardMapper.insertBoardAttach(attach);
				akeys += akey + ";";
				count++;
			}
		}

		// 마지막 구분자 제거
		if (akeys.length() > 0) {
			// The trailing ';' is stripped; for example, "a;b;" becomes "a;b".
			akeys = akeys.substring(0, akeys.length() - 1);
		}

		jsnObj.put("result", "1");
		jsnObj.put("akey", akeys);
		jsnObj.put("attachFileCount", count);
		// This is the key of the last stored file, or an empty string when none was stored.
		jsnObj.put("akeyImg", akey);

		return jsnObj;
	}
	
	
	/**
	 * 게시판 첨부파일 업로드
	 * @param uploadFileList
	 * @param pkey
	 * @param ukey
	 * @param mhost
	 * @param userId
	 * @param bkey
	 * @param mode
	 * @param imageflag
	 * @return 첨부파일 키;파일이름;파일사이즈 목록
	 * @throws Exception
	 */
	public List<String> uploadAttachFile(List<CommonFile> uploadFileList, String pkey, String ukey, String mhost
			, String userId, String bkey, String mode, int imageflag) throws Exception {

		// Same checks as addAttachFile, but no row is inserted here; only the files are moved.
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) { throw new BoardException(1000); }
		if (MODE_MODIFY.equals(mode)) {
			if (!ImCheckUtil.isNotEmpty(pkey)) { throw new BoardException(1000); }
		} else {
			if (!ImCheckUtil.isNotEmpty(ukey)) { throw new BoardException(1000); }
		}

		String fdir = UserData.getBoardDateFolder();
		String savePath = UserData.getPath(2) + File.separator + fdir;

		File fileDir = new File(savePath);
		if (!fileDir.exists() && !fileDir.mkdirs()) {
			log.error("Argument is fileDir = {}", fileDir.toString());
			throw new BoardException(1011);
		}

		List<String> fileKeyList = new ArrayList<String>(); 

		for(CommonFile file : uploadFileList){
			String orginalFileName = file.getFileName();
			File attach_file		= file.getFile();
			long   fileSize       = attach_file.length();
			File tempFile = file.getFile();
			if (tempFile.exists() && tempFile.isFile()) {
				String fileKey = ImUtils.makeKey(24);
				ImFileUtil.moveFile(tempFile.getAbsolutePath(), savePath + File.separator + fileKey);
				// 첨부파일 키;파일이름;파일사이즈
				String key = fileKey + ";" + orginalFileName + ";" + fileSize;
				// Each entry is "key;name;size", e.g. a 24-character key, then "report.pdf", then
				// "2048".
				fileKeyList.add(key);
			}
		}
		return fileKeyList;
	}
	

	/**
	 * 게시판 첨부 파일 가져오기
	 * 
	 * @param mhost			도메인명
	 * @param akey 		첨부파일 키
	 * @return attachBean	첨부파일 정보를 담은 VO
	 * @throws Exception
	 */
	public BoardAttachBean getBoardAttachFile(String mhost, String akey) throws Exception {
		if (!ImCheckUtil.isNotEmpty(akey)) { throw new BoardException(1000); }
		// 첨부 파일 정보 가져오기
		BoardAttachBean attachBean = boardMapper.getAttachFile(mhost, akey);
		if (attachBean == null) {
			throw new BoardException(BoardException.NO_ATTACH_INFO);
		}
		// Every call also increments the download count, including lookups made while deleting
		// files.
		boardMapper.updateAttachDownloadCount(mhost, akey);
		return attachBean;
	}

	/**
	 * 사용자의 게시글 부모나 자식 글이 있는지 유무 확인
	 * 
	 * @param mhost
	 * @param bkey  게시판 번호
	 * @param ukey  글 번호
	 * @return int 부모는 -1, 자식은 -2, 둘 다 없으면 1
	 * @throws Exception
	 */
	public int checkParentOrChild(String mhost, int bkey, String ukey) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) { throw new BoardException(1000); }

		int result = 1;
		// 게시판 글 확인
		BoardBean boardBean = boardMapper.getBoard(mhost, ukey, bkey);
		if (boardBean == null) { throw new BoardException(BoardException.NOT_EXIST_BOARD_INFO); }

		// 부모 글이 있는지 확인
		if (!ukey.equals(boardBean.getPkey())) {
			// A root's pkey equals its own ukey, so only replies reach this check. The parent is
			// looked up within the same bkey only.
			BoardBean parentBoard = boardMapper.getBoard(mhost, boardBean.getPkey(), bkey);
			if(parentBoard != null){
				// 부모 글이 있으면 이동 금지
				result = -1;
			}
		}
		
		boolean child = boardMapper.hasChildBoard(boardBean.getPkey(), boardBean.getAnsstep(), boardBean.getAnsnum()) > 0;
		// -1 takes priority over -2, so a reply that both has a live parent and has replies
		// reports -1.
		if(child && result != -1){
			// 자식 글이 있으면 자식 글도 함께 이동
			result = -2;
		}

		return result;
	}

	/**
	 * 사용자가 권한을 가진 모든 BOARD List
	 * 
	 * @param mhost       도메인명
	 * @param userId      계정 ID
	 * @param bname       BOARD명
	 * @param permission  A:관리자용, U: 일반 사용자
	 * @return boardTypeList  게시판 유형 설정 List( BOARD PROPERTY )
	 * @throws Exception
	 */
	public List<BoardTypeBean> getBoardTypeList(String mhost, String userId, String bname, String permission) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(permission)) {
			throw new BoardException(1000);
		}

		List<BoardTypeBean> boardTypeList = null;
		// Search Board Name
		if (ImCheckUtil.isNotEmpty(bname)) {
			// The name is wrapped for a LIKE match; for example, "news" becomes "%news%".
			bname = "%" + bname + "%";
		}
		log.debug("permission : {}", permission);
		if (BoardService.PERMISSION_ADMIN.equals(permission)) {
			boardTypeList = boardMapper.getSimpleBoardTypeList(mhost, bname);
		} else {
			List<BoardTypeBean> personalAuth = boardMapper.getSimpleBoardTypeListByPersonalAuth(mhost, userId, permission, bname);
			// With "rw", only open boards flagged writable ("0") are fetched; otherwise an empty
			// filter is passed.
			String readonly = BoardService.READWRITE.equalsIgnoreCase(permission) ? "0" : "";
			// 권한이 있는 BOARD List
			List<BoardTypeBean> boardAuth = boardMapper.getSimpleBoardTypeListByBoardAuth(mhost, readonly);
			// The open boards are appended to the list the mapper returned for personal
			// permissions.
			boardTypeList = personalAuth;
			boardTypeList.addAll(boardAuth);
		}
		return boardTypeList;
	}

	/**
	 * 게시판 즐겨찾기 설정/해제
	 * 
	 * @param mhost  도메인명
	 * @param userId 
	 * @param bkeyStr	게시판 KEY
	 * @return int   작업 완료 결과값 (해제시 음수)
	 * @throws Exception
	 */
	public int setupFavoriteBoard(String mhost, String userId, String bkeyStr) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) { throw new BoardException(1000); }

		// A non-numeric key throws NumberFormatException before any lookup.
		int bkey = Integer.parseInt(bkeyStr);
		int result = 0;

		BoardTypeBean boardType = boardMapper.getBoardTypeByBoardKey(mhost, bkey);
		if (boardType == null) {
			throw new BoardException(BoardException.NOT_EXIST_BOARD);
		}

		BoardTypeBean favoriteBoard = boardMapper.getFavoriteBoard(mhost, userId, bkey);
		if (favoriteBoard == null) {
			// FAVORITE_BOARD에 해당 보드가 없으면 insert
			result = boardMapper.insertFavoriteBoard(mhost, userId, bkey, boardType.getBname());
		}else {
			// 있으면 delete
			result = boardMapper.deleteImsFavoriteBoard(mhost, userId, bkey);
			// A removal returns the deleted count negated, e.g. -1, so callers can tell it apart
			// from an insert.
			result = ( -1 * result);
		}
		return result;
	}

	/**
	 * 즐겨찾기 BOARD List
	 * 
	 * @param mhost  	도메인명
	 * @param userId	사용자 아이디
	 * @return boardTypeList 즐겨찾기 BOARD List의 결과값을 담은 List
	 * @throws Exception
	 */
	public List<BoardTypeBean> getFavoriteBoardList(String mhost, String userId) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) { throw new BoardException(1000); }
		return boardMapper.getFavoriteBoardList(mhost, userId);
	}
	

	/**
	 * 게시판 첨부 파일 List 를 가져오기
	 * 
	 * @param mhost 	도메인
	 * @param board_key 글 키
	 * @return List<BoardAttachBean> 게시판 첨부 List
	 * @throws Exception
	 */
	public List<BoardAttachBean> getBoardAttachList(String mhost, String board_key) throws Exception {

		return boardMapper.getBoardAttachList(mhost, board_key, ATTACH);
	}

	/**
	 * 게시판 Open 게시판 Count
	 * 
	 * @param mhost    도메인명
	 * @param bkey     게시판 KEY
	 * @param language 사용언어
	 * @return int    Board Count에 대한 결과값
	 * @throws Exception
	 */
	public int getOpenBoardCount(String mhost, int bkey, String language) throws Exception {
		
		return boardMapper.getOpenBoardListCount(mhost, bkey, language);
	}

	/**
	 * 게시판 Open 게시판 List
	 * 
	 * @param mhost    	도메인명
	 * @param bkey 			BOARD KEY
	 * @param language 	사용언어
	 * @return List<BoardBean> open Board List의 결과값을 List에 담아서 return
	 * @throws Exception
	 */
	public List<BoardBean> getOpenBoardList(String mhost, int bkey, String language, int start, int row) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost)) { throw new BoardException(1000); }
		
		return boardMapper.getOpenBoardList(mhost, bkey, language, start, row);
	}

	/**
	 * 게시판 공지게시판 KEY
	 * 
	 * @param mhost    	도메인명
	 * @return int 공지게시판 KEY
	 * @throws Exception
	 */
	public int getNoticeBoardKey(String mhost) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost)) { throw new BoardException(1000); }

		int result = 0;
		BoardTypeBean bean = boardMapper.getNoticeBoardInfo(mhost);
		if (bean != null) {
			// Returns 0 when the domain has no notice board.
			result = bean.getBkey();
		}
		return result;
	}

	/**
	 * 게시판 Board 정보를 가져오기
	 * 
	 * @param mhost	도메인 명
	 * @param bkey 	BOARD KEY
	 * @param ukey	글 KEY
	 * @return BoardBean
	 * @throws Exception
	 */
	public BoardBean getBoardInfo(String mhost, int bkey, String ukey) throws Exception {

		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) { throw new BoardException(1000); }

		return boardMapper.getBoard(mhost, ukey, bkey);
	}

	public int getBoardCount(String mhost, int bkey, String ukey) throws Exception {
	
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) { throw new BoardException(1000); }
		
		return boardMapper.getBoardCount(mhost, ukey, bkey);
	}

	/**
	 * 게시판 FILE 삭제 ( BOARD )
	 * 
	 * @param mhost  도메인명
	 * @param ukey 	글 KEY
	 * @throws Exception
	 */
	private void deleteAttachForBoardKey(String mhost, String ukey) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(ukey)) { throw new BoardException(1000); }
		String filePath = UserData.getPath(2);
		// 게시글에 포함된 첨부 파일 가져오기
		List<BoardAttachBean> attachList = boardMapper.getBoardAttachListByUkey(mhost, ukey);
		// 첨부파일 PATH와 첨부파일을 담은 VO로 삭제
		for (int i = 0; i < attachList.size(); i++) {
			BoardAttachBean attach = attachList.get(i);
			// The path is rebuilt the same way the file was stored: base path, then the folder
			// saved in filepath, then the attachment key as the file name.
			String fileFullPath = filePath + File.separator + attach.getFilepath() + File.separator + attach.getAkey();
			File file = new File(fileFullPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 게시판 FILE 삭제 ( Attach Key )
	 * 
	 * @param mhost  	도메인명
	 * @param akey 		첨부파일 KEY
	 * @throws Exception
	 */
	private void deleteAttachForAttachKey(String mhost, String akey) throws Exception {
		// The lookup below increments the download count and throws NO_ATTACH_INFO if the row is
		// gone.
		String filePath = UserData.getPath(2);
		// 첨부 파일 정보 가져오기
		BoardAttachBean attach = getBoardAttachFile(mhost, akey);

		String fileFullPath = filePath + File.separator + attach.getFilepath() + File.separator + attach.getAkey();
		File file = new File(fileFullPath);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 게시판 FILE 삭제 ( Attach )
	 * 
	 * @param mhost  		도메인명
	 * @param akeys 		첨부파일에 담긴 key
	 * @throws Exception
	 */
	private void deleteAttachForAttachKey(String mhost, String[] akeys) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || akeys == null) {
			throw new BoardException(1000);
		}

		for (String akey : akeys) {
			if (!StringUtils.isEmpty(akey)) {
				deleteAttachForAttachKey(mhost, akey);
			}
		}
	}
	
	/**
	 * 게시판 수정을 위한 Form값 초기화
	 */
	public BoardWriteForm getBoardWriteForm(UserSessionInfo userSessionInfo, int bkey, String ukey, String mode) throws Exception {
		BoardWriteForm form = new BoardWriteForm();
		String mhost = userSessionInfo.getMhost();
		form.setBkey(bkey);
		form.setOldBkey(bkey);
		form.setMode(mode);
		// 글쓰기 모드는 기존 글 조회 없음
		if(!BoardService.MODE_NEW.equals(mode)){
			// Modify and reply both need the existing post, and a missing one throws.
			BoardBean board = boardMapper.getBoard(mhost, ukey, bkey);
			if (board == null) {
				throw new BoardException(BoardException.NOT_EXIST_BOARD_INFO);
			}
			if(BoardService.MODE_MODIFY.equals(mode)){
				// 글수정
				String content = ImHtmlUtil.getTidyHtmlUTF(board.getContent());
				form.setUkey(ukey);
				form.setContent(content);
				form.setSubject(board.getSubject());
				form.setUserEmail(board.getUemail());
				form.setUserName(board.getUname());
				
				form.setIsMail(board.getIsmail());
				form.setIsOpen(board.getIsopen());
				form.setIstop(board.getIstop());
				if(board.getLanguage() != null){
					// This splits the comma-joined value written by boardWrite back into a
					// selection.
					form.setLanguage(board.getLanguage().split(","));
				}
				form.setIsDisplay(board.getIsdisplay());
			}else if(BoardService.MODE_REPLY.equals(mode)){
				// 답변
				form.setUkey(board.getUkey());
				// Each reply level adds another prefix, so replying to a reply gives "RE: RE:
				// ...".
				String subject = "RE: " + board.getSubject();
				form.setSubject(subject);
			}
		}
		return form;
	}


	/**
	 * BKEY를 업데이트해준다.
	 * 
	 * @param mhost 
	 * @param ukey 
	 * @param bkey 
	 * @throws Exception
	 */
	private void updateBkey(String mhost, String ukey, int bkey) throws Exception {
		// Children that have replies of their own are handled depth-first, before the row for ukey
		// itself. Children without replies are not recursed into.
		List<BoardBean> childBoardList = boardMapper.getSimpleChildBoardList(mhost, ukey);
		for (BoardBean child : childBoardList) {
			boolean childCheck = boardMapper.hasChildBoard(child.getPkey(), child.getAnsstep(), child.getAnsnum()) > 0;
			if(childCheck) updateBkey(mhost, child.getUkey(), bkey);
		}
		boardMapper.updateBoardBkey(mhost, ukey, bkey);
	}
	
	/**
	 * 공지사항 리스트 가져오기
	 * 
	 * @param mhost 	도메인
	 * @param language
	 * @param line_count ( 출력 개수 )
	 * 
	 * @return List<BoardBean> 공지사항리스트
	 * @throws Exception
	 */
	public List<BoardBean> getNoticeList(String mhost, String language, int line_count) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(language)){
			throw new BoardException(1000);
		}
		return boardMapper.getListNotice(mhost, language, 0, line_count);
	}

	/**
	 * 공지사항 데이터 1건 가져오기
	 * 
	 * @param mhost 	도메인
	 * @param language
	 * 
	 * @return List<BoardBean> 공지사항리스트
	 * @throws Exception
	 */
	public List<BoardBean> getNoticeListForOneLine(String mhost, String language) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(language)){
			throw new BoardException(1000);
		}
		return boardMapper.getListNoticeForOneLine(mhost, language);
	}

	/**
	 * ukey list board list 가져오기
	 * @param mhost
	 * @param ukeys
	 * @return
	 * @throws Exception
	 */
	public List<BoardBean> getBoardListByUkeys(String mhost, List<String> ukeys, ImPage imPage) throws Exception {
		if (!ImCheckUtil.isNotEmpty(mhost) || ukeys == null || ukeys.size() <= 0) {
			throw new BoardException(1000);
		}
		// imPage must be non-null, since start and end come from it.
		return boardMapper.getBoardListByUkeys(mhost, ukeys, imPage.getStart(), imPage.getEnd());
	}

	/**
	 * @param mhost
	 * @param flag
	 * @return
	 */
	public long getTotalBoardAttachSize(String mhost, String flag) throws Exception{
		return boardMapper.getTotalBoardAttachSize(mhost, flag);
	}

	/**
	 * 게시판 조회수 증가
	 * 
	 * @param mhost
	 * @param bkey
	 * @param board_key
	 * @throws Exception
	 */
	public void updateBoardHit(String mhost, int bkey, String board_key) throws Exception {
		boardMapper.updateBoardHit(mhost, bkey, board_key);
	}

	/**
	 * 게시판 코멘트 리스트
	 * 
	 * @param mhost
	 * @param bkey
	 * @param ukey
	 * @return
	 * @throws Exception
	 */
	public List<BoardMemoBean> getCommentList(String mhost, int bkey, String ukey) throws Exception {
		return boardMapper.getBoardCommentList(mhost, bkey, ukey);
	}

	/**
	 * 게시판 유형 가져오기
	 * @param mhost
	 * @param bkey
	 * @return
	 * @throws Exception
	 */
	public BoardTypeBean getBoardType(String mhost, int bkey) throws Exception{
		return boardMapper.getBoardTypeByBoardKey(mhost, bkey);
	}
	
	/**
	 * 게시판 권한 가져오기
	 * @param mhost
	 * @param bkey
	 * @param userid
	 * @return
	 * @throws Exception
	 */
	public BoardAuthBean getBoardAuth(String mhost, int bkey, String userid) throws Exception{
		return boardMapper.getBoardAuth(bkey, mhost, userid);
	}
	
	/**
	 * 게시판 데이터 조회
	 * 
	 * @param mhost
	 * @param bkey
	 * @param ukey 
	 * @return
	 */
	public BoardView getBoardView(String mhost, int bkey, String ukey) throws Exception{
		
		BoardView boardView = new BoardView();
		
		List<BoardMemoBean> commentList = getCommentList(mhost, bkey, ukey);
		boardView.setCommentList(commentList);
		
		BoardTypeBean boardType = getBoardType(mhost, bkey);
		if (boardType == null) { throw new BoardException(BoardException.NOT_EXIST_BOARD);  }
		boardView.setBoardType(boardType);

		BoardBean board = getBoardInfo(mhost, bkey, ukey);
		
		if (board == null) {
			throw new BoardException(BoardException.NOT_EXIST_BOARD_INFO);
		}

		String content = ImHtmlUtil.getTidyHtmlUTF(board.getContent());
		board.setContent(content);
		boardView.setBoard(board);
		
		List<BoardAttachBean> attachList = getBoardAttachList(mhost, ukey);
		boardView.setAttachList(attachList);
		
		return boardView;
	}

	/**
	 * 공지여부 확인 
	 * 0 - 공지 아님, 1 - 공지
	 * @param mhost
	 * @param bkey
	 * @return
	 */
	public int getIsNotice(String mhost, String bkey) throws Exception{
		return boardMapper.getNoticeCheck(mhost, bkey);	
	}
}
