/*
 * Runs Lucene full-text searches over on-disk indexes and checks the hits against the injected
 * services. getWebHardFileList opens the "webhard" index under the configured index directory,
 * matches host plus subject or body, and turns up to 10000 hits into beans filtered by group key
 * and owner, each with a navigation path from WebHardService. getBoardList builds its query
 * through getBoardQuery, searches the "board" index, keeps only keys that BoardService still
 * counts, and loads one page of them. Each call opens and closes its own reader, so no index state
 * is shared between calls.
 */
package com.solvaro.sensmail.web.module.search;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.webhard.service.WebHardService;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;
import com.solvaro.sensmail.web.exception.BoardException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.cjk.CJKAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.DirectoryReader;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryparser.classic.ParseException;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Sort;
import org.apache.lucene.search.SortField;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.search.TopFieldDocs;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SearchService {
	
	@Autowired
	protected WebHardService webHardService;
	
	@Autowired
	protected BoardService boardService;
	
	@Autowired
	protected MailService mailService;
		
	private final Logger log = LoggerFactory.getLogger(SearchService.class);
	
	/**
	 * 웹하드파일 조회
	 * 
	 * @param mhost
	 * @param userId
	 * @param searchText
	 * @param gkeys
	 * @param webHardType
	 * @param baseNavi
	 * @return
	 * @throws Exception
	 */
	public List<WebHardFileBean> getWebHardFileList(
			String mhost,
			String userId,
			String searchText,
			List<String> gkeys,
			String webHardType,
			String baseNavi) 
					throws Exception {
		
		List<WebHardFileBean> list = new ArrayList<WebHardFileBean>();
		
		File f = null;
		Directory fsDir = null;
		IndexReader ir = null;
		IndexSearcher search = null;
		ScoreDoc[] hits = null;
		Analyzer analyzer = new CJKAnalyzer(Version.LUCENE_48);
		// Terms without a field prefix would go to ATTACH, but the query built below names every
		// field explicitly.
		QueryParser parser = new QueryParser(Version.LUCENE_48, "ATTACH", analyzer);
	
		Query query = null;
		Sort sort_day = null;
		
		String indexFilePath = ImConfLoaderEx.getInstance("index.xml").getProfileString("general", "index_dir");
		
		f = new File(indexFilePath + File.separator + "webhard");
		
		// Required because SUBJECT is matched as *text*; without it the parser rejects a leading
		// wildcard with a ParseException.
		parser.setAllowLeadingWildcard(true);
		// 검색어의 쿼리 특수문자 이스케이프
		String escapedText = searchText == null ? null : QueryParser.escape(searchText);
		// With mhost "a.com" and searchText "report" this parses "MHOST:(a.com) AND
		// (SUBJECT:(*report*) OR BODY:("report"))": a substring match on the subject or a phrase
		// match on the body.
		query = parser.parse("MHOST:(" + mhost + ") AND (SUBJECT:(*" + escapedText + "*) OR BODY:(\"" + escapedText + "\"))");
		
		log.debug("WEBHARD SEARCH QUERY : {}", query);
		
		// The true flag reverses the sort, so the largest REGDATE strings come first.
		SortField sf_day = new SortField("REGDATE",SortField.Type.STRING,true);//내림차순
		sort_day =  new Sort(sf_day);

		if( f != null && query != null ) {

			try {
			fsDir = FSDirectory.open(f);
			log.debug("Argument is fsDir ={}",fsDir.toString());
			ir = DirectoryReader.open(fsDir);
			log.debug("Argument is ir ={}",ir.toString());
			search = new IndexSearcher(ir);
			log.debug("Argument is search ={}",search.toString());
			// Only the top 10000 sorted matches are read; any further matches never reach the
			// filter below.
			hits = search.search(query,10000,sort_day).scoreDocs;
			log.debug("Argument is hits.length ={}",hits.length);

			for (int i = 0; (hits!=null && i<hits.length); i++) {

				Document doc = search.doc( hits[i].doc );
				String schGkey =  doc.get("GKEY");
				String schFkey =  doc.get("UKEY");
				String schFName =  doc.get("SUBJECT");
				String schUserId =  doc.get("USERID");
				String recvDate =  doc.get("RECVDATE");
				long schFSize = ImStringUtil.parseLong(doc.get("FILESIZE"));
				
				// A hit is kept only when its GKEY equals an entry of gkeys; for gkey "0" the
				// indexed USERID must also equal userId, while any other gkey is accepted for
				// every owner. A hit is added once per equal entry, so duplicates in gkeys yield
				// duplicate beans, and a null gkeys list throws.
				for(String gkey : gkeys) {
					// 검색조건에 해당하는 gkey만
					if(gkey.equals(schGkey)) {
						// 내문서함 : 사용자명으로 필터링, 그외 : 본인 및 공용문서
						if( !gkey.equals("0") || (gkey.equals("0") && schUserId.equals(userId)) ){
							WebHardFileBean bean = new WebHardFileBean();
							bean.setGkey(schGkey);
							bean.setFkey(schFkey);
							bean.setFname(schFName);
							bean.setMhost(mhost);
							bean.setFsize(schFSize);
							bean.setUserid(schUserId);
							bean.setFsizeByFormat(ImUtils.myByteFormat(schFSize, 2));
							// RECVDATE must hold at least eight characters; characters 0-3, 4-5
							// and 6-7 are joined with hyphens, and a shorter or missing value
							// throws.
							String year = recvDate.substring(0,4);
							String month = recvDate.substring(4,6);
							String day = recvDate.substring(6,8);
							bean.setRegdate_str(year+"-"+month+"-"+day);
							
							// The navigation of the hit's group is appended to baseNavi with an
							// HTML-escaped " > "; an empty result leaves baseNavi alone.
							String navi = webHardService.getNavigation(mhost, userId, schGkey, "", webHardType);
							if(StringUtils.isNotEmpty(navi)) {
								navi = baseNavi + " &gt; " + navi;
							}else{
								navi = baseNavi;
							}							
							bean.setViewPath(navi);
							
							list.add(bean);
						}
					}
				}
			}
			} finally {
				// The reader is closed before its directory. Errors here and above propagate to
				// the caller, unlike getBoardList, which swallows them.
				if (ir != null) ir.close();
				if (fsDir != null) fsDir.close();
			}
		}
		
		return list;
	}

	
	/**
	 *  get board list
	 * 
	 * @param userSessionInfo
	 * @param bkey
	 * @param searchText
	 * @param cpage
	 * @param pagesize
	 * @return
	 */
	public Map<String, Object> getBoardList(UserSessionInfo userSessionInfo, int bkey, String searchText, int cpage, int pagesize) {
		
		// Every exception is logged and swallowed, so on failure the map still holds an empty
		// resultList and a null pageInfo.
		String mhost = userSessionInfo.getMhost();
		String sQuery;
		List<BoardBean> list = new ArrayList<BoardBean>();
		ImPage pageInfo = null;
		
		File f = null;
		Directory directory = null;
		IndexReader indexReader = null;
		IndexSearcher indexSearch = null;
		ScoreDoc[] scoreDoc = null;
		Analyzer analyzer = new CJKAnalyzer(Version.LUCENE_48);
		QueryParser parser = new QueryParser(Version.LUCENE_48, "SUBJECT", analyzer);
		
		Query query = null;
		Sort sort_day = null;
		
		try {
			String indexFilePath = ImConfLoaderEx.getInstance("index.xml").getProfileString("general", "index_dir");
			String path = indexFilePath + File.separator + "board";
			f = new File(path);
		
			sQuery = getBoardQuery(userSessionInfo, bkey, searchText);
			SortField sf_day = new SortField("REGDATE", SortField.Type.STRING,true);//내림차순
			query = parser.parse(sQuery);
			sort_day =  new Sort(sf_day);
			
			if(f!=null && query!=null) {
				try {
				directory = FSDirectory.open(f);
				indexReader = DirectoryReader.open(directory);
				indexSearch = new IndexSearcher(indexReader);
				
				TopFieldDocs docs = indexSearch.search(query, 10000, sort_day);
				scoreDoc = docs.scoreDocs;
				
				// totalHits counts all matches and can exceed the 10000 documents returned, so the
				// loop below is bounded by both.
				int result_count = docs.totalHits;
				
				if(result_count > 0){
					
					int total_count = result_count;
					
					List<String> ukey_list = new ArrayList<String>();
					
					// 반환된 문서 수(최대 10000건)를 넘지 않도록
					for (int i = 0; i<result_count && i<scoreDoc.length; i++) {
						
						Document doc = indexSearch.doc( scoreDoc[i].doc );
						
						String ukey =  doc.get("UKEY");
						
						//실제 coremail db에 삭제되어서 없을수 있음.
						int isExist = boardService.getBoardCount(mhost, bkey, ukey);
						
						// A key the database no longer holds lowers total_count; e.g. 5 hits with
						// 2 missing gives total_count 3 and 3 keys in ukey_list.
						if ( isExist < 1 )
							total_count--;
						else
							ukey_list.add(ukey);
					}
					
					// 인덱스 서버의 결과 건수와 데이터 베이스의 결과 건수가 일치 하지 않을 경우, 데이터 베이스 결과 건수 사용
					if ( total_count != ukey_list.size() )
						total_count = ukey_list.size();
					
					// By now total_count equals ukey_list.size(); when totalHits was 12000 but
					// only 10000 documents came back, the count drops to 10000, so paging covers
					// only keys actually held.
					if ( total_count > 0 ) {

						// pageInfo is built from the verified count and handed to BoardService,
						// which picks the page of ukey_list to load.
						pageInfo = new ImPage(cpage, pagesize, total_count, 10);
						
						if( log.isInfoEnabled() )
							log.info("search total = " + total_count + " : " + pageInfo.getStart() + " ~ " + pageInfo.getEnd());
						
						try {
							// On BoardException only the arguments are logged; the list stays
							// empty while pageInfo is still returned non-null.
							list = boardService.getBoardListByUkeys(mhost, ukey_list, pageInfo);
						} catch (BoardException e) {
							log.error("Argument is mhost = {}",mhost);
							log.error("Argument is ukey_list = {}",ukey_list);
						}
					}
				}
				} finally {
					if (indexReader != null) indexReader.close();
					if (directory != null) directory.close();
				}
			}
		} catch( ParseException e ){
			log.error("Error is ",e);
		} catch( IOException e ){
			log.error("Error is ",e);
		}catch( Exception e ){
			log.error("Error is ",e);
		}	
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("resultList", list);
		map.put("pageInfo", pageInfo);
		return map;
	}
	
	/**
	 *  get query
	 * 
	 * @param userSessionInfo
	 * @param boardKey
	 * @param searchText
	 * @return
	 */
	public String getBoardQuery(UserSessionInfo userSessionInfo, int boardKey, String searchText) {
		
		// Three cases: a positive boardKey limits the query to that board; a non-manager with
		// boardKey of zero or less gets an OR over every board returned for permission "U"; a
		// manager with such a key gets no BKEY clause. Null is returned when that board lookup
		// yields null or throws.
		String mhost = userSessionInfo.getMhost();
		boolean isAdministrator = userSessionInfo.isManager();

		StringBuffer sbQuery = new StringBuffer();
		
		sbQuery.append("MHOST:(" + mhost + ")");
		
		if(boardKey > 0)
		{
			sbQuery.append(" AND BKEY:(\"").append(boardKey).append("\")");
		} else if (!isAdministrator) {
			sbQuery.append(" AND (");
			
			int[] bkeys = null;
			String userId = userSessionInfo.getUserid();
			String permission = "U";
			int boardCount = 0;
			
			try {
				List<BoardTypeBean> boardTypeList = boardService.getBoardTypeList(mhost, userId, "", permission);

				if ( boardTypeList == null ) {
					log.error("Argument is mhost = {}",mhost);
					log.error("Argument is userId = {}",userId);
					log.error("Argument is permission = {}",permission);
					return null;
				}
				
				bkeys = new int[boardTypeList.size()];
				
				for(BoardTypeBean bean : boardTypeList)
				{
					// boardCount ends equal to the list size, so the loop below visits exactly the
					// filled slots.
					bkeys[ boardCount++ ] = bean.getBkey();
				}
			} catch( Exception e ){
				log.error("Argument is mhost = {}",mhost);
				log.error("Argument is userId = {}",userId);
				log.error("Argument is permission = {}",permission);
				log.error("Error is ",e);
				return null;
			}
				
			for( int i = 0; i< boardCount; i++ ) {
				// For boards 3 and 7 this yields "MHOST:(h) AND (BKEY:("3") OR BKEY:("7"))", with
				// " OR " placed only between entries.
				sbQuery.append("BKEY:(\"").append(bkeys[i]).append("\")");
				if( i != boardCount-1 )
					sbQuery.append(" OR ");
			}
			
			sbQuery.append(")");
		}
		
		// 검색어의 쿼리 특수문자 이스케이프
		String escapedText = searchText == null ? null : QueryParser.escape(searchText);
		// Appended in all three cases: the user's language must match, and the escaped text must
		// appear as a phrase in the subject, body, attachment name or attachment content.
		sbQuery.append(" AND LANGUAGE:(\"").append(userSessionInfo.getLanguage()).append("\")");
		sbQuery.append(" AND ( SUBJECT:(\"").append(escapedText).append("\")");
		sbQuery.append(" OR BODY:(\"").append(escapedText).append("\")");
		sbQuery.append(" OR ATTACH_NAME:(\"").append(escapedText).append("\")");
		sbQuery.append(" OR ATTACH:(\"").append(escapedText).append("\") )");
		
		return sbQuery.toString();
	}
}
