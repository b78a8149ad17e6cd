package com.solvaro.sensmail.web.app.webmail.mail.model;

import com.solvaro.common.mail.ImAttach;
import com.solvaro.sensmail.web.database.domain.MailAttachBean;
import com.solvaro.sensmail.web.database.domain.MailBean;
import com.solvaro.sensmail.web.database.domain.WebHardFileBean;

/**
 * Common view of an attachment from several sources, such as webhard files, stored mail parts and
 * forwarded mail. attachType records which source it came from.
 */
public class AttachInfo {

    /**
     * 일반첨부파일
     */
    public static final int NORMAL_ATTACH = 1;
    
    /**
     * EML 원본 첨부파일
     */
    public static final int ORIGINAL_ATTACH = 2;

    /**
     * 웹하드 첨부파일
     */
    public static final int WEBHARD_ATTACH = 3;

    /**
     * 메일포워딩 첨부파일
     */
    public static final int FORWARD_EML_ATTACH = 4;

    /**
     * 대용량 첨부파일
     */
    public static final int BIGFILE_ATTACH = 5;

    /**
     * 업무파일함 첨부파일
     */
    public static final int BIZ_WORK_ATTACH = 6;
    
    /**
     * 웹디스크 첨부파일
     */
    public static final int WEBDISK_ATTACH = 7;
    
    private String key = null;
    private String name = null;
    /**
     * "0" is a string flag, not a boolean. No factory sets it, so it stays "0" unless setIsLink is
     * called.
     */
    private String isLink = "0";
    private long size = 0;
    /**
     * -1 marks an unset type; every factory replaces it with one of the constants above (1 to 7).
     */
    private int attachType = -1;

    
	/**
	 * 첨부파일 키 가져온다.
	 * @return
	 */
	public String getKey() {
		return key;
	}

	/**
	 * 첨부파일 키 설정한다.
	 * @param key
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 첨부파일 이름 가져온다.
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 첨부파일 이름 설정한다.
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 첨부파일 사이즈 가져온다.
	 * @return
	 */
	public long getSize() {
		return size;
	}

	/**
	 * 첨부파일 사이즈 설정한다.
	 * @param size
	 */
	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * 첨부파일 타입(일반,대용량,원본첨부...) 가져온다.
	 * @return
	 */
	public int getAttachType() {
		return attachType;
	}

	/**
	 * 첨부파일 타입(일반,대용량,원본첨부...) 설정한다.
	 * @param attachType
	 */
	public void setAttachType(int attachType) {
		this.attachType = attachType;
	}
	

	/**
	 * 링크 여부 가져온다.
	 * @return
	 */
	public String getIsLink() {
		return isLink;
	}

	/**
	 * 링크 여부 설정한다.
	 * @param isLink
	 */
	public void setIsLink(String isLink) {
		this.isLink = isLink;
	}



	/**
     * 첨부파일 webhard타입
     * @param webhardFile
     * @return AttachInfo
     */
    public static AttachInfo getAttachInfoBean(WebHardFileBean webhardFile){
        AttachInfo attachInfoBean = new AttachInfo();
        
        attachInfoBean.setKey( webhardFile.getFkey() );
        attachInfoBean.setName( webhardFile.getFname() );
        attachInfoBean.setSize( webhardFile.getFsize() );
        attachInfoBean.setAttachType( WEBHARD_ATTACH );
        
        return attachInfoBean;
    }

    /**
     * 첨부파일 mailAttachBean타입
     * @param mailAttach
     * @return AttachInfo
     */
    public static AttachInfo getAttachInfoBean(MailAttachBean mailAttach){
        AttachInfo attachInfoBean = new AttachInfo();
        
        attachInfoBean.setKey( mailAttach.getUkey() );
        attachInfoBean.setName( mailAttach.getFilename() );
        attachInfoBean.setSize( mailAttach.getAsize() );
        attachInfoBean.setAttachType( ORIGINAL_ATTACH );
        
        return attachInfoBean;
    }

    
    /**
     * 첨부파일 ImAttach타입
     * @param attach
     * @return AttachInfo
     */
    public static AttachInfo getAttachInfoBean(ImAttach attach){
        AttachInfo attachInfoBean = new AttachInfo();
        
        // The key here is the part index as text, not a stored key, so ORIGINAL_ATTACH entries may
        // carry either kind of key depending on which factory built them.
        attachInfoBean.setKey( String.valueOf( attach.getIndex() ) );
        attachInfoBean.setName( attach.getFileName() );
        attachInfoBean.setSize( attach.getSize() );
        // Same type as the MailAttachBean factory, so attachType alone does not tell the two
        // sources apart.
        attachInfoBean.setAttachType(ORIGINAL_ATTACH);
        
        return attachInfoBean;
    }

    /**
     * 첨부파일 MailBean타입
     * @param mail
     * @return AttachInfo
     */
    public static AttachInfo getAttachInfoBean(MailBean mail){
        AttachInfo attachInfoBean = new AttachInfo();
        
        attachInfoBean.setKey( mail.getUkey() );
        // The mail subject becomes the file name with ".eml" appended; a null subject yields
        // "null.eml" under Java string concatenation.
        attachInfoBean.setName( mail.getSubject() + ".eml" );
        attachInfoBean.setSize( mail.getMailsize() );
        attachInfoBean.setAttachType(FORWARD_EML_ATTACH);
        
        return attachInfoBean;
    }

    /**
     * Lists key, name, size and type, one per line. isLink is not included.
     */
    public String toString() {
       String TAB = "\n";
       StringBuffer retValue = new StringBuffer();
       
       retValue.append("AttachInfoBean ( ")
        .append(super.toString()).append(TAB)
        .append("key = ").append(this.key).append(TAB)
        .append("name = ").append(this.name).append(TAB)
        .append("size = ").append(this.size).append(TAB)
        .append("attachType = ").append(this.attachType).append(TAB)
        .append(" )");
       
       return retValue.toString();
    }
}
