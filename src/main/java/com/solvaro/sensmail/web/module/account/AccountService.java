/*
 * Runs the account flows of the webmail web layer: password, AJAX and guest login with failure
 * counting and lockout, release from dormancy, email confirmation, ID and password recovery,
 * sign-up, access logging, and building notification mail bodies. Password checks hash the
 * submitted text with ImSecurityLib.makePassword using the account's pwd_type and compare the
 * result to a stored hash. Several flows then end in loginCommon, which builds the session and,
 * when access is above zero, records the IP with its country, zeroes the failure count and updates
 * last-login data. Confirmation and recovery flows store a ukey and auth_key pair through
 * addEmailAuth with a one-day expiry. getEmailAuth and authConfirm later find that row by the
 * pair, and authConfirm and updatePassword delete it.
 */
package com.solvaro.sensmail.web.module.account;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.security.ImSecurityLib;
import com.solvaro.sensmail.web.app.webmail.config.form.UpdatePasswordForm;
import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.manager.service.JoinFormManagementService;
import com.solvaro.sensmail.web.common.ImGeoIPLookup;
import com.solvaro.sensmail.web.common.ImNameParser;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.AdminActionLogBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.EmailAuthBean;
import com.solvaro.sensmail.web.database.domain.EtcInfoBean;
import com.solvaro.sensmail.web.database.domain.LanguageBean;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.UserInfoOptionBean;
import com.solvaro.sensmail.web.database.mapper.AdminInfoMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.DomainManagerMapper;
import com.solvaro.sensmail.web.database.mapper.EmailAuthMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AccountException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.access.AccessService;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.join.JoinForm;
import com.solvaro.sensmail.web.module.user.UserService;
import com.solvaro.sensmail.web.module.velocity.VelocityService;
import com.maxmind.geoip.Country;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

/**
 * Spring-managed bean whose only fields are injected collaborators, constants and a logger, so
 * each call's data travels in its arguments and forms rather than in instance state.
 */
@Service
public class AccountService {

    private final Logger log = LoggerFactory.getLogger(AccountService.class);

    @Autowired
    protected UserService userService;

    @Autowired
    protected DomainInfoMapper domainInfoMapper;

    @Autowired
    protected UserInfoMapper userInfoMapper;

    @Autowired
    protected DomainService domainService;

    @Autowired
    protected DomainManagerMapper domainManagerMapper;

    /**
     * Resolves message codes such as L0064 to text; only the mail-body builders use it, to fill
     * the Velocity model.
     */
    @Autowired
    protected MessageSourceAccessor message;

    @Autowired
    protected EmailAuthMapper emailAuthMapper;

    @Autowired
    protected VelocityService velocityService;

    @Autowired
    protected JoinFormManagementService joinFormManagementService;

    @Autowired
    protected AdminInfoMapper adminInfoMapper;

    @Autowired
    protected AccessService accessService;

    @Autowired
    protected ConfigService configService;

    /**
     * Velocity template name passed to getMailTemplate; both getWelComeMailTemplateBody and
     * getUpdatePasswordTemplateBody render through it.
     */
    public static final String WELCOME_MAIL_TEMPLATE_PATH = "welcome-mail.vm";



    /**
     * Template rendered by getManagerConfirmTemplateBody.
     */
    public static final String MANAGER_CONFIRM_MAIL_TEMPLATE_PATH = "manager_confirm-mail.vm";

    /**
     * Template rendered by getDormancyConfirmTemplateBody.
     */
    public static final String MANAGER_DORMANCY_CONFIRM_MAIL_TEMPLATE_PATH = "dormancy_confirm-mail.vm";


    public static final long ONE_MINUTE_IN_MILLIS = 60000L;//1분계산

    /**
     * Shared last step of dormancyClearByUser, ajaxLogin and accessAllowLogin, which call it only
     * after the password has matched. It returns the session built by userService and, depending
     * on access, also writes login side effects.
     */
    public UserSessionInfo loginCommon(HttpServletRequest request, DomainInfoBean domainInfo,
                                       UserInfoBean userInfoBean, String language, int access) throws Exception, CommonException{
        UserSessionInfo sessionInfo = null;
        try {

            sessionInfo = userService.getUserSessionInfo(request, domainInfo, userInfoBean, language);
            // 세션에 로그인 IP가 기록되어 있지 않을경우 현재 접속 IP로 교체해준다.
            if (!ImCheckUtil.isNotEmpty(sessionInfo.getAccess_ip())) {
                sessionInfo.setAccess_ip(request.getRemoteAddr());
                sessionInfo.setLast_access(new Date());
            }
            // Every caller in this class passes 1, so each of them logs the IP, zeroes the failure
            // counter and records the login. A value of 0 or less only builds the session and
            // writes nothing.
            if (access > 0) {
                // The access value doubles as the access type stored in the IP log row.
                insertAccessIpLog(userInfoBean.getMhost(), userInfoBean.getUserid(), access, request.getRemoteAddr()); // 엑세스 IP
                updatePasswordFailCount(userInfoBean.getMhost(), userInfoBean.getUserid(), "reset"); // 실패카운트 0으로 초기화
                userService.updateUserInfoByLogin(userInfoBean.getMhost(), userInfoBean.getUserid(), request.getRemoteAddr()); // 마지막 접속 정보 및 로그인 활성화
            }

        } catch (Exception e) {
            throw e;
        }
        return sessionInfo;
    }

    /**
     * Re-sends email confirmation for a new address. It saves the address on the user, replaces
     * any earlier type-1 auth row for that user and address, and returns the form carrying a fresh
     * key pair.
     */
    public LoginForm reConfirmEmailAuth (LoginForm form) throws Exception {
        String mhost = form.getMhost();
        String userId =form.getUserId();
        String email = form.getEmail();

        // An empty email fails with CommonException 1000, and a malformed one with
        // EMAIL_CHECK_ERROR. Both checks run before anything is written.
        if(!ImCheckUtil.isNotEmpty(email)) {
            throw new CommonException(1000);
        }

        if(!ImCheckUtil.isEmail(email)) {
            throw new AccountException(AccountException.EMAIL_CHECK_ERROR);
        }

        // An address that userService.isExistEmail reports as taken is rejected before the user
        // record is touched.
        boolean isExist  = userService.isExistEmail(mhost, userId, email);

        if(isExist) {
            throw new AccountException(AccountException.EXIST_EMAIL);
        }

        // The address is stored before the auth row is created. If addEmailAuth fails later, the
        // user keeps the new address without a confirmation row.
        userService.updateEmail(mhost, userId, email);

        EmailAuthBean emailAuthBean = null;

        // When a row exists it is deleted, and its bean is reused for the new row. Fields not set
        // below therefore keep the values read from the deleted row. A missing row gives a fresh
        // bean.
        emailAuthBean = getEmailAuth(1, mhost, userId, email);
        if(emailAuthBean != null) {
            emailAuthMapper.deleteEmailAuth(1, mhost, userId, email);
        }else {
            emailAuthBean = new EmailAuthBean();
        }

        String auth_key = "";
        String ukey = "";

        // auth_key is a 30-character key from ImUtils.makeKey, hashed with SHA-1 and written as
        // hex. ukey is a separate 24-character key. The two together identify the auth row.
        auth_key = ImSecurityLib.createMessageDigestToHexStr("SHA-1", ImUtils.makeKey(30));
        ukey = ImUtils.makeKey(24);

        emailAuthBean.setAuth_key(auth_key);
        emailAuthBean.setMhost(mhost);
        emailAuthBean.setEmail(email);
        emailAuthBean.setUserid(userId);
        emailAuthBean.setUkey(ukey);
        emailAuthBean.setType(1);

        // addEmailAuth sets the one-day expiry and throws 1019 when no row is inserted. In that
        // case the keys below are never put on the form.
        addEmailAuth(emailAuthBean);
        // The pair is handed back so the caller can build a confirmation link.
        // getWelComeMailTemplateBody takes these two values as auth_key and ukey.
        form.setAuth_key(auth_key);
        form.setUkey(ukey);
        return form;
    }

    /**
     * Releases a dormant account after a password check and logs the user in. It returns a map
     * whose sessionInfo and userInfo keys hold the new session and the user record.
     */
    public Map<String,Object> dormancyClearByUser(HttpServletRequest request, String mhost, String userId, String password, DomainInfoBean domainInfo) throws Exception {

        // Blank mhost, userId or password fail with CommonException 1000 before any lookup.
        if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(password)) {
            throw new CommonException(1000);
        }

        UserInfoBean bean = getUserInfo(mhost, userId);

        if (bean == null) {
            throw new AccountException(AccountException.NO_USER_INFO);
        }

        // A hashing failure is reported as PASS_SECU_ERROR, not as a wrong password.
        String secuPass = "";
        try {
            secuPass = ImSecurityLib.makePassword(bean.getPwd_type(), password, false);
        } catch (Exception e) {
            throw new AccountException(AccountException.PASS_SECU_ERROR);
        }

        // A mismatch throws WRONG_PASSWORD without touching the failure counter, unlike ajaxLogin
        // and passwordCheck.
        if (!secuPass.equals(bean.getPasswd())) { // 암호 인증
            throw new AccountException(AccountException.WRONG_PASSWORD);
        }
        // 휴면 해제 처리
        requestDormancyClear(UserInfoBean.RECEIVER_ENABLE__NORMAL, mhost, userId);

        // 로그인 처리
        UserSessionInfo sessionInfo = loginCommon(request, domainInfo, bean, domainInfo.getLanguage(), 1);

        // The userInfo entry is the bean read before the dormancy update. Its receiver_enable
        // still holds the old value.
        Map<String,Object> resultMap = new HashMap<String,Object>();
        resultMap.put("sessionInfo", sessionInfo);
        resultMap.put("userInfo", bean);

        return resultMap;
    }

    /**
     * Writes the given receiver_enable value for the user. Both dormancy-release paths pass
     * RECEIVER_ENABLE__NORMAL.
     */
    public void requestDormancyClear(int enable, String mhost, String userId) throws Exception{
        if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
            throw new CommonException(1000);
        }
        userService.updateReceiverEnabled(mhost, userId, enable);
    }

    /**
     * Sets a new password and, for reset-link flows, consumes the email auth row named by the
     * form's ukey and auth_key.
     */
    public void updatePassword(UpdatePasswordForm form) throws Exception {
        String mhost = form.getMhost();
        String userId = form.getUserId();
        String password = form.getNewPassword();
        String pwdStrength = form.getSecuLevel();

        UserInfoBean userInfoBean = userService.getUserInfo(mhost, userId);
        // The account's current pwd_type is passed on, so userService hashes the new password with
        // the same scheme as the old one.
        String pwd_type = userInfoBean.getPwd_type();

        userService.updatePassword(mhost, userId, pwd_type, password, pwdStrength);

        // The row is deleted only when both keys are present. The password is already changed by
        // this point, so a failed delete still raises 1019 after the update has taken effect.
        try {
            if(StringUtils.isNotEmpty(form.getUkey()) && StringUtils.isNotEmpty(form.getAuth_key())) {
                emailAuthMapper.deleteEmailAuthByUkeyAndAuthKey(form.getUkey(), form.getAuth_key());
            }
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} - PASSWORD RESET URL MAKE ERROOR", errorId);
            throw new AccountException(1019);
        }

    }

    /**
     * Moves the next password-change date forward by pwdNext days from now. For example, pwdNext
     * "90" read on day D stores D plus 90 days, keeping the current time of day.
     */
    public void updatePasswordDate(UpdatePasswordForm form) throws Exception{
        String mhost = form.getMhost();
        String userId = form.getUserId();

        int pwdNext = ImStringUtil.parseInt(form.getPwdNext());
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, pwdNext);
        Date updateDate = cal.getTime();

        userService.updatePasswordDate(mhost, userId, updateDate);
    }

    /**
     * A lookup failure and a null result both become NO_USER_INFO, so callers get either a bean or
     * an exception, never null.
     */
    public UserInfoBean getUserInfo(String mhost, String userId) throws AccountException {
        UserInfoBean bean = null;
        try {
            bean =  userService.getUserInfo(mhost, userId);
        } catch (Exception e) {
            log.error("Argument mhost = {}", mhost);
            log.error("Argument userId = {}", userId);
            log.error("ERROR IS >> ", e);
            throw new AccountException(AccountException.NO_USER_INFO);
        }
        if (bean == null) {
            throw new AccountException(AccountException.NO_USER_INFO);
        }

        return bean;
    }

    /**
     * Finds a user by name and email within a domain, with the same error handling as getUserInfo.
     */
    public UserInfoBean getUserInfoBySearchId(String mhost, String name, String email) throws AccountException {
        UserInfoBean bean = null;
        try {
            bean =  userService.getUserInfoBySearchId(mhost, name, email);
        } catch (Exception e) {
            log.error("Argument is mhost = {}", mhost);
            log.error("Argument is name = {}", name);
            log.error("Argument is email = {}", email);
            log.error("Error IS >> ", e);
            throw new AccountException(AccountException.NO_USER_INFO);
        }
        if (bean == null) {
            throw new AccountException(AccountException.NO_USER_INFO);
        }

        return bean;
    }

    /**
     * Handles both recovery screens. Mode "searchId" finds the user by name and email and returns
     * a masked ID with the registration date. Any other mode checks userId against email2, returns
     * the masked email and name, and creates a type-2 auth row.
     */
    public SearchAccountForm searchAccount(SearchAccountForm form) throws Exception {

        String mode = form.getMode();

        String email ="";
        String mhost = form.getMhost();
        UserInfoBean bean = new UserInfoBean();

        //이름과 이메일 검색해서 아이디 표시
        if ("searchId".equals(mode)) {
            email = form.getEmail();
            // getUserInfoBySearchId throws NO_USER_INFO when nothing matches, so bean is never
            // null below.
            bean = getUserInfoBySearchId(mhost, form.getName(), email);
            // The ID is masked by ImStringUtil.stringReplaceAsterisk with argument 2 before it
            // reaches the form.
            String replaceId = ImStringUtil.stringReplaceAsterisk(bean.getUserid(), 2);
            form.setResultId(replaceId);
            form.setResultDate(ImTimeUtil.getSimpleDate(bean.getRegdate()));
        } else {// 아이디와 이메일 검색해서 이름 표시
            // Any mode other than "searchId" lands here, including a null mode, because the
            // literal is the receiver of equals.
            bean = getUserInfo(mhost, form.getUserId());
            email = form.getEmail2();// 이메일 입력 값 받아오기..

            // The comparison is exact and case-sensitive. Any difference is reported as
            // NO_USER_INFO, so the response does not say which of the two fields was wrong.
            if (!email.equals(bean.getEmail())) {
                throw new AccountException(AccountException.NO_USER_INFO);
            }

            // This relies on the stored address containing "@". The local part is masked with
            // argument 3 and then joined back to the domain part.
            String [] mailArr = bean.getEmail().split("@");
            String resultMail = ImStringUtil.stringReplaceAsterisk(mailArr[0], 3);
            resultMail = resultMail + "@"+mailArr[1];

            form.setResultMail(resultMail);
            form.setName(bean.getName());
            //이름값 세팅

            EmailAuthBean emailAuthBean = new EmailAuthBean();
            // As in reConfirmEmailAuth, an earlier type-2 row for the same domain, user and
            // address is removed, so only the newest link stays valid.
            emailAuthBean = emailAuthMapper.getEmailAuth(2, form.getMhost(), form.getUserId(), email);

            if (emailAuthBean != null) {
                emailAuthMapper.deleteEmailAuth(2, form.getMhost(), form.getUserId(), email);
            }
            //이전에 등록된 인증 정보가 있으면 삭제

            emailAuthBean = new EmailAuthBean();
            // 랜덤키 2개 생성
            String auth_key = ImSecurityLib.createMessageDigestToHexStr("SHA-1", ImUtils.makeKey(30));
            String ukey = ImUtils.makeKey(24);

            emailAuthBean.setAuth_key(auth_key);
            emailAuthBean.setMhost(form.getMhost());
            emailAuthBean.setEmail(email);
            emailAuthBean.setUserid(form.getUserId());
            emailAuthBean.setUkey(ukey);
            emailAuthBean.setName(form.getName());
            emailAuthBean.setType(2);

            addEmailAuth(emailAuthBean);

            form.setAuth_key(auth_key);
            form.setUkey(ukey);
        }
        // Both branches echo the address used for the lookup: email in the ID branch and email2 in
        // the other.
        form.setEmail(email);
        return form;
    }

    /**
     * Resets access through the security question. The question number and answer must match the
     * stored options, and on success a type-2 auth row is stored and the key pair is returned on
     * the form.
     */
    public SearchAccountForm searchPassword(SearchAccountForm form) throws Exception {
        String mhost = form.getMhost();
        String userId = form.getUserId();

        if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId)) {
            log.error("Argument is mhost: {}", mhost);
            log.error("Argument is userId: {}", userId);
            throw new AccountException(1000);
        }

        // Lookup failures give 1019, and a missing option row gives NO_USER_INFO. Each failure
        // logs the arguments first.
        UserInfoOptionBean bean = null;
        try {
            bean = userService.getUserInfoOption(mhost, form.getUserId());
        } catch (Exception e) {
            log.error("Argument is mhost: {}", mhost);
            log.error("Argument is userId: {}", userId);
            throw new AccountException(1019);
        }

        if (bean == null) {
            log.error("Argument is mhost: {}", mhost);
            log.error("Argument is userId: {}", userId);
            throw new AccountException(AccountException.NO_USER_INFO);
        }

        // The submitted question is parsed to an int and must equal the stored pwd_q exactly.
        if (ImStringUtil.parseInt(form.getPwdQuestion()) != bean.getPwd_q()) {
            log.error("Argument is mhost: {}", mhost);
            log.error("Argument is userId: {}", userId);
            log.error("Argument is pwd_q: {}", form.getPwdQuestion());
            throw new AccountException(AccountException.CONFIRM_FAIL);
        }

        // The answer comparison ignores case. For example, a stored "Seoul" accepts "seoul".
        if (!bean.getPwd_a().equalsIgnoreCase(form.getPwdAnswer())) {
            log.error("Argument is mhost: {}", mhost);
            log.error("Argument is userId: {}", userId);
            throw new AccountException(AccountException.CONFIRM_FAIL);
        }

        String auth_key = ImSecurityLib.createMessageDigestToHexStr("SHA-1", ImUtils.makeKey(30));
        String ukey = ImUtils.makeKey(24);

        form.setAuth_key(auth_key);
        form.setUkey(ukey);

        EmailAuthBean emailAuthBean = new EmailAuthBean();
        emailAuthBean.setAuth_key(auth_key);
        emailAuthBean.setMhost(form.getMhost());
        emailAuthBean.setEmail(userId + "@" + mhost);
        emailAuthBean.setUserid(form.getUserId());
        emailAuthBean.setUkey(ukey);
        emailAuthBean.setName(form.getName());
        emailAuthBean.setType(2);

        addEmailAuth(emailAuthBean);

        return form;
    }

    /**
     * 인증키에 대한 계정 정보 한행 구성
     */
    public EmailAuthBean getEmailAuth(String ukey, String auth_key) throws AccountException {

        // Access is denied up front only when both keys are empty. With just one key present, the
        // mapper lookup decides.
        if (!ImCheckUtil.isNotEmpty(ukey) && !ImCheckUtil.isNotEmpty(auth_key)) {
            throw new AccountException(AccountException.DENY_ACCESS);
        }
        EmailAuthBean bean = new EmailAuthBean();
        try {
            bean = emailAuthMapper.getEmailAuthByUkeyAndAuthKey(ukey, auth_key);
        } catch (Exception e) {
            log.error("Argument ukey = {} ", ukey);
            log.error("Argument auth_key = {} ", auth_key);
            throw new AccountException(1019);
        }

        // No row for the pair, or a lookup error mapped to 1019 above, keeps the link from
        // opening.
        if (bean == null) {
            throw new AccountException(AccountException.DENY_ACCESS);
        }

        // Both dates are formatted by ImTimeUtil.getSimpleDate and stripped of dashes before
        // ImCheckUtil.compareDate. When that check fails, the error is 51010.
        String expirationDate = ImTimeUtil.getSimpleDate(bean.getExpiration_date()).replace("-", "");
        Date date = new Date();
        String now = ImTimeUtil.getSimpleDate(date).replace("-", "");

        if (!ImCheckUtil.compareDate(now, expirationDate)) {
            throw new AccountException(51010);
        }
        return bean;
    }

    /**
     * 계정 확인처리 체크
     */
    public UserInfoBean authConfirm(LoginForm form) throws AccountException {
        // getUserInfo throws NO_USER_INFO when the account is missing, so the fields read next are
        // always present.
        String mhost = form.getMhost();
        String userId = form.getUserId();
        UserInfoBean userInfoBean = getUserInfo(mhost, userId);
        int isConfirm = userInfoBean.getIs_confirm();
        String password = userInfoBean.getPasswd();
        String secuPass = "";
        try {
            // The submitted password is hashed with the account's own pwd_type so it can be
            // compared with the stored hash.
            secuPass = ImSecurityLib.makePassword(userInfoBean.getPwd_type(), form.getPassword(), false);
        } catch (Exception e) {
            throw new AccountException(AccountException.PASS_SECU_ERROR);
        }

        EmailAuthBean authBean = null;
        // A missing row and a lookup error both surface as CONFIRM_FAIL. The exception thrown
        // inside is caught below and replaced by one with the same code.
        try {
            authBean = emailAuthMapper.getEmailAuthByUkeyAndAuthKey(form.getUkey(), form.getAuth_key());
            if (authBean == null) {
                throw new AccountException(AccountException.CONFIRM_FAIL);
            }
        } catch (Exception e) {
            throw new AccountException(AccountException.CONFIRM_FAIL);
        }
        // 비밀번호 2차 확인
        if (!secuPass.equals(password) || !authBean.getUserid().equals(form.getUserId())) {
            throw new AccountException(AccountException.CONFIRM_FAIL);
        }

        // The key pair is consumed before the confirm state is written. If the update below fails,
        // the link is already gone.
        try {
            emailAuthMapper.deleteEmailAuthByUkeyAndAuthKey(form.getUkey(), form.getAuth_key());
        } catch (Exception e) {
            log.error("Argument is ukey= {}", form.getUkey());
            log.error("Argument is authKey= {}", form.getAuth_key());
            log.error("Error is >> ", e);
            throw new AccountException(1019);
        }

        try {
            // receiver_enable 값 설정 조회하여 가입승인 사용시 receiver_enable = 3
            int receiver_enable = 1;
            // receiver_enable defaults to 1. For an account whose is_confirm is neither
            // IS_CONFIRM_OK nor IS_CONFIRM_MANAGE, the value is 3 when the domain's EtcInfo isuse
            // is 1. So an unconfirmed user in a domain with isuse 1 gets 3, and every other case
            // gets 1.
            if (isConfirm != UserInfoBean.IS_CONFIRM_OK && isConfirm != UserInfoBean.IS_CONFIRM_MANAGE) {
                EtcInfoBean etcInfo = joinFormManagementService.getEtcInfo(mhost);
                if (etcInfo.getIsuse() == 1) {
                    receiver_enable = 3;
                }
            }

            // The returned bean carries the new value, so the caller sees the updated state
            // without reading it again.
            userInfoBean.setReceiver_enable(receiver_enable);
            userService.updateIsConfirm(mhost, userId, receiver_enable);
        } catch (Exception e) {
            log.error("Argument is mhost= {}", mhost);
            log.error("Argument is userId= {}", userId);
            log.error("Error is >> ", e);
            throw new AccountException(1019);
        }
        return userInfoBean;
    }

    /**
     * 가입완료 메일 템플릿 body
     */
    public String getWelComeMailTemplateBody(String name, String webmaster, String webUrl, String auth_key, String ukey,
                                             boolean re) throws AccountException {
        // The re flag chooses the opening lines: L0113 and L0116 for a re-sent mail, L0064 and
        // L0065 for a first one. The other lines are shared.
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("userName", name);
        if (re) {
            bodyMap.put("infoMessage_1", message.getMessage("L0113"));
            bodyMap.put("infoMessage_2", message.getMessage("L0116"));
        } else {
            bodyMap.put("infoMessage_1", message.getMessage("L0064"));
            bodyMap.put("infoMessage_2", message.getMessage("L0065"));
        }
        bodyMap.put("infoMessage_3", message.getMessage("L0066"));
        bodyMap.put("infoMessage_4", message.getMessage("L0067"));
        bodyMap.put("infoMessage_5", message.getMessage("L0068"));
        bodyMap.put("infoMessage_6", message.getMessage("L0069"));
        bodyMap.put("infoMessage_7", message.getMessage("L0070"));
        bodyMap.put("masterEmail", webmaster);
        bodyMap.put("webUrl", webUrl);
        // With webUrl W, ukey U and auth_key C, the link becomes W/account/authConfirm.do?u=U&c=C,
        // which matches the pair authConfirm later looks up.
        bodyMap.put("confirmUrl", webUrl + "/account/authConfirm.do?u=" + ukey + "&c=" + auth_key);



        // Any rendering failure becomes MAIL_TEMPLATE_ERROR.
        try {
            return getMailTemplate(bodyMap, WELCOME_MAIL_TEMPLATE_PATH);
        } catch (Exception e) {
            throw new AccountException(AccountException.MAIL_TEMPLATE_ERROR);
        }
    }

    /**
     * 비밀번호 수정 인증 메일 템플릿
     */
    public String getUpdatePasswordTemplateBody(String name, String webmaster, String webUrl, String auth_key,
                                                String ukey) throws AccountException {
        // Fills the same template keys as the welcome mail, with reset wording in the first three
        // lines.
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("userName", name);
        bodyMap.put("infoMessage_1", message.getMessage("L0078"));
        bodyMap.put("infoMessage_2", message.getMessage("L0079"));
        bodyMap.put("infoMessage_3", message.getMessage("L0080"));
        bodyMap.put("infoMessage_4", message.getMessage("L0067"));
        bodyMap.put("infoMessage_5", message.getMessage("L0068"));
        bodyMap.put("infoMessage_6", message.getMessage("L0069"));
        bodyMap.put("infoMessage_7", message.getMessage("L0070"));
        bodyMap.put("masterEmail", webmaster);
        bodyMap.put("webUrl", webUrl);
        // The reset link follows the same u and c scheme and points at resetPasswordForm.do. It is
        // rendered with WELCOME_MAIL_TEMPLATE_PATH.
        bodyMap.put("confirmUrl", webUrl + "/account/resetPasswordForm.do?u=" + ukey + "&c=" + auth_key);


        try {
            return getMailTemplate(bodyMap, WELCOME_MAIL_TEMPLATE_PATH);
        } catch (Exception e) {
            throw new AccountException(AccountException.MAIL_TEMPLATE_ERROR);
        }
    }

    /**
     * Builds the notice body with labels resolved from message codes next to the raw department,
     * ID, name and phone values.
     */
    public String getManagerConfirmTemplateBody(String userName, String userId, String dept, String tel, String webUrl) throws AccountException {
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("title", message.getMessage("L0165"));
        bodyMap.put("infoMessage_1", message.getMessage("L0166"));
        bodyMap.put("infoMessage_2", message.getMessage("L0167"));
        bodyMap.put("infoMessage_3", message.getMessage("L0168"));
        bodyMap.put("dept_title", message.getMessage("L0169"));
        bodyMap.put("dept", dept);
        bodyMap.put("id_title", message.getMessage("L0001"));
        bodyMap.put("id",userId);
        bodyMap.put("name_title", message.getMessage("L0170"));
        bodyMap.put("name",userName);
        bodyMap.put("tel_title", message.getMessage("L0171"));
        bodyMap.put("tel",tel);
        bodyMap.put("webUrl", webUrl);

        try {
            return getMailTemplate(bodyMap, MANAGER_CONFIRM_MAIL_TEMPLATE_PATH);
        } catch (Exception e) {
            throw new AccountException(AccountException.MAIL_TEMPLATE_ERROR);
        }
    }



    /**
     * Uses the same label-plus-value layout as the manager notice, except that the ID label is the
     * literal "ID" rather than a message code.
     */
    public String getDormancyConfirmTemplateBody(String userName, String userId, String webUrl) throws AccountException {
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("title", message.getMessage("L0184"));
        bodyMap.put("infoMessage_1", message.getMessage("L0185"));
        bodyMap.put("infoMessage_2", message.getMessage("L0186"));
        bodyMap.put("infoMessage_3", message.getMessage("L0168"));
        bodyMap.put("name_title", message.getMessage("L0170"));
        bodyMap.put("name",userName);
        bodyMap.put("id_title", "ID");
        bodyMap.put("id",userId);
        bodyMap.put("webUrl", webUrl);

        try {
            return getMailTemplate(bodyMap, MANAGER_DORMANCY_CONFIRM_MAIL_TEMPLATE_PATH);
        } catch (Exception e) {
            throw new AccountException(AccountException.MAIL_TEMPLATE_ERROR);
        }
    }

    /**
     * 메일 템플릿 String 리턴
     */
    protected String getMailTemplate(Map<String, Object> map, String templatePath) throws Exception {
        // Every body builder renders through this one protected method, so overriding it changes
        // how all of them produce text.
        return velocityService.getTemplate(map, templatePath);
    }

    /**
     * 이메일 인증 정보를 등록한다.
     */
    public void addEmailAuth(EmailAuthBean bean) throws AccountException {
        // Any expiration already on the bean is overwritten. For example, a call on day D at 10:00
        // stores D+1 at 10:00.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 1); // 1일 계산
        Date date = cal.getTime();
        bean.setExpiration_date(date);
        int count = 0;
        try {
            count = emailAuthMapper.insertEmailAuth(bean);
        } catch (Exception e) {
            log.error("Argument bean = {} ", bean.toString());

            throw new AccountException(1019);
        }

        // An insert that reports zero rows is treated as a failure, the same as an exception.
        if (count == 0)
            throw new AccountException(1019);

    }

    /**
     * 이메일 인증을 조회한다.
     */
    protected EmailAuthBean getEmailAuth(int type, String mhost, String userId, String email) throws AccountException {
        // Returns null when no row matches, which reConfirmEmailAuth uses to decide between
        // reusing a row and starting a new one. Only mapper errors throw 1019.
        EmailAuthBean bean = new EmailAuthBean();
        try {
            bean = emailAuthMapper.getEmailAuth(type, mhost, userId, email);
        } catch (Exception e) {
            log.error("Argument bean = {} ", bean.toString());

            throw new AccountException(1019);
        }
        return bean;
    }

    /**
     * 계정 실패카운트 업데이트 및 초기화 flag = reset , wrong 변수만 들어오면 된다.
     */
    public int updatePasswordFailCount(String mhost, String userid, String flag) throws AccountException {
        int result = -1;
        // All three arguments must be non-empty, otherwise the call fails with NO_REQ_DATA before
        // any update.
        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userid) || StringUtils.isEmpty(flag)) {
            throw new AccountException(AccountException.NO_REQ_DATA);
        }

        try {
            // Only the exact, case-sensitive "reset" zeroes the counter. Every other non-empty
            // flag, such as "wrong", adds one failure.
            if (flag.equals("reset")) {
                result = userService.updatePasswordCountZero(mhost, userid);
            } else {
                result = userService.updatePasswordFailCount(mhost, userid);
            }
        } catch (Exception e) {

            throw new AccountException(1019);
        }
        return result;
    }

    /**
     * 게스트 로그인 인증 처리
     */
    public UserSessionInfo guestLogin(String mhost, String userId, String password) throws AccountException {

        DomainInfoBean domainInfoBean;
        try {
            // The domain is looked up by mhost directly. A lookup error gives 1019, and an unknown
            // domain gives UNAVALIABLE_DOMAIN.
            domainInfoBean = domainInfoMapper.getDomainInfo(mhost);
        } catch (Exception e) {
            log.error("Argument mhost ={}", mhost);
            throw new AccountException(1019);
        }

        if (domainInfoBean == null) {
            throw new AccountException(AccountException.UNAVALIABLE_DOMAIN);
        }

        // The session object is built here without userService, starting from the domain's mhost
        // and ahost.
        UserSessionInfo userInfoBean = new UserSessionInfo();
        userInfoBean.setMhost(domainInfoBean.getMhost());
        userInfoBean.setAhost(domainInfoBean.getAhost());

        UserInfoBean userInfo = null;
        try {
            userInfo = userService.getUserInfo(userInfoBean.getMhost(), userId);
        } catch (Exception e) {
            log.error("Argument mhost ={}", userInfoBean.getMhost());
            log.error("Argument userId ={}", userId);

            throw new AccountException(AccountException.NO_USER_INFO);
        }
        if (userInfo == null) {
            throw new AccountException(AccountException.NO_USER_INFO);
        }

        // A guest_perm of 0 blocks guest login before any password work is done.
        if (userInfo.getGuest_perm() == 0) {
            throw new AccountException(AccountException.UNUSED_GUEST_WEBHARD);
        }

        String secuPass = "";
        try {
            secuPass = ImSecurityLib.makePassword(userInfo.getPwd_type(), password, false);
        } catch (Exception e) {
            throw new AccountException(AccountException.PASS_SECU_ERROR);
        }

        // The hash is checked against guest_pw, not passwd, and is made with the owner's pwd_type.
        if (!secuPass.equals(userInfo.getGuest_pw())) {
            throw new AccountException(AccountException.WRONG_PASSWORD);
        }

        userInfoBean.setUserid(userInfo.getUserid());
        userInfoBean.setName(userInfo.getName());

        // Perms "A", compared without regard to case, marks the session as a manager.
        userInfoBean.setManager(userInfo.getPerms().equalsIgnoreCase("A"));

        userInfoBean.setLogintime(new Date());
        userInfoBean.setPdssize(userInfo.getPdssize());
        // Guest level 2 is used for utype "T" in any case, and level 1 for every other utype.
        if (!userInfo.getUtype().equalsIgnoreCase("T")) {
            userInfoBean.setGuest(1);
        } else {
            userInfoBean.setGuest(2);
        }

        return userInfoBean;
    }

    public LoginForm loginForm(String mhost) throws AccountException {

        LoginForm loginForm = new LoginForm();
        DomainInfoBean domainInfoBean;
        try {
            // Only checks that the domain exists. The returned form is always a new, empty
            // LoginForm.
            domainInfoBean = domainInfoMapper.getDomainInfo(mhost);
        } catch (Exception e) {
            log.error("Argument mhost ={}", mhost);
            throw new AccountException(1019);
        }

        if (domainInfoBean == null) {
            throw new AccountException(AccountException.UNAVALIABLE_DOMAIN);
        }

        return loginForm;
    }

    /**
     * 접속 IP 로그 기록
     *
     * @param type 접속 유형
     */
    public void insertAccessIpLog(String mhost, String userId, int type, String ip)
            throws AccountException {

        // GeoIP lookup for the address. With no country found, both columns store "-".
        Country country = ImGeoIPLookup.getInstance().getCountry(ip);

        String countryCode = "";
        String countryName = "";
        if (country == null) { // 현재 접속 IP가 국가 정보가 존재하지 않을경우
            countryCode = "-";
            countryName = "-";
        } else {
            countryCode = country.getCode();
            countryName = country.getName();
        }

        try {
            // Storage failures are logged with every argument and reported as 1019.
            accessService.insertAccessIp(type, mhost, userId, ip, countryCode, countryName);
        } catch (Exception e) {
            log.error("Argument mhost = {} ", mhost);
            log.error("Argument userId = {} ", userId);
            log.error("Argument type = {} ", type);
            log.error("Argument ip = {} ", ip);
            log.error("Argument countryCode = {} ", countryCode);
            log.error("Argument countryName = {} ", countryName);
            throw new AccountException(1019);
        }
    }

    /**
     * 사용자 추가
     */
    public void join(String mhost, JoinForm form, String language) throws Exception {

        // The duplicate-email check runs only when ImsConstant.USE_EMERGENCY_EMAIL is true.
        // Otherwise the same address may be registered again.
        if (ImsConstant.USE_EMERGENCY_EMAIL) {
            if (userService.isExistEmail(mhost, form.getUserId(),form.getEmail())) {
                throw new AccountException(AccountException.EXIST_EMAIL);
            }
        }

        UserInfoForm userForm = new UserInfoForm();

        userForm.setMhost(mhost);
        userForm.setAddress(form.getAddress());
        userForm.setBirth(form.getBirth());
        userForm.setCompany(form.getCompany());
        userForm.setDept(form.getDept());
        // New users always go into group 1. The form's position is stored as job.
        userForm.setGroupId(1);
        userForm.setHandphone(form.getHandphone());
        userForm.setJob(form.getPosition());
        userForm.setOffice_no(form.getOffice_no());
        userForm.setFirst_name(form.getFirst_name());
        userForm.setMiddle_name(form.getMiddle_name());
        userForm.setFamily_name(form.getFamily_name());

        String name = form.getName();

        // When no full name is given, the name is merged from first, middle and family names by
        // ImNameParser.mergeName.
        if(!ImCheckUtil.isNotEmpty(name)) {
            name = ImNameParser.mergeName(form.getFirst_name(), form.getMiddle_name(), form.getFamily_name());
        }
        userForm.setName(name);

        String secuPass = "";
        try {
            // New passwords are hashed with the global ImsConstant.PASS_SECU_TYPE, not a per-user
            // type. That type later comes back as the account's pwd_type for checks.
            secuPass = ImSecurityLib.makePassword(ImsConstant.PASS_SECU_TYPE, form.getPasswd(), false);
        } catch (Exception e) {
            throw new AccountException(AccountException.PASS_SECU_ERROR);
        }

        userForm.setPasswd(secuPass);
        userForm.setPerms(form.getPerms());
        userForm.setSex(form.getSex());
        userForm.setSl_flag(form.getSl_flag());
        userForm.setTel(form.getTel());
        userForm.setUserId(form.getUserId());
        userForm.setUtype(form.getUtype());
        userForm.setZipcode(form.getZipcode());
        userForm.setEmail(form.getEmail());

        userService.addUser(userForm, language);
    }

    /**
     * ajax 로그인
     */
    public UserSessionInfo ajaxLogin(HttpServletRequest request, String userId, String password, String language) throws Exception {
        // Missing userId or password fails with NO_REQ_DATA before any lookup.
        if (!ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(password)) {
            throw new AccountException(AccountException.NO_REQ_DATA);
        }

        String serverName = request.getServerName();
        // The domain comes from the request's server name matched as DomainService.WHOST. An
        // unmatched host gives 1018.
        DomainInfoBean domainInfo = domainService.getDomainInfo(serverName, DomainService.WHOST);
        if (domainInfo == null) {
            throw new AccountException(1018);
        }

        String mhost = domainInfo.getMhost(); // 도메인
        UserInfoBean userInfoBean = getUserInfo(mhost, userId);
        if (userInfoBean == null) {
            throw new AccountException(AccountException.NO_USER_INFO);
        }

        // Login is refused when the stored failure count equals the domain's fail_password limit.
        // For example, with a limit of 5 a count of 5 is blocked and a count of 4 may try again.
        if (domainInfo.getFail_password() == userInfoBean.getFail_password_user()) {
            throw new AccountException(AccountException.PASS_FAIL_COUNT_OVER);
        }
        String secuPass = "";
        // 비밀번호
        try {
            secuPass = ImSecurityLib.makePassword(userInfoBean.getPwd_type(), password, false);
        } catch (Exception e) {
            throw new AccountException(AccountException.PASS_SECU_ERROR);
        }

        // On a mismatch the counter is incremented first. An AccountException from that step
        // becomes 1019, and any other exception is rethrown. Otherwise the attempt ends with
        // WRONG_PASSWORD.
        if (!secuPass.equals(userInfoBean.getPasswd())) {
            try {
                updatePasswordFailCount(mhost, userId, "wrong");
            }catch(AccountException e) {
                throw new AccountException(1019);
            }catch(Exception e) {
                throw e;
            }
            throw new AccountException(AccountException.WRONG_PASSWORD);
        }
        // Only a matching password reaches loginCommon, which zeroes the failure counter.
        return loginCommon(request, domainInfo, userInfoBean, language, 1);
    }

    /** 언어 세팅 */
    public String getLanguage(String language, String domainLang) {

        // Accepts the requested language only when it matches an entry in
        // ImsConstant.LANGUAGE_LIST. A null, empty or unknown code falls back to domainLang. For
        // example, "xx" returns domainLang.
        boolean isUsableLanguage = false;

        if (StringUtils.isNotEmpty(language)) {
            for (LanguageBean languageInfo : ImsConstant.LANGUAGE_LIST) {
                if (language.equals(languageInfo.getLanguage())) {
                    isUsableLanguage = true;
                    break;
                }
            }
        }

        if (isUsableLanguage) {
            return language;
        }

        return domainLang;
    }

    /**
     * 사용자 엑세스 국가 인증
     */
    public Map<String,Object> accessAllowLogin(HttpServletRequest request, String mhost, String userId, String password, DomainInfoBean domainInfo) throws Exception {
        // Blank mhost, userId or password fail with CommonException 1000.
        if(!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userId) || !ImCheckUtil.isNotEmpty(password)) {
            throw new CommonException(1000);
        }

        UserInfoOptionBean bean = null;
        UserInfoBean userInfo =null;

        // A missing user raises NO_USER_INFO inside this try, which the catch turns into 1019.
        try {
            userInfo = getUserInfo(mhost, userId);
            bean = userService.getUserInfoOption(mhost, userId);
        } catch (Exception e) {
            log.error("Argument is mhost: {}", mhost);
            log.error("Argument is userId: {}", userId);
            throw new AccountException(1019);
        }

        // When the user has not set the separate country-access password, the call fails with
        // NO_SET_ACCESS_PASSWORD before any hashing.
        if (StringUtils.isEmpty(bean.getAllow_country_password())) {
            throw new AccountException(AccountException.NO_SET_ACCESS_PASSWORD);
        }

        String secuPass = "";
        // 비밀번호

        try {
            // The submitted password is hashed with the account's pwd_type and compared with
            // allow_country_password, not with the login password.
            secuPass = ImSecurityLib.makePassword(userInfo.getPwd_type(), password, false);
        } catch (Exception e) {
            throw new AccountException(AccountException.PASS_SECU_ERROR);
        }

        if (!secuPass.equals(bean.getAllow_country_password())) {
            throw new AccountException(AccountException.WRONG_PASSWORD);
        }

        // 휴면 해제 처리
        requestDormancyClear(UserInfoBean.RECEIVER_ENABLE__NORMAL, mhost, userId);
        // 로그인 처리
        UserSessionInfo sessionInfo = loginCommon(request, domainInfo, userInfo, domainInfo.getLanguage(), 1);

        // The result map uses the same keys as dormancyClearByUser. The userInfo entry is the bean
        // read before the dormancy update.
        Map<String,Object> resultMap = new HashMap<String,Object>();
        resultMap.put("sessionInfo", sessionInfo);
        resultMap.put("userInfo", userInfo);

        return resultMap;
    }

    /**
     * AC 감사 로그 추가
     */
    public void insertAdminActionLog(String mhost, String userId, String ip, String accessUrl, String parameter) throws CommonException{

        AdminActionLogBean bean = new AdminActionLogBean();
        // mhost is set only when non-empty. Otherwise the bean keeps its default.
        if(StringUtils.isNotEmpty(mhost)) {
            bean.setMhost(mhost);
        }

        bean.setUserId(userId);
        bean.setIp(ip);
        bean.setAccess_url(accessUrl);
        bean.setParam(parameter);
        bean.setRegDate(new Date());

        // Insert errors are logged without the parameter text and reported as CommonException
        // 1019.
        try {
            adminInfoMapper.insertAdminActionLog(bean);
        } catch (Exception e) {
            log.error("PARAM {}:{}:{}::{}",mhost, userId, ip, accessUrl);
            throw new CommonException(1019);
        }
    }

    /**
     * 비밀번호 체크 처리 로직
     */
    public void passwordCheck(DomainInfoBean domainInfo, UserInfoBean userInfoBean, String plainPassword) throws Exception {
        // Hashing happens first, so a failure here propagates as a plain exception, not
        // PASS_SECU_ERROR.
        String secuPass = ImSecurityLib.makePassword(userInfoBean.getPwd_type(), plainPassword, false);
        String mhost = userInfoBean.getMhost();
        String userid = userInfoBean.getUserid();
        int login_unlock_time = domainInfo.getLogin_deny_time();//ac 로그인 차단 설정시간
        int max_login_deny_count = domainInfo.getMax_login_deny_count();//ac 로그인 차단 횟수
        // When the domain's lock count is 0, the deny-count rules are skipped. Only the password
        // is checked, and a match resets the deny counter.
        if(max_login_deny_count == 0) {//ac에서 사용 정책 안함일때
            if (!secuPass.equals(userInfoBean.getPasswd())) {
                throw new AccountException(AccountException.WRONG_PASSWORD);
            }
            userService.updateLoginDenyCountReset(mhost,userid);
            return;
        }
        Date user_lock_lasttime = userInfoBean.getLogin_deny_lasttime();//ac 로그인시간 마지막으로 체크된 시간
        int loginDenideCount = userInfoBean.getLogin_deny_count();//현재 ac로그인 차단된 횟수
        // A user whose deny count has reached the domain maximum stays locked whatever the
        // password, until the counter is reset elsewhere.
        if(loginDenideCount >= max_login_deny_count) {//로그인 오류가 허용횟수를 넘어갔을때
            throw new AccountException(AccountException.USER_LOGIN_LOCK);//ac관리자한테 문의
        }
        // With earlier denies, the lock lasts login_deny_time minutes from the last deny. For
        // example, a last deny at 12:00 with 10 minutes blocks until 12:10, and an attempt at
        // 12:05 fails with PASS_FAIL_COUNT_OVER.
        if(loginDenideCount > 0) {//로그인 틀린 횟수가 존재한다면
            Date nowDate = new Date();//현재 시간
            Calendar nowTimeCalendar = Calendar.getInstance();
            nowTimeCalendar.setTime(nowDate);
            Calendar userDenideTimeCalendar = Calendar.getInstance();
            userDenideTimeCalendar.setTime(user_lock_lasttime);
            userDenideTimeCalendar.add(Calendar.MINUTE, login_unlock_time);//ac 로그인 차단 설정시간 만큼 더해준다.(차단 풀리는 시간 계산)
            log.debug("userDenideTimeCalendar : {}",userDenideTimeCalendar.getTime());
            log.debug("nowTimeCalendar : {}",nowTimeCalendar.getTime());
            if(userDenideTimeCalendar.getTime().after(nowTimeCalendar.getTime())){//로그인 차단풀리는시간이 아직 지나지 않았다면
                throw new AccountException(AccountException.PASS_FAIL_COUNT_OVER);
            }
        }
        // Only after the lock checks pass does a wrong password count against fail_password.
        if (!secuPass.equals(userInfoBean.getPasswd())) {//로그인 실패
            int max_fail_password_count = domainInfo.getFail_password();//ac 로그인 허용 실패 횟수
            // The failure now being handled is counted in. For example, with fail_password 5 and a
            // stored count of 4, the value is 5, which reaches the limit. The account is then
            // marked denied, the counter is zeroed, and PASS_FAIL_COUNT_OVER is thrown. With a
            // stored count of 2 the value is 3, so the counter is incremented and the call ends
            // with WRONG_PASSWORD.
            int user_fail_password_count = userInfoBean.getFail_password_user()+1;//현재 로그인 틀린 횟수.(+1) - 이번이 틀렸을때를 포함해서 체크해야하기 때문이다. 아직 업데이트 전이라..
            if(user_fail_password_count >= max_fail_password_count) {//로그인 시도 (max_fail_password_count)횟수를 넘어가면 계정차단
                userService.updateUserLoginDeny(mhost, userid);
                updatePasswordFailCount(mhost, userid, "reset");
                throw new AccountException(AccountException.PASS_FAIL_COUNT_OVER);
            }
            updatePasswordFailCount(mhost, userid, "wrong");
            throw new AccountException(AccountException.WRONG_PASSWORD);
        }
        // A correct password clears the deny count. Unlike loginCommon, this step does not touch
        // the failure counter.
        userService.updateLoginDenyCountReset(mhost,userid);
    }
}
