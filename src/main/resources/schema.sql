-- SensMail Web schema for MariaDB (the per-domain mail tables are made at run time by MailTableCreateMapper)

-- g1a: domains, domain options/aliases, languages, server limit values, service configuration,
-- groups, product codes / tenants, paid IMAP/POP3, per-domain mail tables (created at run time)
CREATE TABLE ims_tbldomain (
    mhost                  VARCHAR(100) NOT NULL,
    ahost                  VARCHAR(100) NOT NULL DEFAULT '',
    whost                  VARCHAR(100) NOT NULL DEFAULT '',
    name                   VARCHAR(255) NULL,
    mbsize                 BIGINT NOT NULL DEFAULT 0,
    usersize               INT NOT NULL DEFAULT 0,
    curruser               BIGINT NOT NULL DEFAULT 0,
    filesize               BIGINT NOT NULL DEFAULT 0,
    attachsize             BIGINT NOT NULL DEFAULT 0,
    popenable              INT NOT NULL DEFAULT 0,
    imapenable             INT NOT NULL DEFAULT 0,
    del_time               INT NOT NULL DEFAULT 0,
    language               VARCHAR(15) NOT NULL DEFAULT 'ko',
    char_set               VARCHAR(20) NULL,
    isdisplay              VARCHAR(1) NULL DEFAULT '1',
    max_bigfile            BIGINT NOT NULL DEFAULT 0,
    down_terms             INT NOT NULL DEFAULT 0,
    max_extend_down_terms  INT NOT NULL DEFAULT 0,
    down_count             INT NOT NULL DEFAULT 0,
    boardsize              BIGINT NOT NULL DEFAULT 0,
    capgroup_id            VARCHAR(24) NULL DEFAULT '',
    use_allspam            INT NOT NULL DEFAULT 0,
    use_virus              INT NOT NULL DEFAULT 0,
    use_sms                INT NOT NULL DEFAULT 0,
    sms_cid                VARCHAR(24) NULL DEFAULT '',
    sleep_opt              INT NOT NULL DEFAULT 0,
    sleep_term             INT NOT NULL DEFAULT 0,
    restrict_file          VARCHAR(2000) NULL DEFAULT '',
    max_tblno              INT NOT NULL DEFAULT 1,
    max_partno             INT NOT NULL DEFAULT 1,
    pwddate                VARCHAR(5) NULL DEFAULT '',
    pwdnext                VARCHAR(5) NULL DEFAULT '',
    del_delay              INT NOT NULL DEFAULT 7,
    unapproved_del_wait    INT NOT NULL DEFAULT 30,
    unapproved_option      INT NOT NULL DEFAULT 0,
    fail_password          INT NOT NULL DEFAULT 5,
    use_open_notice        INT NOT NULL DEFAULT 1,
    isdeleted              VARCHAR(2) NOT NULL DEFAULT '0',
    max_login_deny_count   INT NOT NULL DEFAULT 0,
    login_deny_time        INT NOT NULL DEFAULT 0,
    regdate                DATETIME NULL,
    use_bigfile_password   VARCHAR(1) NOT NULL DEFAULT '0',
    tenantid               VARCHAR(100) NULL DEFAULT '',
    max_attach_count       INT NOT NULL DEFAULT 10,
    PRIMARY KEY (mhost),
    KEY idx_tbldomain_whost (whost),
    KEY idx_tbldomain_ahost (ahost),
    KEY idx_tbldomain_tenantid (tenantid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_tbldomain_option (
    mhost                     VARCHAR(100) NOT NULL,
    use_webhard               VARCHAR(1) NOT NULL DEFAULT '1',
    use_board                 VARCHAR(1) NOT NULL DEFAULT '1',
    use_calendar              VARCHAR(1) NOT NULL DEFAULT '1',
    use_quickmenu             VARCHAR(1) NOT NULL DEFAULT '1',
    use_board_ip_allow        VARCHAR(1) NOT NULL DEFAULT '0',
    use_board_ip_allow_list   VARCHAR(4000) NULL DEFAULT '',
    use_manager_session       VARCHAR(1) NOT NULL DEFAULT '0',
    use_manager_session_time  INT NULL DEFAULT 30,
    use_permission_mail       VARCHAR(1) NOT NULL DEFAULT '0',
    PRIMARY KEY (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_tbldomain_alias (
    mhost  VARCHAR(100) NOT NULL,
    alias  VARCHAR(100) NOT NULL,
    PRIMARY KEY (alias),
    KEY idx_tbldomain_alias_mhost (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- languages offered by the web mail (OptionMapper)
CREATE TABLE ims_language (
    language      VARCHAR(15) NOT NULL,
    isdisplay     VARCHAR(1) NOT NULL DEFAULT '1',
    display_name  VARCHAR(100) NULL,
    is_current    VARCHAR(1) NULL DEFAULT '0',
    PRIMARY KEY (language)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

INSERT INTO ims_language (language, isdisplay, display_name, is_current) VALUES
    ('ko', '1', '한국어', '0'),
    ('en', '1', 'English', '0'),
    ('ja', '0', '日本語', '0'),
    ('zh', '0', '中文', '0');

-- server limit values by code (SystemInfoMapper, ServerConfigurationService)
CREATE TABLE ims_limit_value (
    limit_type   VARCHAR(10) NOT NULL,
    limit_value  VARCHAR(1000) NOT NULL DEFAULT '',
    descript     VARCHAR(500) NULL,
    PRIMARY KEY (limit_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- codes the program reads: 001 (SendMail: max sends per monitoring period), 003 (monitoring period, seconds),
-- 008 (SMS receiver number), 010 (alarm message, [#USERID#] replaced), 013 (administrator e-mail for alarms)
INSERT INTO ims_limit_value (limit_type, limit_value, descript) VALUES
    ('001', '100', '사용자별 최대 SMTP 메일 발송 한계값(클라이언트)'),
    ('003', '60', '사용자별 모니터링 시간'),
    ('008', '', '문자를 받을 관리자 휴대폰 번호'),
    ('010', '[#USERID#] mail send blocked (too many mails in the monitoring period)', '사용자 용량 초과 알람 SMS 문자'),
    ('013', 'postmaster@localhost', '관리자 이메일 주소');

-- service configuration by code (ConfigurationMapper, ServiceConfigurationService.apply)
CREATE TABLE ims_configuration (
    code   VARCHAR(100) NOT NULL,
    value  VARCHAR(1000) NULL,
    PRIMARY KEY (code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

INSERT INTO ims_configuration (code, value) VALUES
    ('mail.show_write_from', '0'),
    ('mail.folder_sort_type', 'order');

-- tenant (SPRO) master domain: PRO_UNLIMIT accounts bought by the tenant (limitcount); isenable '0' while unpaid
CREATE TABLE ims_tenant_master (
    tenantid      VARCHAR(100) NOT NULL,
    mhost         VARCHAR(100) NOT NULL,
    product_code  VARCHAR(50) NULL,
    limitcount    INT NOT NULL DEFAULT 0,
    regdate       DATETIME NULL,
    isenable      VARCHAR(1) NOT NULL DEFAULT '1',
    PRIMARY KEY (tenantid, mhost),
    KEY idx_tenant_master_mhost (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- product codes of the domains: count = accounts of the product given to the domain; ismain '1' = the tenant's main domain
CREATE TABLE ims_domain_pcode (
    mhost         VARCHAR(100) NOT NULL,
    product_code  VARCHAR(50) NOT NULL,
    tenantid      VARCHAR(100) NOT NULL DEFAULT '',
    count         INT NOT NULL DEFAULT 0,
    startdate     DATETIME NOT NULL,
    ismain        VARCHAR(1) NOT NULL DEFAULT '0',
    PRIMARY KEY (mhost, product_code, tenantid, startdate),
    KEY idx_domain_pcode_tenantid (tenantid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tenants that bought IMAP/POP3 use (ispaid '0' while unpaid)
CREATE TABLE ims_paid_imappop3 (
    tenantid   VARCHAR(100) NOT NULL,
    productid  VARCHAR(100) NULL,
    ispaid     VARCHAR(1) NOT NULL DEFAULT '1',
    regdate    DATETIME NULL,
    PRIMARY KEY (tenantid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- (g1b's) accounts: the columns read here for totals and counts
CREATE TABLE ims_userinfo (
    mhost        VARCHAR(100) NOT NULL,
    userid       VARCHAR(100) NOT NULL,
    gid          INT NOT NULL DEFAULT 1,
    mboxsize     BIGINT NOT NULL DEFAULT 0,
    currsize     BIGINT NOT NULL DEFAULT 0,
    cur_pdssize  BIGINT NOT NULL DEFAULT 0,
    popenable    INT NOT NULL DEFAULT 1,
    imapenable   INT NOT NULL DEFAULT 1,
    tbl_no               VARCHAR(2) NOT NULL DEFAULT '1',
    part_no              INT NOT NULL DEFAULT 1,
    passwd               VARCHAR(255) NOT NULL DEFAULT '',
    pwd_type             VARCHAR(20) NOT NULL DEFAULT '',
    pwd_date             DATETIME NULL,
    pwd_date_next        DATETIME NULL,
    pwd_strength         VARCHAR(10) NOT NULL DEFAULT '',
    name                 VARCHAR(100) NOT NULL DEFAULT '',
    first_name           VARCHAR(100) NULL DEFAULT '',
    middle_name          VARCHAR(100) NULL DEFAULT '',
    family_name          VARCHAR(100) NULL DEFAULT '',
    nickname             VARCHAR(100) NULL DEFAULT '',
    email                VARCHAR(255) NULL DEFAULT '',
    default_email        VARCHAR(255) NULL DEFAULT '',
    perms                VARCHAR(1) NOT NULL DEFAULT 'U',
    auth_ukey            VARCHAR(24) NULL DEFAULT '',
    utype                VARCHAR(1) NOT NULL DEFAULT 'U',
    jid                  VARCHAR(255) NULL DEFAULT '',
    job                  VARCHAR(100) NULL DEFAULT '',
    jumin                VARCHAR(30) NULL DEFAULT '',
    dept                 VARCHAR(100) NULL DEFAULT '',
    position             VARCHAR(100) NULL DEFAULT '',
    office_no            VARCHAR(30) NULL DEFAULT '',
    portalid             VARCHAR(100) NULL DEFAULT '',
    tenantid             VARCHAR(100) NULL DEFAULT NULL,
    `call`               VARCHAR(1) NOT NULL DEFAULT '0',
    pdssize              BIGINT NOT NULL DEFAULT 0,
    attachsize           BIGINT NOT NULL DEFAULT 0,
    del_time             INT NOT NULL DEFAULT 0,
    smtpperms            INT NOT NULL DEFAULT 1,
    web_access_enable    INT NOT NULL DEFAULT 1,
    receiver_enable      INT NOT NULL DEFAULT 1,
    is_confirm           INT NOT NULL DEFAULT 0,
    isrelay              INT NOT NULL DEFAULT 0,
    redirect             VARCHAR(2000) NULL DEFAULT '',
    redirect_mailbox     VARCHAR(100) NULL DEFAULT '',
    deliver_mbox         INT NOT NULL DEFAULT 0,
    guest_perm           INT NOT NULL DEFAULT 0,
    guest_pw             VARCHAR(255) NULL DEFAULT '',
    mgr_id               VARCHAR(100) NULL DEFAULT '',
    account              INT NOT NULL DEFAULT 0,
    capgroup_id          VARCHAR(24) NULL DEFAULT '',
    iscapgroup           INT NOT NULL DEFAULT 0,
    inbox_key            VARCHAR(150) NULL DEFAULT '',
    first_page           VARCHAR(10) NULL DEFAULT 'I',
    use_activex          INT NOT NULL DEFAULT 0,
    use_workmbox         INT NOT NULL DEFAULT 0,
    min_bigfile          INT NOT NULL DEFAULT 0,
    mail_skin            VARCHAR(50) NULL DEFAULT '',
    notice_newmail       INT NOT NULL DEFAULT 0,
    interface_type       INT NOT NULL DEFAULT 0,
    timezone             VARCHAR(10) NULL DEFAULT '9',
    block_body           INT NOT NULL DEFAULT 0,
    isspam               INT NOT NULL DEFAULT 0,
    block_nullto         INT NOT NULL DEFAULT 0,
    block_eng            INT NOT NULL DEFAULT 0,
    block_img            INT NOT NULL DEFAULT 0,
    spam_del_time        INT NOT NULL DEFAULT 0,
    savecopy_pop3        VARCHAR(1) NULL DEFAULT '1',
    pop3date             VARCHAR(20) NULL DEFAULT '',
    sign                 VARCHAR(50) NULL DEFAULT '0',
    sms                  VARCHAR(1) NOT NULL DEFAULT '0',
    sms_count            INT NOT NULL DEFAULT 0,
    sms_send_count       INT NOT NULL DEFAULT 0,
    country_code         VARCHAR(500) NULL DEFAULT '',
    lastaccess           DATETIME NULL,
    remoteip             VARCHAR(50) NULL DEFAULT '',
    regdate              DATETIME NULL,
    isdel                VARCHAR(1) NOT NULL DEFAULT '0',
    delete_date          DATETIME NULL,
    sleep_date           DATETIME NULL,
    valid_date           DATETIME NULL,
    fail_password_user   INT NOT NULL DEFAULT 0,
    login_deny_count     INT NOT NULL DEFAULT 0,
    login_deny_lasttime  DATETIME NULL,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- (g1b's) product codes of the accounts (UserInfoMapper.insertUserPcode)
CREATE TABLE ims_userinfo_pcode (
    mhost    VARCHAR(100) NOT NULL,
    userid   VARCHAR(100) NOT NULL,
    pcode    VARCHAR(50) NOT NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (mhost, userid, pcode),
    KEY idx_userinfo_pcode (mhost, pcode)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- logins by day and protocol (database/dao/WebConnectStateDAO, namespace conn_state; read by SystemInfoMapper)
CREATE TABLE ims_connect_state (
    log_year      INT NOT NULL,
    log_month     INT NOT NULL,
    log_day       INT NOT NULL,
    web_count     INT NOT NULL DEFAULT 0,
    pop3_count    INT NOT NULL DEFAULT 0,
    imap_count    INT NOT NULL DEFAULT 0,
    mobile_count  INT NOT NULL DEFAULT 0,
    smtp_count    INT NOT NULL DEFAULT 0,
    PRIMARY KEY (log_year, log_month, log_day)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- account groups of a domain (GroupMapper); gid numbered per domain, 1 = default group
CREATE TABLE ims_group (
    mhost               VARCHAR(100) NOT NULL,
    gid                 INT NOT NULL,
    gname               VARCHAR(100) NOT NULL,
    mbox_size           BIGINT NOT NULL DEFAULT 0,
    pds_size            BIGINT NOT NULL DEFAULT 0,
    attach_size         BIGINT NOT NULL DEFAULT 0,
    del_time            INT NOT NULL DEFAULT 0,
    memo                VARCHAR(255) NULL,
    use_sleep           INT NOT NULL DEFAULT 11,
    pop3_perm           VARCHAR(1) NOT NULL DEFAULT '0',
    imap_perm           VARCHAR(1) NOT NULL DEFAULT '0',
    max_receiver_count  INT NOT NULL DEFAULT 200,
    PRIMARY KEY (mhost, gid),
    KEY idx_group_gname (mhost, gname)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_group_option (
    mhost         VARCHAR(100) NOT NULL,
    gid           INT NOT NULL,
    option_name   VARCHAR(50) NOT NULL,
    option_value  VARCHAR(1000) NULL,
    PRIMARY KEY (mhost, gid, option_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- sign-up form of a domain (DomainManagerMapper)
CREATE TABLE ims_etc (
    mhost      VARCHAR(100) NOT NULL,
    ukey       VARCHAR(24) NOT NULL DEFAULT '0',
    name       VARCHAR(255) NULL,
    content    TEXT NULL,
    email      VARCHAR(255) NULL,
    essential  VARCHAR(50) NULL,
    isuse      INT NOT NULL DEFAULT 0,
    join_use   VARCHAR(1) NOT NULL DEFAULT '0',
    auth_opt   VARCHAR(50) NULL,
    PRIMARY KEY (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- (g1b's) account ids that may not be taken
CREATE TABLE ims_limit_account (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- requests for more space: request_type '1' mail, '2' web hard; status '1' asked, '2' done
CREATE TABLE ims_request_sizeup (
    ukey          VARCHAR(24) NOT NULL,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    name          VARCHAR(255) NULL,
    request_type  VARCHAR(1) NOT NULL,
    status        VARCHAR(1) NOT NULL DEFAULT '1',
    currsize      BIGINT NOT NULL DEFAULT 0,
    limitsize     BIGINT NOT NULL DEFAULT 0,
    upsize        BIGINT NOT NULL DEFAULT 0,
    regdate       DATETIME NULL,
    updatedate    DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_request_sizeup_user (mhost, userid, request_type, status)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- servers whose greeting the system summary checks (str_check must appear in the greeting)
CREATE TABLE ims_server_list (
    ip             VARCHAR(100) NOT NULL,
    port           INT NOT NULL,
    name           VARCHAR(100) NULL,
    use_ssl        INT NOT NULL DEFAULT 0,
    str_check      VARCHAR(100) NULL,
    connect_state  INT NOT NULL DEFAULT 0,
    PRIMARY KEY (ip, port)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

INSERT INTO ims_server_list (ip, port, name, use_ssl, str_check, connect_state) VALUES
    ('127.0.0.1', 25, 'SMTP', 0, '220', 0),
    ('127.0.0.1', 110, 'POP3', 0, '+OK', 0),
    ('127.0.0.1', 143, 'IMAP', 0, '* OK', 0);

-- SMTP sends by account (log_time yyyyMMddHH...; s_type kind of send); real = recent, old = kept
CREATE TABLE ims_smtp_real_stat (
    log_time  VARCHAR(14) NOT NULL,
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL,
    s_type    VARCHAR(10) NOT NULL DEFAULT '',
    s_count   BIGINT NOT NULL DEFAULT 0,
    s_size    BIGINT NOT NULL DEFAULT 0,
    PRIMARY KEY (log_time, mhost, userid, s_type),
    KEY idx_smtp_real_stat_mhost (mhost, log_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_smtp_old_stat (
    log_time  VARCHAR(14) NOT NULL,
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL,
    s_type    VARCHAR(10) NOT NULL DEFAULT '',
    s_count   BIGINT NOT NULL DEFAULT 0,
    s_size    BIGINT NOT NULL DEFAULT 0,
    PRIMARY KEY (log_time, mhost, userid, s_type),
    KEY idx_smtp_old_stat_mhost (mhost, log_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- mails by other domain and day: type '0' received from, '1' sent to (logdate yyyyMMdd)
CREATE TABLE ims_send_domain_state (
    mhost    VARCHAR(100) NOT NULL,
    logdate  VARCHAR(8) NOT NULL,
    type     VARCHAR(1) NOT NULL,
    domain   VARCHAR(255) NOT NULL,
    count    BIGINT NOT NULL DEFAULT 0,
    PRIMARY KEY (mhost, logdate, type, domain),
    KEY idx_send_domain_state_day (logdate, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- (g3's) SMTP send rights; stype '2' = blocked by the web mail send monitoring
CREATE TABLE ims_smtp_right (
    ip_id    VARCHAR(200) NOT NULL,
    stype    VARCHAR(1) NOT NULL DEFAULT '0',
    sright   VARCHAR(10) NOT NULL DEFAULT '',
    regdate  DATETIME NULL,
    mhost    VARCHAR(100) NOT NULL DEFAULT '',
    PRIMARY KEY (mhost, ip_id, stype)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_userinfo_option (
    mhost                        VARCHAR(100) NOT NULL,
    userid                       VARCHAR(100) NOT NULL,
    pwd_q                        INT NOT NULL DEFAULT 0,
    pwd_a                        VARCHAR(255) NOT NULL DEFAULT '',
    sex                          VARCHAR(1) NULL DEFAULT '',
    birthday                     VARCHAR(8) NULL DEFAULT '',
    sl_flag                      VARCHAR(1) NULL DEFAULT '',
    zipcode                      VARCHAR(10) NULL DEFAULT '',
    address                      VARCHAR(255) NULL DEFAULT '',
    tel                          VARCHAR(30) NULL DEFAULT '',
    handphone                    VARCHAR(30) NULL DEFAULT '',
    sign1                        TEXT NULL,
    sign2                        TEXT NULL,
    sign3                        TEXT NULL,
    alert_charset                VARCHAR(20) NULL DEFAULT '',
    tempsave_time                VARCHAR(10) NULL DEFAULT '10',
    sess_time                    INT NOT NULL DEFAULT 30,
    pagesize                     INT NOT NULL DEFAULT 15,
    view_style                   INT NOT NULL DEFAULT 0,
    date_bundle                  VARCHAR(1) NULL DEFAULT '0',
    use_tab                      VARCHAR(1) NULL DEFAULT '0',
    memo1                        VARCHAR(2000) NULL DEFAULT '',
    memo2                        VARCHAR(2000) NULL DEFAULT '',
    memo3                        VARCHAR(2000) NULL DEFAULT '',
    sch_week_first               INT NOT NULL DEFAULT 0,
    sch_time_type                INT NOT NULL DEFAULT 0,
    sch_view_type                VARCHAR(10) NULL DEFAULT '0',
    name_type                    INT NOT NULL DEFAULT 0,
    is_confirm_approve           INT NOT NULL DEFAULT 0,
    trash_empty                  INT NOT NULL DEFAULT 0,
    mail_cancel_time             INT NOT NULL DEFAULT 0,
    timezone                     VARCHAR(10) NULL DEFAULT '9',
    quick_menu                   VARCHAR(1) NULL DEFAULT '1',
    use_text_btn                 INT NOT NULL DEFAULT 0,
    block_body                   INT NOT NULL DEFAULT 0,
    use_view_receiver            INT NOT NULL DEFAULT 0,
    send_preview                 INT NOT NULL DEFAULT 0,
    use_search_mbox              INT NOT NULL DEFAULT 0,
    sign_position                INT NOT NULL DEFAULT 0,
    allow_country_password       VARCHAR(255) NULL DEFAULT '',
    mobile_ui                    INT NOT NULL DEFAULT 1,
    default_fontfamily           VARCHAR(50) NULL DEFAULT '',
    default_fontsize             INT NOT NULL DEFAULT 10,
    reply_to                     VARCHAR(255) NULL DEFAULT '',
    use_rss                      VARCHAR(1) NULL DEFAULT '0',
    use_view_receive_type        VARCHAR(1) NULL DEFAULT '0',
    use_bigfile_password_option  INT NOT NULL DEFAULT 0,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- per-language settings (mail charset / mail type)
CREATE TABLE ims_userinfo_option_lang (
    mhost      VARCHAR(100) NOT NULL,
    userid     VARCHAR(100) NOT NULL,
    language   VARCHAR(15) NOT NULL,
    char_set   VARCHAR(20) NULL DEFAULT 'utf-8',
    mail_type  VARCHAR(10) NULL DEFAULT '',
    PRIMARY KEY (mhost, userid, language)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- virtual ids (aliases) of an account
CREATE TABLE ims_userinfo_alias (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    alias   VARCHAR(100) NOT NULL,
    PRIMARY KEY (mhost, alias),
    KEY idx_userinfo_alias_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- department accounts (with expiry)
CREATE TABLE ims_userinfo_dept (
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL,
    dept      VARCHAR(100) NULL DEFAULT '',
    del_time  DATETIME NULL,
    regdate   DATETIME NULL,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- portal (SPRO) language / theme per account
CREATE TABLE ims_userinfo_portal_lang (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    lang    VARCHAR(15) NULL DEFAULT '',
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_userinfo_portal_theme (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    theme   VARCHAR(50) NULL DEFAULT '',
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- portal push settings per account
CREATE TABLE ims_userinfo_push (
    mhost           VARCHAR(100) NOT NULL,
    userid          VARCHAR(100) NOT NULL,
    portalid        VARCHAR(100) NOT NULL DEFAULT '',
    portal_userid   VARCHAR(100) NULL DEFAULT '',
    main_yn         VARCHAR(1) NULL DEFAULT 'N',
    common_mail_yn  VARCHAR(1) NULL DEFAULT 'N',
    notice_yn       VARCHAR(1) NULL DEFAULT 'N',
    PRIMARY KEY (mhost, userid, portalid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- portal notification filters
CREATE TABLE ims_noti_filter (
    ukey         INT NOT NULL AUTO_INCREMENT,
    tenantid     VARCHAR(100) NOT NULL DEFAULT '',
    portalid     VARCHAR(100) NOT NULL DEFAULT '',
    sender_type  VARCHAR(10) NULL DEFAULT '',
    sender       VARCHAR(255) NULL DEFAULT '',
    subject      VARCHAR(500) NULL DEFAULT '',
    mail_type    VARCHAR(10) NULL DEFAULT '',
    PRIMARY KEY (ukey),
    KEY idx_noti_filter_owner (tenantid, portalid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- accounts waiting for retirement processing
CREATE TABLE ims_userinfo_retire_queue (
    mhost    VARCHAR(100) NOT NULL,
    userid   VARCHAR(100) NOT NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- deleted ids (cannot be registered again until removed from here)
CREATE TABLE ims_deleted_account (
    mhost    VARCHAR(100) NOT NULL,
    userid   VARCHAR(100) NOT NULL,
    name     VARCHAR(100) NULL DEFAULT '',
    regdate  DATETIME NULL,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- administrator authorities (named sets of menu options: BOARD, FILTERING, OPTION, PUBLICADDRESS, SMS, STATE,
-- WEBHARD, USER); ims_userinfo.auth_ukey points here
CREATE TABLE ims_admin_auth (
    ukey       VARCHAR(24) NOT NULL,
    auth_name  VARCHAR(100) NOT NULL,
    regdate    DATETIME NULL,
    PRIMARY KEY (ukey),
    UNIQUE KEY uk_admin_auth_name (auth_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_admin_auth_option (
    ukey         VARCHAR(24) NOT NULL,
    auth_option  VARCHAR(30) NOT NULL,
    PRIMARY KEY (ukey, auth_option)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- system administrator accounts
CREATE TABLE ims_admin_info (
    userid   VARCHAR(100) NOT NULL,
    mhost    VARCHAR(100) NULL DEFAULT '',
    passwd   VARCHAR(255) NOT NULL DEFAULT '',
    regdate  DATETIME NULL,
    PRIMARY KEY (userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- administrator logins and actions
CREATE TABLE ims_admin_action_log (
    seq         BIGINT NOT NULL AUTO_INCREMENT,
    mhost       VARCHAR(100) NULL DEFAULT '',
    userId      VARCHAR(100) NULL DEFAULT '',
    ip          VARCHAR(50) NULL DEFAULT '',
    access_url  VARCHAR(1000) NULL DEFAULT '',
    param       TEXT NULL,
    regDate     DATETIME NULL,
    PRIMARY KEY (seq),
    KEY idx_admin_action_log_date (regDate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- e-mail authentication keys (type 1: join confirmation, 2: password search)
CREATE TABLE ims_email_auth (
    ukey             VARCHAR(24) NOT NULL,
    auth_key         VARCHAR(100) NOT NULL,
    mhost            VARCHAR(100) NOT NULL,
    userid           VARCHAR(100) NOT NULL,
    email            VARCHAR(255) NULL DEFAULT '',
    name             VARCHAR(100) NULL DEFAULT '',
    type             INT NOT NULL DEFAULT 1,
    expiration_date  DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_email_auth_user (mhost, userid, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- authentication log
CREATE TABLE ims_auth_log (
    seq        BIGINT NOT NULL AUTO_INCREMENT,
    mhost      VARCHAR(100) NOT NULL,
    userid     VARCHAR(100) NOT NULL,
    ip         VARCHAR(50) NULL DEFAULT '',
    auth_type  VARCHAR(20) NULL DEFAULT '',
    result     VARCHAR(10) NULL DEFAULT '',
    regdate    DATETIME NULL,
    PRIMARY KEY (seq),
    KEY idx_auth_log_user (mhost, userid, regdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- access IP logs, one table per access type (AccessService: web, smtp, pop3, imap, mobile);
-- country is the GeoIP country code ('--' unknown/private, '-' no lookup)
CREATE TABLE ims_web_ip (
    seq           BIGINT NOT NULL AUTO_INCREMENT,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    ip            VARCHAR(50) NOT NULL DEFAULT '',
    country       VARCHAR(10) NULL DEFAULT '',
    country_name  VARCHAR(100) NULL DEFAULT '',
    login_date    DATETIME NOT NULL,
    PRIMARY KEY (seq),
    KEY idx_web_ip_user (mhost, userid, login_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_smtp_ip (
    seq           BIGINT NOT NULL AUTO_INCREMENT,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    ip            VARCHAR(50) NOT NULL DEFAULT '',
    country       VARCHAR(10) NULL DEFAULT '',
    country_name  VARCHAR(100) NULL DEFAULT '',
    login_date    DATETIME NOT NULL,
    PRIMARY KEY (seq),
    KEY idx_smtp_ip_user (mhost, userid, login_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_pop3_ip (
    seq           BIGINT NOT NULL AUTO_INCREMENT,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    ip            VARCHAR(50) NOT NULL DEFAULT '',
    country       VARCHAR(10) NULL DEFAULT '',
    country_name  VARCHAR(100) NULL DEFAULT '',
    login_date    DATETIME NOT NULL,
    PRIMARY KEY (seq),
    KEY idx_pop3_ip_user (mhost, userid, login_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_imap_ip (
    seq           BIGINT NOT NULL AUTO_INCREMENT,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    ip            VARCHAR(50) NOT NULL DEFAULT '',
    country       VARCHAR(10) NULL DEFAULT '',
    country_name  VARCHAR(100) NULL DEFAULT '',
    login_date    DATETIME NOT NULL,
    PRIMARY KEY (seq),
    KEY idx_imap_ip_user (mhost, userid, login_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_mobile_ip (
    seq           BIGINT NOT NULL AUTO_INCREMENT,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    ip            VARCHAR(50) NOT NULL DEFAULT '',
    country       VARCHAR(10) NULL DEFAULT '',
    country_name  VARCHAR(100) NULL DEFAULT '',
    login_date    DATETIME NOT NULL,
    PRIMARY KEY (seq),
    KEY idx_mobile_ip_user (mhost, userid, login_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- columns of other groups' tables that UserInfoMapper reads (merged with their owners' definitions)
CREATE TABLE ims_dir (
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL,
    ukey      VARCHAR(100) NOT NULL,
    mailsize  BIGINT NOT NULL DEFAULT 0,
    dirname       VARCHAR(255) NOT NULL DEFAULT '',
    p_key         VARCHAR(50) NULL,
    ord           INT NOT NULL DEFAULT 0,
    dir_type      VARCHAR(1) NOT NULL DEFAULT 'P',
    del_time      INT NOT NULL DEFAULT 0,
    mailcount     INT NOT NULL DEFAULT 0,
    newmailcount  INT NOT NULL DEFAULT 0,
    isalarm       INT NOT NULL DEFAULT 0,
    isnewmail     INT NOT NULL DEFAULT 0,
    latestmail    VARCHAR(24) NULL,
    explanation   VARCHAR(200) NULL,
    created       DATETIME(6) NOT NULL DEFAULT CURRENT_TIMESTAMP(6),
    PRIMARY KEY (mhost, userid, ukey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_wh_share_user (
    mhost       VARCHAR(100) NOT NULL,
    share_gkey  VARCHAR(24) NOT NULL,
    userid      VARCHAR(100) NOT NULL,
    auth        VARCHAR(2)   NOT NULL DEFAULT 'r',
    KEY idx_wh_share_user_share (mhost, share_gkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- g2: mail lists/receipts (per-domain tables, made at run time), recent receivers, shared folders, search boxes,
-- send filtering, group mail (groups, items, conditions, queries, identities), journaling, backup queue,
-- uploaded files, file history (big attachments, backups, URL downloads)

-- recent receivers of a user (LatestReceiverService keeps the newest 20); no = order of adding
CREATE TABLE ims_lastest_receiver (
    ukey     VARCHAR(24) NOT NULL,
    mhost    VARCHAR(100) NOT NULL,
    userid   VARCHAR(100) NOT NULL,
    name     VARCHAR(100) NULL DEFAULT '',
    email    VARCHAR(255) NULL DEFAULT '',
    regdate  DATETIME NULL,
    no       BIGINT NOT NULL AUTO_INCREMENT,
    PRIMARY KEY (ukey),
    UNIQUE KEY uk_lastest_receiver_no (no),
    KEY idx_lastest_receiver_user (mhost, userid, regdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- folders shared with other users (ShareMailboxMapper; g3's ConfigMapper removes the rows of a deleted folder)
CREATE TABLE ims_dir_share (
    share_no    INT NOT NULL AUTO_INCREMENT,
    mhost       VARCHAR(100) NOT NULL,
    userid      VARCHAR(100) NOT NULL,
    dirkey      VARCHAR(50) NOT NULL,
    share_user  VARCHAR(100) NOT NULL,
    regdate     DATETIME NULL,
    PRIMARY KEY (share_no),
    KEY idx_dir_share_dirkey (dirkey),
    KEY idx_dir_share_user (mhost, share_user)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- saved searches shown as folders 'SRCHBOX_<searchbox_key>'
CREATE TABLE ims_searchbox (
    searchbox_key   VARCHAR(24) NOT NULL,
    mhost           VARCHAR(100) NOT NULL,
    userid          VARCHAR(100) NOT NULL,
    searchbox_name  VARCHAR(255) NOT NULL DEFAULT '',
    subject         VARCHAR(255) NULL,
    fromaddr        VARCHAR(255) NULL,
    toaddress       VARCHAR(255) NULL,
    dirkey          VARCHAR(50) NULL,
    startdate       DATETIME NULL,
    enddate         DATETIME NULL,
    regdate         DATETIME NULL,
    PRIMARY KEY (searchbox_key),
    KEY idx_searchbox_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- send filtering rules of a domain (ukey = filter_key); opt 1 = all words (AND), 2 = any word (OR); target = part checked
CREATE TABLE ims_filtering (
    ukey        VARCHAR(24) NOT NULL,
    filter_key  VARCHAR(24) NOT NULL,
    mhost       VARCHAR(100) NOT NULL,
    opt         INT NOT NULL DEFAULT 0,
    target      INT NOT NULL DEFAULT 0,
    regdate     DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_filtering_mhost (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- the words of a filtering rule (no = order entered)
CREATE TABLE ims_filtering_option (
    no          BIGINT NOT NULL AUTO_INCREMENT,
    ukey        VARCHAR(24) NOT NULL,
    filter_key  VARCHAR(24) NOT NULL,
    word        VARCHAR(255) NOT NULL DEFAULT '',
    PRIMARY KEY (no),
    UNIQUE KEY uk_filtering_option_ukey (ukey),
    KEY idx_filtering_option_filter (filter_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- mails held by send filtering (state 0 = waiting)
CREATE TABLE ims_filtering_mail (
    ukey              VARCHAR(24) NOT NULL,
    mhost             VARCHAR(100) NOT NULL,
    sender_id         VARCHAR(100) NOT NULL,
    mail_key          VARCHAR(24) NOT NULL,
    senddate          DATETIME NULL,
    fromaddr          VARCHAR(255) NULL DEFAULT '',
    fromname          VARCHAR(255) NULL DEFAULT '',
    toaddress         TEXT NULL,
    cc                TEXT NULL,
    bcc               TEXT NULL,
    subject           VARCHAR(255) NULL DEFAULT '',
    afile             INT NOT NULL DEFAULT 0,
    mailsize          BIGINT NOT NULL DEFAULT 0,
    filtering_target  INT NOT NULL DEFAULT 0,
    filtering_word    VARCHAR(1000) NULL,
    state             INT NOT NULL DEFAULT 0,
    regdate           DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_filtering_mail_mhost (mhost, state, senddate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- mass (group) mail: one stored message for all its receivers
CREATE TABLE ims_groupmail (
    groupmail_key   VARCHAR(24) NOT NULL,
    mhost           VARCHAR(100) NOT NULL,
    userid          VARCHAR(100) NOT NULL,
    disk_space      VARCHAR(100) NULL,
    msgid           VARCHAR(200) NULL,
    msgpath         VARCHAR(255) NULL,
    fromaddr        VARCHAR(255) NULL,
    fromname        VARCHAR(255) NULL,
    toaddress       TEXT NULL,
    cc              TEXT NULL,
    bcc             TEXT NULL,
    subject         VARCHAR(255) NULL,
    important       VARCHAR(1) NULL DEFAULT '3',
    senddate        DATETIME NULL,
    ishtml          VARCHAR(1) NULL DEFAULT '1',
    mailsize        BIGINT NOT NULL DEFAULT 0,
    afile           VARCHAR(1) NULL DEFAULT '0',
    charset         VARCHAR(30) NULL,
    reserve_date    VARCHAR(12) NULL,
    receiver_count  INT NOT NULL DEFAULT 0,
    del_count       INT NOT NULL DEFAULT 0,
    receipt_key     VARCHAR(24) NULL,
    regdate         DATETIME NULL,
    PRIMARY KEY (groupmail_key),
    KEY idx_groupmail_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_groupmail_receiver (
    no             BIGINT NOT NULL AUTO_INCREMENT,
    mhost          VARCHAR(100) NOT NULL,
    userid         VARCHAR(100) NOT NULL,
    groupmail_key  VARCHAR(24) NOT NULL,
    receipt_key    VARCHAR(24) NULL,
    state          VARCHAR(1) NOT NULL DEFAULT '0',
    receiver       VARCHAR(255) NULL,
    PRIMARY KEY (no),
    KEY idx_groupmail_receiver_key (mhost, groupmail_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_groupmail_attach (
    attach_key     VARCHAR(24) NOT NULL,
    mhost          VARCHAR(100) NOT NULL,
    userid         VARCHAR(100) NOT NULL,
    groupmail_key  VARCHAR(24) NOT NULL,
    msgid          VARCHAR(200) NULL,
    filename       VARCHAR(255) NULL,
    filenum        INT NOT NULL DEFAULT 0,
    asize          BIGINT NOT NULL DEFAULT 0,
    isembed        INT NOT NULL DEFAULT 0,
    cid            VARCHAR(255) NULL,
    content_type   VARCHAR(100) NULL,
    islink         VARCHAR(1) NOT NULL DEFAULT '0',
    PRIMARY KEY (attach_key),
    KEY idx_groupmail_attach_key (mhost, groupmail_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- group-mail groups: a tree by parent_group_code (root '0'); query = the condition on ims_userinfo (u.) of its members
CREATE TABLE ims_groupmail_group (
    mhost              VARCHAR(100) NOT NULL,
    group_code         VARCHAR(100) NOT NULL,
    group_name         VARCHAR(255) NOT NULL DEFAULT '',
    parent_group_code  VARCHAR(100) NOT NULL DEFAULT '0',
    query              TEXT NULL,
    PRIMARY KEY (mhost, group_code),
    KEY idx_groupmail_group_parent (mhost, parent_group_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- items offered for group conditions: item_type 100 = identity (code of ims_group_identity), 102 = school year
CREATE TABLE ims_groupmail_item (
    mhost      VARCHAR(100) NOT NULL,
    item_code  VARCHAR(100) NOT NULL,
    item_name  VARCHAR(255) NOT NULL DEFAULT '',
    item_type  INT NOT NULL DEFAULT 0,
    item_div   VARCHAR(100) NULL,
    PRIMARY KEY (mhost, item_code),
    KEY idx_groupmail_item_type (mhost, item_type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- the items chosen for a group
CREATE TABLE ims_groupmail_condition (
    mhost       VARCHAR(100) NOT NULL,
    group_code  VARCHAR(100) NOT NULL,
    item_type   INT NOT NULL DEFAULT 0,
    item_code   VARCHAR(100) NOT NULL,
    PRIMARY KEY (mhost, group_code, item_type, item_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- stored receiver queries (a whole SELECT giving name, email), by code
CREATE TABLE ims_groupmail_query (
    group_code  VARCHAR(100) NOT NULL,
    mhost       VARCHAR(100) NULL DEFAULT '',
    query       TEXT NULL,
    PRIMARY KEY (group_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- identities (status such as student / staff) of the personnel data and the user group (gid) each one maps to
CREATE TABLE ims_group_identity (
    mhost          VARCHAR(100) NOT NULL,
    identity_code  VARCHAR(100) NOT NULL,
    identity_name  VARCHAR(255) NOT NULL DEFAULT '',
    gid            INT NOT NULL DEFAULT 0,
    identity_div   VARCHAR(100) NULL,
    PRIMARY KEY (mhost, identity_code),
    KEY idx_group_identity_gid (mhost, gid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- personnel data of the accounts used by group-mail conditions (identity, school year, enrolment status)
CREATE TABLE ims_userinfo_insa (
    mhost          VARCHAR(100) NOT NULL,
    userid         VARCHAR(100) NOT NULL,
    identity_code  VARCHAR(100) NULL,
    school_year    VARCHAR(20) NULL,
    recsts         VARCHAR(50) NULL,
    PRIMARY KEY (mhost, userid),
    KEY idx_userinfo_insa_identity (mhost, identity_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- journaling (archive copy) address of a domain
CREATE TABLE ims_journaling (
    mhost         VARCHAR(100) NOT NULL,
    journal_from  VARCHAR(255) NOT NULL DEFAULT '',
    journal_to    VARCHAR(255) NOT NULL DEFAULT '',
    isactive      VARCHAR(1) NOT NULL DEFAULT '1',
    regdate       DATETIME NULL,
    PRIMARY KEY (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- backup jobs for the backup daemon (hkey = ukey of the ims_file_history row that receives the result)
CREATE TABLE ims_backup_queue (
    ukey          VARCHAR(24) NOT NULL,
    hkey          VARCHAR(24) NOT NULL,
    mhost         VARCHAR(100) NULL DEFAULT '',
    userid        VARCHAR(100) NULL DEFAULT '',
    state         INT NOT NULL DEFAULT 1,
    rtype         INT NOT NULL DEFAULT 1,
    btype         INT NOT NULL DEFAULT 0,
    queryString   TEXT NULL,
    queryString2  TEXT NULL,
    userName      VARCHAR(100) NULL,
    language      VARCHAR(15) NULL,
    regdate       DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_backup_queue_hkey (hkey),
    KEY idx_backup_queue_state (state, regdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- files uploaded while writing a mail
CREATE TABLE ims_upload_file (
    filekey     VARCHAR(24) NOT NULL,
    filepath    VARCHAR(255) NULL,
    filename    VARCHAR(255) NULL,
    disk_space  VARCHAR(50) NULL,
    regdate     DATETIME NULL,
    PRIMARY KEY (filekey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- files kept for download: filetype 1 = big attachment, 2 = mail backup, 3 = web hard backup, 4 = URL download
CREATE TABLE ims_file_history (
    ukey             VARCHAR(24) NOT NULL,
    mhost            VARCHAR(100) NOT NULL,
    userid           VARCHAR(100) NOT NULL,
    filetype         INT NOT NULL DEFAULT 0,
    filename         VARCHAR(255) NULL,
    filesize         BIGINT NOT NULL DEFAULT 0,
    filepath         VARCHAR(500) NULL,
    disk_space       VARCHAR(100) NULL,
    islink           INT NOT NULL DEFAULT 0,
    reg_date         DATETIME NULL,
    start_date       DATETIME NULL,
    end_date         DATETIME NULL,
    max_down_count   BIGINT NOT NULL DEFAULT 0,
    curr_down_count  BIGINT NOT NULL DEFAULT 0,
    mail_key         VARCHAR(24) NULL,
    subject          VARCHAR(255) NULL,
    senddate         DATETIME NULL,
    password         VARCHAR(255) NULL,
    fkey             VARCHAR(100) NULL,
    w_url            VARCHAR(1000) NULL,
    etc              VARCHAR(1000) NULL,
    backup_state     INT NOT NULL DEFAULT 0,
    cond_dirkey      VARCHAR(50) NULL,
    cond_isRead      VARCHAR(10) NULL,
    cond_start_date  VARCHAR(20) NULL,
    cond_end_date    VARCHAR(20) NULL,
    PRIMARY KEY (ukey),
    KEY idx_file_history_user (mhost, userid, filetype),
    KEY idx_file_history_type (mhost, filetype)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- cancelled sends waiting for the mail server (MailReceiptMapper.insertSendCancel)
CREATE TABLE ims_sendcancel (
    no       BIGINT NOT NULL AUTO_INCREMENT,
    mhost    VARCHAR(100) NOT NULL,
    userid   VARCHAR(100) NOT NULL,
    tbl_no   VARCHAR(2) NULL,
    part_no  INT NOT NULL DEFAULT 1,
    rcptkey  VARCHAR(24) NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (no),
    KEY idx_sendcancel_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- refused senders of a user
CREATE TABLE ims_deny (
    ukey         VARCHAR(24) NOT NULL,
    mhost        VARCHAR(100) NOT NULL,
    userid       VARCHAR(100) NOT NULL,
    address      VARCHAR(200) NOT NULL DEFAULT '',
    explanation  VARCHAR(255) NULL,
    regdate      DATETIME NULL,
    add_type     INT NOT NULL DEFAULT 0,
    PRIMARY KEY (ukey),
    KEY idx_deny_user (mhost, userid, address)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- safe senders of a user ('*@domain' = a whole domain)
CREATE TABLE ims_safelist (
    ukey      VARCHAR(24) NOT NULL,
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL,
    email     VARCHAR(100) NOT NULL DEFAULT '',
    ins_type  INT NOT NULL DEFAULT 0,
    etc       VARCHAR(200) NULL,
    regdate   DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (ukey),
    KEY idx_safelist_user (mhost, userid, email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- auto-classification rules of a user (cond_*: 1 contains, 2 equals, 3 starts with, 4 ends with), applied in ord order
CREATE TABLE ims_div (
    ukey            VARCHAR(24) NOT NULL,
    mhost           VARCHAR(100) NOT NULL,
    userid          VARCHAR(100) NOT NULL,
    dirkey          VARCHAR(50) NOT NULL DEFAULT '',
    use_sms         INT NOT NULL DEFAULT 0,
    target_to       VARCHAR(200) NULL,
    target_from     VARCHAR(200) NULL,
    target_cc       VARCHAR(200) NULL,
    target_subject  VARCHAR(200) NULL,
    target_content  VARCHAR(200) NULL,
    cond_to         INT NOT NULL DEFAULT 0,
    cond_from       INT NOT NULL DEFAULT 0,
    cond_cc         INT NOT NULL DEFAULT 0,
    cond_subject    INT NOT NULL DEFAULT 0,
    cond_content    INT NOT NULL DEFAULT 0,
    ord             INT NOT NULL DEFAULT 0,
    PRIMARY KEY (ukey),
    KEY idx_div_user (mhost, userid, ord)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- external POP3/IMAP accounts a user fetches mail from (targetmailbox '0' = auto-classification)
CREATE TABLE ims_pop3 (
    ukey          VARCHAR(24) NOT NULL,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    pop3server    VARCHAR(200) NOT NULL DEFAULT '',
    port          INT NOT NULL DEFAULT 110,
    pop3id        VARCHAR(200) NOT NULL DEFAULT '',
    pop3passwd    VARCHAR(500) NULL,
    isdel         INT NOT NULL DEFAULT 0,
    isssl         VARCHAR(1) NOT NULL DEFAULT '0',
    isauto        VARCHAR(1) NOT NULL DEFAULT '0',
    targetmailbox VARCHAR(50) NOT NULL DEFAULT '0',
    result_code   INT NOT NULL DEFAULT 0,
    message_code  VARCHAR(100) NULL,
    access_time   DATETIME NULL,
    regdate       DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (ukey),
    KEY idx_pop3_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- RSS feeds of a user
CREATE TABLE ims_rss (
    ukey     VARCHAR(24) NOT NULL,
    mhost    VARCHAR(100) NOT NULL,
    userid   VARCHAR(100) NOT NULL,
    url      VARCHAR(255) NOT NULL DEFAULT '',
    title    VARCHAR(255) NULL,
    regdate  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (ukey),
    KEY idx_rss_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- auto-forward rules of a user (redirect = comma separated addresses)
CREATE TABLE ims_redirect (
    redirect_key       VARCHAR(24) NOT NULL,
    mhost              VARCHAR(100) NOT NULL,
    userid             VARCHAR(100) NOT NULL,
    redirect           TEXT NULL,
    redirect_mailbox   VARCHAR(200) NULL,
    redirect_end_date  DATETIME NULL,
    deliver_mbox       INT NOT NULL DEFAULT 0,
    filter_type        VARCHAR(20) NULL,
    filter             VARCHAR(255) NULL,
    regdate            DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (redirect_key),
    KEY idx_redirect_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- signatures of a user
CREATE TABLE ims_sign (
    sign_key  VARCHAR(24) NOT NULL,
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL,
    subject   VARCHAR(255) NULL,
    content   MEDIUMTEXT NULL,
    regdate   DATETIME NULL,
    PRIMARY KEY (sign_key),
    KEY idx_sign_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- away (auto reply) message of a user; dates as yyyyMMdd/yyyy-MM-dd strings, call_option a bit string
CREATE TABLE ims_user_callmessage (
    mhost              VARCHAR(100) NOT NULL,
    userid             VARCHAR(100) NOT NULL,
    call_sdate         VARCHAR(10) NULL,
    call_edate         VARCHAR(10) NULL,
    call_subject       VARCHAR(100) NULL,
    call_memo          TEXT NULL,
    call_deputy_email  VARCHAR(255) NULL,
    call_option        VARCHAR(20) NULL,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- quick menu functions of a domain (rows made with the domain) and the ones each user picked
CREATE TABLE ims_quickmenu_function (
    mhost           VARCHAR(100) NOT NULL,
    function_code   VARCHAR(30) NOT NULL,
    function_name   VARCHAR(100) NULL,
    function_class  VARCHAR(30) NULL,
    function_use    CHAR(1) NOT NULL DEFAULT '1',
    PRIMARY KEY (mhost, function_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_quickmenu (
    mhost          VARCHAR(100) NOT NULL,
    userid         VARCHAR(100) NOT NULL,
    function_code  VARCHAR(30) NOT NULL,
    sequence       INT NOT NULL DEFAULT 0,
    PRIMARY KEY (mhost, userid, function_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- countries for the allow-country login check (GeoIP country codes), with the Korean names
CREATE TABLE ims_country_code (
    country_code  VARCHAR(2) NOT NULL,
    country_name  VARCHAR(100) NOT NULL DEFAULT '',
    korea_name    VARCHAR(100) NULL,
    PRIMARY KEY (country_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- countries a user may log in from (besides the domain's); start/end as yyyyMMdd, use 0/1
CREATE TABLE ims_user_allow_country (
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    country_code  VARCHAR(2) NOT NULL,
    start_date    VARCHAR(8) NULL,
    end_date      VARCHAR(8) NULL,
    `use`         INT NOT NULL DEFAULT 1,
    regdate       DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (mhost, userid, country_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- countries all users of a domain may log in from
CREATE TABLE ims_domain_allow_country (
    mhost         VARCHAR(100) NOT NULL,
    country_code  VARCHAR(2) NOT NULL,
    start_date    VARCHAR(8) NULL,
    end_date      VARCHAR(8) NULL,
    `use`         INT NOT NULL DEFAULT 1,
    regdate       DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (mhost, country_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- spam conditions (target 1 all, 2 sender, 3 subject+sender; mhost NULL = every domain); count = hits
CREATE TABLE ims_tblspam_div (
    id       INT NOT NULL AUTO_INCREMENT,
    mhost    VARCHAR(100) NULL,
    target   INT NOT NULL DEFAULT 1,
    count    INT NOT NULL DEFAULT 0,
    regdate  DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    keyword  VARCHAR(255) NOT NULL DEFAULT '',
    PRIMARY KEY (id),
    KEY idx_tblspam_div_mhost (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- spam sending hosts (system wide)
CREATE TABLE ims_spam_ip (
    ip       VARCHAR(50) NOT NULL,
    etc      VARCHAR(100) NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- spam sender addresses (system wide, lower case; '*@domain' = a whole domain)
CREATE TABLE ims_spam_addr (
    email    VARCHAR(200) NOT NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- internal mail servers allowed to relay
CREATE TABLE ims_relayhost (
    relayhost  VARCHAR(100) NOT NULL,
    memo       VARCHAR(255) NULL,
    regdate    DATETIME NULL,
    PRIMARY KEY (relayhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- allow/deny IP lists (f_id 0 manager, 1 SMTP, 2 POP3, 3 IMAP), checked in precedence order
CREATE TABLE ims_ipmap (
    f_id        INT NOT NULL,
    ip          VARCHAR(50) NOT NULL,
    opt         VARCHAR(20) NOT NULL DEFAULT 'ALLOW',
    precedence  INT NOT NULL DEFAULT 0,
    memo        VARCHAR(255) NULL,
    PRIMARY KEY (f_id, ip)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- capacity (quota) group of a domain; sizes in bytes (tot_size as given by the admin screens)
CREATE TABLE ims_tblcapacity_group (
    groupid    VARCHAR(24) NOT NULL,
    mhost      VARCHAR(100) NOT NULL,
    curr_size  BIGINT NOT NULL DEFAULT 0,
    tot_size   BIGINT NOT NULL DEFAULT 0,
    use_quota  INT NOT NULL DEFAULT 0,
    give_size  BIGINT NOT NULL DEFAULT 0,
    regdate    DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (groupid),
    KEY idx_tblcapacity_group_mhost (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_addr (
    ukey    VARCHAR(24) NOT NULL,
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    name         VARCHAR(100)  NULL DEFAULT '',
    family_name  VARCHAR(50)   NULL DEFAULT '',
    first_name   VARCHAR(50)   NULL DEFAULT '',
    middle_name  VARCHAR(50)   NULL DEFAULT '',
    email        VARCHAR(255)  NULL DEFAULT '',
    company      VARCHAR(80)   NULL DEFAULT '',
    dept         VARCHAR(80)   NULL DEFAULT '',
    work         VARCHAR(80)   NULL DEFAULT '',
    home_tel     VARCHAR(30)   NULL DEFAULT '',
    office_tel   VARCHAR(30)   NULL DEFAULT '',
    mobile       VARCHAR(30)   NULL DEFAULT '',
    fax          VARCHAR(30)   NULL DEFAULT '',
    zipcode      VARCHAR(10)   NULL DEFAULT '',
    address      VARCHAR(255)  NULL DEFAULT '',
    memo         VARCHAR(2000) NULL DEFAULT '',
    regdate      DATETIME      NULL,
    isshare      VARCHAR(1)    NULL DEFAULT '0',
    tenantid     VARCHAR(100)  NULL DEFAULT '',
    portal_akey  VARCHAR(100)  NULL,
    pref_phone   VARCHAR(30)   NULL DEFAULT '',
    phone_sel    VARCHAR(1)    NULL DEFAULT '',
    PRIMARY KEY (ukey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- the country list (ISO 3166 codes as GeoIP gives them, plus GeoIP's region codes)
INSERT INTO ims_country_code (country_code, country_name, korea_name) VALUES
('AD', 'Andorra', '안도라'),
('AE', 'United Arab Emirates', '아랍에미리트'),
('AF', 'Afghanistan', '아프가니스탄'),
('AG', 'Antigua & Barbuda', '앤티가 바부다'),
('AI', 'Anguilla', '앵귈라'),
('AL', 'Albania', '알바니아'),
('AM', 'Armenia', '아르메니아'),
('AO', 'Angola', '앙골라'),
('AQ', 'Antarctica', '남극 대륙'),
('AR', 'Argentina', '아르헨티나'),
('AS', 'American Samoa', '아메리칸 사모아'),
('AT', 'Austria', '오스트리아'),
('AU', 'Australia', '오스트레일리아'),
('AW', 'Aruba', '아루바'),
('AX', 'Åland Islands', '올란드 제도'),
('AZ', 'Azerbaijan', '아제르바이잔'),
('BA', 'Bosnia & Herzegovina', '보스니아 헤르체고비나'),
('BB', 'Barbados', '바베이도스'),
('BD', 'Bangladesh', '방글라데시'),
('BE', 'Belgium', '벨기에'),
('BF', 'Burkina Faso', '부르키나파소'),
('BG', 'Bulgaria', '불가리아'),
('BH', 'Bahrain', '바레인'),
('BI', 'Burundi', '부룬디'),
('BJ', 'Benin', '베냉'),
('BL', 'St. Barthélemy', '생바르텔레미'),
('BM', 'Bermuda', '버뮤다'),
('BN', 'Brunei', '브루나이'),
('BO', 'Bolivia', '볼리비아'),
('BQ', 'Caribbean Netherlands', '네덜란드령 카리브'),
('BR', 'Brazil', '브라질'),
('BS', 'Bahamas', '바하마'),
('BT', 'Bhutan', '부탄'),
('BV', 'Bouvet Island', '부베섬'),
('BW', 'Botswana', '보츠와나'),
('BY', 'Belarus', '벨라루스'),
('BZ', 'Belize', '벨리즈'),
('CA', 'Canada', '캐나다'),
('CC', 'Cocos (Keeling) Islands', '코코스 제도'),
('CD', 'Congo - Kinshasa', '콩고-킨샤사'),
('CF', 'Central African Republic', '중앙 아프리카 공화국'),
('CG', 'Congo - Brazzaville', '콩고-브라자빌'),
('CH', 'Switzerland', '스위스'),
('CI', 'Côte d’Ivoire', '코트디부아르'),
('CK', 'Cook Islands', '쿡 제도'),
('CL', 'Chile', '칠레'),
('CM', 'Cameroon', '카메룬'),
('CN', 'China', '중국'),
('CO', 'Colombia', '콜롬비아'),
('CR', 'Costa Rica', '코스타리카'),
('CU', 'Cuba', '쿠바'),
('CV', 'Cape Verde', '카보베르데'),
('CW', 'Curaçao', '퀴라소'),
('CX', 'Christmas Island', '크리스마스섬'),
('CY', 'Cyprus', '키프로스'),
('CZ', 'Czechia', '체코'),
('DE', 'Germany', '독일'),
('DJ', 'Djibouti', '지부티'),
('DK', 'Denmark', '덴마크'),
('DM', 'Dominica', '도미니카'),
('DO', 'Dominican Republic', '도미니카 공화국'),
('DZ', 'Algeria', '알제리'),
('EC', 'Ecuador', '에콰도르'),
('EE', 'Estonia', '에스토니아'),
('EG', 'Egypt', '이집트'),
('EH', 'Western Sahara', '서사하라'),
('ER', 'Eritrea', '에리트리아'),
('ES', 'Spain', '스페인'),
('ET', 'Ethiopia', '에티오피아'),
('FI', 'Finland', '핀란드'),
('FJ', 'Fiji', '피지'),
('FK', 'Falkland Islands', '포클랜드 제도'),
('FM', 'Micronesia', '미크로네시아'),
('FO', 'Faroe Islands', '페로 제도'),
('FR', 'France', '프랑스'),
('GA', 'Gabon', '가봉'),
('GB', 'United Kingdom', '영국'),
('GD', 'Grenada', '그레나다'),
('GE', 'Georgia', '조지아'),
('GF', 'French Guiana', '프랑스령 기아나'),
('GG', 'Guernsey', '건지'),
('GH', 'Ghana', '가나'),
('GI', 'Gibraltar', '지브롤터'),
('GL', 'Greenland', '그린란드'),
('GM', 'Gambia', '감비아'),
('GN', 'Guinea', '기니'),
('GP', 'Guadeloupe', '과들루프'),
('GQ', 'Equatorial Guinea', '적도 기니'),
('GR', 'Greece', '그리스'),
('GS', 'South Georgia & South Sandwich Islands', '사우스조지아 사우스샌드위치 제도'),
('GT', 'Guatemala', '과테말라'),
('GU', 'Guam', '괌'),
('GW', 'Guinea-Bissau', '기니비사우'),
('GY', 'Guyana', '가이아나'),
('HK', 'Hong Kong SAR China', '홍콩(중국 특별행정구)'),
('HM', 'Heard & McDonald Islands', '허드 맥도널드 제도'),
('HN', 'Honduras', '온두라스'),
('HR', 'Croatia', '크로아티아'),
('HT', 'Haiti', '아이티'),
('HU', 'Hungary', '헝가리'),
('ID', 'Indonesia', '인도네시아'),
('IE', 'Ireland', '아일랜드'),
('IL', 'Israel', '이스라엘'),
('IM', 'Isle of Man', '맨섬'),
('IN', 'India', '인도'),
('IO', 'British Indian Ocean Territory', '영국령 인도양 식민지'),
('IQ', 'Iraq', '이라크'),
('IR', 'Iran', '이란'),
('IS', 'Iceland', '아이슬란드'),
('IT', 'Italy', '이탈리아'),
('JE', 'Jersey', '저지'),
('JM', 'Jamaica', '자메이카'),
('JO', 'Jordan', '요르단'),
('JP', 'Japan', '일본'),
('KE', 'Kenya', '케냐'),
('KG', 'Kyrgyzstan', '키르기스스탄'),
('KH', 'Cambodia', '캄보디아'),
('KI', 'Kiribati', '키리바시'),
('KM', 'Comoros', '코모로'),
('KN', 'St. Kitts & Nevis', '세인트키츠 네비스'),
('KP', 'North Korea', '북한'),
('KR', 'South Korea', '대한민국'),
('KW', 'Kuwait', '쿠웨이트'),
('KY', 'Cayman Islands', '케이맨 제도'),
('KZ', 'Kazakhstan', '카자흐스탄'),
('LA', 'Laos', '라오스'),
('LB', 'Lebanon', '레바논'),
('LC', 'St. Lucia', '세인트루시아'),
('LI', 'Liechtenstein', '리히텐슈타인'),
('LK', 'Sri Lanka', '스리랑카'),
('LR', 'Liberia', '라이베리아'),
('LS', 'Lesotho', '레소토'),
('LT', 'Lithuania', '리투아니아'),
('LU', 'Luxembourg', '룩셈부르크'),
('LV', 'Latvia', '라트비아'),
('LY', 'Libya', '리비아'),
('MA', 'Morocco', '모로코'),
('MC', 'Monaco', '모나코'),
('MD', 'Moldova', '몰도바'),
('ME', 'Montenegro', '몬테네그로'),
('MF', 'St. Martin', '생마르탱'),
('MG', 'Madagascar', '마다가스카르'),
('MH', 'Marshall Islands', '마셜 제도'),
('MK', 'North Macedonia', '북마케도니아'),
('ML', 'Mali', '말리'),
('MM', 'Myanmar (Burma)', '미얀마'),
('MN', 'Mongolia', '몽골'),
('MO', 'Macao SAR China', '마카오(중국 특별행정구)'),
('MP', 'Northern Mariana Islands', '북마리아나제도'),
('MQ', 'Martinique', '마르티니크'),
('MR', 'Mauritania', '모리타니'),
('MS', 'Montserrat', '몬트세라트'),
('MT', 'Malta', '몰타'),
('MU', 'Mauritius', '모리셔스'),
('MV', 'Maldives', '몰디브'),
('MW', 'Malawi', '말라위'),
('MX', 'Mexico', '멕시코'),
('MY', 'Malaysia', '말레이시아'),
('MZ', 'Mozambique', '모잠비크'),
('NA', 'Namibia', '나미비아'),
('NC', 'New Caledonia', '뉴칼레도니아'),
('NE', 'Niger', '니제르'),
('NF', 'Norfolk Island', '노퍽섬'),
('NG', 'Nigeria', '나이지리아'),
('NI', 'Nicaragua', '니카라과'),
('NL', 'Netherlands', '네덜란드'),
('NO', 'Norway', '노르웨이'),
('NP', 'Nepal', '네팔'),
('NR', 'Nauru', '나우루'),
('NU', 'Niue', '니우에'),
('NZ', 'New Zealand', '뉴질랜드'),
('OM', 'Oman', '오만'),
('PA', 'Panama', '파나마'),
('PE', 'Peru', '페루'),
('PF', 'French Polynesia', '프랑스령 폴리네시아'),
('PG', 'Papua New Guinea', '파푸아뉴기니'),
('PH', 'Philippines', '필리핀'),
('PK', 'Pakistan', '파키스탄'),
('PL', 'Poland', '폴란드'),
('PM', 'St. Pierre & Miquelon', '생피에르 미클롱'),
('PN', 'Pitcairn Islands', '핏케언 제도'),
('PR', 'Puerto Rico', '푸에르토리코'),
('PS', 'Palestinian Territories', '팔레스타인 지구'),
('PT', 'Portugal', '포르투갈'),
('PW', 'Palau', '팔라우'),
('PY', 'Paraguay', '파라과이'),
('QA', 'Qatar', '카타르'),
('RE', 'Réunion', '레위니옹'),
('RO', 'Romania', '루마니아'),
('RS', 'Serbia', '세르비아'),
('RU', 'Russia', '러시아'),
('RW', 'Rwanda', '르완다'),
('SA', 'Saudi Arabia', '사우디아라비아'),
('SB', 'Solomon Islands', '솔로몬 제도'),
('SC', 'Seychelles', '세이셸'),
('SD', 'Sudan', '수단'),
('SE', 'Sweden', '스웨덴'),
('SG', 'Singapore', '싱가포르'),
('SH', 'St. Helena', '세인트헬레나'),
('SI', 'Slovenia', '슬로베니아'),
('SJ', 'Svalbard & Jan Mayen', '스발바르제도-얀마웬섬'),
('SK', 'Slovakia', '슬로바키아'),
('SL', 'Sierra Leone', '시에라리온'),
('SM', 'San Marino', '산마리노'),
('SN', 'Senegal', '세네갈'),
('SO', 'Somalia', '소말리아'),
('SR', 'Suriname', '수리남'),
('SS', 'South Sudan', '남수단'),
('ST', 'São Tomé & Príncipe', '상투메 프린시페'),
('SV', 'El Salvador', '엘살바도르'),
('SX', 'Sint Maarten', '신트마르턴'),
('SY', 'Syria', '시리아'),
('SZ', 'Eswatini', '에스와티니'),
('TC', 'Turks & Caicos Islands', '터크스 케이커스 제도'),
('TD', 'Chad', '차드'),
('TF', 'French Southern Territories', '프랑스 남부 지방'),
('TG', 'Togo', '토고'),
('TH', 'Thailand', '태국'),
('TJ', 'Tajikistan', '타지키스탄'),
('TK', 'Tokelau', '토켈라우'),
('TL', 'Timor-Leste', '동티모르'),
('TM', 'Turkmenistan', '투르크메니스탄'),
('TN', 'Tunisia', '튀니지'),
('TO', 'Tonga', '통가'),
('TR', 'Turkey', '터키'),
('TT', 'Trinidad & Tobago', '트리니다드 토바고'),
('TV', 'Tuvalu', '투발루'),
('TW', 'Taiwan', '대만'),
('TZ', 'Tanzania', '탄자니아'),
('UA', 'Ukraine', '우크라이나'),
('UG', 'Uganda', '우간다'),
('UM', 'U.S. Outlying Islands', '미국령 해외 제도'),
('US', 'United States', '미국'),
('UY', 'Uruguay', '우루과이'),
('UZ', 'Uzbekistan', '우즈베키스탄'),
('VA', 'Vatican City', '바티칸 시국'),
('VC', 'St. Vincent & Grenadines', '세인트빈센트그레나딘'),
('VE', 'Venezuela', '베네수엘라'),
('VG', 'British Virgin Islands', '영국령 버진아일랜드'),
('VI', 'U.S. Virgin Islands', '미국령 버진아일랜드'),
('VN', 'Vietnam', '베트남'),
('VU', 'Vanuatu', '바누아투'),
('WF', 'Wallis & Futuna', '왈리스-푸투나 제도'),
('WS', 'Samoa', '사모아'),
('YE', 'Yemen', '예멘'),
('YT', 'Mayotte', '마요트'),
('ZA', 'South Africa', '남아프리카'),
('ZM', 'Zambia', '잠비아'),
('ZW', 'Zimbabwe', '짐바브웨'),
('AP', 'Asia/Pacific Region', '아시아/태평양 지역'),
('EU', 'Europe', '유럽'),
('A1', 'Anonymous Proxy', '익명 프록시'),
('A2', 'Satellite Provider', '위성 제공자');

-- address group (pkey / tenantid: groupware link)
CREATE TABLE ims_addrgrp (
    gkey      VARCHAR(50)  NOT NULL,
    pkey      VARCHAR(50)  NULL DEFAULT '',
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL,
    gname     VARCHAR(100) NOT NULL DEFAULT '',
    isshare   VARCHAR(1)   NULL DEFAULT '0',
    tenantid  VARCHAR(100) NULL DEFAULT '',
    PRIMARY KEY (gkey),
    KEY idx_addrgrp_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- address <-> group link (userid = owner of the address)
CREATE TABLE ims_addr_ref_grp (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    gkey    VARCHAR(50)  NOT NULL,
    ukey    VARCHAR(24)  NOT NULL,
    PRIMARY KEY (gkey, ukey),
    KEY idx_addr_ref_grp_user (mhost, userid),
    KEY idx_addr_ref_grp_ukey (ukey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users an address group is shared with (userid = the user the group is shared with)
CREATE TABLE ims_addrgrp_share (
    skey    VARCHAR(24)  NOT NULL,
    gkey    VARCHAR(50)  NOT NULL,
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    PRIMARY KEY (skey),
    UNIQUE KEY uk_addrgrp_share (gkey, userid),
    KEY idx_addrgrp_share_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- quick addresses of the mail write page (email may be 'name <address>')
CREATE TABLE ims_quickaddr (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    email   VARCHAR(500) NOT NULL DEFAULT '',
    ord     INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (mhost, userid, ord)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ================================================= public address book / mailing groups (PublicAddressMapper)
-- a mailing group is an ims_userinfo account with utype 'M' (userid = group id, name = group name);
-- ims_mlgroup_ref holds the tree (mlgroup_id = parent, '0' = root; mlchildgroup_id = the group)
CREATE TABLE ims_mlgroup_ref (
    mhost            VARCHAR(100) NOT NULL,
    mlgroup_id       VARCHAR(100) NOT NULL,
    mlchildgroup_id  VARCHAR(100) NOT NULL,
    PRIMARY KEY (mhost, mlchildgroup_id),
    KEY idx_mlgroup_ref_parent (mhost, mlgroup_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- managers of a mailing group
CREATE TABLE ims_mlgroup_mgr (
    mhost       VARCHAR(100) NOT NULL,
    mlgroup_id  VARCHAR(100) NOT NULL,
    manager_id  VARCHAR(100) NOT NULL,
    regdate     DATETIME     NULL,
    PRIMARY KEY (mhost, mlgroup_id, manager_id),
    KEY idx_mlgroup_mgr_manager (mhost, manager_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- members of a mailing group (mluserid = the mailing group id)
CREATE TABLE ims_mluser (
    mhost       VARCHAR(100) NOT NULL,
    mluserid    VARCHAR(100) NOT NULL,
    email       VARCHAR(255) NOT NULL,
    userid      VARCHAR(100) NULL DEFAULT '',
    name        VARCHAR(100) NULL DEFAULT '',
    perms       VARCHAR(10)  NULL DEFAULT '',
    cnt         INT          NOT NULL DEFAULT 0,
    company     VARCHAR(100) NULL DEFAULT '',
    dept        VARCHAR(100) NULL DEFAULT '',
    position    VARCHAR(100) NULL DEFAULT '',
    home_tel    VARCHAR(30)  NULL DEFAULT '',
    office_tel  VARCHAR(30)  NULL DEFAULT '',
    mobile      VARCHAR(30)  NULL DEFAULT '',
    fax         VARCHAR(30)  NULL DEFAULT '',
    zipcode     VARCHAR(10)  NULL DEFAULT '',
    address     VARCHAR(255) NULL DEFAULT '',
    PRIMARY KEY (mhost, mluserid, email),
    KEY idx_mluser_email (mhost, email)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ========================================================================= calendar (CalendarMapper)
-- pubmode: '0' personal, '1' shared with the users of ims_pubschedule, '2' whole domain;
-- stime/etime/rep_start/rep_end: unix seconds; repeat 0 none, 1 day, 2 week, 3 month, 4 year
CREATE TABLE ims_schedule (
    ukey           VARCHAR(24)   NOT NULL,
    mhost          VARCHAR(100)  NOT NULL,
    userid         VARCHAR(100)  NOT NULL,
    name           VARCHAR(100)  NULL DEFAULT '',
    title          VARCHAR(255)  NOT NULL DEFAULT '',
    place          VARCHAR(255)  NULL DEFAULT '',
    content        VARCHAR(4000) NULL DEFAULT '',
    regtime        DATETIME      NULL,
    stime          BIGINT        NOT NULL DEFAULT 0,
    etime          BIGINT        NOT NULL DEFAULT 0,
    `repeat`       INT           NOT NULL DEFAULT 0,
    frequency      INT           NOT NULL DEFAULT 0,
    byday          VARCHAR(100)  NULL DEFAULT '',
    type           INT           NOT NULL DEFAULT 1,
    rep_start      BIGINT        NOT NULL DEFAULT 0,
    rep_end        BIGINT        NOT NULL DEFAULT 0,
    isdday         INT           NOT NULL DEFAULT 0,
    allday         INT           NOT NULL DEFAULT 0,
    pubmode        VARCHAR(1)    NOT NULL DEFAULT '0',
    is_alert       INT           NOT NULL DEFAULT 0,
    category_type  INT           NOT NULL DEFAULT 1,
    PRIMARY KEY (ukey),
    KEY idx_schedule_user (mhost, userid, stime),
    KEY idx_schedule_pubmode (mhost, pubmode, stime)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- users a schedule (pubmode '1') is shared with
CREATE TABLE ims_pubschedule (
    ukey    VARCHAR(24)  NOT NULL,
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    PRIMARY KEY (mhost, ukey, userid),
    KEY idx_pubschedule_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- files attached to a schedule (only listed by DomainChangeService)
CREATE TABLE ims_sche_attach_file (
    file_key   VARCHAR(24)  NOT NULL,
    ukey       VARCHAR(24)  NOT NULL,
    mhost      VARCHAR(100) NOT NULL,
    userid     VARCHAR(100) NOT NULL DEFAULT '',
    file_name  VARCHAR(255) NOT NULL DEFAULT '',
    file_size  BIGINT       NOT NULL DEFAULT 0,
    regdate    DATETIME     NULL,
    PRIMARY KEY (file_key),
    KEY idx_sche_attach_file_ukey (mhost, ukey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- work scope (users / groups) of a schedule (only listed by DomainChangeService)
CREATE TABLE ims_sche_work_scope (
    ukey        VARCHAR(24)  NOT NULL,
    mhost       VARCHAR(100) NOT NULL,
    scope_type  VARCHAR(1)   NOT NULL DEFAULT '',
    scope_id    VARCHAR(100) NOT NULL DEFAULT '',
    PRIMARY KEY (mhost, ukey, scope_type, scope_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- special days / anniversaries of a domain (AnniversaryMapper, CalendarMapper)
-- category '1' holiday / '0' anniversary, flag '1' solar / '0' lunar, isrepeat '1' every year (year '0000')
CREATE TABLE ims_specialday (
    ukey      VARCHAR(24)  NOT NULL,
    mhost     VARCHAR(100) NOT NULL,
    subject   VARCHAR(100) NOT NULL DEFAULT '',
    year      VARCHAR(4)   NOT NULL DEFAULT '0000',
    month     VARCHAR(4)   NOT NULL DEFAULT '',
    day       VARCHAR(4)   NOT NULL DEFAULT '',
    flag      VARCHAR(1)   NOT NULL DEFAULT '1',
    category  VARCHAR(1)   NOT NULL DEFAULT '0',
    isrepeat  VARCHAR(1)   NOT NULL DEFAULT '0',
    PRIMARY KEY (ukey),
    KEY idx_specialday_mhost (mhost, month, day)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ======================================================================================= memo (MemoMapper)
-- each memo is stored twice: the receiver's copy (userid = to_id, is_send 0) and the sender's copy
-- (userid = from_id, is_send 1); both carry the same send_ukey
CREATE TABLE ims_memo (
    ukey       VARCHAR(24)   NOT NULL,
    userid     VARCHAR(100)  NOT NULL,
    mhost      VARCHAR(100)  NOT NULL,
    from_id    VARCHAR(100)  NULL DEFAULT '',
    from_name  VARCHAR(100)  NULL DEFAULT '',
    to_id      VARCHAR(100)  NULL DEFAULT '',
    to_name    VARCHAR(100)  NULL DEFAULT '',
    memo       VARCHAR(4000) NULL DEFAULT '',
    senddate   DATETIME      NULL,
    readdate   DATETIME      NULL,
    is_send    INT           NOT NULL DEFAULT 0,
    is_read    INT           NOT NULL DEFAULT 0,
    send_ukey  VARCHAR(24)   NULL,
    PRIMARY KEY (ukey),
    KEY idx_memo_user (mhost, userid, is_send, senddate),
    KEY idx_memo_send_ukey (mhost, send_ukey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ======================================================================================= note (NoteMapper)
CREATE TABLE ims_note (
    note_key      VARCHAR(24)  NOT NULL,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL,
    content       TEXT         NULL,
    category_key  VARCHAR(24)  NULL DEFAULT '',
    regdate       DATETIME     NULL,
    moddate       DATETIME     NULL,
    PRIMARY KEY (note_key),
    KEY idx_note_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- note categories (only listed by DomainChangeService)
CREATE TABLE ims_note_category (
    category_key   VARCHAR(24)  NOT NULL,
    mhost          VARCHAR(100) NOT NULL,
    userid         VARCHAR(100) NOT NULL,
    category_name  VARCHAR(100) NOT NULL DEFAULT '',
    ord            INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (category_key),
    KEY idx_note_category_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- =============================================================================== bookmark (BookmarkMapper)
CREATE TABLE ims_bookmark (
    bookmark_key  VARCHAR(24)   NOT NULL,
    mhost         VARCHAR(100)  NOT NULL,
    userid        VARCHAR(100)  NOT NULL,
    name          VARCHAR(255)  NOT NULL DEFAULT '',
    url           VARCHAR(2000) NOT NULL DEFAULT '',
    regdate       DATETIME      NULL DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (bookmark_key),
    KEY idx_bookmark_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ===================================================================== organization chart (OrganizationMapper)
-- flag: 'I' inserted, 'U' updated, 'D' deleted (rows are kept so that the mobile app can sync changes
-- since update_date); root groups have parent_group_key '0'
CREATE TABLE ims_org_group (
    group_key         VARCHAR(50)  NOT NULL,
    mhost             VARCHAR(100) NOT NULL,
    group_name        VARCHAR(255) NOT NULL DEFAULT '',
    parent_group_key  VARCHAR(50)  NOT NULL DEFAULT '0',
    ord               INT          NOT NULL DEFAULT 0,
    flag              VARCHAR(1)   NOT NULL DEFAULT 'I',
    update_date       DATETIME     NULL,
    PRIMARY KEY (group_key),
    KEY idx_org_group_parent (mhost, parent_group_key, ord)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_org_member (
    member_key    VARCHAR(50)  NOT NULL,
    mhost         VARCHAR(100) NOT NULL,
    group_key     VARCHAR(50)  NOT NULL,
    userid        VARCHAR(100) NULL DEFAULT '',
    name          VARCHAR(100) NOT NULL DEFAULT '',
    email         VARCHAR(255) NULL DEFAULT '',
    mobile        VARCHAR(30)  NULL DEFAULT '',
    position      VARCHAR(100) NULL DEFAULT '',
    dept          VARCHAR(255) NULL DEFAULT '',
    office_phone  VARCHAR(30)  NULL DEFAULT '',
    ord           INT          NOT NULL DEFAULT 0,
    flag          VARCHAR(1)   NOT NULL DEFAULT 'I',
    jid           VARCHAR(255) NULL DEFAULT '',
    update_date   DATETIME     NULL,
    work_key      VARCHAR(50)  NULL DEFAULT '',
    is_head       VARCHAR(1)   NULL DEFAULT '0',
    is_retired    VARCHAR(1)   NULL DEFAULT '0',
    b_dept        VARCHAR(255) NULL DEFAULT '',
    PRIMARY KEY (member_key),
    KEY idx_org_member_group (mhost, group_key, ord),
    KEY idx_org_member_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- g5: board (posts, attachments, comments, access rights, categories, favourites, read receipts, board types),
-- electronic approval, approval API link, SMS (saved messages, SMS domains, latest numbers), popups,
-- stationery (paper), templates (admin and personal), mobile notification settings.

-- ---------------------------------------------------------------- board
-- board types of a domain; bkey 0 is the domain's notice board (made with the domain)
CREATE TABLE ims_boardtype (
    mhost        VARCHAR(100) NOT NULL,
    bkey         INT NOT NULL,
    sequence     INT NOT NULL DEFAULT 0,
    bname        VARCHAR(100) NOT NULL DEFAULT '',
    category_id  VARCHAR(24) NULL,
    front_view   INT NOT NULL DEFAULT 0,
    front_line   INT NOT NULL DEFAULT 0,
    isnotice     VARCHAR(1) NOT NULL DEFAULT '0',
    flag         VARCHAR(1) NOT NULL DEFAULT '0',
    auth         VARCHAR(1) NOT NULL DEFAULT '0',
    readonly     VARCHAR(1) NOT NULL DEFAULT '1',
    PRIMARY KEY (mhost, bkey),
    KEY idx_boardtype_seq (mhost, sequence),
    KEY idx_boardtype_category (mhost, category_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_board_category (
    category_id  VARCHAR(24) NOT NULL,
    mhost        VARCHAR(100) NOT NULL,
    sequence     INT NOT NULL DEFAULT 0,
    category     VARCHAR(50) NOT NULL DEFAULT '',
    board_cnt    INT NOT NULL DEFAULT 0,
    regdate      DATETIME NULL,
    PRIMARY KEY (category_id),
    KEY idx_board_category_mhost (mhost, sequence)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- posts: pkey = parent post (own ukey for a new post), ref = thread number, ansstep = place in the thread,
-- ansnum = reply depth; isdel = '1' marks a deleted post that still has replies
CREATE TABLE ims_board (
    ukey       VARCHAR(24) NOT NULL,
    bkey       INT NOT NULL DEFAULT 0,
    pkey       VARCHAR(24) NULL,
    userid     VARCHAR(100) NOT NULL DEFAULT '',
    mhost      VARCHAR(100) NOT NULL,
    uname      VARCHAR(100) NULL,
    uemail     VARCHAR(255) NULL,
    subject    VARCHAR(255) NULL,
    content    MEDIUMTEXT NULL,
    ansnum     INT NOT NULL DEFAULT 0,
    ansstep    INT NOT NULL DEFAULT 0,
    regdate    DATETIME NULL,
    hit        INT NOT NULL DEFAULT 0,
    fdir       VARCHAR(200) NULL,
    fname      VARCHAR(200) NULL,
    fsize      VARCHAR(20) NULL,
    down       INT NOT NULL DEFAULT 0,
    ip         VARCHAR(45) NULL,
    ismail     VARCHAR(1) NOT NULL DEFAULT '0',
    isdel      VARCHAR(1) NOT NULL DEFAULT '0',
    istop      VARCHAR(1) NOT NULL DEFAULT '0',
    ref        INT NOT NULL DEFAULT 0,
    isopen     VARCHAR(1) NOT NULL DEFAULT '0',
    isdisplay  VARCHAR(1) NOT NULL DEFAULT '0',
    language   VARCHAR(50) NULL,
    PRIMARY KEY (ukey),
    KEY idx_board_list (mhost, bkey, ref, ansstep),
    KEY idx_board_ref (mhost, ref, ansstep),
    KEY idx_board_pkey (pkey),
    KEY idx_board_regdate (mhost, regdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- flag: 0 attachment, 1 embedded image
CREATE TABLE ims_board_attach (
    akey      VARCHAR(24) NOT NULL,
    ukey      VARCHAR(24) NOT NULL,
    bkey      INT NOT NULL DEFAULT 0,
    userid    VARCHAR(100) NOT NULL DEFAULT '',
    mhost     VARCHAR(100) NOT NULL,
    filepath  VARCHAR(200) NULL,
    filename  VARCHAR(200) NULL,
    filesize  BIGINT NOT NULL DEFAULT 0,
    flag      INT NOT NULL DEFAULT 0,
    download  INT NOT NULL DEFAULT 0,
    regdate   DATETIME NULL,
    PRIMARY KEY (akey),
    KEY idx_board_attach_ukey (mhost, ukey),
    KEY idx_board_attach_bkey (mhost, bkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- comments of a post
CREATE TABLE ims_board_memo (
    mkey     VARCHAR(24) NOT NULL,
    ukey     VARCHAR(24) NOT NULL,
    mhost    VARCHAR(100) NOT NULL,
    bkey     INT NOT NULL DEFAULT 0,
    userid   VARCHAR(100) NOT NULL DEFAULT '',
    uname    VARCHAR(100) NULL,
    memo     VARCHAR(2000) NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (mkey),
    KEY idx_board_memo_ukey (mhost, ukey),
    KEY idx_board_memo_bkey (mhost, bkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- per-user rights on a board whose auth is '1' (personal): auth 'r' or 'rw'
CREATE TABLE ims_board_auth (
    mhost   VARCHAR(100) NOT NULL,
    bkey    INT NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    auth    VARCHAR(10) NOT NULL DEFAULT 'r',
    name    VARCHAR(100) NULL,
    PRIMARY KEY (mhost, bkey, userid),
    KEY idx_board_auth_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_board_favorite (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    bkey    INT NOT NULL,
    bname   VARCHAR(100) NULL,
    PRIMARY KEY (mhost, userid, bkey),
    KEY idx_board_favorite_bkey (mhost, bkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- read receipts of a post mailed to its receivers (receipt_type 0 single receiver, 1 group)
CREATE TABLE ims_board_receipt (
    ukey          VARCHAR(24) NULL,
    pkey          VARCHAR(24) NULL,
    mhost         VARCHAR(100) NOT NULL,
    userid        VARCHAR(100) NOT NULL DEFAULT '',
    board_key     VARCHAR(24) NULL,
    receipt_type  INT NOT NULL DEFAULT 0,
    recv_info     VARCHAR(255) NULL,
    read_date     DATETIME NULL,
    subject       VARCHAR(255) NULL,
    err_str       VARCHAR(200) NULL,
    total_count   INT NOT NULL DEFAULT 0,
    read_count    INT NOT NULL DEFAULT 0,
    KEY idx_board_receipt_ukey (ukey),
    KEY idx_board_receipt_board (mhost, userid, board_key),
    KEY idx_board_receipt_board_key (mhost, board_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- approval
-- ap_flag: 01 approved, 02 waiting, 03 request cancelled, 04 rejected, 05 approved (step), 06 failed,
-- 07 resent, 08 approved at once (전결); del_flag 'F' = drafter deleted it from the sent box
CREATE TABLE ims_ap_master (
    ap_key       VARCHAR(24) NOT NULL,
    userid       VARCHAR(100) NOT NULL DEFAULT '',
    mhost        VARCHAR(100) NOT NULL,
    mail_key     VARCHAR(24) NULL,
    ap_level     VARCHAR(10) NOT NULL DEFAULT '0',
    ap_subject   VARCHAR(255) NULL,
    ap_flag      VARCHAR(10) NOT NULL DEFAULT '02',
    msgpath      VARCHAR(255) NULL,
    disk_space   VARCHAR(100) NULL,
    ap_time      DATETIME NULL,
    ap_now       VARCHAR(100) NULL,
    comment_cnt  INT NOT NULL DEFAULT 0,
    del_flag     VARCHAR(1) NULL,
    del_cnt      INT NOT NULL DEFAULT 0,
    is_outside   INT NOT NULL DEFAULT 0,
    PRIMARY KEY (ap_key),
    KEY idx_ap_master_user (mhost, userid, ap_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- approvers: a document's approval line (ap_key set) or the members of an approval group (group_key set)
CREATE TABLE ims_ap_user (
    userkey          VARCHAR(24) NOT NULL,
    ap_level         VARCHAR(10) NULL,
    user_name        VARCHAR(100) NULL,
    user_option      VARCHAR(50) NULL,
    ap_key           VARCHAR(24) NULL,
    group_key        VARCHAR(24) NULL,
    userid           VARCHAR(100) NOT NULL DEFAULT '',
    mhost            VARCHAR(100) NOT NULL,
    ap_drafter       VARCHAR(100) NULL,
    ap_drafter_name  VARCHAR(255) NULL,
    ap_subject       VARCHAR(255) NULL,
    ap_flag          VARCHAR(10) NULL,
    ap_now           VARCHAR(100) NULL,
    ap_time          DATETIME NULL,
    ap_ord           INT NOT NULL DEFAULT 0,
    PRIMARY KEY (userkey),
    KEY idx_ap_user_apkey (ap_key, ap_ord),
    KEY idx_ap_user_group (group_key, ap_ord),
    KEY idx_ap_user_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_ap_group (
    group_key   VARCHAR(24) NOT NULL,
    mhost       VARCHAR(100) NOT NULL,
    userid      VARCHAR(100) NOT NULL DEFAULT '',
    group_name  VARCHAR(100) NOT NULL DEFAULT '',
    PRIMARY KEY (group_key),
    KEY idx_ap_group_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- userid holds "name[id]" of the commenter
CREATE TABLE ims_ap_comment (
    comkey      VARCHAR(24) NOT NULL,
    ap_key      VARCHAR(24) NOT NULL,
    userid      VARCHAR(255) NULL,
    ap_comment  TEXT NULL,
    com_time    DATETIME NULL,
    PRIMARY KEY (comkey),
    KEY idx_ap_comment_apkey (ap_key, com_time)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- approval requests coming from an outside system (code/uid to report the result back)
CREATE TABLE ims_api_approval (
    ap_key   VARCHAR(24) NOT NULL,
    mhost    VARCHAR(100) NULL,
    userid   VARCHAR(100) NULL,
    code     VARCHAR(100) NULL,
    uid      VARCHAR(100) NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (ap_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- SMS
-- a user's saved SMS messages
CREATE TABLE ims_sms_content (
    ukey     VARCHAR(24) NOT NULL,
    mhost    VARCHAR(100) NOT NULL,
    userid   VARCHAR(100) NOT NULL DEFAULT '',
    content  VARCHAR(2000) NULL,
    regdate  DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_sms_content_user (mhost, userid, regdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- SMS service of a domain (dkey = the domain's sms_cid); sms_auth 0 domain-wide count, 1 per-user counts
CREATE TABLE ims_sms_domain (
    dkey            VARCHAR(24) NOT NULL,
    domain          VARCHAR(100) NOT NULL DEFAULT '',
    sms_count       INT NOT NULL DEFAULT 0,
    sms_send_count  INT NOT NULL DEFAULT 0,
    sms_auth        VARCHAR(1) NOT NULL DEFAULT '0',
    regdate         DATETIME NULL,
    mailserver      VARCHAR(100) NULL DEFAULT '',
    ver             VARCHAR(10) NULL,
    PRIMARY KEY (dkey),
    KEY idx_sms_domain_server (mailserver, domain),
    KEY idx_sms_domain_domain (domain)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- numbers a user sent to lately (kept to 20)
CREATE TABLE ims_sms_latest_number (
    ukey        VARCHAR(24) NOT NULL,
    mhost       VARCHAR(100) NOT NULL,
    userid      VARCHAR(100) NOT NULL DEFAULT '',
    name        VARCHAR(100) NULL,
    send_phone  VARCHAR(50) NULL,
    regdate     DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_sms_latest_user (mhost, userid, regdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- popups
-- flag: 0 unused, 1 before login, 2 after login; type: 1 uploaded file, 2 path/URL
CREATE TABLE ims_popup (
    ukey    VARCHAR(24) NOT NULL,
    mhost   VARCHAR(100) NOT NULL,
    title   VARCHAR(255) NULL,
    flag    VARCHAR(1) NOT NULL DEFAULT '0',
    width   INT NOT NULL DEFAULT 0,
    height  INT NOT NULL DEFAULT 0,
    type    VARCHAR(1) NULL,
    path    VARCHAR(500) NULL,
    sdate   DATETIME NULL,
    edate   DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_popup_mhost (mhost, flag, sdate, edate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- stationery (paper)
CREATE TABLE ims_paper (
    ukey         VARCHAR(24) NOT NULL,
    mhost        VARCHAR(100) NOT NULL,
    userid       VARCHAR(100) NULL,
    category_id  VARCHAR(24) NULL,
    paper_name   VARCHAR(100) NOT NULL DEFAULT '',
    img_type     VARCHAR(1) NULL,
    preview_img  VARCHAR(500) NULL,
    top_img      VARCHAR(500) NULL,
    body_img     VARCHAR(500) NULL,
    bottom_img   VARCHAR(500) NULL,
    `repeat`     VARCHAR(1) NOT NULL DEFAULT '0',
    regdate      DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_paper_category (mhost, category_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_paper_category (
    ukey           VARCHAR(24) NOT NULL,
    mhost          VARCHAR(100) NOT NULL,
    userid         VARCHAR(100) NULL,
    category_name  VARCHAR(50) NOT NULL DEFAULT '',
    regdate        DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_paper_category_mhost (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- templates
CREATE TABLE ims_template (
    ukey          VARCHAR(24) NOT NULL,
    mhost         VARCHAR(100) NOT NULL,
    subject       VARCHAR(255) NULL,
    content       MEDIUMTEXT NULL,
    regdate       DATETIME NULL,
    category_key  VARCHAR(24) NULL,
    PRIMARY KEY (ukey),
    KEY idx_template_category (mhost, category_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_template_category (
    ukey           VARCHAR(24) NOT NULL,
    mhost          VARCHAR(100) NOT NULL,
    category_name  VARCHAR(50) NOT NULL DEFAULT '',
    regdate        DATETIME NULL,
    PRIMARY KEY (ukey),
    KEY idx_template_category_mhost (mhost)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- images of a template (tkey): isthumbnail 0 embedded image, 1 thumbnail
CREATE TABLE ims_template_image (
    ukey         VARCHAR(24) NOT NULL,
    tkey         VARCHAR(24) NOT NULL,
    mhost        VARCHAR(100) NOT NULL,
    imgname      VARCHAR(200) NULL,
    isthumbnail  INT NOT NULL DEFAULT 0,
    PRIMARY KEY (ukey),
    KEY idx_template_image_tkey (mhost, tkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- a user's own mail templates
CREATE TABLE ims_user_template (
    template_no  INT NOT NULL AUTO_INCREMENT,
    mhost        VARCHAR(100) NOT NULL,
    userid       VARCHAR(100) NOT NULL DEFAULT '',
    subject      VARCHAR(255) NULL,
    content      MEDIUMTEXT NULL,
    regdate      DATETIME NULL,
    PRIMARY KEY (template_no),
    KEY idx_user_template_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- mobile
-- a user's mobile device and push settings (isall: all folders or chosen ones, stime/etime: quiet hours HHmm)
CREATE TABLE ims_mobile_noti (
    mhost        VARCHAR(100) NOT NULL,
    userid       VARCHAR(100) NOT NULL,
    device_id    VARCHAR(255) NULL,
    device_type  VARCHAR(20) NULL,
    isall        VARCHAR(1) NULL DEFAULT '1',
    is_noti      INT NOT NULL DEFAULT 0,
    stime        VARCHAR(10) NULL,
    etime        VARCHAR(10) NULL,
    PRIMARY KEY (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ---------------------------------------------------------------- SMS/MMS gateway (MCS agent) queues
-- one row a receiver; the gateway's device service delivers the waiting rows (status 0) and marks them sent
-- (status 2, rslt = its result code, senddate). The SMS text keeps the bytes of sms.db.charset (euc-kr) in a latin1
-- column as the agent's database does (SmsAgentTypeHandler); the MMS texts are kept as mms.db.charset says.
CREATE TABLE mcs_sms_queue (
    msg_id    BIGINT NOT NULL AUTO_INCREMENT,
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL DEFAULT '',
    phone     VARCHAR(20) NOT NULL,
    callback  VARCHAR(20) NULL,
    msg       VARCHAR(255) CHARACTER SET latin1 NULL,
    reqdate   DATETIME NOT NULL,
    status    INT NOT NULL DEFAULT 0,
    rslt      VARCHAR(10) NULL,
    senddate  DATETIME NULL,
    PRIMARY KEY (msg_id),
    KEY idx_mcs_sms_user (mhost, userid, reqdate),
    KEY idx_mcs_sms_wait (status, reqdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE mcs_mms_queue (
    msg_id    BIGINT NOT NULL AUTO_INCREMENT,
    mhost     VARCHAR(100) NOT NULL,
    userid    VARCHAR(100) NOT NULL DEFAULT '',
    phone     VARCHAR(20) NOT NULL,
    callback  VARCHAR(20) NULL,
    subject   VARCHAR(120) NULL,
    msg       VARCHAR(4000) NULL,
    reqdate   DATETIME NOT NULL,
    status    INT NOT NULL DEFAULT 0,
    rslt      VARCHAR(10) NULL,
    senddate  DATETIME NULL,
    PRIMARY KEY (msg_id),
    KEY idx_mcs_mms_user (mhost, userid, reqdate),
    KEY idx_mcs_mms_wait (status, reqdate)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- g6: webhard (folders, files, shares, team members, download log, URL download info, search index queue)
-- Folder keys: gkey/pkey/tkey are 24-char keys made by ImUtils.makeKey(24); the pseudo parents are
-- pkey '0' (personal root), '1' (team tops), '2' (public form tops), '3' (guest folders).
-- tkey = key of the top folder of a team/public webhard ('0' for personal folders).
CREATE TABLE ims_wh_folder (
    gkey         VARCHAR(24)  NOT NULL,
    pkey         VARCHAR(24)  NOT NULL DEFAULT '',
    tkey         VARCHAR(24)  NULL,
    mhost        VARCHAR(100) NOT NULL,
    userid       VARCHAR(100) NOT NULL DEFAULT '',
    gname        VARCHAR(100) NOT NULL DEFAULT '',
    regdate      DATETIME     NULL,
    isshare      TINYINT      NOT NULL DEFAULT 0,
    admin_id     VARCHAR(100) NULL DEFAULT '',
    cur_size     BIGINT       NOT NULL DEFAULT 0,
    limit_size   BIGINT       NOT NULL DEFAULT 0,
    guest_auth   INT          NOT NULL DEFAULT 0,
    folder_type  VARCHAR(2)   NOT NULL DEFAULT '0',
    PRIMARY KEY (gkey),
    KEY idx_wh_folder_pkey (mhost, pkey),
    KEY idx_wh_folder_tkey (mhost, tkey),
    KEY idx_wh_folder_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ims_wh_file (
    fkey       VARCHAR(24)  NOT NULL,
    mhost      VARCHAR(100) NOT NULL,
    gkey       VARCHAR(24)  NOT NULL DEFAULT '0',
    wh_id      VARCHAR(100) NULL DEFAULT '',
    userid     VARCHAR(100) NOT NULL DEFAULT '',
    fname      VARCHAR(255) NOT NULL DEFAULT '',
    fpath      VARCHAR(255) NOT NULL DEFAULT '',
    fsize      BIGINT       NOT NULL DEFAULT 0,
    disk       VARCHAR(50)  NULL DEFAULT '',
    regdate    DATETIME     NULL,
    dept_flag  INT          NOT NULL DEFAULT 0,
    ext        VARCHAR(10)  NULL DEFAULT '',
    PRIMARY KEY (fkey),
    KEY idx_wh_file_gkey (mhost, gkey),
    KEY idx_wh_file_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- one row per folder of a shared tree: share_gkey = the shared (top) folder, gkey = a folder inside it (itself included)
CREATE TABLE ims_wh_share (
    mhost       VARCHAR(100) NOT NULL,
    share_gkey  VARCHAR(24)  NOT NULL,
    gkey        VARCHAR(24)  NOT NULL,
    is_top      INT          NOT NULL DEFAULT 0,
    KEY idx_wh_share_share (mhost, share_gkey),
    KEY idx_wh_share_gkey (mhost, gkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- members of a team webhard: gkey = top folder of the team, wh_id = the team webhard's id (its ims_userinfo account)
CREATE TABLE ims_wh_teamuser (
    mhost   VARCHAR(100) NOT NULL,
    userid  VARCHAR(100) NOT NULL,
    gkey    VARCHAR(24)  NOT NULL,
    auth    VARCHAR(2)   NOT NULL DEFAULT 'r',
    wh_id   VARCHAR(100) NOT NULL DEFAULT '',
    KEY idx_wh_teamuser_gkey (mhost, gkey),
    KEY idx_wh_teamuser_user (mhost, userid),
    KEY idx_wh_teamuser_whid (mhost, wh_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- webhard download log (userid = owner of the file, down_id = who downloaded it)
CREATE TABLE ims_wh_downfile (
    dkey       VARCHAR(24)  NOT NULL,
    fkey       VARCHAR(24)  NOT NULL DEFAULT '',
    mhost      VARCHAR(100) NOT NULL,
    fname      VARCHAR(255) NOT NULL DEFAULT '',
    down_id    VARCHAR(100) NOT NULL DEFAULT '',
    down_date  DATETIME     NULL,
    fsize      BIGINT       NOT NULL DEFAULT 0,
    remoteip   VARCHAR(50)  NULL DEFAULT '',
    userid     VARCHAR(100) NOT NULL DEFAULT '',
    PRIMARY KEY (dkey),
    KEY idx_wh_downfile_date (mhost, down_date),
    KEY idx_wh_downfile_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- URL download information of a webhard file (the running code keeps these in ims_file_history, filetype 4;
-- this table is only listed by DomainChangeService)
CREATE TABLE ims_wh_urldowninfo (
    ukey             VARCHAR(24)  NOT NULL,
    mhost            VARCHAR(100) NOT NULL,
    userid           VARCHAR(100) NOT NULL DEFAULT '',
    fkey             VARCHAR(24)  NOT NULL DEFAULT '',
    fname            VARCHAR(255) NULL DEFAULT '',
    fsize            BIGINT       NOT NULL DEFAULT 0,
    password         VARCHAR(100) NULL,
    max_down_count   BIGINT       NOT NULL DEFAULT 0,
    curr_down_count  BIGINT       NOT NULL DEFAULT 0,
    start_date       DATETIME     NULL,
    end_date         DATETIME     NULL,
    w_url            VARCHAR(1000) NULL,
    reg_date         DATETIME     NULL,
    PRIMARY KEY (ukey),
    KEY idx_wh_urldowninfo_user (mhost, userid)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- webhard files waiting for the search indexer (Lucene index dir "webhard"; only listed by DomainChangeService)
CREATE TABLE ims_webhard_index (
    idx      BIGINT       NOT NULL AUTO_INCREMENT,
    mhost    VARCHAR(100) NOT NULL,
    fkey     VARCHAR(24)  NOT NULL,
    gkey     VARCHAR(24)  NOT NULL DEFAULT '',
    userid   VARCHAR(100) NOT NULL DEFAULT '',
    fname    VARCHAR(255) NULL DEFAULT '',
    fsize    BIGINT       NOT NULL DEFAULT 0,
    regdate  DATETIME     NULL,
    state    INT          NOT NULL DEFAULT 0,
    PRIMARY KEY (idx),
    KEY idx_webhard_index_fkey (mhost, fkey)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
