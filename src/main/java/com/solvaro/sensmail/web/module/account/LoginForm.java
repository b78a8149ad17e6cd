/*
 * Holds the values of a login request as string bean properties: user id, password, language, mail
 * host, keys and flags. Every field starts as an empty string except savePassword, which starts as
 * "0", and mode, which starts as null. The same object also acts as a Spring Validator. Its
 * validate only rejects a blank userId or password, and supports returns false for every class.
 */
package com.solvaro.sensmail.web.module.account;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * 로그인 폼
 * @fileName : LoginForm.java
 */
public class LoginForm implements Validator
{
	/**유니크 사용자아이디(이메일)*/
	private String userId 			= "";//user email addr
	private String userId_encrypt 	= "";//user email addr encrypt
	/**사용자패스워드*/
	private String password 		= "";
	/**패스워드저장유무(0:비저장,1:저장)*/
	private String savePassword 	= "0";
	/**사용자언어*/
	private String language 		= "";
	/**사용자언어명*/
	private String languageName 	= "";
	private String returl 			= "";
	/**암호화연결_로그인(0:미사용,1:사용)*/
	private String sslLogin 		= "";

	/**
	 * The getter and setter are named getGrobalMessages and setGrobalMessages, so the bean
	 * property is bound under the name grobalMessages.
	 */
	private String grobalMessages 	= "";
	/**mailserver*/
	private String mhost 			= "";
	/**
	 * Its accessors are getAuth_key and setAuth_key, so the bound property name keeps the
	 * underscore: auth_key.
	 */
	private String auth_key 		= "";
	private String ukey 			= "";
	/**사용자메일어드레스명(userId@mhost)*/
	private String email 			= "";
	//사용자인증 사용자명
	private String name 			= "";

	/**로컬상에 저장유무*/
	private String isSave 			= "";
	/**security인증 사용여부*/
	private String isSecurity 		= "";
	/**암호화 인증키*/
	private String encAESKey 		= "";
	/**mode*/
	private String mode 			= null;

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getSavePassword()
	{
		return savePassword;
	}

	public void setSavePassword(String savePassword)
	{
		this.savePassword = savePassword;
	}

	public String getLanguage()
	{
		return language;
	}

	public void setLanguage(String language)
	{
		this.language = language;
	}

	public String getReturl()
	{
		return returl;
	}

	public void setReturl(String returl)
	{
		this.returl = returl;
	}

	public String getSslLogin()
	{
		return sslLogin;
	}

	public void setSslLogin(String sslLogin)
	{
		this.sslLogin = sslLogin;
	}

	public boolean supports(Class<?> clazz)
	{
		return false;
	}

	/**
	 * Each check reads the value through errors by property name, not through the cast object.
	 * Both checks always run, so one call can record both codes.
	 */
	public void validate(Object target,Errors errors)
	{
		// The cast throws ClassCastException unless the target is a LoginForm or a subclass such
		// as ModalLoginForm.
		LoginForm pFrm = (LoginForm)target;
		// Rejects null, an empty string, or whitespace only. For example, userId "  " records code
		// L0008 against the userId field.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "userId", "L0008");
		// Password "" records L0009, even if userId already failed.
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "password", "L0009");
	}

	public String getGrobalMessages()
	{
		return grobalMessages;
	}

	/**
	 * The parameter is spelled globalMessages, but it is stored in grobalMessages.
	 */
	public void setGrobalMessages(String globalMessages)
	{
		this.grobalMessages = globalMessages;
	}

	public String getMhost()
	{
		return mhost;
	}

	public void setMhost(String mhost)
	{
		this.mhost = mhost;
	}

	public String getAuth_key()
	{
		return auth_key;
	}

	/**
	 * No this. prefix is needed because the parameter name authKey differs from the field.
	 */
	public void setAuth_key(String authKey)
	{
		auth_key = authKey;
	}

	public String getUkey()
	{
		return ukey;
	}

	public void setUkey(String ukey)
	{
		this.ukey = ukey;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getIsSave()
	{
		return isSave;
	}

	public void setIsSave(String isSave)
	{
		this.isSave = isSave;
	}

	public String getLanguageName()
	{
		return languageName;
	}

	public void setLanguageName(String languageName)
	{
		this.languageName = languageName;
	}

	public String getUserId_encrypt()
	{
		return userId_encrypt;
	}

	public void setUserId_encrypt(String userId_encrypt)
	{
		this.userId_encrypt = userId_encrypt;
	}

	public String getIsSecurity()
	{
		return isSecurity;
	}

	public void setIsSecurity(String isSecurity)
	{
		this.isSecurity = isSecurity;
	}

	public String getEncAESKey()
	{
		return encAESKey;
	}

	public void setEncAESKey(String encAESKey)
	{
		this.encAESKey = encAESKey;
	}

	/**
	 * Unlike the other getters here, this can return null until setMode is called.
	 */
	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}

	@Override
	public String toString()
	{
		// Prints all eighteen fields as name='value'; an unset mode shows as 'null'. Subclass
		// fields are not included.
		return "LoginForm{" +
				"userId='" + userId + '\'' +
				", userId_encrypt='" + userId_encrypt + '\'' +
				", password='" + password + '\'' +
				", savePassword='" + savePassword + '\'' +
				", language='" + language + '\'' +
				", languageName='" + languageName + '\'' +
				", returl='" + returl + '\'' +
				", sslLogin='" + sslLogin + '\'' +
				", grobalMessages='" + grobalMessages + '\'' +
				", mhost='" + mhost + '\'' +
				", auth_key='" + auth_key + '\'' +
				", ukey='" + ukey + '\'' +
				", email='" + email + '\'' +
				", name='" + name + '\'' +
				", isSave='" + isSave + '\'' +
				", isSecurity='" + isSecurity + '\'' +
				", encAESKey='" + encAESKey + '\'' +
				", mode='" + mode + '\'' +
				'}';
	}
}
