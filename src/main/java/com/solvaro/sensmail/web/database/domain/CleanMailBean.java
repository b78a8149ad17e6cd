package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("cleanMail")
public class CleanMailBean {
    private String fromaddr;
    private String fromname;
    private int cnt;
    /**
     * fromaddr String 가져오기
     *  
     * @return  fromaddr
     */
    public String getFromaddr() {
        return fromaddr;
    }
    /**
     * fromaddr String 설정하기
     * @param fromaddr
     */
    public void setFromaddr(String fromaddr) {
        this.fromaddr = fromaddr;
    }
    /**
     * fromname String 가져오기
     *  
     * @return  fromname
     */
    public String getFromname() {
        return fromname;
    }
    /**
     * fromname String 설정하기
     * @param fromname
     */
    public void setFromname(String fromname) {
        this.fromname = fromname;
    }
    /**
     * cnt int 가져오기
     *  
     * @return  cnt
     */
    public int getCnt() {
        return cnt;
    }
    /**
     * cnt int 설정하기
     * @param cnt
     */
    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
@Override
    public String toString()
	{
	    final String TAB = "\n";
	    
	    StringBuffer retValue = new StringBuffer();
	    
	    retValue.append("CleanMailBean ( ")
		    .append(super.toString()).append(TAB)
		    .append("fromaddr = ").append(this.fromaddr).append(TAB)
		    .append("fromname = ").append(this.fromname).append(TAB)
                .append("cnt = ").append(this.cnt).append(TAB)
		    .append(" )");
	    
	    return retValue.toString();
	}
    
}
