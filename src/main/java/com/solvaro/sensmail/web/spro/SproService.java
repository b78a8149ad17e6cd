/*
 * Changes a mail user's password on a given host once the user is confirmed to exist. The user
 * path hashes the current password with pwd_type and compares it with the stored value, then
 * decrypts the new password with the caller's private key before passing it to UserService. The
 * manager path skips those steps.
 */
package com.solvaro.sensmail.web.spro;

import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.config.form.UpdatePasswordForm;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.ConfigException;
import com.solvaro.sensmail.web.module.jcryption.JCryptionService;
import com.solvaro.sensmail.web.module.user.UserService;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SproService {

	@Autowired protected JCryptionService			jCryptService;
	@Autowired protected UserInfoMapper				userInfoMapper;
	@Autowired protected UserService				userService;
	
	public void updatePassword(String mhost, String userId, String pwd_type, UpdatePasswordForm form, String prvKeyStr) throws Exception {
		
		
		// A blank host or id, or an id with no match on that host, fails with error 1000 before
		// the form is read.
		if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || userInfoMapper.isExistUser( mhost, userId ) <= 0) {
			throw new ConfigException( 1000 ); 
		}
		
		String password     = form.getPassword();
		String newPassword  = form.getNewPassword();
		String secuLevel    = form.getSecuLevel();
		
		if (StringUtils.isEmpty(password) || StringUtils.isEmpty(newPassword))
			throw new ConfigException( 1000 );
		
		// The new and confirm fields are compared as submitted, before the decryption below.
		if (!form.getNewPassword().equals( form.getConfirmPassword() ))
			throw new ConfigException( ConfigException.DONT_SAME_PASSWORD );
		
		UserInfoBean userInfo = userInfoMapper.getUserInfo( mhost, userId );
		if (!ImSecurityLib.makePassword( pwd_type, password, false ).equals( userInfo.getPasswd() ))
			throw new ConfigException( ConfigException.NO_MATCH_PASSWD );
		
		// Only the new password is decrypted, using the private key and the form's encrypted AES
		// key.
		newPassword = jCryptService.deCrypt( prvKeyStr, form.getEncAESKey(), newPassword );
		userService.updatePassword( mhost, userId, pwd_type, newPassword, secuLevel );
	}
	
	public void updatePasswordForManager	( String mhost, String userId, String pwd_type, UpdatePasswordForm form ) throws Exception {
		
		if (StringUtils.isEmpty( mhost ) || StringUtils.isEmpty( userId ) || userInfoMapper.isExistUser( mhost, userId ) <= 0)
			throw new ConfigException( 1000 );
		
		String newPassword = form.getNewPassword();
		String secuLevel   = form.getSecuLevel();
		
		// No current-password check, confirmation match or decryption happens on this path.
		userService.updatePassword( mhost, userId, pwd_type, newPassword, secuLevel );
	}
}
