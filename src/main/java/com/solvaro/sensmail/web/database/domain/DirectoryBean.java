/*
 * Adds to ImDirectory, for MyBatis under the alias "directory", constants only: two mailbox codes
 * and the length limits of the directory columns. It adds no fields or methods.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.sensmail.common.beans.ImDirectory;
import com.solvaro.sensmail.web.common.ImsConstant;

import org.apache.ibatis.type.Alias;

/**
 * 메일함 정보를 저장하기 위한 클래스.
 * 
 */
@Alias("directory")
public class DirectoryBean extends ImDirectory {
    
    /**
     * Both codes are one character, within the one-character DIR_TYPE_COLUMN_LENGTH.
     */
    public final static String DEFAULT_MBOX = "S";
    public final static String PERSONAL_MBOX = "P";
    
    public final static int UKEY_COLUMN_LENGTH = 50;
    /**
     * This is the same ImsConstant.USERID_LENGTH_MAX that DeletedAccountBean uses, so the user id
     * limits of the two beans always match.
     */
    public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    public final static int MHOST_COLUMN_LENGTH = 100;
    public final static int DIRNAME_COLUMN_LENGTH = 255;
    public final static int P_KEY_COLUMN_LENGTH = 50;
    public final static int P_PATH_COLUMN_LENGTH = 200;
    public final static int EXPLANATION_COLUMN_LENGTH = 200;
    public final static int ISACTIVE_COLUMN_LENGTH = 1;
    public final static int FLAG_COLUMN_LENGTH = 10;
    public final static int ISINFERIORS_COLUMN_LENGTH = 1;
    public final static int ISSELECT_COLUMN_LENGTH = 1;
    public final static int ISMARKED_COLUMN_LENGTH = 24;
    public final static int SHARE_PASSWD_COLUMN_LENGTH = 20;
    public final static int DIR_TYPE_COLUMN_LENGTH = 1;
    public final static int LATESTMAIL_COLUMN_LENGTH = 24;    
    
}
