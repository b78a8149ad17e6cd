/*
 * Works out the image URL a page should use for the login logo or the top-menu logo of a mail
 * host. A custom logo URL from configuration wins outright. Otherwise a per-host PNG in a server
 * directory switches the URL to the logo.do endpoint, and the bundled static image is the
 * fallback.
 */
package com.solvaro.sensmail.web.module.logo;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;

import java.io.File;

import org.springframework.stereotype.Service;

@Service
public class LogoService {
	
    public static final String TOP_LOGO_ATTRIBUTE_NAME = "topmenuLogo";

    public static final String LOGIN_LOGO_ATTRIBUTE_NAME = "loginLogo";
    
    public static final int LOGO_TYPE_TOP = 1;
    
    public static final int LOGO_TYPE_LOGIN = 2;
    
    public static final String BASE_EXTENSION = "png";


    public String getLogoImageURL(String mhost, int LOGO_TYPE) {

        // This starting value is also the result for any LOGO_TYPE other than the two constants,
        // since neither branch below runs then.
        String logoURL = ImsConstant.STATIC_SERVER + "/sens-static/images/logo/logo_login." + BASE_EXTENSION;

        if( LOGO_TYPE == LOGO_TYPE_LOGIN ){

            if (ImsConstant.USE_CUSTOM_LOGO) {
                // The custom URL is read from the "logo" profile section; the per-host file check
                // below is skipped entirely in this case.
                logoURL = ImConfLoaderEx.getInstance().getProfileString("logo" , "img.login");
            }

            else {
                logoURL = ImsConstant.STATIC_SERVER + "/sens-static/images/logo/logo_login." + BASE_EXTENSION;
                // The file name is the host name plus a fixed suffix, e.g. mhost "a.com" gives
                // a.com_logo_login.png in the directory from UserData.getPath(6); only whether the
                // file exists is checked here.
                final String topLogoURL =  UserData.getPath(6)+ File.separator + mhost + "_logo_login." + BASE_EXTENSION;

                final File loginLogofile= new File(topLogoURL);

                if (loginLogofile.exists()) {
                    logoURL = ImsConstant.STATIC_SERVER + "/image/logo.do?type=login";
                }
            }

        } else if(LOGO_TYPE == LOGO_TYPE_TOP){

            if (ImsConstant.USE_CUSTOM_LOGO) {
                logoURL = ImConfLoaderEx.getInstance().getProfileString("logo" , "img.top");
            }

            else {
                logoURL = ImsConstant.STATIC_SERVER + "/sens-static/images/logo/left_top_ci." + BASE_EXTENSION;

                // The top logo uses the same lookup as the login logo, with the _logo_top suffix
                // and type=top in the endpoint URL.
                final String topLogoFilePath =  UserData.getPath(6) + File.separator + mhost + "_logo_top." + BASE_EXTENSION;

                File topLogofile = new File(topLogoFilePath);
                if (topLogofile.exists()) {
                    logoURL = ImsConstant.STATIC_SERVER + "/image/logo.do?type=top";
                }
            }
        }

        return logoURL;
    }



}
