/*
 * Manages a per-user address book through AddressMapper. Every query is scoped by mhost and
 * usually userid, and the rows are contacts (ukey), groups (gkey), contact-to-group links and
 * group share entries. CSV import is a chain of calls: upload moves temp files under generated
 * keys, preview renders the first rows as an HTML table, setting turns the first line into
 * JavaScript column arrays, and importAddressForFile maps the chosen column indexes onto
 * AddressBean rows handed to AddressImportService. Names pass through checkNamePattern and a
 * name-plus-email duplicate count before inserts and updates. Many methods throw AddressException
 * on bad input, while the groupware variants return integer codes instead.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.service;

import com.csvreader.CsvReader;
import com.solvaro.common.util.I18nUtil;
import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.addressbook.form.AddressForm;
import com.solvaro.sensmail.web.app.webmail.addressbook.form.AddressImportForm;
import com.solvaro.sensmail.web.app.webmail.addressbook.form.AddressListForm;
import com.solvaro.sensmail.web.app.webmail.addressbook.model.ImportAddress;
import com.solvaro.sensmail.web.app.webmail.addressbook.model.ImportResult;
import com.solvaro.sensmail.web.app.webmail.addressbook.util.AddressSqlUtil;
import com.solvaro.sensmail.web.app.webmail.addressbook.util.AddressSqlUtilImplForMysql;
import com.solvaro.sensmail.web.app.webmail.addressbook.util.AddressSqlUtilImplForOracle;
import com.solvaro.sensmail.web.common.ImNameParser;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.CommonFile;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.AddressBean;
import com.solvaro.sensmail.web.database.domain.AddressGroupBean;
import com.solvaro.sensmail.web.database.domain.AddressGroupShareBean;
import com.solvaro.sensmail.web.database.domain.AddressRefGroupBean;
import com.solvaro.sensmail.web.database.domain.AutoCompleteData;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.mapper.AddressMapper;
import com.solvaro.sensmail.web.database.mapper.UserInfoMapper;
import com.solvaro.sensmail.web.exception.AddressException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.user.UserSearchResult;
import com.solvaro.sensmail.web.module.user.UserService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Registered as a Spring service bean. It holds no per-call state: every value a method works on
 * comes from its parameters or from the injected collaborators.
 */
@Service
public class AddressService {

    /**
     * Nearly every read and write in this class goes through this mapper, and each call is given
     * mhost and, for most, userid as its scope.
     */
    @Autowired
    protected AddressMapper addressMapper;
    @Autowired
    protected UserInfoMapper userInfoMapper;

    /**
     * Codes for the import form's divMethod. Preview and import use ';' only for "1" and ',' for
     * anything else. importAddressFileSetting instead treats any value other than "0" or "1" as
     * having no delimiter at all.
     */
    public static final String DIV_COMMA     = "0";
    public static final String DIV_SEMICOLON = "1";

    /**
     * Header flag value. With "1" the first CSV record holds column names: preview leaves its
     * cells out, setting uses them as labels in its no-delimiter branch, and import skips the
     * record.
     */
    public static final String USE_HEADER = "1";

    /**
     * "-1" has two roles. In import form fields it means the column is not mapped. As a gkey in
     * the count, list and export calls it selects every address of the user rather than one group.
     */
    public static final String NO_DATA = "-1";
    /**
     * Same "-1" as a gkey in insertAddress and insertOrganizationData, where it asks for a new
     * group to be created from gname before the contact is linked.
     */
    public static final String NEW_GROUP = "-1";
    /**
     * Group key "0" means ungrouped: inserts create no link row, copying out of it is refused, and
     * a move out of it deletes no old link.
     */
    public static final String NO_GROUP = "0";
    public static final String EXISTED_GROUP = "1";

    /**
     * isShare value carried by list forms. Copying from a shared book into someone else's group
     * makes a private copy, and moving from a shared book is refused.
     */
    public static final String IS_SHARE = "1";
    public static final String ALL = "-1";
    /**
     * phone_sel codes that pick which number is copied into pref_phone: "1" home, "2" office, "3"
     * mobile, "4" fax.
     */
    public static final String HOME_TEL = "1";
    public static final String OFFICE_TEL = "2";
    public static final String MOBILE = "3";
    public static final String FAX = "4";

    /**
     * Modes for checkNamePattern: add mode rejects leftover punctuation, while import mode
     * rewrites it into a normalized lowercase name.
     */
    protected static final int call_type_add = 0;
    protected static final int call_type_import = 1;

    @Autowired
    protected MessageSourceAccessor message;

    /**
     * Final stage of both import paths; the ImportResult it returns is handed back to the caller
     * unchanged.
     */
    @Autowired
    private AddressImportService addressImportService;

    private final Logger log = LoggerFactory.getLogger(AddressService.class);

    /**
     * Used only by getAddrGrpShareMember, to search the domain's users by id and name.
     */
    @Autowired
    private UserService userService;

    //분류되지 않은 주소 전체 조회
    public int getAddressCountForUnclassified(String mhost, String userId, String ganada_sql, String srchSelect,
            String srchKeyword) throws Exception {
        // Both mhost and userId must be non-empty, or code 1000 is thrown before any query runs.
        // ganada_sql and the search pair are passed to the mapper unchanged.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
            return addressMapper.getAddressCountForUnclassifiedByOption(mhost, userId, ganada_sql, srchSelect,
                    srchKeyword);
        } else {
            throw new AddressException(1000);
        }

    }

    //일반 주소록 파일업로드
    public List<String> importAddressFileUpload(String uploadDisk, List<CommonFile> uploadFileList) throws Exception {
        // Input files that are missing or are not regular files are skipped without error. The
        // returned key list can therefore be shorter than uploadFileList, and an empty input gives
        // an empty list.
        List<String> fileKeyList = new ArrayList<>();

        for (CommonFile file : uploadFileList) {
            File tempFile = file.getFile();

            if (tempFile.exists() && tempFile.isFile()) {
                // 업로드된 파일 이름 랜덤하게 치환하여 사용 처리
                String fileKey = ImUtils.makeKey(24) + ".tmp";

                // 리네임된 파일을 업로드 경로로 이동
                tempFile.renameTo(new File(uploadDisk + File.separator + fileKey));

                // 업로드된 파일 키 목록에 추가
                fileKeyList.add(fileKey);
            }
        }

        return fileKeyList;
    }

    //일반 주소록 파일업로드 미리보기
    public String importAddressFilePreview(String fileName, String lang, String div, String header) throws Exception {
        // Builds an HTML table from at most the first ten CSV records of an uploaded file, so the
        // user can inspect it before mapping columns. fileName is the key returned by the upload
        // step.
        String filePath = ImsConstant.TEMPFILE_PATH; // temp
        // getName keeps only the last path component, so "dir/abc.tmp" is read as
        // TEMPFILE_PATH/abc.tmp.
        String upfname = filePath + File.separator + new File(fileName).getName();

        // Any div other than "1", null included, is parsed with commas.
        char divstr = ',';
        if (DIV_SEMICOLON.equals(div)) {
            divstr = ';';
        }

        File file = new File(upfname);
        // A missing file fails here with code 1011, whereas importAddressFileSetting returns an
        // empty setting for the same case.
        if (!file.exists()) {
            throw new AddressException(1011);
        }

        // An empty lang falls back to "ko", and the charset I18nUtil.getCharset gives for it is
        // used to decode the file's bytes.
        if (!ImCheckUtil.isNotEmpty(lang)) {
            lang = "ko";
        }

        String sCharset = I18nUtil.getCharset(lang);

        String retStr = "<table>";

        FileInputStream fis = null;
        BufferedReader in = null;
        try {
            fis = new FileInputStream(file);

            int checkCnt = 0;
            in = new BufferedReader(new InputStreamReader(fis, sCharset));

            // Records are parsed by CsvReader rather than split on line breaks, so a quoted field
            // holding the delimiter stays in one cell.
            CsvReader csvReader = new CsvReader(in, divstr);
            // Preview, setting and import all set this same escape mode, so the three steps split
            // quoted fields the same way.
            csvReader.setEscapeMode(1);

            while (csvReader.readRecord()) {
                int f_count = csvReader.getColumnCount();

                // checkCnt counts every record read, header included, so the loop stops after
                // records 0 through 9. With header "1" that leaves at most nine data rows.
                if (checkCnt > 9) {
                    break;
                }

                retStr += "<tr>";
                for (int i = 0; i < f_count; i++) {

                    // With header "1" the first record still emits "<tr></tr>" but no cells, so
                    // the table opens with an empty row.
                    if (checkCnt == 0) {
                        if (!"1".equals(header)) {
                            // Cell text is HTML-escaped because retStr is returned as markup; a
                            // cell holding "<b>" shows as text, not as bold.
                            retStr += "<td>" + StringEscapeUtils.escapeHtml(csvReader.get(i)) + "</td>";
                        }
                    } else {
                        retStr += "<td>" + StringEscapeUtils.escapeHtml(csvReader.get(i)) + "</td>";
                    }
                }
                retStr += "</tr>";
                checkCnt++;
            }

        } catch (Exception e) {
            // Exceptions are rethrown unchanged. The finally block closes the reader, then the
            // stream, and swallows close errors so they cannot replace the original failure.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ee) {
                // just skip it ...
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ee) {
                // just skip it ...
            }
        }

        retStr += "</table>";

        return retStr;
    }

    //일반 주소록 파일업로드 설정
    public AddressImportForm importAddressFileSetting(AddressImportForm form) throws Exception {
        // Reads the first line of the uploaded file to derive column labels for the mapping
        // screen. It fills nCol, strColumn and strColArray on the given form, which is also the
        // object returned. A null form fails with 1000.
        if (form == null) {
            log.error("Argument is form = {}", form);
            throw new AddressException(1000);
        }

        String filePath = ImsConstant.TEMPFILE_PATH; // temp
        // Same path rule as preview: only the last component of fileName is used, under the temp
        // directory.
        String upfname = filePath + File.separator + new File(form.getFileName()).getName();

        Map<Integer, String> strColumn = new HashMap<>();
        String strColArray = "";

        String strdiv = ",";
        int nCol = 0;

        // Unlike preview and import, a divMethod outside "0" and "1" yields an empty delimiter,
        // which sends parsing to the StringTokenizer branch below.
        if (DIV_COMMA.equals(form.getDivMethod())) {
            strdiv = ",";
        } else if (DIV_SEMICOLON.equals(form.getDivMethod())) {
            strdiv = ";";
        } else {
            strdiv = "";
        }

        String lang = form.getLang();
        if (!ImCheckUtil.isNotEmpty(lang)) {
            lang = "ko";
        }

        String sCharset = I18nUtil.getCharset(lang);

        File file = new File(upfname);
        List<String> arrLineStr = new ArrayList<>();
        // A missing file is not an error here. The form comes back with nCol 0 and an empty
        // strColArray, and strColumn is left as it was.
        if (file.exists()) {

            String readString = null;
            FileInputStream fis = null;
            BufferedReader in = null;

            try {
                fis = new FileInputStream(file);

                StringBuffer sb = new StringBuffer();

                in = new BufferedReader(new InputStreamReader(fis, sCharset));
                // The whole file is read into memory as physical lines, so a quoted field spanning
                // a newline counts as two lines.
                while ((readString = in.readLine()) != null) {
                    sb.append(readString);
                    arrLineStr.add(readString);
                }

                in.close();

            } catch (IOException e) {
                throw e;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception ee) {
                    // just skip it ...
                }
                try {
                    if (fis != null) {
                        fis.close();
                    }
                } catch (Exception ee) {
                    // just skip it ...
                }
            }
        } else {
            log.error("Arguement is file = {}, file.isFile() = {}", file, file.isFile());
            form.setNCol(0);
            form.setStrColArray(strColArray);
            return form;
        }

        // nCol receives the number of physical lines, not the number of columns: a header plus
        // three data lines gives 4.
        nCol = arrLineStr.size();

        // An existing but empty file leaves arrLineStr empty, and get(0) then throws
        // IndexOutOfBoundsException. With an empty delimiter string StringTokenizer has no
        // delimiters, so the whole first line comes back as a single token.
        StringTokenizer sToken = new StringTokenizer(arrLineStr.get(0).toString(), strdiv);
        List<String> arrFileStr = new ArrayList<>();

        if (strdiv.equals("")) {
            while (sToken.hasMoreTokens()) {
                arrFileStr.add(sToken.nextToken());
            }
        } else {
            // With a delimiter, the first line is parsed as CSV so quoting is honoured: the line
            // "\"Sales, EU\",mail" yields two columns, Sales, EU and mail.
            CsvReader headerReader = new CsvReader(new StringReader(arrLineStr.get(0)), strdiv.charAt(0));
            headerReader.setEscapeMode(1);
            if (headerReader.readRecord()) {
                for (int i = 0; i < headerReader.getColumnCount(); i++) {
                    arrFileStr.add(headerReader.get(i));
                }
            }
            headerReader.close();
        }

        // Only the no-delimiter branch looks at the header flag, falling back to labels "col0",
        // "col1" and so on when it is not "1". The delimiter branch always labels columns with the
        // first line's cells.
        if (strdiv.equals("")) {
            for (int c = 0; c < arrFileStr.size(); c++) {
                if (USE_HEADER.equals(form.getHeader())) {
                    strColumn.put(c, arrFileStr.get(c));
                    // strColArray is JavaScript source for the page, and escapeJavaScript keeps
                    // quotes or backslashes in a cell from ending the '...' literal. A column 0
                    // named Email produces arrcolname[0]='Email'; arrcolsize[0]='100';
                    // arrcoltype[0]='0'; each on its own line.
                    strColArray += "arrcolname[" + c + "]='" + StringEscapeUtils.escapeJavaScript(arrFileStr.get(c)) + "';\n";
                } else {
                    strColumn.put(c, "col" + c);
                    strColArray += "arrcolname[" + c + "]='col" + c + "';\n";
                }
                strColArray += "arrcolsize[" + c + "]='100';\n";
                strColArray += "arrcoltype[" + c + "]='0';\n";
            }
        } else {
            for (int c = 0; c < arrFileStr.size(); c++) {
                // strColumn maps each zero-based column index to its label: the same index
                // importAddressForFile parses from each mapped form field.
                strColumn.put(c, arrFileStr.get(c));
                strColArray += "arrcolname[" + c + "]='" + StringEscapeUtils.escapeJavaScript(arrFileStr.get(c)) + "';\n";
                strColArray += "arrcolsize[" + c + "]='100';\n";
                strColArray += "arrcoltype[" + c + "]='0';\n";
            }
        }

        form.setNCol(nCol);
        form.setStrColumn(strColumn);
        form.setStrColArray(strColArray);

        return form;
    }

    //일반 주소록 파일 업로드 리스트
    public ImportResult importAddressForFile(UserInfo userInfo, AddressImportForm addrImportForm) throws Exception {
        // Parses the uploaded CSV with the user's column mapping into AddressBean rows, then
        // passes the whole list, together with gkey and gname, to AddressImportService. Each
        // mapped form field holds a zero-based column index as a string, or "-1" when unmapped. A
        // null form fails with 1000.
        if (addrImportForm == null) {
            log.error("Argument is addrImportForm = {}", addrImportForm);
            throw new AddressException(1000);
        }

        String mhost = userInfo.getMhost();
        String userid = userInfo.getUserid();

        // mhost and userid are taken from the session user, not from the form, and every bean
        // built below carries them.
        if (!ImCheckUtil.isNotEmpty(mhost) || !ImCheckUtil.isNotEmpty(userid)) {
            throw new AddressException(1000);
        }

        String sCharset = "MS949";

        // 입력한 형식으로 Character Set을 변경 
        String lang = addrImportForm.getLang();
        if (!ImCheckUtil.isNotEmpty(lang)) {
            lang = "ko";
        }

        sCharset = I18nUtil.getCharset(lang);
        log.debug("lang: {}, sCharset: {}", lang, sCharset);

        String filePath = ImsConstant.TEMPFILE_PATH;
        // Same temp-directory lookup by last path component as the earlier steps.
        String upfname = filePath + File.separator + new File(addrImportForm.getFileName()).getName();
        // Import falls back to a comma for any other divMethod, whereas the setting step uses no
        // delimiter in that case.
        char strdiv = ',';
        String divmethod = addrImportForm.getDivMethod();

        //구분자
        if (DIV_COMMA.equals(divmethod)) {// , 로 구분
            strdiv = ',';
        } else if (DIV_SEMICOLON.equals(divmethod)) {//;로 구분
            strdiv = ';';
        } else { // ',' 로 defalut
            strdiv = ',';
        }

        File file = new File(upfname);
        if (!file.exists()) {
            log.error("Argument is file = {}, file.exists() = {}", file, file.exists());
            throw new AddressException(1011);
        }

        int columnLength = 0;
        // The first-name and email columns must be mapped. "-1" for either stops with 1000 or
        // NO_EMAIL before the file is opened, even when a full-name column is also mapped.
        if (NO_DATA.equals(addrImportForm.getFirst_name())) {
            log.error("Argument is first_name = {}", addrImportForm.getFirst_name());
            throw new AddressException(1000);
        }

        if (NO_DATA.equals(addrImportForm.getEmail())) {
            log.error("Argument is email = {}", addrImportForm.getEmail());
            throw new AddressException(AddressException.NO_EMAIL);
        }

        // Passed through to AddressImportService untouched; this method neither looks them up nor
        // validates them.
        String gkey = addrImportForm.getGkey();
        String gname = addrImportForm.getGname();

        List<AddressBean> addressList = new ArrayList<AddressBean>();

        if (!file.isFile()) {
        }

        // nCount is raised only when a header record is skipped, so it stays 0 for as long as no
        // header is used.
        int nCount = 0;

        FileInputStream fis = null;
        BufferedReader in = null;

        try {
            fis = new FileInputStream(file);
            in = new BufferedReader(new InputStreamReader(fis, sCharset));

            int f_count = 0;
            CsvReader csvReader = new CsvReader(in, strdiv);
            csvReader.setEscapeMode(1);
            //특수문자 처리 (공백, 쉼표)
            while (csvReader.readRecord()) {
                f_count = csvReader.getColumnCount();

                // 파일 내용 값의 변수 정리
                String addr_name = null;

                String sName = null;
                String sFirst_name = null;
                String sMiddle_name = null;
                String sFamily_name = null;
                String sEmail = null;
                String sCompany = null;
                String sDept = null;
                String sWork = null;
                String sHome_tel = null;
                String sOffice_tel = null;
                String sMobile = null;
                String sFax = null;
                String sZipcode = null;
                String sAddr = null;

                // Without header "1", nCount never leaves 0, so columnLength is reset to each
                // record's own count and the short-row check never fires. With a header, the
                // header's column count becomes the reference for every later record.
                if (nCount == 0) {
                    columnLength = f_count;
                }

                // Rows with fewer columns than the reference are logged and skipped, while longer
                // rows are accepted. Example: with a header of 5 columns, a row of 4 is dropped
                // and a row of 6 is read.
                if (columnLength > f_count) {
                    log.error("Argument is columnLength = {}", columnLength);
                    log.error("Argument is f_count = {}", f_count);

                    // 첫 줄보다 열 수가 적은 줄은 제외
                    continue;
                }

                // 헤더 줄은 건너뜀
                if (USE_HEADER.equals(addrImportForm.getHeader()) && nCount == 0) {
                    nCount++;
                    continue;
                }

                // A mapped full-name column wins when its trimmed value is non-empty; otherwise
                // the name is merged from the first, middle and family columns.
                if (StringUtils.isNotEmpty(addrImportForm.getName()) && !NO_DATA.equals(addrImportForm.getName())) {
                    // Column indexes go through Integer.parseInt. A value that is not a number
                    // throws NumberFormatException, which the IOException handler below does not
                    // catch.
                    sName = ImStringUtil.trim(csvReader.get(Integer.parseInt(addrImportForm.getName())));
                }

                if (StringUtils.isNotEmpty(sName)) {
                    addr_name = sName;
                } else {

                    if (StringUtils.isNotEmpty(addrImportForm.getFirst_name())) {
                        sFirst_name = ImStringUtil.trim(csvReader.get(Integer.parseInt(addrImportForm.getFirst_name())));
                    }

                    // The family and middle columns are optional and read only when mapped. First
                    // name needs no "-1" test because that case was rejected before the file was
                    // opened.
                    if (ImCheckUtil.isNotEmpty(addrImportForm.getFamily_name())
                            && !NO_DATA.equals(addrImportForm.getFamily_name())) {
                        sFamily_name = ImStringUtil
                                .trim(csvReader.get(Integer.parseInt(addrImportForm.getFamily_name())));
                    }

                    if (ImCheckUtil.isNotEmpty(addrImportForm.getMiddle_name())
                            && !NO_DATA.equals(addrImportForm.getMiddle_name())) {
                        sMiddle_name = ImStringUtil
                                .trim(csvReader.get(Integer.parseInt(addrImportForm.getMiddle_name())));
                    }

                    addr_name = ImNameParser.mergeName(sFirst_name, sMiddle_name, sFamily_name);
                }

                // Double quotes left after CSV parsing are stripped from the name, from the email
                // and, further down, from every optional field.
                addr_name = ImStringUtil.replace(addr_name, "\"", "");

                // Email is required as a mapping but is not checked for format or emptiness here;
                // an empty cell yields an empty email.
                sEmail = csvReader.get(Integer.parseInt(addrImportForm.getEmail()));
                sEmail = ImStringUtil.replace(sEmail, "\"", "");

                //회사 Column 값
                if (!NO_DATA.equals(addrImportForm.getCompany())) {
                    sCompany = csvReader.get(Integer.parseInt(addrImportForm.getCompany()));
                }

                //부서 Column 값
                if (!NO_DATA.equals(addrImportForm.getDept())) {
                    sDept = csvReader.get(Integer.parseInt(addrImportForm.getDept()));
                }

                //직함 Column 값
                if (!NO_DATA.equals(addrImportForm.getWork())) {
                    sWork = csvReader.get(Integer.parseInt(addrImportForm.getWork()));
                }

                //자택전화 Column 값
                if (!NO_DATA.equals(addrImportForm.getHome_tel())) {
                    sHome_tel = csvReader.get(Integer.parseInt(addrImportForm.getHome_tel()));
                }

                //회사전화 Column 값
                if (!NO_DATA.equals(addrImportForm.getOffice_tel())) {
                    sOffice_tel = csvReader.get(Integer.parseInt(addrImportForm.getOffice_tel()));
                }

                //휴대전화 Column 값
                if (!NO_DATA.equals(addrImportForm.getMobile())) {
                    sMobile = csvReader.get(Integer.parseInt(addrImportForm.getMobile()));
                }

                //팩스 Column 값
                if (!NO_DATA.equals(addrImportForm.getFax())) {
                    sFax = csvReader.get(Integer.parseInt(addrImportForm.getFax()));
                }

                //우편번호 Column 값
                if (!NO_DATA.equals(addrImportForm.getZipcode())) {
                    sZipcode = csvReader.get(Integer.parseInt(addrImportForm.getZipcode()));
                }

                //주소 Column 값
                if (!NO_DATA.equals(addrImportForm.getAddress())) {
                    sAddr = csvReader.get(Integer.parseInt(addrImportForm.getAddress()));
                }

                // Beans carry the caller's mhost and userid, but this method sets no ukey or
                // regdate on them.
                AddressBean address = new AddressBean();

                address.setMhost(mhost);
                address.setUserid(userid);
                address.setName(addr_name);
                address.setFirst_name(sFirst_name);
                address.setFamily_name(sFamily_name);
                address.setMiddle_name(sMiddle_name);
                address.setEmail(sEmail);
                address.setCompany(ImStringUtil.replace(sCompany, "\"", ""));
                address.setDept(ImStringUtil.replace(sDept, "\"", ""));
                address.setWork(ImStringUtil.replace(sWork, "\"", ""));
                address.setHome_tel(ImStringUtil.replace(sHome_tel, "\"", ""));
                address.setOffice_tel(ImStringUtil.replace(sOffice_tel, "\"", ""));
                address.setMobile(ImStringUtil.replace(sMobile, "\"", ""));
                address.setFax(ImStringUtil.replace(sFax, "\"", ""));
                address.setZipcode(ImStringUtil.replace(sZipcode, "\"", ""));
                address.setAddress(ImStringUtil.replace(sAddr, "\"", ""));
                // Mobile is always recorded as the preferred phone, so a file without a mobile
                // column gives phone_sel "3" with a null pref_phone.
                address.setPhone_sel(MOBILE);
                address.setPref_phone(ImStringUtil.replace(sMobile, "\"", ""));

                addressList.add(address);
            } // while
        } catch (IOException e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} : address import error", errorId);
            throw new AddressException(1003);
        } finally {
            try {

                if (in != null) {
                    in.close();
                }
            } catch (Exception ee) {
                // just skip it ...
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ee) {
                // just skip it ...
            }
        }
        // The file is fully parsed before anything is handed over, so an exception on any row
        // means nothing from the file reaches the import service.
        return addressImportService.importAddress(mhost, userid, gkey, gname, addressList);
    }

    // 분류되지 않은 주소 리스트 
    public List<AddressBean> getAddressListForUnclassified(String mhost, String userId, String ganada_sql,
            String srchSelect, String srchKeyword, String sort, String order, ImPage imPage) throws Exception {
        // Unlike the count methods, this list call checks no arguments and passes them straight to
        // the mapper.
        return addressMapper.getAddressListForUnclassified(mhost, userId, ganada_sql, srchSelect, srchKeyword, sort,
                order, imPage);
    }

    //주소 개수
    public int getAddressCount(String mhost, String userId, String gkey, String ganada_sql, String srchSelect,
            String srchKeyword) throws Exception {
        int cnt = 0;

        // gkey is mandatory here. Empty fails with 1000, "-1" counts all of the user's addresses,
        // and any other value counts one group.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
            if (!ImCheckUtil.isNotEmpty(gkey)) {
                throw new AddressException(1000);
            }

            if (NO_DATA.equals(gkey)) {
                cnt = addressMapper.getAddressAllCount(mhost, userId, ganada_sql, srchSelect, srchKeyword);
            } else {
                cnt = addressMapper.getAddressCountByGroup(mhost, userId, gkey, ganada_sql, srchSelect, srchKeyword);
            }
        } else {
            throw new AddressException(1000);
        }

        return cnt;
    }

    public List<AddressBean> getAddressList(String mhost, String userId, String gkey, String ganada_sql,
            String srchSelect, String srchKeyword, String sort, String order, ImPage imPage) throws Exception {

        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
            // gkey is not checked for emptiness as it is in the count; a null gkey does not equal
            // "-1" and goes to the by-group query.
            if (NO_DATA.equals(gkey)) {
                return addressMapper.getAddressList(mhost, userId, ganada_sql, srchSelect, srchKeyword, sort, order,
                        imPage);
            } else {
                return addressMapper.getAddressListByGroup(mhost, userId, gkey, ganada_sql, srchSelect, srchKeyword,
                        sort, order, imPage);
            }
        } else {
            throw new AddressException(1000);
        }
    }

    public List<AddressBean> exportAddress(String mhost, String userId, String gkey) throws Exception {
        // Validation errors keep code 1000 because they are thrown before the try; only mapper
        // failures become 1019.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
            if (!ImCheckUtil.isNotEmpty(gkey)) {
                throw new AddressException(1000);
            }
        } else {
            throw new AddressException(1000);
        }

        List<AddressBean> addrList = new ArrayList<>();
        try {
            // "-1" exports every address of the user; any other key exports the members of that
            // group.
            if (NO_DATA.equals(gkey)) {
                addrList = addressMapper.getAddressListAll(mhost, userId);
            } else {
                addrList = addressMapper.getAddressListByGkey(mhost, userId, gkey);
            }
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} - export Address error", errorId);
            throw new AddressException(1019);
        }

        return addrList;
    }

    public List<AddressBean> exportAddress(String mhost, String userId, String[] ukeys) throws Exception {
        // Exports the selected contacts. A null or empty key array fails with 1000 before the
        // query, and mapper failures become 1019.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
            if (ukeys == null || ukeys.length <= 0) {
                throw new AddressException(1000);
            }
        } else {
            throw new AddressException(1000);
        }

        try {
            return addressMapper.getAddressListByUkeyArray(mhost, userId, ukeys);

        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} - exportAddress error", errorId);
            throw new AddressException(1019);
        }
    }

    public AddressGroupBean getAddressGroupInfo(String mhost, String userId, String gkey) throws Exception {
        // Lookup scoped to the owner; callers such as getAddressGroupName treat a null result as a
        // missing group.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId) && ImCheckUtil.isNotEmpty(gkey)) {
            return addressMapper.getAddressGroup(mhost, userId, gkey);
        } else {
            throw new AddressException(1000);
        }
    }

    public AddressGroupBean getAddressGroupInfo(String mhost, String gkey) throws Exception {
        // Finds a group by key within the domain alone, with no owner filter. copyAddress uses the
        // same mapper query, so its target group may belong to another user.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(gkey)) {
            return addressMapper.getAddressGroupByGkey(mhost, gkey);
        } else {
            throw new AddressException(1000);
        }
    }

    public AddressGroupBean getAddressGroupInfoByGname(String mhost, String userId, String groupName) throws Exception {
        // Exact group-name lookup for one user; getAddressListByGname calls the same mapper query
        // directly.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId) && ImCheckUtil.isNotEmpty(groupName)) {
            return addressMapper.getAddressGroupByGname(mhost, userId, groupName);
        } else {
            throw new AddressException(1000);
        }
    }

    public List<AddressGroupBean> getAddressGroupList(String mhost, String userId) throws Exception {
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
            return addressMapper.getAddressGroupList(mhost, userId);
        } else {
            throw new AddressException(1000);
        }
    }

    public List<AddressGroupShareBean> getAddrGrpShareMenu(String mhost, String userId) throws Exception {
        // The empty if branch is the success path: only a missing mhost or userId throws. Mapper
        // failures are logged and become 1019.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        try {
            return addressMapper.getAddressGroupShareList(mhost, userId);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} - getAddrGrpShareMenu error", errorId);
            throw new AddressException(1019);
        }

    }

    public Map<String, Object> getAddrGrpShareMember(String mhost, String gkey, int cpage, String srch_text)
            throws Exception {
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(gkey)) {
        } else {
            throw new AddressException(1000);
        }

        // Ten users per page and ten page links per group, used for the share-only listing.
        int pagesize = 10;
        int pagegroupsize = 10;

        Map<String, Boolean> shareMap = new HashMap<>();
        ImPage imPage = null;
        List<UserInfoBean> userList = null;

        //shareMap에 담기위한 Check
        if (ImCheckUtil.isNotEmpty(srch_text)) {
            UserSearchResult searchResult = userService.getSearchUserForUseridAndName(mhost, srch_text, cpage,
                    pagegroupsize, pagegroupsize);
            imPage = searchResult.getPageInfo();
            userList = searchResult.getUserList();
            //검색된 userList와 지금 share member 비교
            List<UserInfoBean> grpShareMemberList = addressMapper.getUserListByShareGkey(mhost, gkey);
            // Each search hit is compared with every share member. A match writes true and stops,
            // and non-matches before it write false, so the final value is true only when some
            // member matches. When gkey has no share members, no entry is written for any user.
            for (UserInfoBean user : userList) {
                for (UserInfoBean share : grpShareMemberList) {
                    if (user.getUserid().equals(share.getUserid())) {
                        shareMap.put(user.getUserid(), true);
                        break;
                    } else {
                        shareMap.put(user.getUserid(), false);
                    }
                }
            }
        } else {
            // In share-only mode the page object is built here from the share count, cpage and the
            // two sizes above.
            int shareUserCount = addressMapper.getUserCountByShareGkey(mhost, gkey);
            imPage = new ImPage(cpage, pagesize, shareUserCount, pagegroupsize);

            userList = addressMapper.getUserListByShareGkey(mhost, gkey, imPage);
            for (UserInfoBean user : userList) {
                shareMap.put(user.getUserid(), true);
            }
        }

        Map<String, Object> map = new HashMap<>();
        map.put("pageInfo", imPage);
        map.put("userList", userList);
        map.put("shareMap", shareMap);

        return map;
    }

    //분류되지 않은  주소 카운트 
    public int getAddressCountForUnclassified(String mhost, String userId) throws Exception {
        // Counts addresses that are in no group. Argument errors give 1000; mapper errors are
        // logged and give 1019.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        try {
            return addressMapper.getAddressCountForUnclassified(mhost, userId);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} - {}", errorId, e.getMessage());
            throw new AddressException(1019);
        }

    }

    public AddressBean getAddressInfo(String mhost, String userId, String ukey) throws Exception {
        // Returns the contact row for the key within the owner's book, as the mapper finds it.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId) && ImCheckUtil.isNotEmpty(ukey)) {
            return addressMapper.getAddressInfo(mhost, userId, ukey);
        } else {
            throw new AddressException(1000);
        }
    }

    public List<AddressGroupBean> getAddressGroupByAddressKey(String mhost, String userId, String ukey)
            throws Exception {
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId) && ImCheckUtil.isNotEmpty(ukey)) {
            // Lists the groups the contact is linked to.
            return addressMapper.getAddressGroupByUkey(mhost, userId, ukey);
        } else {
            throw new AddressException(1000);
        }
    }

    /**
     * 자동완성 데이터 조회
     */
    public List<AutoCompleteData> getAutoCompleteData(String mhost, String userid, String searchText, int offset)
            throws Exception {
        // Only mhost and userid are checked; searchText and offset go to the mapper as given.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid)) {
            return addressMapper.getAutoCompleteData(mhost, userid, searchText, offset);
        } else {
            throw new AddressException(1000);
        }
    }

    /* 자동완성 조회   GroupWare 연동 시 tenantID 체크 */
    public List<AutoCompleteData> getAutoCompleteDataByTenantID(String mhost, String tenantid, String searchText,
            int offset) throws Exception {
        // Same autocomplete lookup, scoped by tenant id instead of user id.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(tenantid)) {
            return addressMapper.getAutoCompleteDataByTenantID(mhost, tenantid, searchText, offset);
        } else {
            throw new AddressException(1000);
        }
    }

    /* 빠른 주소 등록 */
    public int insertQuickAddress(String mhost, String userid, String name, String email, String mobile, String gkey)
            throws Exception {
        // Builds a form with only name, email, mobile and gkey set, so the quick insert stores no
        // company, department, title or office number.
        AddressForm addrQForm = new AddressForm();
        addrQForm.setMhost(mhost);
        addrQForm.setUserid(userid);
        addrQForm.setName(name);
        addrQForm.setEmail(email);
        addrQForm.setMobile(mobile);
        addrQForm.setGkey(gkey);

        return insertQuickAddress(addrQForm);
    }

    public int insertQuickAddress(AddressForm addrQForm) throws Exception {
        // Adds a contact from a short form and links it to gkey unless gkey is "0". Errors are
        // reported through exceptions; the return value is always 0.
        int intCnt = 0;

        String mhost = addrQForm.getMhost();
        String userid = addrQForm.getUserid();
        String email = addrQForm.getEmail();

        // Email is required here, while insertAddress does not check it.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid) && ImCheckUtil.isNotEmpty(email)) {
        } else {
            throw new AddressException(1000);
        }

        String first_name = addrQForm.getFirst_name();
        String family_name = addrQForm.getFamily_name();
        String middle_name = addrQForm.getMiddle_name();

        String name = addrQForm.getName();

        //이름 항목이 모두 비어 있는 경우 name을 분리
        if (!ImCheckUtil.isNotEmpty(first_name) && !ImCheckUtil.isNotEmpty(family_name)
                && !ImCheckUtil.isNotEmpty(middle_name)) {
            if (!ImCheckUtil.isNotEmpty(name)) {
                log.error("insertQuickAddress Method in name is null");
                throw new AddressException(1000);
            }

            // A full name the parser cannot split fails with 8003.
            HashMap<String, String> nameMap = ImNameParser.parseName(name);
            if (nameMap == null) {
                log.error("Argument is nameMap = {}", nameMap);
                throw new AddressException(8003);
            }

            first_name = nameMap.get("firstName");
            family_name = nameMap.get("familyName");
            middle_name = nameMap.get("middleName");
        } else if ((ImCheckUtil.isNotEmpty(first_name) || ImCheckUtil.isNotEmpty(family_name)
                || ImCheckUtil.isNotEmpty(middle_name)) && !ImCheckUtil.isNotEmpty(name)) {
            name = ImNameParser.mergeName(first_name, middle_name, family_name);
        }

        try {
            // Every failure of the pattern check is reported as SPECIAL_CHAR_IMPOSSIBLE, including
            // the empty-name code 1000 that a merge yielding nothing would raise.
            checkNamePattern(name, call_type_add);
        } catch (Exception e) {
            log.error("{} is EMAIL PATTERN CHECK ERROR", name);
            throw new AddressException(AddressException.SPECIAL_CHAR_IMPOSSIBLE);
        }

        // A contact counts as a duplicate when the user already has a row matching both this email
        // and this name; any match stops the insert.
        int same_result = addressMapper.getAddressCount(mhost, userid, email, name);
        if (same_result > 0) {
            throw new AddressException(AddressException.SAME_CONTACT_EXIST);
        }

        AddressBean addrBean = new AddressBean();
        // The new ukey is used both for the contact row and for its group link.
        String ukey = ImUtils.makeKeyValue();

        addrBean.setUkey(ukey);
        addrBean.setUserid(userid);
        addrBean.setMhost(mhost);
        addrBean.setName(name);
        addrBean.setFamily_name(family_name);
        addrBean.setFirst_name(first_name);
        addrBean.setMiddle_name(middle_name);
        addrBean.setEmail(email);
        addrBean.setMobile(addrQForm.getMobile());

        // Mobile is preferred, and the office number is used only when there is no mobile. With
        // neither, pref_phone and phone_sel stay unset.
        if (ImCheckUtil.isNotEmpty(addrQForm.getMobile())) {
            addrBean.setPref_phone(addrQForm.getMobile());
            addrBean.setPhone_sel(MOBILE);
        } else if (ImCheckUtil.isNotEmpty(addrQForm.getOffice_tel())) {
            addrBean.setPref_phone(addrQForm.getOffice_tel());
            addrBean.setPhone_sel(OFFICE_TEL);
        }

        addrBean.setCompany(addrQForm.getCompany());
        addrBean.setDept(addrQForm.getDept());
        addrBean.setWork(addrQForm.getWork());
        addrBean.setOffice_tel(addrQForm.getOffice_tel());

        String gkey = addrQForm.getGkey();

        // The contact row is written before the target group is looked up, so an unknown gkey
        // raises NOT_EXIST_RETURN_VALUE after the insert has run.
        addressMapper.insertAddress(addrBean);

        // Any gkey other than "0", null included, goes through the group lookup, and a missing
        // group throws.
        if (!NO_GROUP.equals(gkey)) {
            AddressGroupBean addrGrpBean = addressMapper.getAddressGroup(mhost, userid, gkey);
            if (addrGrpBean == null) {
                throw new AddressException(AddressException.NOT_EXIST_RETURN_VALUE);
            }

            AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();
            addressRefGroupBean.setMhost(mhost);
            addressRefGroupBean.setUserid(userid);
            addressRefGroupBean.setGkey(gkey);
            addressRefGroupBean.setUkey(ukey);
            addressMapper.insertAddressRefGroup(addressRefGroupBean);
        }

        return intCnt;
    }

    /**
     * Adds a contact from the full form and optionally links it to an existing group or to a new
     * group made from gname. Throws 1000 for a null form or a missing mhost or userid,
     * SPECIAL_CHAR_IMPOSSIBLE for a bad name, and SAME_CONTACT_EXIST for a duplicate.
     */
    public void insertAddress(AddressForm addrForm) throws Exception {
        if (addrForm == null) {
            throw new AddressException(1000);
        }

        if (ImCheckUtil.isNotEmpty(addrForm.getMhost()) && ImCheckUtil.isNotEmpty(addrForm.getUserid())) {
        } else {
            throw new AddressException(1000);
        }

        // The stored name is always merged from the first, middle and family parts; the form's
        // name field is not read.
        String name = ImNameParser.mergeName(addrForm.getFirst_name(), addrForm.getMiddle_name(),
                addrForm.getFamily_name());

        try {
            checkNamePattern(name, call_type_add);
        } catch (Exception e) {
            log.error("{} is EMAIL PATTERN CHECK ERROR", name);
            throw new AddressException(AddressException.SPECIAL_CHAR_IMPOSSIBLE);
        }

        // Same duplicate rule as the quick insert: a matching email and name under the same user.
        if (addressMapper.getAddressCount(addrForm.getMhost(), addrForm.getUserid(), addrForm.getEmail(), name) > 0) {
            throw new AddressException(AddressException.SAME_CONTACT_EXIST);
        }

        AddressBean addrBean = new AddressBean();
        String ukey = ImUtils.makeKeyValue();

        addrBean.setUkey(ukey);
        addrBean.setUserid(addrForm.getUserid());
        addrBean.setMhost(addrForm.getMhost());

        addrBean.setCompany(addrForm.getCompany());
        addrBean.setName(name);
        addrBean.setFirst_name(addrForm.getFirst_name());
        addrBean.setFamily_name(addrForm.getFamily_name());
        addrBean.setMiddle_name(addrForm.getMiddle_name());
        addrBean.setDept(addrForm.getDept());
        addrBean.setEmail(addrForm.getEmail());
        addrBean.setWork(addrForm.getWork());
        addrBean.setMobile(addrForm.getMobile());
        addrBean.setHome_tel(addrForm.getHome_tel());
        addrBean.setOffice_tel(addrForm.getOffice_tel());
        addrBean.setFax(addrForm.getFax());
        addrBean.setZipcode(addrForm.getZipcode());
        addrBean.setMemo(addrForm.getMemo());
        // The registration date is stamped here, while insertQuickAddress leaves regdate unset.
        addrBean.setRegdate(new Date());

        String phone_sel = addrForm.getPhone_sel();
        addrBean.setPhone_sel(phone_sel);
        addrBean.setAddress(addrForm.getAddress());

        // phone_sel chooses which number becomes pref_phone; an unknown or null choice stores an
        // empty string.
        if (HOME_TEL.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getHome_tel());
        } else if (OFFICE_TEL.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getOffice_tel());
        } else if (MOBILE.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getMobile());
        } else if (FAX.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getFax());
        } else {
            addrBean.setPref_phone("");
        }
        addrBean.setIsshare(addrForm.getIsshare());

        addrBean.setTenantid(addrForm.getTenantid());
        addrBean.setPortal_akey(addrForm.getPortal_akey());

        addressMapper.insertAddress(addrBean);

        // Holds the group to link; the new-group branch replaces it with a freshly made key.
        String gkey = addrForm.getGkey();

        // A new group needs gname, is created unshared with isshare "0", and has the contact
        // linked to it at once.
        if (NEW_GROUP.equals(addrForm.getGkey())) {
            if (!ImCheckUtil.isNotEmpty(addrForm.getGname())) {
                throw new AddressException(1000);
            }
            AddressGroupBean addrGrpBean = new AddressGroupBean();
            gkey = ImUtils.makeKeyValue();

            addrGrpBean.setMhost(addrForm.getMhost());
            addrGrpBean.setUserid(addrForm.getUserid());
            addrGrpBean.setGkey(gkey);
            addrGrpBean.setGname(addrForm.getGname());
            addrGrpBean.setIsshare("0");

            addressMapper.insertAddressGroup(addrGrpBean);

            AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();
            addressRefGroupBean.setMhost(addrForm.getMhost());
            addressRefGroupBean.setUserid(addrForm.getUserid());
            addressRefGroupBean.setGkey(gkey);
            addressRefGroupBean.setUkey(ukey);

            addressMapper.insertAddressRefGroup(addressRefGroupBean);
        }

        // Tests the form's original gkey rather than the local one, so a contact just linked to a
        // new group is not linked a second time.
        if (!NO_GROUP.equals(addrForm.getGkey()) && !NEW_GROUP.equals(addrForm.getGkey())) {
            AddressGroupBean addrGrpBean = addressMapper.getAddressGroup(addrForm.getMhost(), addrForm.getUserid(),
                    gkey);
            if (addrGrpBean == null) {
                log.error("NOT EXSIT ADDRESS GROUP INFO - mhost:{},userid:{},gkey:{}", addrForm.getMhost(),
                        addrForm.getUserid(), gkey);
                throw new AddressException(AddressException.NOT_EXIST_RETURN_VALUE);
            }

            AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();
            addressRefGroupBean.setMhost(addrForm.getMhost());
            addressRefGroupBean.setUserid(addrForm.getUserid());
            addressRefGroupBean.setGkey(gkey);
            addressRefGroupBean.setUkey(ukey);

            addressMapper.insertAddressRefGroup(addressRefGroupBean);
        }
    }

    /* 주소등록 Groupware 연동 개인주소록  */
    public int insertAddressForBizmeka(AddressForm addrForm) throws Exception {
        // Groupware variant of insertAddress that reports through return codes: 1000 for a null
        // form, 1012 without mhost, 1008 without userid, 8003 for a bad name, 8000 for a
        // duplicate, and otherwise the mapper's insert result. It creates no group link.
        if (addrForm == null) {
            return 1000;
        }

        if (!ImCheckUtil.isNotEmpty(addrForm.getMhost())) {
            return 1012;
        }

        if (!ImCheckUtil.isNotEmpty(addrForm.getUserid())) {
            return 1008;
        }

        String name = ImNameParser.mergeName(addrForm.getFirst_name(), addrForm.getMiddle_name(),
                addrForm.getFamily_name());

        //패턴검사
        try {
            checkNamePattern(name, call_type_add);
        } catch (Exception e) {
            log.error("{} is EMAIL PATTERN CHECK ERROR", name);
            return 8003;
        }

        //이메일 중복 검사
        if (addressMapper.getAddressCount(addrForm.getMhost(), addrForm.getUserid(), addrForm.getEmail(), name) > 0) {
            return 8000;
        }

        AddressBean addrBean = new AddressBean();
        String ukey = ImUtils.makeKeyValue();

        addrBean.setUkey(ukey);
        addrBean.setUserid(addrForm.getUserid());
        addrBean.setMhost(addrForm.getMhost());

        addrBean.setCompany(addrForm.getCompany());
        addrBean.setName(name);
        addrBean.setFirst_name(addrForm.getFirst_name());
        addrBean.setFamily_name(addrForm.getFamily_name());
        addrBean.setMiddle_name(addrForm.getMiddle_name());
        addrBean.setDept(addrForm.getDept());
        addrBean.setEmail(addrForm.getEmail());
        addrBean.setWork(addrForm.getWork());
        addrBean.setMobile(addrForm.getMobile());
        addrBean.setHome_tel(addrForm.getHome_tel());
        addrBean.setOffice_tel(addrForm.getOffice_tel());
        addrBean.setFax(addrForm.getFax());
        addrBean.setZipcode(addrForm.getZipcode());
        addrBean.setMemo(addrForm.getMemo());
        addrBean.setRegdate(new Date());

        String phone_sel = addrForm.getPhone_sel();
        addrBean.setPhone_sel(phone_sel);
        addrBean.setAddress(addrForm.getAddress());

        if (HOME_TEL.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getHome_tel());
        } else if (OFFICE_TEL.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getOffice_tel());
        } else if (MOBILE.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getMobile());
        } else if (FAX.equals(phone_sel)) {
            addrBean.setPref_phone(addrForm.getFax());
        } else {
            addrBean.setPref_phone("");
        }
        
        addrBean.setIsshare(addrForm.getIsshare());

        addrBean.setTenantid(addrForm.getTenantid());
        addrBean.setPortal_akey(addrForm.getPortal_akey());

        return addressMapper.insertAddress(addrBean);
    }

    /* 주소그룹 등록  */
    public int insertAddressGroup(String gname, String mhost, String userId) throws Exception {
        // Creates a private group for the user with a generated key and returns the mapper's
        // insert result; -1 is only the starting value.
        int result = -1;

        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        if (!ImCheckUtil.isNotEmpty(gname)) {
            throw new AddressException(1000);
        }

        try {
            checkNamePattern(gname, call_type_add);
        } catch (Exception e) {
            throw new AddressException(AddressException.SPECIAL_CHAR_IMPOSSIBLE);
        }

        // Duplicate names are counted by the mapper before the reserved-label test, and both cases
        // raise SAME_CONTACT_GROUP_EXIST.
        int same_result = addressMapper.getAddressGroupCountByGname(mhost, userId, gname);
        if (same_result > 0) {
            throw new AddressException(AddressException.SAME_CONTACT_GROUP_EXIST);
        }

        //미분류 인경우
        String no_group = message.getMessage("unclassified", "미분류");

        // A group may not take the localized label used for ungrouped contacts; when no
        // "unclassified" message exists, the built-in fallback text is compared instead. The
        // comparison is exact, so a name differing only in case passes.
        if (no_group.equals(gname)) {
            log.error("Argument is gname = {}", gname);
            throw new AddressException(AddressException.SAME_CONTACT_GROUP_EXIST);
        }

        // Mapper failures are logged with an error id and turned into 1019.
        try {
            AddressGroupBean addrgrpBean = new AddressGroupBean();

            addrgrpBean.setUserid(userId);
            addrgrpBean.setMhost(mhost);
            addrgrpBean.setIsshare("0");
            addrgrpBean.setGname(gname);
            addrgrpBean.setGkey(ImUtils.makeKeyValue());

            result = addressMapper.insertAddressGroup(addrgrpBean);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} - ADDRESSGROUP ADD ERROR", errorId);
            throw new AddressException(1019);
        }

        return result;
    }

    /* 주소그룹 등록 Groupware 연동 개인주소록 */
    public int insertAddressGroupForBizmeka(String gname, String mhost, String userId, String gkey, String pkey,
            String tenantid) throws Exception {
        // Groupware group insert: gkey and pkey come from the caller instead of being generated,
        // and tenantid is stored. Codes are 1012 without mhost, 1008 without userId, 8002 without
        // gname, 1000 without gkey, 8003 for a bad name, 8006 for a duplicate name and 1019 for a
        // mapper failure; otherwise the insert result is returned.
        int result = -1;

        if (!ImCheckUtil.isNotEmpty(mhost)) {
            log.error("InserAddrGroup Fail - mhost is empty");
            return 1012;
        }
        if (!ImCheckUtil.isNotEmpty(userId)) {
            log.error("InserAddrGroup Fail - userid is empty");
            return 1008;
        }
        if (!ImCheckUtil.isNotEmpty(gname)) {
            log.error("InserAddrGroup Fail - gname is empty");
            return 8002;
        }
        if (!ImCheckUtil.isNotEmpty(gkey)) {
            log.error("InserAddrGroup Fail - gkey is empty");
            return 1000;
        }

        //패턴검사
        try {
            checkNamePattern(gname, call_type_add);
        } catch (Exception e) {
            return 8003;
        }

        //중복 주소그룹 명 검사
        int same_result = addressMapper.getAddressGroupCountByGname(mhost, userId, gname);
        if (same_result > 0) {
            return 8006;
        }

        try {
            AddressGroupBean addrgrpBean = new AddressGroupBean();

            addrgrpBean.setGkey(gkey);
            addrgrpBean.setPkey(pkey);

            addrgrpBean.setUserid(userId);
            addrgrpBean.setMhost(mhost);
            addrgrpBean.setIsshare("0");
            addrgrpBean.setGname(gname);
            addrgrpBean.setTenantid(tenantid);

            result = addressMapper.insertAddressGroup(addrgrpBean);
        } catch (Exception e) {
            String errorId = ErrorTraceLogger.log(e);
            log.error("{} - ADDRESSGROUP ADD ERROR", errorId);
            return 1019;
        }

        return result;
    }

    /* 주소와 주소그룹 연결하는 테이블 Bizmeka 연동 데이터 입력 */
    public int insertAddressGroupRef(String mhost, String userid, String gkey, String ukey) throws Exception {
        // Links a contact to a group for the groupware side. Returns 1012 or 1008 for a missing
        // mhost or userid, and 1000 for a missing ukey or gkey. Neither key is looked up first;
        // the mapper's insert result is returned as is.
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            log.error("InserAddrGroup Fail - mhost is empty");
            return 1012;
        }
        if (!ImCheckUtil.isNotEmpty(userid)) {
            log.error("InserAddrGroup Fail - userid is empty");
            return 1008;
        }
        if (!ImCheckUtil.isNotEmpty(ukey)) {
            log.error("InserAddrGroup Fail - ukey is empty");
            return 1000;
        }
        if (!ImCheckUtil.isNotEmpty(gkey)) {
            log.error("InserAddrGroup Fail - gkey is empty");
            return 1000;
        }

        AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();

        addressRefGroupBean.setMhost(mhost);
        addressRefGroupBean.setUserid(userid);
        addressRefGroupBean.setGkey(gkey);
        addressRefGroupBean.setUkey(ukey);

        return addressMapper.insertAddressRefGroup(addressRefGroupBean);
    }

    /* 사내주소록 주소정보 등록 */
    public int insertOrganizationData(String address, String gkey, String gname, String mhost, String userId)
            throws Exception {
        // Adds several contacts from one string and optionally links them to a group. address is a
        // list of "name;email" pairs joined by commas, so "N1;E1,N2;E2" gives two contacts. A pair
        // without ";" has no data[1] and throws ArrayIndexOutOfBoundsException.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        if (ImCheckUtil.isNotEmpty(address) && ImCheckUtil.isNotEmpty(gkey)) {
        } else {
            throw new AddressException(1000);
        }

        String[] addr = address.split(",");

        // gkey "-1" creates a group named gname after a duplicate-name check. Its key comes from
        // makeKey(24), and every contact below is then linked to it.
        if (gkey != null && gkey.equals(NEW_GROUP)) {
            int same_result = addressMapper.getAddressGroupCountByGname(mhost, userId, gname);
            if (same_result > 0) {
                throw new AddressException(AddressException.SAME_CONTACT_GROUP_EXIST);
            }

            AddressGroupBean addrgrpBean = new AddressGroupBean();
            gkey = ImUtils.makeKey(24);

            addrgrpBean.setMhost(mhost);
            addrgrpBean.setUserid(userId);
            addrgrpBean.setGkey(gkey);
            addrgrpBean.setGname(gname);

            addressMapper.insertAddressGroup(addrgrpBean);
        }

        // Each entry is inserted as the loop reaches it, so an error on a later entry is raised
        // after the earlier ones are already written.
        for (int i = 0; i < addr.length; i++) {
            AddressBean addrBean = new AddressBean();

            String[] data = addr[i].split(";");

            String first_name = null;
            String family_name = null;
            String middle_name = null;

            if (StringUtils.isEmpty(data[0])) {
                throw new AddressException(1000);
            }

            // The stored full name is the raw text before ';', and the parser only supplies the
            // first, middle and family parts. A name the parser rejects fails with 8003.
            HashMap<String, String> nameMap = ImNameParser.parseName(data[0]);
            if (nameMap == null) {
                log.error("Argument is nameMap = {}", nameMap);
                throw new AddressException(8003);
            }

            first_name = nameMap.get("firstName");
            family_name = nameMap.get("familyName");
            middle_name = nameMap.get("middleName");

            String ukey = ImUtils.makeKey(24);

            addrBean.setMhost(mhost);
            addrBean.setUserid(userId);
            addrBean.setName(data[0]);
            addrBean.setFirst_name(first_name);
            addrBean.setFamily_name(family_name);
            addrBean.setMiddle_name(middle_name);
            addrBean.setUkey(ukey);
            addrBean.setEmail(data[1]);

            addressMapper.insertAddress(addrBean);

            // Linking is skipped only for "0". A new group's key has already replaced gkey above,
            // so "-1" never reaches this point.
            if (gkey != null && !gkey.equals(NO_GROUP)) {
                AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();

                addressRefGroupBean.setMhost(mhost);
                addressRefGroupBean.setUserid(userId);
                addressRefGroupBean.setUkey(ukey);
                addressRefGroupBean.setGkey(gkey);

                addressMapper.insertAddressRefGroup(addressRefGroupBean);
            }
        }

        // Returns 1 once all entries are written; failures are thrown instead.
        return 1;
    }

    /**
     * Overwrites an existing contact with the form's values. mhost, userid, ukey and email are
     * required (1000), the name is merged from its parts, and a missing contact raises
     * NOT_EXIST_RETURN_VALUE.
     */
    public void updateAddress(AddressForm addrForm) throws Exception {
        if (addrForm == null) {
            throw new AddressException(1000);
        }

        if (ImCheckUtil.isNotEmpty(addrForm.getMhost()) && ImCheckUtil.isNotEmpty(addrForm.getUserid())) {
        } else {
            throw new AddressException(1000);
        }

        if (ImCheckUtil.isNotEmpty(addrForm.getUkey()) && ImCheckUtil.isNotEmpty(addrForm.getEmail())) {
        } else {
            throw new AddressException(1000);
        }

        String name = ImNameParser.mergeName(addrForm.getFirst_name(), addrForm.getMiddle_name(),
                addrForm.getFamily_name());

        try {
            checkNamePattern(name, call_type_add);
        } catch (Exception e) {
            throw new AddressException(AddressException.SPECIAL_CHAR_IMPOSSIBLE);
        }

        // The stored row is loaded and modified in place, so fields this method does not set, such
        // as regdate and portal_akey, keep their stored values.
        AddressBean addressBean = addressMapper.getAddressInfo(addrForm.getMhost(), addrForm.getUserid(),
                addrForm.getUkey());
        if (addressBean == null) {
            throw new AddressException(AddressException.NOT_EXIST_RETURN_VALUE);
        }

        // The duplicate check runs only when the name or email changes, ignoring case, so saving a
        // contact unchanged does not collide with its own row. Example: changing "sales" to
        // "Sales" with the same email skips the check.
        if (!(addressBean.getName().equalsIgnoreCase(name))
                || !(addressBean.getEmail().equalsIgnoreCase(addrForm.getEmail()))) {
            int same_result = addressMapper.getAddressCount(addrForm.getMhost(), addrForm.getUserid(),
                    addrForm.getEmail(), name);
            if (same_result > 0) {
                throw new AddressException(AddressException.SAME_CONTACT_EXIST);
            }
        }

        addressBean.setCompany(addrForm.getCompany());
        addressBean.setName(name);
        addressBean.setFirst_name(addrForm.getFirst_name());
        addressBean.setFamily_name(addrForm.getFamily_name());
        addressBean.setMiddle_name(addrForm.getMiddle_name());
        addressBean.setDept(addrForm.getDept());
        addressBean.setEmail(addrForm.getEmail());
        addressBean.setWork(addrForm.getWork());
        addressBean.setMobile(addrForm.getMobile());
        addressBean.setHome_tel(addrForm.getHome_tel());
        addressBean.setOffice_tel(addrForm.getOffice_tel());
        addressBean.setFax(addrForm.getFax());
        addressBean.setZipcode(addrForm.getZipcode());
        addressBean.setMemo(addrForm.getMemo());
        addressBean.setPhone_sel(addrForm.getPhone_sel());
        addressBean.setAddress(addrForm.getAddress());

        // Unlike insertAddress, an unknown phone_sel leaves the previous pref_phone in place
        // instead of clearing it.
        if (HOME_TEL.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getHome_tel());
        } else if (OFFICE_TEL.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getOffice_tel());
        } else if (MOBILE.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getMobile());
        } else if (FAX.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getFax());
        }
        
        addressBean.setIsshare(addrForm.getIsshare());

        addressBean.setTenantid(addrForm.getTenantid());
        
        addressMapper.updateAddress(addressBean);
    }

    /* 주소정보 관리 Groupware 연동 수정  */
    public int updateAddressForBizmeka(AddressForm addrForm) throws Exception {
        // Groupware variant of updateAddress with return codes: 1000 for a null form or a missing
        // ukey, 1012 without mhost, 1008 without userid, 8002 without email, 8003 for a bad name,
        // 8001 when the contact is missing and 8000 for a duplicate. Otherwise it returns the
        // mapper's update result.
        if (addrForm == null) {
            return 1000;
        }

        if (!ImCheckUtil.isNotEmpty(addrForm.getMhost())) {
            return 1012;
        }

        if (!ImCheckUtil.isNotEmpty(addrForm.getUserid())) {
            return 1008;
        }

        if (!ImCheckUtil.isNotEmpty(addrForm.getUkey())) {
            return 1000;
        }

        if (!ImCheckUtil.isNotEmpty(addrForm.getEmail())) {
            return 8002;
        }

        String name = ImNameParser.mergeName(addrForm.getFirst_name(), addrForm.getMiddle_name(),
                addrForm.getFamily_name());

        //패턴검사
        try {
            checkNamePattern(name, call_type_add);
        } catch (Exception e) {
            return 8003;
        }

        AddressBean addressBean = addressMapper.getAddressInfo(addrForm.getMhost(), addrForm.getUserid(),
                addrForm.getUkey());
        if (addressBean == null) {
            return 8001;
        }

        if (!(addressBean.getName().equalsIgnoreCase(name))
                || !(addressBean.getEmail().equalsIgnoreCase(addrForm.getEmail()))) {
            int same_result = addressMapper.getAddressCount(addrForm.getMhost(), addrForm.getUserid(),
                    addrForm.getEmail(), name);
            if (same_result > 0) {
                return 8000;
            }
        }

        addressBean.setCompany(addrForm.getCompany());
        addressBean.setName(name);
        addressBean.setFirst_name(addrForm.getFirst_name());
        addressBean.setFamily_name(addrForm.getFamily_name());
        addressBean.setMiddle_name(addrForm.getMiddle_name());
        addressBean.setDept(addrForm.getDept());
        addressBean.setEmail(addrForm.getEmail());
        addressBean.setWork(addrForm.getWork());
        addressBean.setMobile(addrForm.getMobile());
        addressBean.setHome_tel(addrForm.getHome_tel());
        addressBean.setOffice_tel(addrForm.getOffice_tel());
        addressBean.setFax(addrForm.getFax());
        addressBean.setZipcode(addrForm.getZipcode());
        addressBean.setMemo(addrForm.getMemo());
        addressBean.setPhone_sel(addrForm.getPhone_sel());
        addressBean.setAddress(addrForm.getAddress());

        if (HOME_TEL.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getHome_tel());
        } else if (OFFICE_TEL.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getOffice_tel());
        } else if (MOBILE.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getMobile());
        } else if (FAX.equals(addrForm.getPhone_sel())) {
            addressBean.setPref_phone(addrForm.getFax());
        }

        addressBean.setIsshare(addrForm.getIsshare());

        addressBean.setTenantid(addrForm.getTenantid());

        return addressMapper.updateAddress(addressBean);
    }

    public List<String> copyAddress(AddressListForm addrListForm) throws Exception {
        // Links selected contacts into a target group and returns up to five emails of contacts
        // that were already in it, for the caller to report.
        if (addrListForm == null) {
            throw new AddressException(1000);
        }

        String mhost = addrListForm.getMhost();
        String userId = addrListForm.getUserid();
        List<String> existed = new ArrayList<>();
        int existed_cnt = 0;

        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        // Copying out of the ungrouped view ("0") is refused with COPY_IMPOSSIBLE; a null or empty
        // ukeys array gives 1010.
        if (NO_GROUP.equals(addrListForm.getGkey())) {
            throw new AddressException(AddressException.COPY_IMPOSSIBLE);
        }

        if (!ImCheckUtil.isNotEmpty(addrListForm.getTargetGkey())) {
            throw new AddressException(1000);
        }

        if (addrListForm.getUkeys() == null || addrListForm.getUkeys().length == 0) {
            throw new AddressException(1010);
        }

        // The target group is found by key within the domain only, so it may belong to another
        // user; a missing group raises NOT_EXIST_RETURN_VALUE.
        AddressGroupBean targetGrp = addressMapper.getAddressGroupByGkey(mhost, addrListForm.getTargetGkey());
        if (targetGrp == null) {
            throw new AddressException(AddressException.NOT_EXIST_RETURN_VALUE);
        }

        String[] ukeys = addrListForm.getUkeys();

        for (int i = 0; i < ukeys.length; i++) {
            String address_key = ukeys[i];

            // An existing link is not duplicated; the contact's email is collected instead.
            // existed_cnt caps the list at five, so with eight duplicates only the first five
            // emails found are returned.
            AddressRefGroupBean addressRefGroupBean = addressMapper.getAddressRefGroup(mhost, userId, address_key,
                    addrListForm.getTargetGkey());
            if (addressRefGroupBean != null) {
                if (existed_cnt < 5) {
                    AddressBean existBean = addressMapper.getAddressInfoByUkey(mhost, address_key);
                    if (existBean != null && StringUtils.isNotEmpty(existBean.getEmail())) {
                        existed.add(existBean.getEmail());
                        existed_cnt++;
                    }
                }
            } else {
                // When the list is a shared book and the target group belongs to someone other
                // than the caller, the contact is duplicated under the caller with a new
                // 24-character key and a fresh regdate, and that copy is what gets linked.
                if (IS_SHARE.equals(addrListForm.getIsShare())
                        && !addrListForm.getUserid().equals(targetGrp.getUserid())) {
                    //공유주소록의 주소를 자신의 주소록으로 복사

                    AddressBean address = addressMapper.getAddressInfoByUkey(mhost, address_key);
                    if (address != null) {
                        AddressBean new_address = new AddressBean();
                        address_key = ImUtils.makeKey(24);

                        new_address.setUkey(address_key);
                        new_address.setUserid(userId);
                        new_address.setMhost(mhost);
                        new_address.setName(address.getName());
                        new_address.setFirst_name(address.getFirst_name());
                        new_address.setFamily_name(address.getFamily_name());
                        new_address.setMiddle_name(address.getMiddle_name());
                        new_address.setEmail(address.getEmail());
                        new_address.setCompany(address.getCompany());
                        new_address.setDept(address.getDept());
                        new_address.setWork(address.getWork());
                        new_address.setHome_tel(address.getHome_tel());
                        new_address.setOffice_tel(address.getOffice_tel());
                        new_address.setMobile(address.getMobile());
                        new_address.setFax(address.getFax());
                        new_address.setZipcode(address.getZipcode());
                        new_address.setAddress(address.getAddress());
                        new_address.setMemo(address.getMemo());
                        new_address.setPref_phone(address.getPref_phone());
                        new_address.setPhone_sel(address.getPhone_sel());
                        new_address.setRegdate(new Date());

                        addressMapper.insertAddress(new_address);
                    }
                }

                // address_key is the copy's key when a copy was made, and the selected key
                // otherwise; if the shared contact was not found, the original key is linked.
                addressRefGroupBean = new AddressRefGroupBean();
                addressRefGroupBean.setMhost(mhost);
                addressRefGroupBean.setUserid(userId);
                addressRefGroupBean.setUkey(address_key);
                addressRefGroupBean.setGkey(addrListForm.getTargetGkey());
                addressMapper.insertAddressRefGroup(addressRefGroupBean);
            }

        }

        return existed;
    }

    /* 주소를 그룹에 복사 */
    public void copyAddress(String mhost, String userid, AddressBean address, String gkey) throws Exception {
        // Links one existing contact to gkey without copying it. "0" is a quiet no-op, a group
        // missing for this user raises NOT_EXIST_RETURN_VALUE, and an existing link raises
        // SAME_CONTACT_EXIST.
        String ukey = address.getUkey();

        if (NO_GROUP.equalsIgnoreCase(gkey)) {
            return;
        }

        AddressGroupBean grpInfo = addressMapper.getAddressGroup(mhost, userid, gkey);
        if (grpInfo == null) {
            throw new AddressException(AddressException.NOT_EXIST_RETURN_VALUE);
        }

        AddressRefGroupBean addressRefGroupBean = addressMapper.getAddressRefGroup(mhost, userid, ukey, gkey);
        if (addressRefGroupBean != null) {
            throw new AddressException(AddressException.SAME_CONTACT_EXIST);
        }

        addressRefGroupBean = new AddressRefGroupBean();
        addressRefGroupBean.setMhost(mhost);
        addressRefGroupBean.setUserid(userid);
        addressRefGroupBean.setGkey(gkey);
        addressRefGroupBean.setUkey(ukey);

        addressMapper.insertAddressRefGroup(addressRefGroupBean);
    }

    /**
     * 주소 이동
     * @param addrListForm
     * @throws Exception
     */
    public List<String> updateAddrMove(AddressListForm addrListForm) throws Exception {
        // Moves selected contacts by adding a link to the target group and removing the link to
        // the source group gkey. Returns the emails of contacts that were already in the target.
        if (addrListForm == null) {
            throw new AddressException(1000);
        }

        String mhost = addrListForm.getMhost();
        String userId = addrListForm.getUserid();
        List<String> existed = new ArrayList<>();

        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        // An empty source gkey or a shared source list refuses the move with MOVE_IMPOSSIBLE; the
        // target must then be a group owned by this user.
        if (!ImCheckUtil.isNotEmpty(addrListForm.getGkey())) {
            throw new AddressException(AddressException.MOVE_IMPOSSIBLE);
        }

        if (IS_SHARE.equals(addrListForm.getIsShare())) {
            throw new AddressException(AddressException.MOVE_IMPOSSIBLE);
        }

        if (!ImCheckUtil.isNotEmpty(addrListForm.getTargetGkey())) {
            throw new AddressException(1000);
        }

        if (addrListForm.getUkeys() == null || addrListForm.getUkeys().length == 0) {
            throw new AddressException(1010);
        }

        AddressGroupBean grpInfo = addressMapper.getAddressGroup(mhost, userId, addrListForm.getTargetGkey());
        if (grpInfo == null) {
            throw new AddressException(AddressException.NOT_EXIST_RETURN_VALUE);
        }

        String[] ukeys = addrListForm.getUkeys();

        for (int i = 0; i < ukeys.length; i++) {
            // Blank entries in ukeys are skipped.
            if (!ImCheckUtil.isNotEmpty(ukeys[i])) {
                continue;
            }

            AddressRefGroupBean addressRefGroupBean = addressMapper.getAddressRefGroup(mhost, userId, ukeys[i],
                    addrListForm.getTargetGkey());
            // A missing link is created. An existing one is left alone and its contact's email
            // recorded, here without the five-item cap that copyAddress applies.
            if (addressRefGroupBean == null) {
                addressRefGroupBean = new AddressRefGroupBean();
                addressRefGroupBean.setMhost(mhost);
                addressRefGroupBean.setUserid(userId);
                addressRefGroupBean.setGkey(addrListForm.getTargetGkey());
                addressRefGroupBean.setUkey(ukeys[i]);

                addressMapper.insertAddressRefGroup(addressRefGroupBean);
            } else {
                AddressBean existBean = addressMapper.getAddressInfoByUkey(mhost, ukeys[i]);
                if (existBean != null && StringUtils.isNotEmpty(existBean.getEmail())) {
                    existed.add(existBean.getEmail());
                }
            }

            //분류되지않은 상태가 아니라면
            if (!NO_GROUP.equals(addrListForm.getGkey())) {
                addressMapper.deleteAddressRefGroupByUkey(mhost, userId, ukeys[i], addrListForm.getGkey());
            }
        }

        return existed;
    }

    /**
     * 사용자의 주소 정보 전체 삭제
     * @param mhost
     * @param userId
     * @throws Exception
     */
    @Transactional
    public void delateAddressDataForUser(String mhost, String userId) throws Exception {
        // Removes all address rows and then all group rows of one user within one transaction; an
        // empty argument fails with 1000 first.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        addressMapper.deleteAddressForUser(mhost, userId);
        addressMapper.deleteAddressGroupForUser(mhost, userId);
    }

    /**
     * 도메인의 주소 정보 전체 삭제
     * @param mhost
     * @throws Exception
     */

    @Transactional
    public void deleteAddressDataForMhost(String mhost) throws Exception {
        // Clears the domain's addresses, groups, group shares and quick addresses within one
        // transaction; mhost is passed without any emptiness check.
        addressMapper.deleteAddressForMhost(mhost);
        addressMapper.deleteAddressGroupForMhost(mhost);
        addressMapper.deleteAddressGroupShareForMhost(mhost);
        addressMapper.deleteQuickAddressForMhost(mhost);
    }

    /**
     * 주소 삭제 (선택)
     */
    @Transactional
    public void deleteAddress(String mhost, String userId, String[] ukeys) throws Exception {
        // Deletes the selected contacts; for each key its group links are removed before the
        // contact row. Empty ukeys gives 1010.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        if (ukeys == null || ukeys.length <= 0) {
            throw new AddressException(1010);
        }

        for (String ukey : ukeys) {
            addressMapper.deleteAddressRefByUkey(mhost, userId, ukey);
            addressMapper.deleteAddress(mhost, userId, ukey);
        }
    }

    /* 주소 삭제 Groupware 연동 */
    @Transactional
    public int deleteAddressByUkey(String mhost, String userId, String ukey) throws Exception {
        // Groupware single delete: returns 1012 without mhost, 1008 without userId and 1000
        // without ukey. Otherwise links are removed first and the address delete's result is
        // returned.
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            return 1012;
        }

        if (!ImCheckUtil.isNotEmpty(userId)) {
            return 1008;
        }

        if (!ImCheckUtil.isNotEmpty(ukey)) {
            return 1000;
        }

        addressMapper.deleteAddressRefByUkey(mhost, userId, ukey);

        return addressMapper.deleteAddress(mhost, userId, ukey);
    }

    /**
     * 주소그룹 공유 업데이트
     */
    public int updateAddrGrpShare(String mhost, String userid, String gkey, int is_share, String userIds)
            throws Exception {
        // Adds or removes share rows for gkey, then resets the group's share flag from the
        // remaining share count. userIds is a ";"-separated list, and all four string arguments
        // are required.
        int cnt = -1;

        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid) && ImCheckUtil.isNotEmpty(gkey)
                && ImCheckUtil.isNotEmpty(userIds)) {
        } else {
            throw new AddressException(1000);
        }

        String[] selUserId = ImStringUtil.getTokenizedString(userIds, ";");

        // is_share 0 deletes the share rows of all listed users in one call. 1 inserts rows for
        // users not yet sharing and skips the owner. Any other value fails with 1000. Example:
        // "a;owner;b" with is_share 1 adds a and b if they are absent.
        if (is_share == 0) {
            cnt = addressMapper.deleteAddressGroupShare(mhost, gkey, selUserId);
        } else if (is_share == 1) {
            for (int i = 0; i < selUserId.length; i++) {
                if (userid.equals(selUserId[i])) {
                    continue;
                }

                if (addressMapper.checkGrpShare(mhost, gkey, selUserId[i]) <= 0) {
                    AddressGroupShareBean addrgrpshrBean = new AddressGroupShareBean();

                    addrgrpshrBean.setSkey(ImUtils.makeKeyValue());
                    addrgrpshrBean.setGkey(gkey);
                    addrgrpshrBean.setMhost(mhost);
                    addrgrpshrBean.setUserid(selUserId[i]);

                    // cnt ends as the last insert's result, or -1 when every listed user was
                    // skipped.
                    cnt = addressMapper.insertAddressGroupShare(addrgrpshrBean);
                } else {
                    continue;
                }
            }
        } else {
            throw new AddressException(1000);
        }

        // The flag follows the actual share rows whatever is_share was: zero sharers set "0", and
        // any sharer sets "1".
        int shareMemberCount = addressMapper.getUserCountByShareGkey(mhost, gkey);
        if (shareMemberCount == 0) {
            addressMapper.updateAddressGroupShareInfo(mhost, userid, gkey, "0"); //1=>0
        } else {
            addressMapper.updateAddressGroupShareInfo(mhost, userid, gkey, "1"); //0=>1
        }

        return cnt;
    }

    /**
     * Deletes or empties a group depending on memberDelete. mhost, userId, gkey and memberDelete
     * are all required (1000). A value other than "0", "1" or "2" changes nothing.
     */
    public void deleteAddressGroup(String mhost, String userId, String gkey, String memberDelete) throws Exception {
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId)) {
        } else {
            throw new AddressException(1000);
        }

        if (ImCheckUtil.isNotEmpty(gkey) && ImCheckUtil.isNotEmpty(memberDelete)) {
        } else {
            throw new AddressException(1000);
        }

        // "0" unlinks the group's contacts and deletes the group, while the contacts themselves
        // remain.
        if ("0".equals(memberDelete)) {
            //1. gkey의 ref 데이터 삭제
            addressMapper.deleteAddressRefByGkey(mhost, userId, gkey);

            //2. gkey 그룹 데이터 삭제
            addressMapper.deleteAddressGroup(mhost, userId, gkey);
        } else if ("1".equals(memberDelete)) {
            //1. gkey의 ref 목록 조회
            List<AddressRefGroupBean> addressRefGroupBeanList = addressMapper.getAddressRefGroupList(mhost, userId,
                    gkey);

            //2. gkey의  ref 데이터 삭제
            addressMapper.deleteAddressRefByGkey(mhost, userId, gkey);

            //3. gkey로 등록된 ukey의 주소 데이터 삭제
            if (addressRefGroupBeanList != null) {
                // "1" reads the links before deleting them because their contact keys are needed
                // afterwards to delete the contacts themselves.
                for (AddressRefGroupBean addressRefGroupBean : addressRefGroupBeanList) {
                    addressMapper.deleteAddress(mhost, userId, addressRefGroupBean.getUkey());
                }
            }

            //4. gkey 데이터 삭제
            addressMapper.deleteAddressGroup(mhost, userId, gkey);
        } else if ("2".equals(memberDelete)) {
            //0. gkey의 ukey 탐색
            List<AddressRefGroupBean> addressRefGroupBeanList = addressMapper.getAddressRefGroupList(mhost, userId,
                    gkey);

            //1. gkey의 ukey로 ref 데이터 삭제
            if (addressRefGroupBeanList != null) {
                // "2" calls deleteAddressRefByUkey with only the contact key and no gkey, the same
                // call deleteAddress uses; the group row and the contacts are kept.
                for (AddressRefGroupBean addressRefGroupBean : addressRefGroupBeanList) {
                    addressMapper.deleteAddressRefByUkey(mhost, userId, addressRefGroupBean.getUkey());
                }
            }
        }
    }

    /**
     * Groupware group delete by key and tenant: returns 1012, 1008 or 1000 for a missing mhost,
     * userId or gkey. tenantid is passed without a check, and the mapper's result is returned.
     */
    public int deleteAddressGroupForBizmeka(String mhost, String userId, String gkey, String tenantid)
            throws Exception {
        int ret = -1;

        if (!ImCheckUtil.isNotEmpty(mhost)) {
            return 1012;
        }

        if (!ImCheckUtil.isNotEmpty(userId)) {
            return 1008;
        }

        if (!ImCheckUtil.isNotEmpty(gkey)) {
            return 1000;
        }

        ret = addressMapper.deleteAddressGroupByTenantid(mhost, userId, gkey, tenantid);

        return ret;
    }

    /**
     * Returns null, not an empty list, when the user has no group with that name.
     */
    public List<AddressBean> getAddressListByGname(String mhost, String userId, String gname) throws Exception {
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId) && ImCheckUtil.isNotEmpty(gname)) {
        } else {
            throw new AddressException(1000);
        }

        //1. gname으로 gkey 가져오기
        AddressGroupBean addressGroup = addressMapper.getAddressGroupByGname(mhost, userId, gname);

        if (addressGroup == null) {
            return null;
        }

        String gkey = addressGroup.getGkey();

        //2. gkey로 주소목록 전체 리턴
        return addressMapper.getAddressListByGkey(mhost, userId, gkey);
    }

    /* SMS 주소록 연동 Groupware 연동 */
    public List<AddressBean> getSmsAddress(String mhost, String userid, String groupkey, String ganada,
            String srchText, String lang) throws Exception {
        // SMS lookup. lang is required because it drives the initial-letter filter fragment built
        // below.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid) && ImCheckUtil.isNotEmpty(lang)) {
        } else {
            throw new AddressException(1000);
        }

        AddressSqlUtil addrUtil = null;
        // The SQL helper is chosen from the configured database type; any type other than Oracle
        // uses the MySQL variant.
        if (ImsConstant.DATABASE_TYPE == ImsConstant.DATABASE_TYPE__ORACLE) {
            addrUtil = new AddressSqlUtilImplForOracle();
        } else {
            addrUtil = new AddressSqlUtilImplForMysql();
        }

        // ganada and lang are turned into an SQL fragment that the mapper receives already built.
        String ganada_sql = addrUtil.sqlAddrByName(ganada, lang);

        // An empty groupkey searches the whole book; otherwise one group is searched.
        if (!ImCheckUtil.isNotEmpty(groupkey)) {
            return addressMapper.getSmsAddressBookList(mhost, userid, ganada_sql, srchText);
        } else {
            return addressMapper.getSmsAddressBookByGroupKey(mhost, userid, groupkey, ganada_sql, srchText);
        }
    }

    /* SMS 주소록 그룹 목록 연동  Groupware */
    public List<AddressGroupBean> getSmsGroupList(String mhost, String userid) throws Exception {
        // Group list for the SMS screen; only mhost and userid are checked.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid)) {
        } else {
            throw new AddressException(1000);
        }

        return addressMapper.getSmsGroupList(mhost, userid);
    }

    /**
     * 주소그룹 이름 변경
     * @throws Exception
     */
    public void updateAddressGroupName(String mhost, String userid, String gkey, String gname) throws Exception {
        // Renames a group of this user. All four arguments are required (1000), and a missing
        // group raises NOT_EXIST_RETURN_VALUE.
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid)) {
        } else {
            throw new AddressException(1000);
        }

        if (ImCheckUtil.isNotEmpty(gkey) && ImCheckUtil.isNotEmpty(gname)) {
        } else {
            throw new AddressException(1000);
        }

        AddressGroupBean addrGrpBean = addressMapper.getAddressGroup(mhost, userid, gkey);
        if (addrGrpBean == null) {
            throw new AddressException(AddressException.NOT_EXIST_RETURN_VALUE);
        }

        //기존 이름과 변경전 이름이 동일할 때
        if (gname.equalsIgnoreCase(addrGrpBean.getGname())) {
            // A name equal to the current one, ignoring case, returns before any check, so
            // renaming "Team" to "TEAM" changes nothing.
            return;
        }

        try {
            checkNamePattern(gname, call_type_add);
        } catch (Exception e) {
            throw new AddressException(AddressException.SPECIAL_CHAR_IMPOSSIBLE);

        }

        // The duplicate test counts groups by name through existGroupName; the group's own current
        // name was already handled above.
        if (existGroupName(mhost, userid, gname)) {
            throw new AddressException(AddressException.SAME_CONTACT_GROUP_EXIST);
        }

        addressMapper.updateAddressGroupName(mhost, userid, gkey, gname);
    }

    /* 사내주소록 주소그룹 이름 변경 Groupware */
    public int updateAddressGroupForBizmeka(String mhost, String userid, String gkey, String gname, String pkey,
            String tenantid) throws Exception {

        // Groupware rename: returns 1012, 1008, 8002 or 1000 for a missing mhost, userid, gname or
        // gkey, 8001 for a missing group, 8003 for a bad name, and 8006 for a name another group
        // uses. Otherwise it returns the update result.
        if (!ImCheckUtil.isNotEmpty(mhost)) {
            return 1012;
        }

        if (!ImCheckUtil.isNotEmpty(userid)) {
            return 1008;
        }

        if (!ImCheckUtil.isNotEmpty(gname)) {
            return 8002;
        }

        if (!ImCheckUtil.isNotEmpty(gkey)) {
            return 1000;
        }

        AddressGroupBean addrGrpBean = addressMapper.getAddressGroup(mhost, userid, gkey);
        if (addrGrpBean == null) {
            return 8001;
        }

        //패턴검사
        try {
            checkNamePattern(gname, call_type_add);
        } catch (Exception e) {
            return 8003;
        }

        //중복 주소그룹 명 검사
        if (!gname.equalsIgnoreCase(addrGrpBean.getGname()) && existGroupName(mhost, userid, gname)) {
            // A case-only change skips the duplicate test and is saved, unlike
            // updateAddressGroupName, which returns early. pkey and tenantid are rewritten in
            // either case.
            return 8006;
        }

        //변경작업
        addrGrpBean.setGname(gname);

        addrGrpBean.setPkey(pkey);
        addrGrpBean.setTenantid(tenantid);

        return addressMapper.updateAddressGroup(addrGrpBean);
    }

    //그룹명 기 존재유무 
    public boolean existGroupName(String mhost, String userId, String gname) throws Exception {
        // True when the mapper counts any group of the user with this name; the arguments are not
        // checked.
        if (addressMapper.getAddressGroupCountByGname(mhost, userId, gname) > 0) {
            return true;
        }

        return false;
    }

    public boolean existAddress(String mhost, String userId, String email) throws Exception {
        // Matches by email alone, ignoring the name; any empty argument fails with 1000.
        if (StringUtils.isEmpty(mhost) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(email)) {
            throw new AddressException(1000);
        }

        int cnt = addressMapper.getAddressCountByEmail(mhost, userId, email);
        if (cnt > 0) {
            return true;
        }

        return false;
    }

    //그룹명으로 주소 개수 조회
    public int getAddressCountForGroupName(String mhost, String userId, String groupName) throws Exception {
        // Counts the addresses in the named group; all three arguments are required (1000).
        if (ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userId) && ImCheckUtil.isNotEmpty(groupName)) {
            return addressMapper.getAddressCountForGroupName(mhost, userId, groupName);
        } else {
            throw new AddressException(1000);
        }

    }

    public String getAddressGroupName(String mhost, String userid, String gkey) throws Exception {
        // An empty gkey is treated as "-1" and gets the localized "all_address" label. Otherwise
        // the group's own name is returned, with 1015 when the group is not found.
        if (StringUtils.isEmpty(gkey)) {
            gkey = NO_DATA;
        }

        if (NO_DATA.equals(gkey)) {
            return message.getMessage("all_address", "전체주소록");
        }

        AddressGroupBean groupInfo = getAddressGroupInfo(mhost, userid, gkey);
        if (groupInfo == null) {
            throw new AddressException(1015);
        }

        return groupInfo.getGname();
    }

    /**
     * Validates or normalizes a name by mode. An empty name and an unknown mode both fail with
     * 1000. Add mode returns the name unchanged once it passes; import mode returns a cleaned,
     * lowercased form.
     */
    protected String checkNamePattern(String name, int call_type) throws Exception {
        if (!ImCheckUtil.isNotEmpty(name)) {
            throw new AddressException(1000);
        }

        String upperName = name.toUpperCase();

        // \p{Punct} is the ASCII punctuation class in Java regex, so this test catches characters
        // such as @, # or ! but not non-ASCII symbols.
        String pattern = "^[\\p{Punct}]*$"; //특수문자  정규표현식
        Character ch;

        if (call_type == call_type_add) {
            // Add mode first deletes space , _ - ( ) and ., then rejects anything still counted as
            // punctuation. "Sales (EU)." becomes "SALESEU" and passes; "Sales@EU" keeps "@" and
            // throws SPECIAL_CHAR_IMPOSSIBLE.
            upperName = upperName.replaceAll(" ", "");
            upperName = upperName.replaceAll(",", "");
            upperName = upperName.replaceAll("_", "");
            upperName = upperName.replaceAll("-", "");
            upperName = upperName.replaceAll("\\(", "");
            upperName = upperName.replaceAll("\\)", "");
            upperName = upperName.replaceAll("\\.", "");

            // A name made only of the deleted characters, such as "--", ends up empty and fails
            // with 1000.
            if (!ImCheckUtil.isNotEmpty(upperName)) {
                log.error("Argument is upperName = {}", upperName);
                throw new AddressException(1000);
            }

            char[] chars = upperName.toCharArray();
            for (char c : chars) {
                ch = c;
                if (ch.toString().matches(pattern)) {
                    log.error("Argument is upperName = {}", upperName);
                    throw new AddressException(AddressException.SPECIAL_CHAR_IMPOSSIBLE);
                }
            }
        } else if (call_type == call_type_import) {
            // Import mode swaps the allowed separators for ¶, which is not ASCII punctuation, so
            // they survive the loop and are turned back into spaces afterwards.
            upperName = upperName.replaceAll(" ", "¶");
            upperName = upperName.replaceAll(",", "¶");
            upperName = upperName.replaceAll("_", "¶");
            upperName = upperName.replaceAll("-", "¶");
            upperName = upperName.replaceAll("\\(", "¶");
            upperName = upperName.replaceAll("\\)", "¶");
            upperName = upperName.replaceAll("\\.", "¶");

            if (!ImCheckUtil.isNotEmpty(upperName)) {
                log.error("Argument is upperName = {}", upperName);
                throw new AddressException(1000);
            }

            StringBuffer buf = new StringBuffer();

            char[] chars = upperName.toCharArray();
            // Trace: "Sales, A@B" becomes "SALES¶¶A@B", the loop turns @ into _, each ¶ turns back
            // into a space, and lowercasing with trim returns "sales  a_b".
            for (char c : chars) {
                ch = c;
                if (ch.toString().matches(pattern)) {
                    buf.append("_");
                } else {
                    buf.append(ch);
                }
            }
            name = buf.toString().replaceAll("¶", " ");
            name = name.toLowerCase().trim();
        } else {
            log.error("Argument is call_type = {}", call_type);
            throw new AddressException(1000);
        }

        return name;
    }

    /**
     * Thin lookup without argument checks; the values go straight to the mapper.
     */
    public AddressBean getAddressInfoByEmail(String mhost, String userid, String email) {
        return addressMapper.getAddressInfoByEmail(mhost, userid, email);
    }

    public AddressBean getAddressInfoByPortalKey(String mhost, String userid, String pAkey) {
        return addressMapper.getAddressInfoByPortalKey(mhost, userid, pAkey);
    }

    public int getAddressGroupCount(String mhost, String userid, String srch_keyword) {
        return addressMapper.getAddressGroupCount(mhost, userid, srch_keyword);
    }

    public List<AddressGroupBean> getAddressGroupListByPaging(String mhost, String userid, String searchKeyword,
            ImPage imPage) {
        return addressMapper.getAddressGroupListByPaging(mhost, userid, searchKeyword, imPage);
    }

    /**
     * A null list returns null rather than an empty result, while an empty list is passed on to
     * the import service.
     */
    public ImportResult importAddressForExternal(String mhost, String userid,
            List<ImportAddress> externalAddressList) throws Exception {

        if (externalAddressList == null) {
            return null;
        }

        return addressImportService.importAddress(mhost, userid, externalAddressList);
    }

    /**
     * 이메일별 그룹키 목록 맵 조회
     * @param mhost
     * @param userid
     * @return
     * @throws Exception
     */
    public Map<String, List<String>> getGroupKeyListForEmailMap(String mhost, String userid) throws Exception {
        // Collects, for each email, the gkeys of the groups its rows are linked to, in row order.
        // Rows (e1,g1), (e1,g2), (e2,g1) give {e1:[g1,g2], e2:[g1]}, and duplicate rows give
        // duplicate keys.
        List<HashMap<String, String>> listMap = addressMapper.getAddressListMap(mhost, userid);
        Map<String, List<String>> groupKeyListForEmailMap = new HashMap<>();
        List<String> groupKeyList = null;
        String gkey = null;
        String email = null;

        for (Map<String, String> emailMap : listMap) {
            gkey = emailMap.get("gkey");
            email = emailMap.get("email");

            if (groupKeyListForEmailMap.containsKey(email)) {
                groupKeyList = groupKeyListForEmailMap.get(email);
            } else {
                groupKeyList = new ArrayList<>();
            }

            groupKeyList.add(gkey);
            // put stores a new list the first time; for a known email it re-stores the same list,
            // already changed in place.
            groupKeyListForEmailMap.put(email, groupKeyList);
        }

        return groupKeyListForEmailMap;
    }

    /**
     * 그룹에서 주소 목록 연결 삭제
     * @param mhost
     * @param userid
     * @param gkey
     * @param ukeys
     * @throws Exception
     */
    @Transactional
    public void deleteAddressGroupRef(String mhost, String userid, String gkey, String[] ukeys) throws Exception {
        // Unlinks each selected contact from one group within a single transaction; the contacts
        // themselves stay. A null ukeys array throws NullPointerException.
        for (String ukey : ukeys) {
            addressMapper.deleteAddressRefGroupByUkey(mhost, userid, ukey, gkey);
        }
    }

    /**
     * Single-contact form of the unlink, returning the mapper's count.
     */
    public int deleteAddressGroupRefByUkey(String mhost, String userid, String gkey, String ukey) throws Exception {
        return addressMapper.deleteAddressRefGroupByUkey(mhost, userid, ukey, gkey);
    }

    /**
     * Groupware list of a group's contacts, selected by userid and gkey without mhost.
     */
    public List<AddressBean> getAddressListByGroupForBizmeka(String userid, String gkey) {
        return addressMapper.getAddressListByGkeyForBizmeka(userid, gkey);
    }

}
