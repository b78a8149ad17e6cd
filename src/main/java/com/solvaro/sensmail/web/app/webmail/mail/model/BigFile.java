/*
 * Builds and strips the HTML comment markers that frame large-file blocks in a mail body, and
 * reads large-file keys from a message header. Each file's block sits between FILETAG_START and
 * FILETAG_END, filled in with that file's key. The whole section sits between BIGFILEBODY_START
 * and BIGFILEBODY_END. An instance holds one file's display values, and setKey also caches its
 * tags; the static helpers share no state.
 */
package com.solvaro.sensmail.web.app.webmail.mail.model;

import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImStringUtil;

import java.text.MessageFormat;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 대용량 파일
 */
public class BigFile
{
    private static Logger log = LoggerFactory.getLogger(BigFile.class);

    /**
     * 대용량첨부 바디시작
     */
    public static final String BIGFILEBODY_START = "<!-- IM_BIGFILE_START -->";
    /**
     * 대용량첨부 바디끝
     */
    public static final String BIGFILEBODY_END = "<!-- IM_BIGFILE_END -->";
    
    
    /**
     * 대용량파일 Tag 시작 문자열
     */
    public static final String FILETAG_START = "<!-- BIGFILE_START:{0} -->"; 
    /**
     * 대용량파일 Tag 종료 문자열
     */    
    public static final String FILETAG_END = "<!-- BIGFILE_END:{0} -->"; 
    
    private String key = null;
    private String url = null;
    private String fileName = null;
    private String fileSize = null;
    private String downTerm = null;
    
    /**
     * Set only by setKey, so both stay null until a key is given.
     */
    private String startTag = null;
    private String endTag = null;
    
    public String getKey()
    {
        return key;
    }
    public void setKey(String key)
    {
        this.key = key;
        
        // Refreshes the cached tags so they always match the current key; for key "abc" the start
        // tag becomes <!-- BIGFILE_START:abc -->.
        this.startTag = getBigFileStartTag(key);
        this.endTag = getBigFileEndTag(key);
    }
    public String getUrl()
    {
        return url;
    }
    public void setUrl(String url)
    {
        this.url = url;
    }
    public String getFileName()
    {
        return fileName;
    }
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
    public String getFileSize()
    {
        return fileSize;
    }
    public void setFileSize(String fileSize)
    {
        this.fileSize = fileSize;
    }
    public String getDownTerm()
    {
        return downTerm;
    }
    public void setDownTerm(String downTerm)
    {
        this.downTerm = downTerm;
    }
    
    
    public String getStartTag()
    {
        return startTag;
    }
    public String getEndTag()
    {
        return endTag;
    }
    public static String removeBigFileTag(String content, String bigFileKey){
        
        String fileStartTag = getBigFileStartTag(bigFileKey);
        String fileEndTag = getBigFileEndTag(bigFileKey);
        
        // Cuts out the text between this key's tags first, while the tags are still there to
        // locate it, and only then removes the tags; in the other order the block body would be
        // left behind.
        String bigFileBody = ImStringUtil.getStringBetween(content, fileStartTag, fileEndTag);
        content = ImStringUtil.replace( content, bigFileBody, "" );
        
        content = ImStringUtil.replace( content, fileStartTag, "" );
        content = ImStringUtil.replace( content, fileEndTag, "" );
        
        return content;
    }
    
    public static String removeAllBigFileTag(String content){
        
        // Takes the text between the first BIGFILEBODY_START and the first BIGFILEBODY_END after
        // it; StringUtils returns null when either marker is absent.
        String bigFileBody = StringUtils.substringBetween(content, BIGFILEBODY_START, BIGFILEBODY_END);
        content = ImStringUtil.replace( content, bigFileBody, "" );
        
        content = ImStringUtil.replace( content, BIGFILEBODY_START, "" );
        content = ImStringUtil.replace( content, BIGFILEBODY_END, "" );
        
        return content;
    }
    
    /**
     * @param bigFileKey
     * @return 대용량파일 시작 태그 반환
     */
    public static String getBigFileStartTag(String bigFileKey){
        // The key replaces {0}; the patterns hold no quote characters, so the rest of the text
        // passes through as written.
        return MessageFormat.format( FILETAG_START,  new Object[] { bigFileKey } );
    }
    
    /**
     * @param bigFileKey
     * @return 대용량파일 끝 태그 반환
     */
    public static String getBigFileEndTag(String bigFileKey){
        return MessageFormat.format( FILETAG_END,  new Object[] { bigFileKey } );
    }
    
    /**
     * 대용량첨부 키 추출(X-Sensmail-Bigfile 헤더에 포함되어있는 키)
     * @param mimeMessage
     * @return
     */
    public static String[] getBigFileKeyToMessage( ImMessage mimeMessage ){
        
        try{
            // Returns null when the header is empty or absent and also when any exception is
            // thrown, so callers get one null for both cases; otherwise the value is split on
            // semicolons into the key list.
            String bigFileHeader = mimeMessage.getHeader( "X-Sensmail-Bigfile" , ":" );
            if(StringUtils.isEmpty(bigFileHeader)) return null;
            
            return ImStringUtil.getTokenizedString( bigFileHeader, ";" );
        } catch (Exception ignore){}
        
        return null;
    }
}
