package com.solvaro.sensmail.web.util;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MailUtil {
	private final Logger log = LoggerFactory.getLogger(MailUtil.class);

	/**
	 * 코드 입력된 charset값에 따라 charset 을 기존 철 운용 방법(원본본문이 기본적으로 iso-8859-1형식 리턴정책)에 맞춰 변경한다. (인코딩 관련)
	 * 
	 * @param
	 * @return 본문
	 */
	public String getCharsetProcess(String Content, String is_html, boolean isHtmlCharset, boolean isTextCharset, String sCharset) {
		try {
			// A null is_html or Content throws inside the try, so the catch below logs it and the
			// method returns Content as passed.
			if (is_html.equals("1")) {
				// html 일때
				if (isHtmlCharset || isTextCharset) {
					// 아무일 안해도 됨.
				} else {

					// iso8859_1 일때
					if (sCharset == null || sCharset.equals("") || sCharset.equalsIgnoreCase("8859_1")) {
						// The body is taken to have been read as ISO-8859-1, so getBytes("8859_1")
						// recovers the original bytes. With no charset given, they are decoded
						// with the platform default charset.
						Content = new String(Content.getBytes("8859_1"));
					} else {
						// Re-decodes the recovered bytes with the mail's declared charset. If the
						// charset name is not recognised, the exception is caught below and the
						// body is returned unchanged.
						Content = new String(Content.getBytes("8859_1"), sCharset);
					}
				}
			} else {
				// text 일때

				if (isHtmlCharset || isTextCharset) {
					// 아무일 안해도 됨.
				} else {

					// iso8859_1 일때
					if (sCharset == null || sCharset.equals("") || sCharset.equalsIgnoreCase("8859_1")) {
						Content = new String(Content.getBytes("8859_1"));
					} else {
						Content = new String(Content.getBytes("8859_1"), sCharset);
					}
				}
			}
		} catch (Exception e) {
			// On any failure the error is logged under an id and the body is returned as it was,
			// so callers never see an exception.
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] charset process error", errorId);
		}

		return Content;
	}
	
	/**
	 * 태그 내 필터링된 태그가 있는지 확인
	 * img, script, link, background, base, iframe, object, embed, input, bgsound
	 * @param resultBody
	 * @return
	 */
	public int tagCount(String resultBody) {   
		// IMG Tag 카운팅
		Pattern IMG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
		// Script Tag 카운팅
		Pattern SCRIPTS = Pattern.compile("<(no)?script[^>]*>.*?</(no)?script>", Pattern.CASE_INSENSITIVE);
		
		Matcher m = IMG.matcher(resultBody);
		
		// img 태그 필터링
		if (m.find()) {
			// This returns a flag rather than a count: 1 as soon as any filtered tag is found,
			// otherwise 0.
			return 1;
		} 
		
		// script 태그 필터링
		m = SCRIPTS.matcher(resultBody);
		
		// Without DOTALL, '.' does not cross line breaks, so this pattern matches only script
		// blocks whose opening and closing tags are on the same line.
		if (m.find()) {
			return 1;  
		} 				

		// Each check below runs only while the result is still 0, so the scan stops at the first
		// hit and the result never exceeds 1.
		int g_imgCount = 0;

		// link 태그 필터링
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					, "<link") > -1) ? 1 : 0;
		// background 태그 필터링
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					,"<background") > -1) ? 1 : 0;
		
		// base 태그 필터링 
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					,"<base") > -1) ? 1 : 0; 
		
		// iframe 태그 필터링
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					,"<iframe") > -1) ? 1 : 0;
		
		// object 태그 필터링
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					,"<object") > -1) ? 1 : 0; 
		
		// embed 태그 필터링
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					,"<embed") > -1) ? 1 : 0;
		
		//input 태그 필터링
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					,"<input") > -1) ? 1 : 0;
		
		//bgsound 태그 필터링
		if (g_imgCount == 0)
			g_imgCount += (ImStringUtil.indexOfIgnoreCaseInt(resultBody
					,"<bgsound") > -1) ? 1 : 0;

		return g_imgCount;
	}	

	/**
	 * userinfo vo를 가지고 tableIndex를 리턴한다.
	 * 
	 * @param UserSessionInfo
	 * @return String
	 */
	public String getTableIndex(UserSessionInfo userInfo) {
		return this.getTableIndex(userInfo.getAhost(), userInfo.getTbl_no());
	}
	
	/**
	 * 로그인한 유저의 ahost와 tbl_no를 붙여 테이블/파일 인덱스를 만든다.
	 * 
	 * @param String ahost
	 * @param String tbl_no
	 * @return String
	 */
	public String getTableIndex(String ahost, String tbl_no) {
		// Plain concatenation, for example ahost "a" and tbl_no "3" give "a3". A null part becomes
		// the text "null".
		return ahost + tbl_no;
	}
	
	/**
	 * 메일 리스트 정렬 변경.(링크용)
	 * 
	 * @param String
	 * @param String
	 * @param String
	 * @return String
	 */
	public String orderHtml(String field, String sort, String order) {
		// Clicking the column already sorted flips its direction, while a new column always starts
		// ascending. For example, field "date", sort "date" and order "desc" give "asc".
		if (field.equals(sort)) {
			if (order.equals("desc"))
				return "asc";
			else
				return "desc";
		} else {
			return "asc";
		}
	}

	/**
	 * 유저의 mbox 테이블 이름을 리턴한다.
	 * 
	 * @param String 
	 * @param String
	 * @return String tableName
	 */	
	public String getMboxTableName(String ahost, String tbl_no) {
		// For example, ahost "a" and tbl_no "3" give "ims_a3_mbox". The sibling mbody, attach and
		// receipt names follow the same pattern.
		StringBuffer tableName = new StringBuffer();
		tableName.append("ims_");
		tableName.append(ahost);
		tableName.append(tbl_no);
		tableName.append("_mbox");
		
		return tableName.toString();
	}

	/**
	 * 유저의 trigger 이름을 리턴한다.
	 * 
	 * @param String 
	 * @param String  
	 * @return String tableName
	 */		
	public String getMboxTriggerName(String ahost, String tbl_no, String type) {
		// For example, "a", "3" and type "ins" give "trg_a3_ins".
		StringBuffer tableName = new StringBuffer();
		tableName.append("trg_");
		tableName.append(ahost);
		tableName.append(tbl_no);
		tableName.append("_");
		tableName.append(type);		
		
		return tableName.toString();
	}
	
	/**
	 * 유저의 mbox 테이블 이름을 리턴한다.
	 * @param UserInfo
	 * @return String tableName
	 */
	public String getMboxTableName(UserInfo userInfo) {
		return this.getMboxTableName(userInfo.getAhost(), userInfo.getTbl_no());
	}
	
	/**
	 * 유저의 mbody 테이블 이름을 리턴한다.
	 * 
	 * @param UserInfo
	 * @return String tableName
	 */
	public String getMbodyTableName(UserInfo userInfo) {
		return this.getMbodyTableName(userInfo.getAhost(), userInfo.getTbl_no());
	}
	
	/**
	 * 유저의 mbody 테이블 이름을 리턴한다.
	 * userInfo 가 없을때 ahost, tbl_no 로 필요함.
	 * @param String ahost
	 * @param String tbl_no
	 * @return String tablename	 
	 */
	public String getMbodyTableName(String ahost, String tbl_no) {
		StringBuffer tableName = new StringBuffer();
		tableName.append("ims_");
		tableName.append(ahost);
		tableName.append(tbl_no);
		tableName.append("_mbody");
		
		return tableName.toString();
	}
	
	/**
	 * 유저의 attach 테이블 이름을 리턴한다.
	 * 
	 * @param String ahost
	 * @param String tbl_no
	 * @return String tableName
	 */
	public String getAttachTableName(String ahost, String tbl_no) {
		StringBuffer tableName = new StringBuffer();
		tableName.append("ims_");
		tableName.append(ahost);
		tableName.append(tbl_no);
		tableName.append("_attach");
		
		return tableName.toString();
	}	
	
	/**
	 * 유저의 attach 테이블 이름을 리턴한다.
	 * 
	 * @param UserInfo
	 * @return String tableName
	 */
	public String getAttachTableName(UserInfo userInfo) {
		return this.getAttachTableName(userInfo.getAhost(), userInfo.getTbl_no());
	}
	
	/**
	 * content-id 값을 찾는다.
	 * 
	 * @param content, cid
	 * @return boolean
	 */	
	public boolean isFindContentId(String content, String cid) {
		
		if(StringUtils.isEmpty(content)) {
			return false;
		}
		
		// This is a substring test, so cid "ab" also matches "cid:abc".
		if(content.indexOf("cid:" + cid) > -1) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 유저의 receipt 테이블 이름을 리턴한다.
	 * 
	 * @param String ahost
	 * @param String tbl_no
	 * @return String tableName
	 */	
	public String getReceiptTableName(String ahost, String tbl_no) {
		StringBuffer tableName = new StringBuffer();
		tableName.append("ims_");
		tableName.append(ahost);
		tableName.append(tbl_no);
		tableName.append("_receipt");
		
		return tableName.toString();
	}
	
	/**
	 * 유저의 receipt 테이블 이름을 리턴한다.
	 * 
	 * @param UserInfo
	 * @return String tableName
	 */	
	public String getReceiptTableName(UserInfo userInfo) {
		return this.getReceiptTableName(userInfo.getAhost(), userInfo.getTbl_no());
	}
}
