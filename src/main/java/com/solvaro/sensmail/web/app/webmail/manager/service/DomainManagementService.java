/*
 * Administers mail domains: paged domain lists, add and modify forms, creating a domain with its
 * dependent rows and per-host mail tables, modifying, renaming, soft-marking and deleting domains,
 * and tenant, product-code and paid IMAP/POP3 bookkeeping. The mappers are the shared state. After
 * a domain is created, modified or renamed, domainService.setDomainInfo() is called so the service
 * reloads domain data. getLicenseMaxUserCount reads the license key file and the sum of all
 * domains' user sizes. The add form, the modify form and modifyDomain use it to bound a domain's
 * user size. addDomain checks the maxUserCount carried in its form, which getDomainAddForm fills.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImTimeUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardManagementService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainInfoForm;
import com.solvaro.sensmail.web.app.webmail.manager.form.DomainManagementForm;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.UserData;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.common.service.CommonService;
import com.solvaro.sensmail.web.database.config.DatabaseConfig;
import com.solvaro.sensmail.web.database.domain.AhostInfoBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;
import com.solvaro.sensmail.web.database.domain.CapacityInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.domain.DomainOptionInfo;
import com.solvaro.sensmail.web.database.domain.EtcInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupInfoBean;
import com.solvaro.sensmail.web.database.domain.GroupOptionBean;
import com.solvaro.sensmail.web.database.domain.PaidImapPop3Bean;
import com.solvaro.sensmail.web.database.domain.PaperBean;
import com.solvaro.sensmail.web.database.domain.PopupBean;
import com.solvaro.sensmail.web.database.domain.ProductCodeBean;
import com.solvaro.sensmail.web.database.domain.TemplateImageBean;
import com.solvaro.sensmail.web.database.mapper.AddressMapper;
import com.solvaro.sensmail.web.database.mapper.AnniversaryMapper;
import com.solvaro.sensmail.web.database.mapper.ApprovalMapper;
import com.solvaro.sensmail.web.database.mapper.BoardMapper;
import com.solvaro.sensmail.web.database.mapper.CalendarMapper;
import com.solvaro.sensmail.web.database.mapper.CapacityMapper;
import com.solvaro.sensmail.web.database.mapper.ConfigMapper;
import com.solvaro.sensmail.web.database.mapper.DomainInfoMapper;
import com.solvaro.sensmail.web.database.mapper.DomainManagerMapper;
import com.solvaro.sensmail.web.database.mapper.FileHistoryMapper;
import com.solvaro.sensmail.web.database.mapper.FilteringMapper;
import com.solvaro.sensmail.web.database.mapper.MailMapper;
import com.solvaro.sensmail.web.database.mapper.MailTableCreateMapper;
import com.solvaro.sensmail.web.database.mapper.MemoMapper;
import com.solvaro.sensmail.web.database.mapper.PaperMapper;
import com.solvaro.sensmail.web.database.mapper.PopupMapper;
import com.solvaro.sensmail.web.database.mapper.PublicAddressMapper;
import com.solvaro.sensmail.web.database.mapper.QuickMenuMapper;
import com.solvaro.sensmail.web.database.mapper.SmsMapper;
import com.solvaro.sensmail.web.database.mapper.SpamMapper;
import com.solvaro.sensmail.web.database.mapper.TemplateMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.database.mapper.WebHardMapper;
import com.solvaro.sensmail.web.exception.AdminException;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.archive.ArchiveService;
import com.solvaro.sensmail.web.module.capacity.CapacityService;
import com.solvaro.sensmail.web.module.domain.DomainChangeService;
import com.solvaro.sensmail.web.module.domain.DomainSearchResult;
import com.solvaro.sensmail.web.module.domain.DomainService;
import com.solvaro.sensmail.web.module.domain.Pop3ImapPaidResult;
import com.solvaro.sensmail.web.module.quickmenu.QuickMenuService;
import com.solvaro.sensmail.web.thread.DomainDeleteThread;
import com.solvaro.sensmail.web.util.MailUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ContextLoader;

@Service
public class DomainManagementService {
    Logger log = LoggerFactory.getLogger(DomainManagementService.class);

    @Autowired
    protected UserInfoMapper userInfoMapper;
    @Autowired
    protected DomainInfoMapper domainInfoMapper;
    @Autowired
    protected DomainManagerMapper domainManagerMapper;
    @Autowired
    protected ConfigMapper configMapper;
    @Autowired
    protected MailMapper mailMapper;
    @Autowired
    protected AddressMapper addressMapper;
    @Autowired
    protected BoardMapper boardMapper;
    @Autowired
    protected MemoMapper memoMapper;
    @Autowired
    protected CalendarMapper calendarMapper;
    @Autowired
    protected WebHardMapper webHardMapper;
    @Autowired
    protected OptionService optionService;
    @Autowired
    protected SpamMapper spamMapper;
    @Autowired
    protected MessageSourceAccessor message;
    @Autowired
    protected CapacityService capacityService;
    @Autowired
    protected MailService mailService;
    @Autowired
    protected CapacityMapper capacityMapper;
    @Autowired
    protected ApprovalMapper approvalMapper;
    @Autowired
    protected PublicAddressMapper publicAddrMapper;
    @Autowired
    protected FileHistoryMapper fileHistoryMapper;
    @Autowired
    protected FilteringMapper filteringMapper;
    @Autowired
    protected QuickMenuService quickmenuService;
    @Autowired
    protected SmsMapper smsMapper;
    @Autowired
    protected MailUtil mailUtil;
    @Autowired
    protected SmsManagementService smsManagementService;
    @Autowired
    private QuickMenuMapper quickMenuMapper;
    @Autowired
    private GroupManagementService groupManagementService;
    @Autowired
    private DomainChangeService domainChangeService;
    @Autowired
    private DomainService domainService;
    @Autowired
    private CommonService commonService;
    @Autowired
    private ArchiveService archiveService;
    @Autowired
    private PopupMapper popupMapper;
    @Autowired
    private TemplateMapper templateMapper;
    @Autowired
    private AnniversaryMapper anniversaryMapper;
    @Autowired
    private PaperMapper paperMapper;
    @Autowired
    private MailTableCreateMapper mailTableCreateMapper;

    /**
     * Used when the domain/max_bigfile profile value is 0 or below. It is a byte count, like the
     * scaled profile value: 1500 × 1024 × 1024 = 1572864000.
     */
    private final int DEFAULT_VALUE = 1572864000; // 1500MB

    /**
     * mhost 로 quota 설정을 삭제한다.
     */
    public void deleteCapacityInfo(String mhost) throws Exception {
        // The mapper's result is not examined, so a host with no capacity group gives no error
        // here.
        capacityMapper.deleteCapacityGroup(mhost);
    }

    /**
     * 도메인 목록을 가져온다.
     *
     * @param form - 검색 조건
     * @return - 도메인 목록
     * @throws Exception Exception
     */
    public DomainSearchResult getDomainList(DomainManagementForm form)
            throws Exception {
        // A null form is rejected before any query, so the paging defaults below never read from
        // null.
        if (form == null) {
            throw new AdminException(1000);
        }
        String searchText = form.getSearchText();
        // Non-empty search text is wrapped in % for a substring match, e.g. "mail" becomes
        // "%mail%". Null or empty text is passed to the mapper unchanged.
        if (ImCheckUtil.isNotEmpty(searchText)) {
            searchText = "%" + searchText + "%";
        }
        // A missing page number defaults to 1 and a missing page size to 15.
        int cpage = form.getCpage() != null ? form.getCpage() : 1;
        int pagesize = form.getPageSize() != null ? form.getPageSize() : 15;

        // The count uses the same pattern as the list query, so the ImPage built from page, size
        // and this count (with a fixed 10) agrees with the rows fetched.
        int domainCount = domainInfoMapper.getDomainCount(searchText);
        ImPage imPage = new ImPage(cpage, pagesize, domainCount, 10);
        List<DomainInfoBean> domainInfoList = domainInfoMapper
                .getDomainListByPaging(searchText, imPage);
        DomainSearchResult result = new DomainSearchResult();
        result.setPageInfo(imPage);
        result.setDomainList(domainInfoList);
        return result;
    }


    /**
     * Same flow as getDomainList, but it counts and pages the paid IMAP/POP3 rows for the search
     * pattern and returns them in a Pop3ImapPaidResult.
     */
    public Pop3ImapPaidResult getPaidPop3ImapDomainList(DomainManagementForm form)
            throws Exception {
        if (form == null) {
            throw new AdminException(1000);
        }
        String searchText = form.getSearchText();
        if (ImCheckUtil.isNotEmpty(searchText)) {
            searchText = "%" + searchText + "%";
        }
        int cpage = form.getCpage() != null ? form.getCpage() : 1;
        int pagesize = form.getPageSize() != null ? form.getPageSize() : 15;

        int domainCount = domainInfoMapper.getPaidPop3ImapCount(searchText);
        ImPage imPage = new ImPage(cpage, pagesize, domainCount, 10);
        List<PaidImapPop3Bean> paidimappop3List = domainInfoMapper
                .getPaidPop3ImapListByPaging(searchText, imPage);
        Pop3ImapPaidResult result = new Pop3ImapPaidResult();
        result.setPageInfo(imPage);
        result.setDomainList(paidimappop3List);
        return result;
    }

    /**
     * 도메인 등록 폼을 가져온다.
     *
     * @return - 도메인 등록 폼
     * @throws Exception Exception
     */
    public DomainInfoForm getDomainAddForm() throws Exception {
        // Remaining license headroom, never below 0. Any failure reading the key file surfaces as
        // AdminException(3001) before the form is built.
        int max_count = getLicenseMaxUserCount();
        DomainInfoForm form = new DomainInfoForm();
        // The profile value is in megabytes and is scaled to bytes: 2000 becomes 2000 × 1024 ×
        // 1024 = 2097152000. The product is int arithmetic, so values of 2048 or more go past
        // Integer.MAX_VALUE and wrap. A value of 0 or below, or an absent key, falls back to
        // DEFAULT_VALUE.
        int max_bigfile = ImConfLoaderEx.getInstance().getProfileInt("domain",
                "max_bigfile", 0);
        if (max_bigfile > 0) {
            max_bigfile = max_bigfile * 1024 * 1024;
        } else {
            max_bigfile = DEFAULT_VALUE;
        }
        form.setMaxBigFileSize(max_bigfile);
        // getLicenseMaxUserCount already returns at least 0, so this form's maximum is the plain
        // headroom.
        form.setMaxUserCount(max_count < 0 ? 0 : max_count);
        // 초기값 설정
        form.setUse_board("1");
        form.setUse_webhard("1");
        form.setUse_calendar("1");
        form.setUse_board_ip_allow("0");
        form.setUse_open_notice("1");
        form.setUse_manager_session("0");
        // A new form starts with a failed-password limit of 5. Feature flags are strings, "1" for
        // on and "0" for off.
        form.setFail_password(5);
        return form;
    }

    @Transactional
    public int updateTenantidForDomain(String mhost, String tenantid)
            throws Exception {
        // Loads the whole domain row and writes it back through updateDomain, so every column is
        // rewritten with its stored value and only the tenant id changes.
        DomainInfoBean domainInfo = domainInfoMapper.getDomainInfo(mhost);
        domainInfo.setTenantid(tenantid);
        return domainInfoMapper.updateDomain(domainInfo);
    }

    @Transactional
    public int updateMasterLimitCount(int limitcount, String tenantid)
            throws Exception {
        // The initial -1 is always overwritten. Fewer than one affected row, meaning no row
        // matched the tenant, raises AdminException(1012). The tenant-level update methods below
        // follow the same check-and-throw pattern.
        int ret = -1;
        ret = domainInfoMapper.updateMasterLimitCount(limitcount, tenantid);
        if (ret < 1) {
            throw new AdminException(1012);
        }
        return ret;
    }

    @Transactional
    public int disableUnpaidMaster(String tenantid) throws Exception {
        int ret = -1;
        ret = domainInfoMapper.disableUnpaidMaster(tenantid);
        if (ret < 1) {
            throw new AdminException(1012);
        }
        return ret;
    }

    @Transactional
    public int enableImapPop3(String tenantid, String productid) throws Exception {
        int ret = -1;
        // Inserts the paid IMAP/POP3 row for the tenant and product. A failed insert (fewer than
        // one row) raises 1019 rather than the 1012 used by the update methods.
        ret = domainInfoMapper.insertPaidImapPop3(tenantid, productid);
        if (ret < 1) {
            throw new AdminException(1019);
        }
        return ret;
    }

    @Transactional
    public int disableImapPop3(String tenantid) throws Exception {
        int ret = -1;
        // Removing the tenant's paid IMAP/POP3 row. If no row existed, nothing is deleted and 1012
        // is raised.
        ret = domainInfoMapper.deletePaidImapPop3(tenantid);
        if (ret < 1) {
            throw new AdminException(1012);
        }
        return ret;
    }

    @Transactional
    public int paidImapPop3(String tenantid) throws Exception {
        int ret = -1;
        // Marks the tenant's IMAP/POP3 as paid. unpaidImapPop3 below reverses it, with the same
        // 1012 rule when no row is affected.
        ret = domainInfoMapper.paidImapPop3(tenantid);
        if (ret < 1) {
            throw new AdminException(1012);
        }
        return ret;
    }

    @Transactional
    public int unpaidImapPop3(String tenantid) throws Exception {
        int ret = -1;
        ret = domainInfoMapper.unpaidImapPop3(tenantid);
        if (ret < 1) {
            throw new AdminException(1012);
        }
        return ret;
    }

    @Transactional
    public int enableUnpaidMaster(String tenantid) throws Exception {
        int ret = -1;
        ret = domainInfoMapper.enableUnpaidMaster(tenantid);
        if (ret < 1) {
            throw new AdminException(1012);
        }
        return ret;
    }

    /**
     * 도메인의 무제한 사용자 수를 설정한다.
     *
     * @param mhost  - 메일 호스트
     * @param limit  - 제한수
     * @return - 업데이트 결과
     * @throws Exception Exception
     */
    public int updateUnlimitUserCount(String mhost, int limit) throws Exception {
        // Unlike its neighbours this method carries no @Transactional. An unknown mhost affects
        // zero rows and raises 1012.
        int ret = -1;
        ret = domainInfoMapper.updateUnlimitUserCount(mhost, limit);
        if (ret < 1) {
            throw new AdminException(1012);
        }
        return ret;
    }

    /**
     * 도메인을 등록한다.
     *
     * @param form - 도메인 등록 폼
     * @throws Exception Exception
     */
    @Transactional
    public void addDomain(DomainInfoForm form) throws Exception {
        // The user-size limit is checked first, against the maxUserCount carried in the form,
        // before any host validation. For example, a maximum of 20 with userSize "25" raises 3006.
        int maxUserCount = form.getMaxUserCount();
        int userCount = ImStringUtil.parseInt(form.getUserSize());
        if (userCount > maxUserCount) {
            throw new AdminException(3006);
        }

        String mhost = form.getMhost();
        String ahost = form.getAhost();
        String whost = form.getWhost();
        String use_quota = form.getUseQuota();
        String sleep_opt = form.getSleepOption();
        String sleep_term = form.getSleepTerm();
        String usersize = form.getUserSize();
        // Every size from the form is converted to KB through FileSize before it is stored.
        long mbsize = form.getMbsize().getFileSize("KB");
        // The file (webhard) size stays -1 when the form gives no size value. boardsize below
        // follows the same rule.
        long filesize = -1;
        if (form.getFilesize().getSize() != null) {
            filesize = form.getFilesize().getFileSize("KB");
        }
        long attsize = form.getAttachsize().getFileSize("KB");
        long max_bigfile = form.getMaxBigFileUseSize().getFileSize("KB");
        long boardsize = -1;
        if (form.getBoardsize().getSize() != null) {
            boardsize = form.getBoardsize().getFileSize("KB");
        }
        String del_time = form.getDelTime();
        String def_lang = form.getDefaultLang();
        // An empty language defaults to "ko".
        if (!ImCheckUtil.isNotEmpty(def_lang)) {
            def_lang = "ko";
        }
        String is_display = form.getIsDisplay();
        String down_terms = form.getDownTerms();
        String down_count = form.getDownCount();
        String sms_cid = form.getSmsCid();

        String max_tblno = form.getMaxTblno();
        String pwddate = form.getPwdDate();
        String pwdnext = form.getPwdNext();

        // The mail host and web host are required (1000). The mail host must not already be a
        // domain (3004) or a domain alias (3005), checked in that order.
        if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(whost)) {
            throw new AdminException(1000);
        } else if (domainInfoMapper.getDomainInfo(mhost) != null) {
            throw new AdminException(3004);
        } else if (domainInfoMapper.isExistDomainInfoAlias(mhost) > 0) {
            throw new AdminException(3005);
        }

        // bNewTable records that a fresh table prefix was allocated here. The per-host mail tables
        // are created further down only in that case. A supplied ahost reuses an existing prefix
        // and creates no tables.
        boolean bNewTable = false;
        if (!ImCheckUtil.isNotEmpty(ahost)) {
            String sTblIndex;
            try {
                // Any failure to get a new table number is reported as 1019.
                sTblIndex = String.valueOf(domainInfoMapper.getNewTable());
            } catch (Exception e) {
                throw new AdminException(1019);
            }

            // Left-pads the number with zeros to four digits and prefixes "d": 7 gives "d0007" and
            // 123 gives "d0123". A number of four or more digits gets no padding, e.g. 12345 gives
            // "d12345".
            String sTbl = "";
            for (int i = 0; i < 4 - sTblIndex.length(); i++)
                sTbl += "0";
            ahost = "d" + sTbl + sTblIndex;
            bNewTable = true;
        }

        DomainInfoBean domainInfo = new DomainInfoBean();
        domainInfo.setName(form.getName());
        domainInfo.setAhost(ahost);
        domainInfo.setAttachsize(attsize);
        domainInfo.setBoardsize(boardsize);
        // A new domain starts with zero current users. Its registration date below is the current
        // time.
        domainInfo.setCurruser(0L);
        domainInfo.setFilesize(filesize);
        domainInfo.setIsdisplay(is_display);
        domainInfo.setLanguage(def_lang);
        domainInfo.setMax_bigfile(max_bigfile);
        domainInfo.setMbsize(mbsize);
        domainInfo.setMhost(mhost);
        domainInfo.setSms_cid(sms_cid);
        domainInfo.setWhost(whost);
        domainInfo.setFail_password(form.getFail_password());
        domainInfo.setPwddate(pwddate);
        domainInfo.setPwdnext(pwdnext);
        domainInfo.setMax_login_deny_count(form.getMax_login_deny_count());
        domainInfo.setLogin_deny_time(form.getLogin_deny_time());
        domainInfo.setRegdate(new Date());
        domainInfo.setDel_time(ImStringUtil.parseInt(del_time));
        domainInfo.setDown_count(ImStringUtil.parseInt(down_count));
        domainInfo.setDown_terms(ImStringUtil.parseInt(down_terms));
        domainInfo.setPopenable(form.getPopenable());
        domainInfo.setImapenable(form.getImapenable());
        domainInfo.setSleep_opt(ImStringUtil.parseInt(sleep_opt));
        domainInfo.setSleep_term(ImStringUtil.parseInt(sleep_term));
        // The SMS and virus flags keep the form value only when the matching ImsConstant switch is
        // on. Otherwise they are stored as 0 whatever the form says.
        domainInfo.setUse_sms(ImsConstant.USE_SMS ? ImStringUtil.parseInt(form
                .getUseSms()) : 0);
        domainInfo.setUse_virus(ImsConstant.USE_VIRUS ? ImStringUtil
                .parseInt(form.getUseVirus()) : 0);
        domainInfo.setUsersize(ImStringUtil.parseInt(usersize));
        domainInfo.setMax_tblno(ImStringUtil.parseInt(max_tblno));
        domainInfo.setMax_partno(ImStringUtil.parseInt(form.getMaxPartno()));
        domainInfo.setFail_password(form.getFail_password());
        // A null big-file password flag is stored as "0".
        domainInfo
                .setUse_bigfile_password(form.getUse_bigfile_password() != null ? form.getUse_bigfile_password()
                        : "0");

        // The domain row is inserted before every dependent row below, all of which are keyed by
        // the same mhost.
        domainInfoMapper.insertDomain(domainInfo);

        // 도메인에 대한 사용 옵션 설정
        DomainOptionInfo domainOption = new DomainOptionInfo();
        // The option row holds the per-domain feature toggles and the manager-session settings
        // taken straight from the form.
        domainOption.setMhost(mhost);
        domainOption.setUse_board(form.getUse_board());
        domainOption.setUse_webhard(form.getUse_webhard());
        domainOption.setUse_board_ip_allow(form.getUse_board_ip_allow());
        domainOption.setUse_calendar(form.getUse_calendar());
        domainOption.setUse_manager_session(form.getUse_manager_session());
        domainOption
                .setUse_manager_session_time(form.getUse_manager_session_time());
        domainInfoMapper.insertDomainOption(domainOption);

        // The default group (GroupInfoBean.DEFAULT_GROUP) gets the domain's attachment, mailbox
        // and file sizes and its deletion time. Its names come from the message source, falling
        // back to the English defaults. POP3/IMAP permissions are the form's values turned into
        // strings.
        GroupInfoBean groupInfo = new GroupInfoBean();
        groupInfo.setGid(GroupInfoBean.DEFAULT_GROUP);
        groupInfo.setGname(message.getMessage("default_user", "Default User"));
        groupInfo.setAttach_size(attsize);
        groupInfo.setMbox_size(mbsize);
        groupInfo.setMemo(message.getMessage("default_group", "Default Group"));
        groupInfo.setMhost(mhost);
        groupInfo.setPds_size(filesize);
        groupInfo.setDel_time(ImStringUtil.parseInt(del_time));
        groupInfo.setPop3_perm(String.valueOf(form.getPopenable()));
        groupInfo.setImap_perm(String.valueOf(form.getImapenable()));
        groupManagementService.insertGroup(groupInfo);

        GroupOptionBean groupOption = new GroupOptionBean();
        groupOption.setMhost(mhost);
        groupOption.setGid(GroupInfoBean.DEFAULT_GROUP);
        groupOption.setOption_name("permission");
        // The default group's permission option is a fixed comma-separated list of the eleven
        // values "1" to "11".
        groupOption.setOption_value("1,2,3,4,5,6,7,8,9,10,11");
        groupManagementService.insertGroupOption(groupOption);

        // establish user information form
        EtcInfoBean etcInfo = new EtcInfoBean();
        // The sign-up form row is created disabled (isuse 0, join_use "0"), with a fixed
        // essential-field string, empty texts and ukey "0".
        etcInfo.setAuth_opt("");
        etcInfo.setContent("");
        etcInfo.setEmail("");
        etcInfo.setEssential("11100000000000");
        etcInfo.setIsuse(0);
        etcInfo.setJoin_use("0");
        etcInfo.setMhost(mhost);
        etcInfo.setName("Set the Sign-up form");
        etcInfo.setUkey("0");

        domainManagerMapper.insertEtcInfo(etcInfo);

        // 빠른링크를 등록 관리

        String[] functionCodes = new String[8];
        // Quick-menu function codes for the new domain are passed as an eight-slot array to
        // insertQuickmenuFuntion.
        functionCodes[0] = "stats";
        functionCodes[1] = "security";
        functionCodes[2] = "note";
        functionCodes[3] = "calendar";
        functionCodes[4] = "access";
        functionCodes[6] = "bookmark";
        functionCodes[7] = "notice";
        quickmenuService.insertQuickmenuFuntion(mhost, functionCodes);

        // Mail tables are built only for a prefix allocated above, using the form's part and table
        // counts. For example, maxPartno "4" and maxTblno "2" give two numbered table sets, each
        // created with part numbers "1" to "4".
        if (bNewTable) {
            createTableMailTable(ahost,
                    ImStringUtil.parseInt(form.getMaxPartno()),
                    ImStringUtil.parseInt(form.getMaxTblno()));
        }
        // 게시판 등록 관리
        BoardTypeBean boardType = new BoardTypeBean();
        // Each new domain gets one notice board: key 0, sequence 0, read-only, marked as a notice,
        // with no category list.
        boardType.setBkey(0);
        boardType.setMhost(mhost);
        boardType.setBname("Notice");
        boardType.setFront_line(0);
        boardType.setFlag("0");
        boardType.setSequence(0);
        boardType.setAuth("0");
        boardType.setReadonly("1");
        boardType.setIsnotice("1");
        boardType.setCategory_id(BoardManagementService.LIST_NONE);
        boardMapper.insertBoardType(boardType);

        // 도메인 용량 그룹 생성
        String is_capa = form.getIsCapacity();
        // A capacity group is created only when isCapacity is exactly "1". Any other value,
        // including null, skips it.
        if ("1".equals(is_capa)) { // 도메인 용량 그룹을 설정 한 경우
            CapacityInfoBean capacityInfo = new CapacityInfoBean();
            capacityInfo.setMhost(mhost);
            // 전체 할당설정 -> 그룹 사이즈 입력
            String tot_capa = form.getTotalCapacity();
            // 그룹 ID 부여(내부 키 생성)
            String groupid = ImUtils.makeKeyValue();
            capacityInfo.setGroupid(groupid);
            try {
                // The total capacity is multiplied by 1024 before storing, e.g. "10" becomes
                // 10240. A NumberFormatException from parsing either value becomes 1003.
                int tot_size = ImStringUtil.parseInt(tot_capa) * 1024;
                capacityInfo.setTot_size(tot_size);
                capacityInfo.setUse_quota(ImStringUtil.parseInt(use_quota));
            } catch (NumberFormatException e) {
                throw new AdminException(1003);
            }

            try {
                // 그룹ID -> 도메인 정보 설정 / 도메인 용량 할당테이블 데이터 생성
                capacityMapper.updateCapacityGroupId(groupid, mhost);
                capacityMapper.insertCapacityGroup(capacityInfo);
            } catch (Exception e) {
                log.error("Argument is mhost = {}", mhost);
                log.error("Argument is groupId = {}", groupid);
                log.error("Argument is capacityInfo = {}",
                        capacityInfo.toString());
                throw new AdminException(1019);
            }

        }// capacity if
        // Reloads the domain data held by domainService once all domain rows exist, before the
        // index folders are made.
        domainService.setDomainInfo();
        // 전문검색 파일 생성
        String path = ImsConstant.SENSMAIL_HOME + File.separator + "index"
                + File.separator + mhost;
        // 전문검색 - 게시판
        String boardPath = path + File.separator + "board";
        // Creates SENSMAIL_HOME/index/<mhost>/board and reuses it if it already exists. If mkdirs
        // returns false, 1002 is raised. The mail and webhard folders below follow the same rule.
        // These steps run after all database work, so a folder failure throws after the rows were
        // written in this call.
        File fileDir = new File(boardPath);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                log.error("Argument is fileDir = {}", fileDir.toString());
                throw new AdminException(1002);
            }
        }
        // 전문검색 - 메일
        String mailPath = path + File.separator + "mail";
        fileDir = new File(mailPath);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                log.error("Argument is fileDir = {}", fileDir.toString());
                throw new AdminException(1002);
            }
        }
        // 전문검색 - 웹하드
        String webhardPath = path + File.separator + "webhard";
        fileDir = new File(webhardPath);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                log.error("Argument is fileDir = {}", fileDir.toString());
                throw new AdminException(1002);
            }
        }
    }

    /**
     * 특정 도메인 설정을 가져와 폼에 설정한다.
     *
     * @param mhost - 도메인 정보
     * @return - 설정 갓밧을 넣은 폼
     * @throws Exception Exception
     */
    public DomainInfoForm getDomainModifyForm(String mhost) throws Exception {
        // An empty mhost raises 1000 and an unknown one raises 1012.
        if (StringUtils.isEmpty(mhost)) {
            throw new AdminException(1000);
        }
        DomainInfoBean domainInfo = domainInfoMapper.getDomainInfo(mhost);
        if (domainInfo == null) {
            throw new AdminException(1012);
        }
        // A null language shows as "ko" and a null display flag as "0".
        String default_lang = domainInfo.getLanguage() != null ? domainInfo
                .getLanguage() : "ko";
        String is_display = domainInfo.getIsdisplay() != null ? domainInfo
                .getIsdisplay() : "0";

        domainInfoMapper.getSumDomainUserSize();

        DomainInfoForm form = new DomainInfoForm();
        int max_count = getLicenseMaxUserCount();
        form.setMhost(domainInfo.getMhost());
        form.setName(domainInfo.getName());
        form.setWhost(domainInfo.getWhost());
        form.setAhost(domainInfo.getAhost());
        form.setMaxTblno(Integer.toString(domainInfo.getMax_tblno()));
        form.setMaxPartno(Integer.toString(domainInfo.getMax_partno()));
        // The form's capacity field is filled with the domain's capacity group id.
        form.setIsCapacity(domainInfo.getCapgroup_id());
        form.setDefaultLang(default_lang);
        form.setIsDisplay(is_display);
        form.setUse_open_notice(Integer.toString(domainInfo.getUse_open_notice()));
        // Same megabyte-to-byte scaling and DEFAULT_VALUE fallback as getDomainAddForm.
        int max_bigfile = ImConfLoaderEx.getInstance().getProfileInt("domain",
                "max_bigfile", 0);
        if (max_bigfile > 0) {
            max_bigfile = max_bigfile * 1024 * 1024;
        } else {
            max_bigfile = DEFAULT_VALUE;
        }
        form.setMaxBigFileSize(max_bigfile);
        form.setUseSms(Integer.toString(domainInfo.getUse_sms()));
        form.setSmsCid(domainInfo.getSms_cid());
        form.setUseVirus(Integer.toString(domainInfo.getUse_virus()));
        // The board and webhard sizes are put on the form only when the stored option value is
        // "1".
        if (domainInfo.getOption().getUse_board().equals("1")) {
            form.setBoardsize(new FileSize(domainInfo.getBoardsize(), "KB"));
        }
        if (domainInfo.getOption().getUse_webhard().equals("1")) {
            form.setFilesize(new FileSize(domainInfo.getFilesize(), "KB"));
        }

        form.setMaxBigFileUseSize(new FileSize(domainInfo.getMax_bigfile(), "KB"));
        form.setMbsize(new FileSize(domainInfo.getMbsize(), "KB"));
        form.setAttachsize(new FileSize(domainInfo.getAttachsize(), "KB"));
        // The ceiling is the headroom plus this domain's own size, because the headroom already
        // subtracted it. Example: license 100, all domains total 80 including this one's 30,
        // headroom 20, form maximum 50. With no headroom the maximum is the current size.
        form.setMaxUserCount(max_count <= 0 ? domainInfo.getUsersize()
                : max_count + domainInfo.getUsersize());
        form.setUserSize(Integer.toString(domainInfo.getUsersize()));
        form.setSleepOption(Integer.toString(domainInfo.getSleep_opt()));
        form.setSleepTerm(Integer.toString(domainInfo.getSleep_term()));
        form.setPopenable(domainInfo.getPopenable());
        form.setImapenable(domainInfo.getImapenable());
        form.setPwdDate(domainInfo.getPwddate());
        form.setPwdNext(domainInfo.getPwdnext());
        form.setDelTime(Integer.toString(domainInfo.getDel_time()));
        form.setDownCount(Integer.toString(domainInfo.getDown_count()));
        form.setDownTerms(Integer.toString(domainInfo.getDown_terms()));
        form.setCurrentUser(Long.toString(domainInfo.getCurruser()));
        form.setFail_password(domainInfo.getFail_password());
        form.setLogin_deny_time(domainInfo.getLogin_deny_time());
        form.setMax_login_deny_count(domainInfo.getMax_login_deny_count());
        // The registration date is formatted as "yyyy-MM-dd HH:mm:ss" for display.
        form.setRegdate(ImTimeUtil.getDateFormat(domainInfo.getRegdate(),
                "yyyy-MM-dd HH:mm:ss"));

        // The same option object read above supplies the feature toggles shown on the form.
        DomainOptionInfo option = domainInfo.getOption();
        form.setUse_board(option.getUse_board());
        form.setUse_board_ip_allow(option.getUse_board_ip_allow());
        form.setUse_webhard(option.getUse_webhard());
        form.setUse_calendar(option.getUse_calendar());
        form.setUse_manager_session(option.getUse_manager_session());
        form.setUse_manager_session_time(option.getUse_manager_session_time());
        return form;
    }

    /**
     * 도메인 정보를 수정한다.
     *
     * @param form - 수정 할 내용을 담은 폼
     * @throws Exception Exception
     */
    @Transactional
    public void modifyDomain(DomainInfoForm form) throws Exception {
        if (form == null) {
            throw new AdminException(1000);
        }

        String mhost = form.getMhost();
        String ahost = form.getAhost();
        String whost = form.getWhost();

        // Unlike addDomain, a modify requires ahost and whost. mhost is only used as the lookup
        // key.
        if (!ImCheckUtil.isNotEmpty(ahost) || !ImCheckUtil.isNotEmpty(whost)) {
            throw new AdminException(1000);
        }

        DomainInfoBean domainInfo = domainInfoMapper.getDomainInfo(mhost);
        if (domainInfo == null) {
            throw new AdminException(1012);
        }

        int userCount = ImStringUtil.parseInt(form.getUserSize());
        int maxUserCount = getLicenseMaxUserCount() + userCount;
        if (userCount > maxUserCount) {
            throw new AdminException(3006);
        }

        // The new user limit may not fall below the current user count carried in the form. For
        // example, currentUser "40" with userSize "30" raises 3041.
        long currentUser = ImStringUtil.parseLong(form.getCurrentUser());
        if (userCount < currentUser) {
            throw new AdminException(3041);
        }

        String sleep_opt = form.getSleepOption();
        String sleep_term = form.getSleepTerm();
        String usersize = form.getUserSize();
        long mbsize = form.getMbsize().getFileSize("KB");
        long attsize = form.getAttachsize().getFileSize("KB");
        long max_bigfile = form.getMaxBigFileUseSize().getFileSize("KB");
        String del_time = form.getDelTime();
        String def_lang = form.getDefaultLang();
        if (!ImCheckUtil.isNotEmpty(def_lang)) {
            def_lang = "ko";
        }
        String is_display = form.getIsDisplay();
        String down_terms = form.getDownTerms();
        String down_count = form.getDownCount();
        String sms_cid = form.getSmsCid();
        String max_tblno = form.getMaxTblno();
        String pwddate = form.getPwdDate();
        String pwdnext = form.getPwdNext();

        domainInfo.setName(form.getName());
        domainInfo.setAhost(ahost);
        domainInfo.setAttachsize(attsize);
        // Board and webhard sizes are written only when the stored option, as it was before this
        // update, enables the feature. Turning a feature on in the same request does not update
        // its size.
        if (domainInfo.getOption().getUse_board().equals("1")) {
            long boardsize = form.getBoardsize().getFileSize("KB");
            domainInfo.setBoardsize(boardsize);
        }
        if (domainInfo.getOption().getUse_webhard().equals("1")) {
            long filesize = form.getFilesize().getFileSize("KB");
            domainInfo.setFilesize(filesize);
        }

        domainInfo.setIsdisplay(is_display);
        domainInfo.setLanguage(def_lang);
        domainInfo.setMax_bigfile(max_bigfile);
        domainInfo.setMbsize(mbsize);
        domainInfo.setMhost(mhost);
        domainInfo.setSms_cid(sms_cid);
        domainInfo.setWhost(whost);
        domainInfo.setPwddate(pwddate);
        domainInfo.setPwdnext(pwdnext);
        domainInfo.setDel_time(ImStringUtil.parseInt(del_time));
        domainInfo.setDown_count(ImStringUtil.parseInt(down_count));
        domainInfo.setDown_terms(ImStringUtil.parseInt(down_terms));
        domainInfo.setPopenable(form.getPopenable());
        domainInfo.setImapenable(form.getImapenable());
        domainInfo.setSleep_opt(ImStringUtil.parseInt(sleep_opt));
        domainInfo.setSleep_term(ImStringUtil.parseInt(sleep_term));
        domainInfo.setUse_sms(ImsConstant.USE_SMS ? ImStringUtil.parseInt(form
                .getUseSms()) : 0);
        domainInfo.setUse_virus(ImsConstant.USE_VIRUS ? ImStringUtil
                .parseInt(form.getUseVirus()) : 0);
        domainInfo.setLogin_deny_time(form.getLogin_deny_time());
        domainInfo.setMax_login_deny_count(form.getMax_login_deny_count());
        domainInfo.setUse_open_notice(ImStringUtil.parseInt(form.getUse_open_notice()));
        domainInfo.setUsersize(ImStringUtil.parseInt(usersize));
        domainInfo.setMax_tblno(ImStringUtil.parseInt(max_tblno));
        domainInfo.setImapenable(form.getImapenable());
        domainInfo.setPopenable(form.getPopenable());
        domainInfo.setFail_password(form.getFail_password());
        domainInfo.setUse_bigfile_password(form.getUse_bigfile_password() != null ? form.getUse_bigfile_password() : "0");

        // The whole loaded row, with the form's values applied, is written back.
        domainInfoMapper.updateDomain(domainInfo);

        // Runs only when the saved sleep option is 1, after the row update, and calls
        // updateUserInfoRecvEnable for every user of this mhost.
        if (domainInfo.getSleep_opt() == 1) { // 장기 미사용 사용자 차단
            userInfoMapper.updateUserInfoRecvEnable(domainInfo.getMhost());
        }

        // set the domain option
        DomainOptionInfo domainOptionInfo = new DomainOptionInfo();
        domainOptionInfo.setMhost(mhost);
        domainOptionInfo.setUse_calendar(form.getUse_calendar());
        domainOptionInfo.setUse_webhard(form.getUse_webhard());
        domainOptionInfo.setUse_board(form.getUse_board());
        domainOptionInfo.setUse_board_ip_allow(form.getUse_board_ip_allow());
        // The IP allow list is copied from the stored option, so the update keeps the existing
        // list. The other toggles come from the form.
        domainOptionInfo.setUse_board_ip_allow_list(
                domainInfo.getOption().getUse_board_ip_allow_list());
        domainOptionInfo.setUse_manager_session(form.getUse_manager_session());
        domainOptionInfo.setUse_manager_session_time(form.getUse_manager_session_time());
        domainInfoMapper.updateDomainOption(domainOptionInfo);
        // Reloads domainService's domain data so the changes take effect after the update.
        domainService.setDomainInfo();
    }

    /**
     * 입력 된 도메인의 삭제 여부를 변경한다.
     *
     * @param mhost      - 도메인
     * @param is_deleted 0:N, 1:Y
     * @return 업데이트 결과
     * @throws Exception Exception
     */
    public int changeIsDeleted(String mhost, String is_deleted) throws Exception {
        // The host is required. An empty is_deleted defaults to "0". A mapper failure is logged
        // and raised as 1019. Otherwise the updated row count is returned.
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            throw new AdminException(1000);
        }
        if (!ImCheckUtil.isNotEmpty(is_deleted)) {
            is_deleted = "0";
        }

        int result = -1;
        try {
            result = domainInfoMapper.updateIsDeleted(mhost, is_deleted);
        } catch (Exception e) {
            log.error("Argument is mhost = {}", mhost);
            log.error("Argument is is_deleted = {}", is_deleted);
            throw new AdminException(1019);
        }
        return result;
    }

    /**
     * 도메인을 삭제한다.
     *
     * @param mhost - mhost
     * @return 삭제 결과
     * @throws Exception Exception
     */
    public int deleteDomain(String mhost) throws Exception {
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            throw new AdminException(1000);
        }

        int result = -1;

        // The domain row is loaded before deletion because the delete thread needs its values
        // after the rows are gone.
        DomainInfoBean domainInfo;
        try {
            domainInfo = domainInfoMapper.getDomainInfo(mhost);
        } catch (Exception e) {
            log.error("Argument is mhost = {}", mhost);
            throw new AdminException(1019);
        }
        if (domainInfo == null) {
            throw new AdminException(1012);
        }

        try {
            // Removes the domain and alias rows first, and any failure raises 1019. The method has
            // no @Transactional, so if the alias delete fails the domain row stays deleted.
            domainInfoMapper.deleteDomainInfo(mhost);
            domainInfoMapper.deleteDomainAliasInfo(mhost);
        } catch (Exception e) {
            log.error("Argument is mhost = {}", mhost);
            throw new AdminException(1019);
        }

        // 도메인 삭제 쓰레드.
        DomainDeleteThread domainDeleteThread = (DomainDeleteThread) ContextLoader
                .getCurrentWebApplicationContext().getBean("domainDeleteThread");
        // The delete-thread bean comes from the current web application context. It is initialised
        // with the loaded row, and run() is called directly, so the cleanup runs on the caller's
        // thread and finishes before 1 is returned.
        domainDeleteThread.init(domainInfo);
        domainDeleteThread.run();
        result = 1;

        return result;
    }

    /**
     * 도메인 이름을 변경한다.
     */
    public int changeDomain(String domain_org, String domain) throws Exception {
        // Both the old and the new name are required. Missing values are logged and raise 1000.
        if (!ImCheckUtil.isNotEmpty(domain_org) || !ImCheckUtil.isNotEmpty(domain)) {
            log.error("Argument is domain_org = {}", domain_org);
            log.error("Argument is domain = {}", domain);
            throw new AdminException(1000);
        }

        DomainInfoBean domainInfo;
        try {
            domainInfo = domainInfoMapper.getDomainInfo(domain_org);
        } catch (Exception e) {
            log.error("Argument is domain_org = {}", domain_org);
            throw new AdminException(1019);
        }

        if (domainInfo == null) {
            log.error("Argument is domain_org = {}", domain_org);
            throw new AdminException(1012);
        }
        domainInfo.getAhost();

        DomainInfoBean isDomain = null;
        boolean isAlias = false;
        try {
            // The new name must be neither an existing domain (3004) nor an alias (3005). A lookup
            // failure raises 1019.
            isDomain = domainInfoMapper.getDomainInfo(domain);
            isAlias = domainInfoMapper.isExistDomainInfoAlias(domain) > 0;
        } catch (Exception e) {
            log.error("Argument is domain = {}", domain);
            throw new AdminException(1019);
        }

        if (isDomain != null) {
            log.error("Argument is domain = {}", domain);
            throw new AdminException(3004);
        }
        if (isAlias) {
            log.error("Argument is domain = {}", domain);
            throw new AdminException(3005);
        }

        try {
            // The rename itself is done by domainChangeService. Any exception there is logged with
            // its cause and raised as 1019. The domain data is reloaded only after a successful
            // rename, and the method then returns 1.
            domainChangeService.chageDomain(domain_org, domain);
        } catch (Exception e) {
            log.error("Argument is domain_org = {}", domain_org);
            log.error("Argument is domain = {}", domain);
            log.error("Error is", e);
            throw new AdminException(1019);
        }
        domainService.setDomainInfo();

        return 1;
    }

    /**
     * 해당 mhost 와 관련된 데이터를 모두 삭제한다.
     *
     * @param mhost - mhost
     * @return 삭제 결과
     * @throws Exception Exception
     */
    public int deleteAllDataByMhost(String mhost) throws Exception {
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            log.error("Argument is mhost = {}", mhost);
            throw new AdminException(1000);
        }

        // Files are removed before the rows, because their names are known only from the popup,
        // template-image and paper rows deleted further down.
        List<PopupBean> popupList = null;
        try {
            popupList = popupMapper.getPopupList(mhost, new ImPage());
        } catch (Exception e) {
            log.error("Argument is mhost = {}", mhost);
            log.error("Error is", e);
            throw new AdminException(1019);
        }
        // Each popup file is UserData.getPath(1) plus the stored path. Only existing regular files
        // are deleted, and the boolean from delete() is ignored, so a file that cannot be removed
        // does not stop the method.
        for (PopupBean popup : popupList) {
            String szDelFile = UserData.getPath(1)
                    + File.separator + popup.getPath();
            File file = new File(szDelFile);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }

        List<TemplateImageBean> templateImageList = null;
        try {
            templateImageList = templateMapper.getTemplateImageList(mhost);
        } catch (Exception e) {
            log.error("Argument is mhost = {}", mhost);
            log.error("Error is", e);
            throw new AdminException(1019);
        }
        // Template images are removed the same way, under UserData.getPath(3) with the stored
        // image name.
        for (TemplateImageBean templateImage : templateImageList) {
            String szDelFile = UserData.getPath(3)
                    + File.separator + templateImage.getImgname();
            File file = new File(szDelFile);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }

        List<PaperBean> paperList = null;
        try {
            // All papers of the host are read, with null as the second argument. Each preview
            // image is removed under UserData.getPath(5).
            paperList = paperMapper.getPaperList(mhost, null);
        } catch (Exception e) {
            log.error("Argument is mhost = {}", mhost);
            log.error("Error is", e);
            throw new AdminException(1019);
        }
        for (PaperBean paper : paperList) {
            String szDelFile = UserData.getPath(5)
                    + File.separator + paper.getPreview_img();
            File file = new File(szDelFile);
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            // Papers whose image type equals IMG_TYPE_ATTACH also have their top, body and bottom
            // images removed from the same folder.
            if (PaperBean.IMG_TYPE_ATTACH.equals(paper.getImg_type())) {
                file = new File(UserData.getPath(5)
                        + File.separator + paper.getTop_img());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                file = new File(UserData.getPath(5)
                        + File.separator + paper.getBody_img());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                file = new File(UserData.getPath(5)
                        + File.separator + paper.getBottom_img());
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        }

        // The rows are deleted in this order. There is no @Transactional here, so rows deleted
        // before a failing call stay deleted. Any failure raises 1019, and success returns 1.
        try {
            domainManagerMapper.deleteEtcInfo(mhost);
            paperMapper.deletePaper(mhost);
            paperMapper.deletePaperCategory(mhost);
            domainManagerMapper.deleteLimitedIdByMhost(mhost);
            popupMapper.deletePopupByMhost(mhost);
            templateMapper.deleteTemplate(mhost);
            templateMapper.deleteTemplateImage(mhost);
            templateMapper.deleteTemplateCategory(mhost);
            anniversaryMapper.deleteSpecialDay(mhost);
        } catch (Exception e) {
            log.error("Argument is {}", mhost);
            throw new AdminException(1019);
        }
        return 1;
    }

    /**
     * For each table number from 1 to max_tblno, this creates the mbox, attach, receipt and mbody
     * tables for ahost, each only when it is missing. A new mbox table also gets its index table,
     * triggers and indexes. Returns max_tblno.
     */
    @Transactional
    private int createTableMailTable(String ahost, int max_partno,
                                     int max_tblno) throws Exception {

        // Part numbers run "1" to max_partno: 3 gives {"1","2","3"}. A max_partno of 0 gives an
        // empty array, and a negative one throws NegativeArraySizeException.
        String[] str_part_no = new String[max_partno];
        for (int i = 0; i < max_partno; i++) {
            str_part_no[i] = Integer.toString(i + 1);
        }

        ImConfLoaderEx databaseProperties = ImConfLoaderEx.getInstance();
        // Partitioning is on only when database/use_partition is exactly 1.
        boolean use_partition = databaseProperties.getProfileInt("database",
                "use_partition", 0) == 1;
        String indexSpace = databaseProperties.getProfileString("database",
                "oracle.index.space");
        String tableSpace = databaseProperties.getProfileString("database",
                "oracle.table.space");
        // Each size is a profile integer with "M" appended. If unset, the initial sizes become
        // "50M" and the next sizes "5M".
        String mbox_inital_size = databaseProperties.getProfileInt("database",
                "oracle.table.mbox.size.inital", 50)
                + "M";
        String attach_inital_size = databaseProperties.getProfileInt("database",
                "oracle.table.attach.size.inital", 50)
                + "M";
        String receipt_inital_size = databaseProperties.getProfileInt(
                "database", "oracle.table.receipt.size.inital", 50)
                + "M";
        String mbody_inital_size = databaseProperties.getProfileInt("database",
                "oracle.table.mbody.size.inital", 50)
                + "M";

        String mbox_next_size = databaseProperties.getProfileInt("database",
                "oracle.table.mbox.size.next", 5)
                + "M";
        String attach_next_size = databaseProperties.getProfileInt("database",
                "oracle.table.attach.size.next", 5)
                + "M";
        String receipt_next_size = databaseProperties.getProfileInt("database",
                "oracle.table.receipt.size.next", 5)
                + "M";
        String mbody_next_size = databaseProperties.getProfileInt("database",
                "oracle.table.mbody.size.next", 5) + "M";

        // One config object holds the tablespaces, the partition flag and the sizes, and is shared
        // by every table created in this call.
        DatabaseConfig databaseConfig = new DatabaseConfig();

        databaseConfig.setData_tablespace(tableSpace);
        databaseConfig.setIndex_tablespace(indexSpace);
        databaseConfig.setUse_partition(use_partition);
        databaseConfig.setMbox(mbox_inital_size, mbox_next_size);
        databaseConfig.setAttach(attach_inital_size, attach_next_size);
        databaseConfig.setReceipt(receipt_inital_size, receipt_next_size);
        databaseConfig.setMbody(mbody_inital_size, mbody_next_size);

        String str_tbl_no;
        String[] str_part_no_temp;
        String tableIndex, tableName;
        String insert_triggerName;
        String delete_triggerName;
        String update_triggerName;
        // The table number runs from 1 to max_tblno inclusive, so a max_tblno of 0 creates
        // nothing.
        for (int i = 1; i <= max_tblno; i++) {
            str_tbl_no = ImUtils.checkDigit(i);
            // tableIndex is ahost followed by the table number string. It is what the
            // index-creation statements receive.
            tableIndex = ahost + str_tbl_no;
            str_part_no_temp = str_part_no;
            String mboxTableName, attachTableName, receiptTableName, mboxIndexTableName, mbodyTableName;
            try {
                mboxTableName = mailUtil.getMboxTableName(ahost, str_tbl_no);
                attachTableName = mailUtil.getAttachTableName(ahost, str_tbl_no);
                receiptTableName = mailUtil.getReceiptTableName(ahost, str_tbl_no);
                mboxIndexTableName = mboxTableName + "_index";
                mbodyTableName = mailUtil.getMbodyTableName(ahost, str_tbl_no);
                List<String> list = domainInfoMapper.checkAhostTableExist(mboxTableName);
                // Each table is created only when the existence check returns null or an empty
                // list, so running this again for the same ahost skips tables that already exist.
                if (list == null || list.size() <= 0) {
                    mailTableCreateMapper.createMboxTable(databaseConfig, mboxTableName, str_part_no);
                    // The mbox index table is checked separately, but only inside the mbox branch.
                    // It is considered only when the mbox table itself is new.
                    List<String> checkList = domainInfoMapper.checkAhostTableExist(mboxIndexTableName);
                    if (checkList == null || checkList.size() <= 0) {
                        // Create Table Index.
                        mailTableCreateMapper.createMboxIndexTable(databaseConfig, mboxIndexTableName);
                    }
                    // Create Table Trigger.
                    tableName = mailUtil.getMboxTableName(ahost, str_tbl_no);
                    // Insert, delete and update triggers and the six mbox indexes are created only
                    // together with a new mbox table.
                    insert_triggerName = mailUtil.getMboxTriggerName(ahost, str_tbl_no, "insert");
                    delete_triggerName = mailUtil.getMboxTriggerName(ahost, str_tbl_no, "delete");
                    update_triggerName = mailUtil.getMboxTriggerName(ahost, str_tbl_no, "update");
                    mailTableCreateMapper.createMboxInsertTrigger(tableName, insert_triggerName);
                    mailTableCreateMapper.createMboxDeleteTrigger(tableName, delete_triggerName);
                    mailTableCreateMapper.createMboxUpdateTrigger(tableName, update_triggerName);

                    // Create Table Index
                    mailTableCreateMapper.createMboxIndex_01(databaseConfig, tableIndex);
                    mailTableCreateMapper.createMboxIndex_02(databaseConfig, tableIndex);
                    mailTableCreateMapper.createMboxIndex_03(databaseConfig, tableIndex);
                    mailTableCreateMapper.createMboxIndex_04(databaseConfig, tableIndex);
                    mailTableCreateMapper.createMboxIndex_05(databaseConfig, tableIndex);
                    mailTableCreateMapper.createMboxIndex_06(databaseConfig, tableIndex);
                }
                list = domainInfoMapper.checkAhostTableExist(attachTableName);
                if (list == null || list.size() <= 0) {
                    // str_part_no_temp refers to the same array as str_part_no, so the attach,
                    // receipt and mbody tables get the same part numbers as mbox.
                    mailTableCreateMapper.createAttachTable(databaseConfig, attachTableName, str_part_no_temp);
                    // Create Table Index
                    mailTableCreateMapper.createAttachIndex_01(databaseConfig, tableIndex);
                    mailTableCreateMapper.createAttachIndex_02(databaseConfig, tableIndex);
                    mailTableCreateMapper.createAttachIndex_03(databaseConfig, tableIndex);
                }
                list = domainInfoMapper.checkAhostTableExist(receiptTableName);
                if (list == null || list.size() <= 0) {
                    mailTableCreateMapper.createReceiptTable(databaseConfig, receiptTableName, str_part_no_temp);
                    // Create Table Index
                    mailTableCreateMapper.createReceiptIndex_01(databaseConfig, tableIndex);
                    mailTableCreateMapper.createReceiptIndex_02(databaseConfig, tableIndex);
                    mailTableCreateMapper.createReceiptIndex_03(databaseConfig, tableIndex);
                    mailTableCreateMapper.createReceiptIndex_04(databaseConfig, tableIndex);
                    mailTableCreateMapper.createReceiptIndex_05(databaseConfig, tableIndex);
                    mailTableCreateMapper.createReceiptIndex_06(databaseConfig, tableIndex);
                }
                list = domainInfoMapper.checkAhostTableExist(mbodyTableName);
                if (list == null || list.size() <= 0) {
                    mailTableCreateMapper.createMbodyTable(databaseConfig, mbodyTableName, str_part_no_temp);
                }

            } catch (Exception e) {
                // A failure on any table is logged under a trace id and raises
                // CommonException(1019). This ends the loop, and tables already created for
                // earlier numbers remain.
                String errorId = ErrorTraceLogger.log(e);
                log.error("{} - Domain Create Error", errorId);
                throw new CommonException(1019);
            }
        }
        return max_tblno;
    }

    /**
     * 전체 아카이브 테이블 수와 해당 아카이브 테이블의 메일 수를 가져온다.
     */
    public List<AhostInfoBean> getAhostList() throws Exception {
        // Builds one entry per domain prefix that has a table, holding its table and part counts
        // and its total mail count.
        List<DomainInfoBean> domainInfoList = domainInfoMapper.getAHostList();
        List<AhostInfoBean> ahostInfoList = new LinkedList<AhostInfoBean>();
        for (DomainInfoBean domain : domainInfoList) {
            // A domain is skipped when no table is found for its upper-cased ahost name.
            List<String> tableList = domainInfoMapper.checkAhostTableExist(
                    domain.getAhost().toUpperCase());
            if (tableList == null || tableList.size() <= 0) {
                continue;
            }
            // Table and part counts below 1 are raised to 1, so a domain with 0 still has table 1
            // checked.
            int tbl_no = domain.getMax_tblno();
            if (tbl_no < 1) {
                tbl_no = 1;
            }
            AhostInfoBean ahostInfo = new AhostInfoBean();
            ahostInfo.setAhost(domain.getAhost());
            ahostInfo.setMax_tbl_no(tbl_no);
            ahostInfo.setMax_part_no(
                    domain.getMax_partno() < 1 ? 1 : domain.getMax_partno());
            long totalCount = 0;
            // Counts are summed only over mbox tables that exist. For example, with three tables
            // where only 1 and 3 exist, two counts are added.
            for (int j = 1; j <= tbl_no; j++) {
                String str_tbl_no = ImUtils.checkDigit(j);
                String mboxTableName = mailUtil.getMboxTableName(
                        ahostInfo.getAhost(), str_tbl_no);
                if (commonService.isExistTable(mboxTableName)) {
                    totalCount += mailService.getMailCountByTable(
                            ahostInfo.getAhost(), str_tbl_no);
                }
            }
            ahostInfo.setMailCount(totalCount);
            // A LinkedList keeps the order in which getAHostList returned the domains.
            ahostInfoList.add(ahostInfo);
        }
        return ahostInfoList;
    }

    /**
     * 도메인 별 사용자 카운트를 체크하여 최대 사용자 계정을 가져온다.
     *
     * @return 최대 사용자 계정
     * @throws Exception Exception
     */
    private int getLicenseMaxUserCount() throws Exception {
        // The sum of all domains' user sizes is read before the license file. The result is
        // license count minus this sum.
        int totUsersize = domainInfoMapper.getSumDomainUserSize();
        // Without a key file under SENSMAIL_HOME/conf the license count is 5.
        int max_cnt = 5;
        String path = ImsConstant.SENSMAIL_HOME + File.separator + "conf"
                + File.separator + "mecertkey.key";
        File file = new File(path);
        try {
            if (!file.exists()) {
                max_cnt = 5;
            } else {
                FileInputStream fis = new FileInputStream(file);
                String readString = null;
                String temp_max_cnt = null;
                try {
                    Reader reader = new InputStreamReader(fis);
                    BufferedReader in = new BufferedReader(reader);
                    // Every line is read and split on "-", and its fifth field is kept, so the
                    // last line decides. A line with fewer than five fields throws
                    // ArrayIndexOutOfBoundsException, which the outer catch turns into 3001.
                    while ((readString = in.readLine()) != null) {
                        String[] cnt = readString.split("-");
                        temp_max_cnt = cnt[4];
                    }
                    in.close();
                } catch (IOException e) {
                    log.error("Error is", e);
                    throw new AdminException(3001);
                } finally {
                    try {
                        if (fis != null)
                            fis.close();
                    } catch (Exception ee) {
                        log.error("Error is", ee);
                        throw new AdminException(3001);
                    }
                }
                // The kept field is parsed as hexadecimal: "1F4" gives 500. An empty file leaves
                // it null, parseInt throws, and the outer catch raises 3001.
                max_cnt = Integer.parseInt(temp_max_cnt, 16);
            }
        } catch (Exception ex) {
            log.error("Error is", ex);
            throw new AdminException(3001);
        }
        // Headroom is the license count minus the total: 500 − 480 gives 20. A negative result is
        // returned as 0.
        int max_count = max_cnt - totUsersize;
        return max_count > 0 ? max_count : 0;
    }

    public int getLimitCntDomainPCode(String mhost, String pcode,
                                      String tenantId) throws Exception {
        // Passes null as the fourth argument and returns the mapper's count unchanged.
        return domainInfoMapper.isExistDomainPCode(mhost, pcode, tenantId, null);
    }

    @Transactional
    public int insertMasterDomain(String mhost, String pcode, String tenantId,
                                  int count, Date regdate) throws Exception {
        int ret = -1;

        // The domain must exist (1018) and must not already have a master row for the tenant
        // (3004). The insert's count is returned.
        ret = domainInfoMapper.isExistDomain(mhost);
        if (ret <= 0) {
            throw new AdminException(1018);
        }

        if (ret > 0) {
            if (domainInfoMapper.isExistMasterDomain(mhost, tenantId) > 0) {
                throw new AdminException(3004);
            }
            ret = domainInfoMapper.insertMasterDomain(mhost, pcode, tenantId,
                    count, regdate);
        }
        return ret;
    }

    @Transactional
    public int insertDomainPcode(String mhost, String pcode, String tenantId,
                                 int count, Date startdate, String ismain) throws Exception {
        int ret = -1;

        // The server IP list from the was/iplist profile key is passed to the archive service once
        // the product code is inserted.
        String serverIp = ImConfLoaderEx.getInstance().getProfileString("was",
                "iplist");

        // The domain and its tenant master row must exist (1018), and the product code must not
        // already be present (3004).
        if (domainInfoMapper.isExistDomain(mhost) == 0) {
            ret = -2;
            throw new AdminException(1018);
        }

        if (domainInfoMapper.isExistMasterDomain(mhost, tenantId) == 0) {
            ret = -2;
            throw new AdminException(1018);
        }

        if (domainInfoMapper.isExistPCode(mhost, pcode, tenantId) > 0) {
            ret = -2;
            throw new AdminException(3004);
        }

        if (ret != -2) {
            ret = domainInfoMapper.insertDomainPCode(mhost, pcode, tenantId,
                    count, startdate, ismain);
        }

        // A negative insert result raises 1019. Otherwise archiving is enabled for the host and
        // tenant with the server list and count.
        if (ret < 0) {
            ret = -1;
            throw new AdminException(1019);
        }

        archiveService.enableDomain(mhost, tenantId, serverIp, count);

        return ret;
    }

    /**
     * @return 삭제 결과, 1015 : Domain not exist, 1019 : 삭제 실패
     * @throws Exception
     */
    @Transactional
    public int deleteDomainPcode(String mhost, String pcode, String tenantId, Date startdate) throws Exception {
        int ret = -1;
        int unlimit_use = 0;
        int unlimit_user = 0;

        // Reports problems with return codes instead of exceptions: 1015 when no matching
        // product-code rows exist, 1019 when the delete returns a negative count. Otherwise it
        // returns the delete count.
        if (domainInfoMapper.isExistDomainPCodeAll(mhost, pcode, tenantId) < 1) {
            return 1015;
        }

        ret = domainInfoMapper.deleteDomainPCode(mhost, pcode, tenantId, null);

        if (ret < 0) {
            return 1019;
        }

        // When no matching rows remain after the delete, archiving is disabled and the tenant's
        // paid IMAP/POP3 row is deleted.
        unlimit_use = domainInfoMapper.isExistDomainPCodeAll(mhost, pcode, tenantId);
        if (unlimit_use < 1) {
            archiveService.disableDomain(mhost, tenantId);
            domainInfoMapper.deletePaidImapPop3(tenantId);
        }

        return ret;
    }

    /**
     * @return 삭제 결과
     * @throws Exception 1015 : domain not exist, 1001 : user exist
     */
    @Transactional
    public int deletePcodeDomain(String mhost, String pcode, String tenantId) throws Exception {
        int ret = -1;
        int unlimit_use = 0;
        int unlimit_user = 0;

        // The domain and its product-code rows must exist (1015 for either). Any user still on
        // this product code raises 1001.
        if (domainInfoMapper.isExistDomain(mhost) < 1) {
            throw new AdminException(1015);
        }

        if (domainInfoMapper.isExistDomainPCodeAll(mhost, pcode, tenantId) < 1) {
            throw new AdminException(1015);
        }

        unlimit_user = userInfoMapper.isExistUserPCodeAll(mhost, pcode);
        if (unlimit_user > 0) {
            throw new AdminException(1001);
        }

        // A result of 0 deletes only the product-code row. A positive result requires the tenant
        // to have at most one product-code domain (otherwise 1001), then deletes the product-code
        // row and the master row. ret then holds the master delete count.
        ret = domainInfoMapper.isExistMainPcodeDomain(mhost, tenantId);

        if (ret == 0) {
            ret = domainInfoMapper.deleteDomainPCode(mhost, pcode, tenantId,
                    null);
        } else if (ret > 0) {
            if (domainInfoMapper.PcodeDomainCount(tenantId) > 1) {
                throw new AdminException(1001);
            }
            ret = domainInfoMapper
                    .deleteDomainPCode(mhost, pcode, tenantId, null);
            if (ret < 0) {
                throw new AdminException(1019);
            }
            ret = domainInfoMapper.deleteDomainMasterPCode(mhost, pcode,
                    tenantId);
        }

        // No deleted row on the path taken raises 1019.
        if (ret <= 0) {
            throw new AdminException(1019);
        }

        unlimit_use = domainInfoMapper.isExistDomainPCodeAll(mhost, pcode,
                tenantId);
        // Archiving is disabled once no matching product-code rows remain.
        if (unlimit_use < 1) {
            archiveService.disableDomain(mhost, tenantId);
        }
        return ret;
    }

    public boolean isExistMaster(String tenantId) throws Exception {
        // Only an exact count of 1 gives true, so 0 or 2 and more both give false. The three
        // checks below use the same rule.
        int ret = domainInfoMapper.isExistMasterDomain(null, tenantId);
        if (ret == 1)
            return true;
        else
            return false;
    }

    public boolean isExistPcodeDomain(String mhost, String tenantId)
            throws Exception {
        // Always checks the fixed product code "PRO_UNLIMIT" for this host and tenant.
        int ret = domainInfoMapper.isExistPCode(mhost, "PRO_UNLIMIT", tenantId);

        if (ret == 1)
            return true;
        else
            return false;

    }

    public boolean isExistImapPop3Domain(String tenantId) throws Exception {
        int ret = domainInfoMapper.isExistImapPop3Domain(tenantId);

        if (ret == 1)
            return true;
        else
            return false;
    }

    public boolean isExistMainPcodeDomain(String mhost, String tenantid)
            throws Exception {
        int ret = domainInfoMapper.isExistMainPcodeDomain(mhost, tenantid);
        if (ret == 1) {
            return true;
        } else {
            return false;
        }
    }

    public List<ProductCodeBean> getDomainListForUnlimit(String tenantid)
            throws Exception {
        List<ProductCodeBean> domainInfoList = domainInfoMapper
                .getDomainListForUnlimit(tenantid);
        return domainInfoList;
    }

    public int getUnlimitUserCount(String tenantid) throws Exception {
        // The difference of the tenant's two counts. It is not floored, so it can be negative.
        int unlimitUserCnt = domainInfoMapper
                .getUnlimitUserCountForTenantid(tenantid);
        int unlimitCurrCnt = domainInfoMapper
                .getUnlimitLimitCountForTenantid(tenantid);
        int ret = unlimitUserCnt - unlimitCurrCnt;
        return ret;
    }


    public int getUnlimitCount(String tenantid, String mhost, int modcount) throws Exception {
        int unlimitUserCnt = domainInfoMapper
                .getUnlimitUserCountForTenantid(tenantid);
        int unlimitCurrCnt = domainInfoMapper
                .getUnlimitLimitCountForTenantid(tenantid);
        int unlimitUserDomianCnt = domainInfoMapper
                .getUnlimitUserCountForDomain(tenantid, mhost);
        int unlimitCurrDomainCnt = domainInfoMapper
                .getUnlimitCurrCountForDomain(tenantid, mhost);
        int ret = 0;

        // With U, C and D as the three tenant and domain counts: U=100, C=60, D=20, modcount=50
        // gives 100 − (60 − 20 + 50) = 10.
        ret = unlimitUserCnt - (unlimitCurrCnt - unlimitUserDomianCnt + modcount);

        // An exact 0 is reported as 1. Afterwards, a modcount below the domain's current count
        // forces 0: current 25 with modcount 20 gives 0. A negative result is otherwise kept.
        if (ret == 0)
            ret = 1;
        if (modcount < unlimitCurrDomainCnt)
            ret = 0;

        return ret;

    }

    public int getUnlimitCountForDomain(String tenantid, String mhost)
            throws Exception {
        // Returns the domain's count from the mapper without adjustment.
        int count = domainInfoMapper
                .getUnlimitUserCountForDomain(tenantid, mhost);
        return count;
    }

    public int getUnlimitUserCountForDomain(String tenantid, String mhost)
            throws Exception {
        int unlimitUserCnt = domainInfoMapper.getUnlimitUserCountForDomain(
                tenantid, mhost);
        int unlimitCurrCnt = domainInfoMapper.getUnlimitCurrCountForDomain(
                tenantid, mhost);
        // The per-domain difference of the two counts. Like the tenant version it is not floored.
        int ret = unlimitUserCnt - unlimitCurrCnt;
        return ret;
    }

    public int getUnlimitUserCountForTenantid(String tenantid) throws Exception {
        // Returns the tenant-level count as given by the mapper.
        int unlimitUserCnt = domainInfoMapper
                .getUnlimitUserCountForTenantid(tenantid);
        return unlimitUserCnt;
    }

}
