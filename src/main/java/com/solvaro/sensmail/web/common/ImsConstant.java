/*
 * Holds process-wide settings as mutable static fields that any code can read directly. The field
 * initializers apply only until load() runs. load() then overwrites most of them from
 * configuration read through ImConfLoaderEx: the default source, plus smtp.xml for the postmaster
 * and system.properties for the monitoring path. load() also creates the four SensComponent
 * instances. Some fields are never assigned by load() and keep their initial values.
 * SPAM_SERVER_LIST derives a server list from two loaded fields on each call.
 */
package com.solvaro.sensmail.web.common;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.component.SensClipImage;
import com.solvaro.sensmail.web.component.SensComponent;
import com.solvaro.sensmail.web.component.SensDownload;
import com.solvaro.sensmail.web.component.SensSecurity;
import com.solvaro.sensmail.web.component.SensUpload;
import com.solvaro.sensmail.web.database.domain.CharsetInfoBean;
import com.solvaro.sensmail.web.database.domain.LanguageBean;

import java.util.Arrays;
import java.util.List;

public class ImsConstant {
	
	/** Sensmail 설치 주소 */
	public static String SENSMAIL_HOME					= System.getProperty("sensmail.home", "src/main/home");
	
	/** 데이터베이스 종류 : MySQL */
	public static final int DATABASE_TYPE__MYSQL					= 1;

	/** 데이터베이스 종류 : ORACLE */
	public static final int DATABASE_TYPE__ORACLE					= 2;

	/** 데이터베이스 종류 : MSSQL */
	public static final int DATABASE_TYPE__MSSQL					= 3;

	/** 데이터베이스 종류 : ORACLE NVARCHAR2*/
	public static final int DATABASE_TYPE__NVARCHAR_ORACLE			= 4;

	/** SSL 타입 : 없음 */
	public static final int SSL_TYPE_NONE							= 0;

	/** SSL 타입 : 전체 */
	public static final int SSL_TYPE_TOTAL							= 1;

	/** SSL 타입 : 선택적 */
	public static final int SSL_TYPE_SPECIFIC						= 2;

	/** SSL 타입 : 암호화 */
	public static final int SSL_TYPE_ENCRYPT						= 3;

	/** 편지 이미지 너비 */
	public static int PAPER_IMAGE_WIDTH								= 600;

	/** 대용량 첨부 : 사용안함 */
	public static int SIZE_UP_UNUSE								= 0;

	/** 대용량 첨부 : 자동 */
	public static int SIZE_UP_AUTO								= 1;

	/** 대용량 첨부 : 요청 */
	public static int SIZE_UP_REQUEST							= 2;

	/**
	 * load() never assigns this list or CHARSET_LIST, so both stay null until other code sets
	 * them.
	 */
	public static List<LanguageBean> LANGUAGE_LIST						= null;

	public static List<CharsetInfoBean> CHARSET_LIST						= null;
	
	/** 회사형 사용여부 */
	public static boolean IS_PACKAGE								= true;
	
	/** 임의의 5자리 숫자 */
	public static String DUMMY                             		= ImUtils.getRandomNum(5);
	
	/** 파일 업로드시 임시로 저장할 경로를 지정한다.*/
	public static String TEMPFILE_PATH								= null;

	/** WHOIS API Key */
	public static String WHOIS_API									= null;

	/** 데이터베이스 종류 */
	public static int DATABASE_TYPE								= 1;

	/** jndi datasource */
	public static String DATABASE_SOURCE							= null;

	/** 데이터베이스 문자코드 */
	public static String DATABASE_CHARSET							= "UTF-8";

	/** was 종류 */
	public static String WAS_TYPE									= null;

	/**
	 * Filled by load() from the general/postmaster entry of smtp.xml, not from the default
	 * configuration.
	 */
	public static String POST_MASTER_ADDRESS						= null;

	/** 보안메일 사용여부 */
	public static boolean USE_SECURITY_MAIL						= false;

	/** 아카이빙메일함 사용여부 */
	public static boolean USE_ARCIVE_MAILBOX						= false;

	/** 아카이빙메일함 URL */
	public static String USE_ARCIVE_MAILBOX_URL					= null;

	/** 보안로그인 사용여부 */
	public static boolean USE_SECURITY_LOGIN						= false;

	/** 상용 컴포넌트 다운로드 사용여부 */
	public static boolean USE_COMPONENT_DOWNLOAD					= false;

	/** 상용 컴포넌트 업로드 사용여부 */
	public static boolean USE_COMPONENT_UPLOAD					= false;
	
	/** 상용 컴포넌트 DoublePath 사용여부 */
	public static boolean USE_COMPONENT_DOUBLEPATH					= false;

	/** SMS 사용여부 */
	public static boolean USE_SMS									= false;

	/** 필터링 사용여부 */
	public static boolean USE_FILTERING							= false;

	/** 승인 사용여부 */
	public static boolean USE_APPROVAL								= false;

	/** 작업폴더 사용여부 */
	public static boolean USE_WORKFOLDER							= false;

	/** 영구보존 사용여부 */
	public static boolean USE_FOREVERFOLDER						= false;

	/** 바이러스 유무검색 사용여부 */
	public static boolean USE_CHECK_VIRUS_EWAV					= false;

	/** 긴급메일 사용여부 */
	public static boolean USE_EMERGENCY_EMAIL						= false;

	/** SSL 타입 */
	public static int SSL_TYPE									= 0;

	/** 바이러스 사용여부 */
	public static boolean USE_VIRUS								= false;

	/** 첨부파일 저장관련 설정 사용여부 */
	public static boolean USE_SAVE_ATTACHFILE						= false;
	
	/** 아카이빙 관련 설정 사용여부 */
	public static boolean USE_ARCHIVING							= false;

	/** 스팸메일함 연동 사용여부 */
	public static boolean USE_SPAM_LINAKGE						= false;

	/** custom 로고 사용여부 */
	public static boolean USE_CUSTOM_LOGO						= false;

	/** XSS 필터 사용여부 */
	public static boolean USE_XSS_FILTER						= false;

	/** DB Query 실행시, Index hint 사용여부 */
	public static boolean USE_INDEX_HINT						= false;

	/** 접속 허용 국가 사용여부 */
	public static boolean USE_ACCESS_ALLOW_COUNTRY				= false;
	
	/** 컴포넌트 다운로드 연결 URL */
	public static String COMPONENT_DOWNLOAD_URL					= null;

	/** 비밀번호 인코딩 타입 */
	public static String PASS_SECU_TYPE							= "MD5";

	/** 비밀번호 최소 길이 */
	public static int PASS_LENGTH_MIN							= 6;

	/** 비밀번호 최대 길이 */
	public static int PASS_LENGTH_MAX							= 30;
	
	/** 아이디 최소 길이 */
	public static int USERID_LENGTH_MIN						= 4;

	/** 아이디 최대 길이 */
	public static int USERID_LENGTH_MAX						= 30;

	/**
	 * Page-size choices offered for lists; the default is four entries.
	 */
	public static int[] pagesize_item = {15,30,50,100};

	public static String SYSMON_PATH = null;
	
	/** 클립이미지 컴포넌트 */
	public static SensComponent SensClipImage						= null;

	/** 업로드 컴포넌트 */
	public static SensComponent SensUpload						= null;

	/** 다운로드 컴포넌트 */
	public static SensComponent SensDownload						= null;

	/** 보안메일 컴포넌트 */
	public static SensComponent SensSecurity						= null;

	/** 에디터 종류 */
	public static int EDITOR_TYPE									= 2;

	/**
	 * Replaces the array reference itself, so later changes to the caller's array are visible
	 * through pagesize_item.
	 */
	public static void setPagesizeItem(int[] item) {
		pagesize_item = item;
	}		
	
	public static String STATIC_SERVER								= null;
	
	public static boolean USE_DUMMY_DELETE							= false;

	public static boolean ADMIN_ACTION_LOG_DB						= false;
	
	public static boolean USE_APPLICATION							= false;

	/**
	 * These two literals hold only before load(); load() replaces both with the app/server.ip and
	 * app/backup.ip strings.
	 */
	public static String APP_SERVER_IP                             = "203.0.113.21";
	
	public static String APP_BACKUP_IP                             = "203.0.113.22";

	public static boolean USE_CHECK_CLIENT_IP						= false;

	public static int SIZE_UP_USE									= 0;
	
	public static int SIZE_UP_AUTO_SIZE							= 100;
	
	public static int SIZE_UP_LIMIT_SIZE							= 1024;

	/** File 캐시 데이터베이스 TYPE */
	public static String FILEDB_TYPE								= "sqlite";

	/** File 캐시 데이터베이스 사용여부 */
	public static boolean USE_FILEDB								= false;

	/**
	 * load() never assigns this field, so it stays the empty string.
	 */
	public static String CONTENXT									= "";

	public static boolean USE_LITE									= false;

	public static boolean SPAM_SERVER_USE							= false;

	public static boolean USE_BIZ						= false;
	
	public static String SPAM_SERVER								= null;

	/**
	 * Returns null whenever SPAM_SERVER_USE is false. Otherwise it splits SPAM_SERVER on commas
	 * without trimming: "a,b" gives ["a","b"], but "a, b" gives ["a"," b"]. SPAM_SERVER must then
	 * be non-null, or split throws NullPointerException. The fixed-size list from Arrays.asList is
	 * rebuilt on each call.
	 */
	public static List<String> SPAM_SERVER_LIST()  {
		List<String> SERVER_LIST = null;
		if (SPAM_SERVER_USE) {
			String spamServerArray[] = SPAM_SERVER.split(",");
			SERVER_LIST = Arrays.asList(spamServerArray);
		}
		return SERVER_LIST;
	}

	public static String GOOGLE_CLIENTID							= null;
	
	public static boolean USE_GOOGLE_ADDRESS_EXPORT				= false;
	
	public static String LIVEMAIL_CLIENTID							= null;
	
	public static boolean USE_LIVEMAIL_ADDRESS_EXPORT				= false;

	/** 메일 서비스 권한 관련 설정 사용여부 */
	public static boolean USE_PERMISSION						= false;
	
	public static boolean USE_SHARE_MAILBOX						= false;
	
	public static String DEXT_EDITOR_IMAGE_PATH						= null;

	public static String ARCHIVING_URL								= null;

	/** Configuration */
	public static void load() {
		// General

		IS_PACKAGE = (ImConfLoaderEx.getInstance().getProfileInt("general", "package", 1) == 1);
		// Each flag below is true only when the configured integer equals exactly 1; values such
		// as 2 or -1 count as off.
		TEMPFILE_PATH = ImConfLoaderEx.getInstance().getProfileString("general", "tempfile");
		WHOIS_API = ImConfLoaderEx.getInstance().getProfileString("whoisapi", "key");

		DATABASE_TYPE = ImConfLoaderEx.getInstance().getProfileInt("database", "dbtype", 1);
		DATABASE_SOURCE = ImConfLoaderEx.getInstance().getProfileString("database", "jndiname");
		DATABASE_CHARSET = ImConfLoaderEx.getInstance().getProfileString("database", "charset");

		WAS_TYPE = ImConfLoaderEx.getInstance().getProfileString("was", "type");

		// Uses a separate smtp.xml instance of the loader, so this value comes from a different
		// source than its neighbours.
		POST_MASTER_ADDRESS = ImConfLoaderEx.getInstance("smtp.xml").getProfileString("general", "postmaster");

		APP_SERVER_IP = ImConfLoaderEx.getInstance().getProfileString("app", "server.ip");
		APP_BACKUP_IP = ImConfLoaderEx.getInstance().getProfileString("app", "backup.ip");

		// These two fields feed SPAM_SERVER_LIST, and SPAM_SERVER must be set whenever
		// SPAM_SERVER_USE is true.
		SPAM_SERVER_USE = ImConfLoaderEx.getInstance().getProfileInt("spamserver", "use", 0) == 1;
		SPAM_SERVER = ImConfLoaderEx.getInstance().getProfileString("spamserver", "ip");

		USE_SECURITY_MAIL = (ImConfLoaderEx.getInstance().getProfileInt("security", "use", 0) == 1);
		USE_SECURITY_LOGIN = (ImConfLoaderEx.getInstance().getProfileInt("slogin", "use", 0) == 1);

		USE_COMPONENT_DOWNLOAD = (ImConfLoaderEx.getInstance().getProfileInt("component", "download.use", 0) == 1);
		USE_COMPONENT_UPLOAD = (ImConfLoaderEx.getInstance().getProfileInt("component", "upload.use", 0) == 1);
		// Unlike most flags, this one passes 1 as the default argument, as does
		// USE_EMERGENCY_EMAIL.
		USE_COMPONENT_DOUBLEPATH = (ImConfLoaderEx.getInstance().getProfileInt("component", "doublepath.use", 1) == 1);

		USE_SMS = (ImConfLoaderEx.getInstance().getProfileInt("sms", "use", 0) == 1);
		USE_FILTERING = (ImConfLoaderEx.getInstance().getProfileInt("filtering", "use", 0) == 1);
		USE_APPROVAL = (ImConfLoaderEx.getInstance().getProfileInt("approval", "use", 0) == 1);
		
		USE_WORKFOLDER = (ImConfLoaderEx.getInstance().getProfileInt("general", "iswork_folder", 0) == 1);
		USE_FOREVERFOLDER = (ImConfLoaderEx.getInstance().getProfileInt("general", "isforever_folder", 0) == 1);

		USE_CHECK_VIRUS_EWAV = (ImConfLoaderEx.getInstance().getProfileInt("general", "check_virus_ewallav", 0) == 1);

		USE_EMERGENCY_EMAIL = (ImConfLoaderEx.getInstance().getProfileInt("emergency_email", "use", 1) == 1);

		SSL_TYPE = ImConfLoaderEx.getInstance().getProfileInt("ssl", "type", 0);

		USE_VIRUS = (ImConfLoaderEx.getInstance().getProfileInt("virus", "use", 0) == 1);

		USE_SAVE_ATTACHFILE = (ImConfLoaderEx.getInstance().getProfileInt("attach", "save", 0) == 1);
		
		USE_ARCHIVING = (ImConfLoaderEx.getInstance().getProfileInt("archiving", "use", 0) == 1);

		ARCHIVING_URL = ImConfLoaderEx.getInstance().getProfileString("archiving", "url");

		USE_ARCIVE_MAILBOX = (ImConfLoaderEx.getInstance().getProfileInt("general", "use_arcive_mailbox.use", 0) == 1);
		USE_ARCIVE_MAILBOX_URL = ImConfLoaderEx.getInstance().getProfileString("general", "use_arcive_mailbox.url");

		USE_SPAM_LINAKGE = (ImConfLoaderEx.getInstance().getProfileInt("mailbox.spam", "use", 0) == 1);
		USE_CUSTOM_LOGO = (ImConfLoaderEx.getInstance().getProfileInt("logo", "custom", 0) == 1);


		COMPONENT_DOWNLOAD_URL = ImConfLoaderEx.getInstance().getProfileString("component", "url");

		// Assigned straight from getProfileString without a default argument, so the initializer
		// "MD5" holds only before load() runs.
		PASS_SECU_TYPE = ImConfLoaderEx.getInstance().getProfileString("password", "type");

		// The min and max lengths are read independently; nothing here checks that the minimum
		// does not exceed the maximum.
		PASS_LENGTH_MIN = ImConfLoaderEx.getInstance().getProfileInt("password", "minLen", 6);
		PASS_LENGTH_MAX = ImConfLoaderEx.getInstance().getProfileInt("password", "maxLen", 30);

		USERID_LENGTH_MIN = ImConfLoaderEx.getInstance().getProfileInt("id", "minLen", 4);
		USERID_LENGTH_MAX = ImConfLoaderEx.getInstance().getProfileInt("id", "maxLen", 30);

		ADMIN_ACTION_LOG_DB = (ImConfLoaderEx.getInstance().getProfileInt("admin_action_log", "db", 0) == 1);

		// Read from system.properties, a third configuration source.
		SYSMON_PATH = ImConfLoaderEx.getInstance("system.properties").getProfileString("general", "out_path");

		// Each call to load() builds fresh component instances and replaces the old ones. Here the
		// names after new resolve to the imported classes, not to the same-named static fields.
		SensClipImage = new SensClipImage();
		SensUpload = new SensUpload();
		SensDownload = new SensDownload();
		SensSecurity = new SensSecurity();

		// The default argument 2 matches the field's initial EDITOR_TYPE value.
		EDITOR_TYPE = ImConfLoaderEx.getInstance().getProfileInt("editor", "type",2); 
		
		STATIC_SERVER = ImConfLoaderEx.getInstance().getProfileString("url", "static_server"); 
		
		USE_DUMMY_DELETE = (ImConfLoaderEx.getInstance().getProfileInt("general", "dummy_delete", 0) == 1);

		USE_XSS_FILTER = (ImConfLoaderEx.getInstance().getProfileInt("filter", "xss.use", 0) == 1);

		// DB Query 실행시, Index hint 사용여부
		USE_INDEX_HINT = (ImConfLoaderEx.getInstance().getProfileInt("database", "oracle.hint.use", 0) == 1);

		USE_ACCESS_ALLOW_COUNTRY = (ImConfLoaderEx.getInstance().getProfileInt("access_allow_country", "use", 0) == 1);

		USE_APPLICATION = (ImConfLoaderEx.getInstance().getProfileInt("app", "use", 0) == 1);
		
		USE_CHECK_CLIENT_IP = (ImConfLoaderEx.getInstance().getProfileInt("security", "ipcheck.use", 0) == 1);

		// Parsed from a string with ImStringUtil.parseInt rather than getProfileInt, so the
		// initializer 600 is not passed as a fallback; the loaded width is whatever that parser
		// returns.
		PAPER_IMAGE_WIDTH = ImStringUtil.parseInt(ImConfLoaderEx.getInstance().getProfileString("paper", "width"));

		// These three values are parsed the same way, so the initializers 0, 100 and 1024 are not
		// passed on as fallbacks.
		SIZE_UP_USE = ImStringUtil.parseInt(ImConfLoaderEx.getInstance().getProfileString("sizeup", "use"));
		SIZE_UP_AUTO_SIZE = ImStringUtil.parseInt(ImConfLoaderEx.getInstance().getProfileString("sizeup", "autosize"));
		SIZE_UP_LIMIT_SIZE = ImStringUtil.parseInt(ImConfLoaderEx.getInstance().getProfileString("sizeup", "limitsize"));

		// Overwrites the initial "sqlite" with the configured string.
		FILEDB_TYPE = ImConfLoaderEx.getInstance().getProfileString("filedb", "type");
		USE_FILEDB = (ImConfLoaderEx.getInstance().getProfileInt("filedb", "use", 0) == 1);

		USE_LITE = (ImConfLoaderEx.getInstance().getProfileInt("ui", "lite.use", 0) == 1);

		USE_GOOGLE_ADDRESS_EXPORT = (ImConfLoaderEx.getInstance().getProfileInt("google", "address.use", 0) == 1);
		GOOGLE_CLIENTID = ImConfLoaderEx.getInstance().getProfileString("google", "address.client_id");
		
		USE_LIVEMAIL_ADDRESS_EXPORT = (ImConfLoaderEx.getInstance().getProfileInt("live_mail", "address.use", 0) == 1);
		LIVEMAIL_CLIENTID = ImConfLoaderEx.getInstance().getProfileString("live_mail", "address.client_id");

		USE_PERMISSION = (ImConfLoaderEx.getInstance().getProfileInt("permission", "use", 0) == 1);
		USE_BIZ = (ImConfLoaderEx.getInstance().getProfileInt("biz", "use", 0) == 1);
		// The last two settings, like most of load(), come from the general section of the default
		// configuration.
		USE_SHARE_MAILBOX = (ImConfLoaderEx.getInstance().getProfileInt("general","use_share_mailbox",0) == 1);
		DEXT_EDITOR_IMAGE_PATH = ImConfLoaderEx.getInstance().getProfileString("general", "editor_tempfile");
	}
}
