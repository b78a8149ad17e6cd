package com.solvaro.sensmail.web.app.webmail.manager.form;

public class VirtualIdForm {
    private String mhost      ;
    private String userid     ;
    private String alias      ;

    /**
     * mhost를 얻어옵니다.
     *
     * @return java.lang.String
     */
    public String getMhost() {
        return mhost;
    }

    /**
     * mhost를 설정합니다.
     *
     * @return void
     */
    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    /**
     * userid를 얻어옵니다.
     *
     * @return java.lang.String
     */
    public String getUserid() {
        return userid;
    }

    /**
     * userid를 설정합니다.
     *
     * @return void
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * alias를 얻어옵니다.
     *
     * @return java.lang.String
     */
    public String getAlias() {
        return alias;
    }

    /**
     * alias를 설정합니다.
     *
     * @return void
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * Object 클래스에 있는 toString()을 오버라이딩함
     *
     * @param      없음.
     * @return     해당 VO클래스에 대한 정보가 스트링으로 Return
     */
    public String toString() {
        final String TAB = "\n";

        StringBuffer retValue = new StringBuffer();

        retValue.append("VirtualIdForm ( ")
                .append(super.toString()).append(TAB)
                .append("mhost = ").append(this.mhost).append(TAB)
                .append("userid = ").append(this.userid).append(TAB)
                .append("alias = ").append(this.alias).append(TAB)
                .append(" )");

        return retValue.toString();
    }
}
