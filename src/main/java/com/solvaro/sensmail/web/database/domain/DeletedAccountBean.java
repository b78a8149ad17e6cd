/*
 * Holds one deleted account row (mail host, user id, name, registration date) for MyBatis under
 * the alias "deletedAccount". Each string setter stores not the raw argument but what
 * ImStringUtil.stringCutterByte returns for it, given that column's length constant and
 * ImsConstant.DATABASE_CHARSET. The date is stored as given. The getters return the stored fields,
 * which stay null until their setter runs.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.Date;

import org.apache.ibatis.type.Alias;

@Alias("deletedAccount")
public class DeletedAccountBean {
    
    /**
     * The user id limit comes from ImsConstant.USERID_LENGTH_MAX, so it changes with that shared
     * constant rather than being fixed here.
     */
    public final static int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
    public final static int MHOST_COLUMN_LENGTH = 100;
    public final static int NAME_COLUMN_LENGTH = 100;
    
    /**
     * Package-private and null by default, so a bean that MyBatis fills only partly keeps null in
     * the fields it skipped.
     */
    String mhost = null;
    String userid = null;
    String name = null;
    Date regdate = null;
    /**
     * mhost String 가져오기
     *  
     * @return  mhost
     */
    public String getMhost() {
        return mhost;
    }
    /**
     * mhost String 설정하기
     * @param mhost
     */
    public void setMhost(String mhost) {
        // The cut is measured against MHOST_COLUMN_LENGTH in the database charset, so a long value
        // may come back from getMhost shorter than it was set.
        this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * userid String 가져오기
     *  
     * @return  userid
     */
    public String getUserid() {
        return userid;
    }
    /**
     * userid String 설정하기
     * @param userid
     */
    public void setUserid(String userid) {
        this.userid = ImStringUtil.stringCutterByte(userid, USERID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * name String 가져오기
     *  
     * @return  name
     */
    public String getName() {
        return name;
    }
    /**
     * name String 설정하기
     * @param name
     */
    public void setName(String name) {
        this.name = ImStringUtil.stringCutterByte(name, NAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }
    /**
     * regdate Date 가져오기
     *  
     * @return  regdate
     */
    public Date getRegdate() {
        return regdate;
    }
    /**
     * regdate Date 설정하기
     * @param regdate
     */
    public void setRegdate(Date regdate) {
        // Unlike the string setters, no length limit applies, and the caller's Date object is
        // kept.
        this.regdate = regdate;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
@Override
    public String toString()
        {
            // Despite its name, the separator is a newline, so each field prints on its own line.
            final String TAB = "\n";
            
            StringBuffer retValue = new StringBuffer();
            
            retValue.append("DeletedAccountBean ( ")
                .append(super.toString()).append(TAB)
                .append("mhost = ").append(this.mhost).append(TAB)
                .append("userid = ").append(this.userid).append(TAB)
                .append("name = ").append(this.name).append(TAB)
                .append("regdate = ").append(this.regdate).append(TAB)
                .append(" )");
            
            return retValue.toString();
        }
}
