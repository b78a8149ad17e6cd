package com.solvaro.sensmail.web.app.webmail.manager.form;

/**
 * 로고관리(LoginLogo, TopLogo) Form 클래스.
 * 로그인 로고, 탑 로고의 이미지 파일 경로를 저장한다.
 */
public class LogoManagementForm {

	/** 로그인 로고 이미지 파일 경로 */
	private String loginLogoURL = "";
	
	/** 탑 로고 이미지 파일 경로 */
	private String topLogoURL = "";

	public String getLoginLogoURL() {
		return this.loginLogoURL;
	}

	public void setLoginLogoURL(String loginLogoURL) {
		this.loginLogoURL = loginLogoURL;
	}

	public String getTopLogoURL() {
		return this.topLogoURL;
	}

	public void setTopLogoURL(String topLogoURL) {
		this.topLogoURL = topLogoURL;
	}

    public String toString()
    {
        final String TAB = "\n";
        StringBuffer retValue = new StringBuffer();

        retValue.append( "LogoManagementForm ( " ).append( super.toString() ).append( TAB )
            .append( "loginLogoURL = " ).append( this.loginLogoURL ).append( TAB )
            .append( "topLogoURL = " ).append( this.topLogoURL ).append( TAB )
            .append( " )" );

        return retValue.toString();
    }
}
