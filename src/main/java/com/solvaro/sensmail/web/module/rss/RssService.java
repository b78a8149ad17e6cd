/*
 * Fetches one saved RSS feed for the signed-in user and returns it as JSON. The feed URL comes
 * from ConfigService.getRSS, using the session's host and user id plus the key. A ConfigException
 * is logged and rethrown, and a missing entry raises CommonException. The feed is read over the
 * network with ROME, and each entry is copied into a JSON object under feedList. A fetch or parse
 * failure is logged and swallowed, so the caller gets whatever was filled in before it.
 */
package com.solvaro.sensmail.web.module.rss;

import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.RssBean;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.sun.syndication.feed.synd.SyndCategory;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.net.URL;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * RSS 정보 서비스 클래스
 * @Package : com.solvaro.sensmail.web.module.rss 
 * @Program Name  : RssService.java
 * @description : RSS 정보 서비스 클래스
 */
@Service
public class RssService {
	private Logger log = LoggerFactory.getLogger(getClass());
	
	@Autowired
	protected ConfigService configService;
	
	/**
	 * 가져올 RSS 정보 조회
	 * @param userSessionInfo
	 * @param rss_key
	 * @return
	 */
	public JSONObject getRSSData(UserSessionInfo userSessionInfo, String rss_key) 
	throws Exception {
		// userSessionInfo is dereferenced at once, so it must not be null.
		String mhost = userSessionInfo.getMhost();
		String userId = userSessionInfo.getUserid();
		RssBean rssInfo = null;
		try{
			rssInfo =  configService.getRSS(mhost, userId, rss_key);
		}catch (ConfigException ce){
			log.error("Argument is mhost={},userId={},rss_key={}", new Object[]{ mhost,userId,rss_key});
			throw ce;
		}
		
		// No saved RSS entry for this user and key.
		if(rssInfo == null){
			log.error("Argument is mhost={},userId={},rss_key={}", new Object[]{ mhost,userId,rss_key});
			throw new CommonException(1015);
		}
		//RSS 데이터를 담을 JSONObject 선언
		JSONObject jsonRSSInfo = new JSONObject();
		//세부 정보를 담을 JSONArray 선언
		JSONArray contentArray = new JSONArray();
				
		try
		{
			log.debug("RSS URL : {}", rssInfo.getUrl());
			// A malformed URL throws here and is caught below, leaving only an empty feedList in
			// the result.
			URL feedUrl = new URL(rssInfo.getUrl());
			if (feedUrl != null)
			{
				SyndFeedInput input = new SyndFeedInput();
				// XmlReader opens the URL and works out its character encoding, and SyndFeedInput
				// parses the RSS or Atom document into a SyndFeed.
				SyndFeed feed = input.build(new XmlReader(feedUrl));
				if (feed != null)
				{
					log.debug("RSS LINK : {} , TITLE : {} , DESCRIPTION : {}",new Object[]{
							feed.getLink(), feed.getTitle(), feed.getDescription()});
					jsonRSSInfo.put("link", feed.getLink());
					jsonRSSInfo.put("title", feed.getTitle());
					jsonRSSInfo.put("description", feed.getDescription());
					
					List<SyndEntryImpl> contentList = feed.getEntries();				
					if (contentList != null)
					{
						for (SyndEntryImpl rss : contentList)
						{
							JSONObject jsonRSS = new JSONObject();
							jsonRSS.put("title", rss.getTitle());
							jsonRSS.put("author", rss.getAuthor());
							jsonRSS.put("link", rss.getLink());
							
							// Category names are joined with commas. A comma is added whenever
							// text already exists, so an empty name in the middle leaves a gap
							// while a leading one vanishes. For example, "A", "", "B" gives
							// "A,,B", and "", "B" gives "B".
							List<SyndCategory> categoryList = rss.getCategories();
							int categorySize = 0;
							if ( categoryList != null ){
								categorySize = categoryList.size();
							}
							StringBuffer category = new StringBuffer();
							for ( int i=0; i<categorySize; i++ ){
								SyndCategory syndCategory = categoryList.get(i);
								if ( category.length() > 0 ){
									category.append(",");
								}
								if ( StringUtils.isNotEmpty(syndCategory.getName())){
									category.append(syndCategory.getName());
								}
							}
							
							jsonRSS.put("category", category.toString());
							
							jsonRSS.put("date", ImTimeUtil.getDateFormat(rss.getPublishedDate(), "yyyy-MM-dd HH:mm"));
							// An entry without a description gets an empty string; otherwise the
							// description value is copied unchanged.
							String content = "";
							if (rss.getDescription() != null)
							{
								content = rss.getDescription().getValue();
							}
							jsonRSS.put("content", content);
							contentArray.add(jsonRSS);
						}
					}				
				}
				
			}
		}
		catch(Exception e) 
		{
			// The exception is not rethrown. The id returned by ErrorTraceLogger is written with
			// the error line.
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} : RSS Connect Error", errorId);
		}

		//RSS 리스트
		jsonRSSInfo.put("feedList", contentArray);
		return jsonRSSInfo;
		
	}
	
}
