/*
 * Describes a mailbox folder by its path-style name, which is split on '/' into its own name, its
 * parent's name, its parent's path and its depth, plus flags and counters that are set separately.
 * The two getFolderInfo factories parse a slash path the same way, and the two-argument one also
 * records the share flag. getDefaultFolderInfo skips parsing and fills every name from the
 * argument as given. The remaining members are plain accessors.
 */
package com.solvaro.sensmail.web.module.folder;

/**
 * @package			:	com.solvaro.sensmail.web.module.folder
 * 
 * @description		: 	폴더에 대한 사용자 정의 데이터를 담는 객체
 */
public class Folder {
	
	/**
	 * @description	:	폴더명으로부터 폴더정보를 추출
	 * 
	 * @param dirname	:	HOTMAIL/가/나	
	 * @return 'Folder'
	 */
	public static Folder getFolderInfo(String dirname) {
		// For example, "HOTMAIL/a/b" gives segments [HOTMAIL, a, b]: depth 3, name b, parent_name
		// a and parent_fullname "HOTMAIL/a". A plain "INBOX" gives depth 1, parent_name "0" and an
		// empty parent_fullname. String.split drops trailing empty segments, so "A/" counts as
		// depth 1.
		String[] folder_tree = dirname.split("/");
		int depth = folder_tree.length;
		
		String sel_dirname = folder_tree[folder_tree.length-1];
		// "0" marks a top-level folder that has no parent segment.
		String parent_name = (depth > 1) ? folder_tree[depth-2] : "0";
		String parent_fullname = "";
		for(int i=0; i<folder_tree.length-1; i++) {
			// A separator is added only once some text has been joined, so the parent path never
			// starts with '/', even when the first segment is empty.
			if( !parent_fullname.equals("") )
				parent_fullname += "/";
			parent_fullname += folder_tree[i];
		}
		
		Folder folderInfo = new Folder();
		folderInfo.setName(sel_dirname);
		folderInfo.setFull_name(dirname);
		folderInfo.setParent_name(parent_name);
		folderInfo.setParent_fullname(parent_fullname);
		folderInfo.setDepth(depth);
		
		return folderInfo;
	}
	
	/**
	 * Builds a top-level entry without splitting: name, full name and parent path all equal
	 * dirname, parent_name is "0", and depth keeps its default of 1.
	 */
	public static Folder getDefaultFolderInfo(String dirname) {
		Folder folderInfo = new Folder();
		folderInfo.setName(dirname);
		folderInfo.setFull_name(dirname);
		folderInfo.setParent_name("0");
		folderInfo.setParent_fullname(dirname);
		
		return folderInfo;
	}
	
	/**
	 * @description	:	폴더명으로부터 폴더정보를 추출
	 * 
	 * @param dirname	:	HOTMAIL/가/나
	 * @param use_share	:	공유폴더 사용여부
	 * @return 'Folder'
	 */
	public static Folder getFolderInfo(String dirname, boolean use_share) {
		// This is the same parsing as the one-argument getFolderInfo, so keep the two in step when
		// changing either.
		String[] folder_tree = dirname.split("/");
		int depth = folder_tree.length;
		
		String sel_dirname = folder_tree[folder_tree.length-1];
		String parent_name = (depth > 1) ? folder_tree[depth-2] : "0";
		String parent_fullname = "";
		for(int i=0; i<folder_tree.length-1; i++) {
			if( !parent_fullname.equals("") )
				parent_fullname += "/";
			parent_fullname += folder_tree[i];
		}
		
		Folder folderInfo = new Folder();
		folderInfo.setName(sel_dirname);
		folderInfo.setFull_name(dirname);
		folderInfo.setParent_name(parent_name);
		folderInfo.setParent_fullname(parent_fullname);
		folderInfo.setUse_share(use_share);
		folderInfo.setDepth(depth);
		
		return folderInfo;
	}
	
	private String ukey = null;				// 사서함에서 폴더를 식별하는 키값
	private String name = null;				// 폴더의 이름	
	private String full_name = null;		// 폴더의 전체 경로를 갖는 이름
	private String parent_name = null;		// 부모 폴더의 이름
	private String parent_fullname = null;	// 부모 폴더의 전체 경로를 갖는 이름
	private boolean use_share = false;		// 폴더 공유 여부
	private boolean use_passwd = false;		// 폴더가 패스워드 보호되고 있는지 여부
	private int mailCount = 0;
	private boolean subFolder = false;
	private String userid = null;
	private int step = 0;
	private int is_alarm = 0;
	/**
	 * Starts at 1, which matches a single-segment name; both getFolderInfo factories overwrite it,
	 * but getDefaultFolderInfo does not.
	 */
	private int depth = 1;
	private long mailSize = 0;
	
	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		// A null argument is ignored, so any earlier userid stays in place.
		if(userid != null) {
			this.userid = userid;
		}
	}
	
	public boolean isSubFolder() {
		return subFolder;
	}

	public void setSubFolder(boolean subFolder) {
		this.subFolder = subFolder;
	}

	public String getFull_name() {
		return full_name;
	}

	public int getMailCount() {
		return mailCount;
	}

	public long getMailSize() {
		return mailSize;
	}

	public String getName() {
		return name;
	}

	public String getParent_fullname() {
		return parent_fullname;
	}

	public String getParent_name() {
		return parent_name;
	}

	public String getUkey() {
		return ukey;
	}
	
	public int getIs_alarm() {
		return is_alarm;
	}

	public boolean isUse_passwd() {
		return use_passwd;
	}

	public boolean isUse_share() {
		return use_share;
	}

	public void setFull_name(String fullName) {
		full_name = fullName;
	}

	public void setMailCount(int mailCount) {
		this.mailCount = mailCount;
	}

	public void setMailSize(long mailSize) {
		this.mailSize = mailSize;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setIs_alarm(int is_alarm) {
		this.is_alarm = is_alarm;
	}
	
	public void setParent_fullname(String parentFullname) {
		parent_fullname = parentFullname;
	}

	public void setParent_name(String parentName) {
		parent_name = parentName;
	}

	public void setUkey(String ukey) {
		this.ukey = ukey;
	}

	public void setUse_passwd(boolean usePasswd) {
		use_passwd = usePasswd;
	}

	public void setUse_share(boolean useShare) {
		use_share = useShare;
	}

	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	@Override
	public String toString() {
		return "FolderInfoBean [ukey=" + ukey + ", name=" + name
				+ ", full_name=" + full_name + ", parent_name=" + parent_name
				+ ", parent_fullname=" + parent_fullname + ", use_share="
				+ use_share + ", use_passwd=" + use_passwd + ", mailCount="
				+ mailCount + ", subFolder=" + subFolder + ", userid=" + userid
				+ ", step=" + step + ", is_alarm=" + is_alarm + ", depth="
				+ depth + ", mailSize=" + mailSize + "]";
	}
}
