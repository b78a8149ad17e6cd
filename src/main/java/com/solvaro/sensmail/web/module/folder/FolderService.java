/*
 * Builds the user's mailbox folder list in several shapes: JSON trees for tree widgets, nested
 * HTML lists for menus, a key-to-label map for a search select box, and flat lists for mobile
 * screens. Default mailboxes come from keys on the session's MailBoxKey, with display names looked
 * up in a map from MailService. Personal folders come from ConfigService through
 * getPersonalFolderMap, which groups them by parent full name under the "pmbox" root key. Each
 * renderer walks that map recursively from "pmbox", using each folder's full name as the key for
 * its children; the request type, session flags and ImsConstant switches decide which default
 * mailboxes appear.
 */
package com.solvaro.sensmail.web.module.folder;

import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.model.MailBoxKey;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.DirectoryBean;
import com.solvaro.sensmail.web.database.domain.MailBoxBean;
import com.solvaro.sensmail.web.exception.CommonException;
import com.solvaro.sensmail.web.exception.ConfigException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

/**
 * Spring service with no per-request state; every method works only from the UserSessionInfo
 * passed in and the injected services.
 */
@Service
public class FolderService {

	private Logger log = LoggerFactory.getLogger(FolderService.class);

	/**
	 * Request types passed to getTreeData; each one selects which default mailboxes are listed and
	 * how the personal folder branch is wrapped.
	 */
	public final static int MOVE = 100;
	public final static int PERSONAL_TREE = 101;
	public final static int CONFIG_USE = 102;
	public final static int QUICKMENU_USE = 103;
	public final static int PERSONAL_TREE_CONFIG_USE = 105;
	public final static int SEARCH = 104;

	/**
	 * Return types for getTreeData: JSON selects the JSON or select-box builders, HTML selects the
	 * HTML list builder.
	 */
	public final static int JSON = 10;
	public final static int HTML = 11;

	@Autowired
	protected MailService mailService;

	@Autowired
	protected ConfigService configService;

	/**
	 * Supplies localized labels; each lookup passes a Korean default text that is used when the
	 * key has no message.
	 */
	@Autowired
	protected MessageSourceAccessor message;

	/**
	 * Dispatches on return_type first and then on request_type; SEARCH with JSON gives the flat
	 * select-box map rather than a tree. Any failure is logged with the arguments and rethrown
	 * unchanged.
	 */
	public String getTreeData(UserSessionInfo userInfo, int request_type, int return_type) throws Exception {

		if (return_type == JSON) {
			if (request_type == SEARCH) {
				try {
					return getSelectBoxFolderInfo(userInfo);
				} catch (Exception e) {
					log.error("Argument is userInfo={},request_type={}", userInfo.toString(), request_type);
					throw e;
				}
			} else {
				try {
					return getJSONTreeData(userInfo, request_type);
				} catch (Exception e) {
					log.error("Argument is userInfo={},request_type={}", userInfo.toString(), request_type);
					throw e;
				}
			}
		} else if (return_type == HTML) {
			try {
				return getHTMLTreeData(userInfo, request_type);
			} catch (Exception e) {
				log.error("Argument is userInfo={},request_type={}", userInfo.toString(), request_type);
				throw e;
			}
		}

		// Reached only when return_type is neither JSON nor HTML.
		throw new CommonException(1000);
	}

	public String getTreeDataForMobileApi(UserSessionInfo userInfo) throws Exception {
		try {
			return getJSONTreeDataForMobileApi(userInfo);
		} catch (Exception e) {
			log.error("Argument is userInfo={}", userInfo.toString());
			throw e;
		}
	}

	/**
	 * Produces the same default mailbox set as the MOVE request type, adds the personal folder
	 * node only when personal folders exist, and always wraps the result in a root node.
	 */
	protected String getJSONTreeDataForMobileApi(UserSessionInfo userInfo) throws Exception {

		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		Map<String, String> mailBoxKeyMap;
		try {
			// Maps each default mailbox key to its display name; getJSONDefaultFolderInfo reads
			// titles from it.
			mailBoxKeyMap = mailService.getMailBoxMap(userInfo);
		} catch (Exception e) {
			log.error("Trace is {}", userInfo.toString());
			throw e;
		}

		JSONArray folderData = new JSONArray();
		folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getInbox()));
		if (userInfo.isUse_workmbox())
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getWork()));
		folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSent()));

		if (ImsConstant.USE_FOREVERFOLDER)
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getForever()));

		if (ImsConstant.USE_SPAM_LINAKGE == false)
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSpam()));

		folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getTrash()));

		String myFolderKey = "pmbox";
		Map<String, List<DirectoryBean>> mboxMap = getPersonalFolderMap(userInfo, myFolderKey);
		JSONArray myFolderChildrenData = getJSONMyFolderTreeData(mboxMap, myFolderKey);

		// getJSONMyFolderTreeData returns null when no folder has "pmbox" as parent, so a user
		// without personal folders gets no personal node.
		if (myFolderChildrenData != null) {
			JSONObject myFolderData = new JSONObject();
			myFolderData.put("title", message.getMessage("mailbox.personal", "개인메일함"));
			myFolderData.put("key", myFolderKey);
			myFolderData.put("isFolder", true);
			myFolderData.put("expand", true);
			myFolderData.put("children", myFolderChildrenData);
			folderData.add(myFolderData);
		}

		JSONObject rootFolder = new JSONObject();
		// The empty JSONObject created above is replaced right away by the built root node.
		rootFolder = getJSONRootFolderInfo(message.getMessage("mailbox", "메일함"), "0");
		rootFolder.put("children", folderData);
		return rootFolder.toString();
	}

	/**
	 * For MOVE and CONFIG_USE it lists the same default mailboxes; QUICKMENU_USE lists inbox,
	 * sent, the tome box, drafts, spam and trash but no work or forever box. PERSONAL_TREE and
	 * PERSONAL_TREE_CONFIG_USE match no branch below and add no default mailboxes at all.
	 */
	protected String getJSONTreeData(UserSessionInfo userInfo, int request_type) throws Exception {

		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		Map<String, String> mailBoxKeyMap;
		try {
			mailBoxKeyMap = mailService.getMailBoxMap(userInfo);
		} catch (Exception e) {
			log.error("Trace is {}", userInfo.toString());
			throw e;
		}

		JSONArray folderData = new JSONArray();
		if (request_type == MOVE) {
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getInbox()));
			if (userInfo.isUse_workmbox())
				folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getWork()));
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSent()));

			if (ImsConstant.USE_FOREVERFOLDER)
				folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getForever()));

			if (ImsConstant.USE_SPAM_LINAKGE == false)
				folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSpam()));

			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getTrash()));
		} else if (request_type == CONFIG_USE) {
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getInbox()));
			if (userInfo.isUse_workmbox())
				folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getWork()));

			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSent()));

			if (ImsConstant.USE_FOREVERFOLDER)
				folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getForever()));

			if (ImsConstant.USE_SPAM_LINAKGE == false)
				folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSpam()));

			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getTrash()));
		} else if (request_type == QUICKMENU_USE) {
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getInbox()));
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSent()));
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getTome()));
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getDrafts()));
			if (ImsConstant.USE_SPAM_LINAKGE == false)
				folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSpam()));
			folderData.add(getJSONDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getTrash()));
		}

		String myFolderKey = "pmbox";
		Map<String, List<DirectoryBean>> mboxMap = getPersonalFolderMap(userInfo, myFolderKey);
		JSONArray myFolderChildrenData = getJSONMyFolderTreeData(mboxMap, myFolderKey);

		// PERSONAL_TREE_CONFIG_USE always gets the personal node, even when there are no personal
		// folders and its children value is null.
		if (request_type == PERSONAL_TREE_CONFIG_USE || myFolderChildrenData != null) {
			JSONObject myFolderData = new JSONObject();
			myFolderData.put("title", message.getMessage("mailbox.personal", "개인메일함"));
			myFolderData.put("key", myFolderKey);
			myFolderData.put("isFolder", true);
			myFolderData.put("expand", true);
			myFolderData.put("children", myFolderChildrenData);
			folderData.add(myFolderData);

			// This request type returns the bare array without the root node; every other type is
			// wrapped below.
			if (request_type == PERSONAL_TREE_CONFIG_USE)
				return folderData.toString();

		}

		JSONObject rootFolder = new JSONObject();

		// The quick menu tree gets its own root title; all other request types share the mailbox
		// root title.
		if (request_type == QUICKMENU_USE)
			rootFolder = getJSONRootFolderInfo(message.getMessage("quickmenu.setting", "퀵메뉴설정"), "0");
		else
			rootFolder = getJSONRootFolderInfo(message.getMessage("mailbox", "메일함"), "0");

		rootFolder.put("children", folderData);
		return rootFolder.toString();
	}

	/**
	 * Builds nested ul/li markup. MOVE lists only inbox and trash, CONFIG_USE lists inbox, spam
	 * and trash, and other request types add no default mailboxes.
	 */
	protected String getHTMLTreeData(UserSessionInfo userInfo, int request_type) throws Exception {

		MailBoxKey mailBoxKey = userInfo.getMailBoxKey();

		Map<String, String> mailBoxKeyMap;
		try {
			mailBoxKeyMap = mailService.getMailBoxMap(userInfo);
		} catch (Exception e) {
			throw e;
		}

		StringBuffer folderData = new StringBuffer();
		folderData.append("<ul>");
		if (request_type == MOVE) {

			folderData.append(getHTMLDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getInbox()));

			folderData.append(getHTMLDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getTrash()));
		} else if (request_type == CONFIG_USE) {
			folderData.append(getHTMLDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getInbox()));
			folderData.append(getHTMLDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getSpam()));
			folderData.append(getHTMLDefaultFolderInfo(mailBoxKeyMap, mailBoxKey.getTrash()));
		}

		String myFolderKey = "pmbox";
		Map<String, List<DirectoryBean>> mboxMap = getPersonalFolderMap(userInfo, myFolderKey);
		String myFolderChildrenData = getHTMLMyFolderTreeData(mboxMap, myFolderKey);

		// StringUtils.isEmpty is true for null, so the null returned when there are no personal
		// folders skips this block and the result is just "<ul></ul>" for non-default types.
		if (!StringUtils.isEmpty(myFolderChildrenData)) {
			// PERSONAL_TREE appends the personal folders directly at top level; other types first
			// add a "pmbox" item and nest the folders in a ul under it.
			if (request_type == PERSONAL_TREE) {
				folderData.append(myFolderChildrenData);
			} else {
				String pmboxData = getHTMLFolderInfo(message.getMessage("mailbox.personal", "개인메일함"), myFolderKey, 0);
				folderData.append(pmboxData);
				folderData.append("<ul>");
				folderData.append(myFolderChildrenData);
				folderData.append("</ul>");
			}

		}
		folderData.append("</ul>");
		return folderData.toString();
	}

	/**
	 * Builds the left-menu markup of personal folders only; with no personal folders the result is
	 * an empty ul with class foldertree.
	 */
	public String getMailMenuTreeData(UserSessionInfo userInfo) throws Exception {

		StringBuffer folderData = new StringBuffer();
		folderData.append("<ul class=\"foldertree\">");
		String myFolderKey = "pmbox";
		Map<String, List<DirectoryBean>> mboxMap = getPersonalFolderMap(userInfo, myFolderKey);
		String myFolderChildrenData = getMailMenuMyFolderTreeData(mboxMap, myFolderKey);

		if (!StringUtils.isEmpty(myFolderChildrenData)) {
			folderData.append(myFolderChildrenData);
		}
		folderData.append("</ul>");

		return folderData.toString();
	}

	/**
	 * Recursive depth-first build: each folder becomes a node, and when its full name is a key in
	 * mboxMap a "children" array is built from that key. Returns null when folderName has no
	 * entry, which the callers read as "no personal folders".
	 */
	protected JSONArray getJSONMyFolderTreeData(Map<String, List<DirectoryBean>> mboxMap, String folderName) {

		List<DirectoryBean> dirList = mboxMap.get(folderName);

		if (dirList == null) {
			return null;
		}

		JSONArray treeDataArray = new JSONArray();

		int dirListSize = dirList.size();

		for (int i = 0; i < dirListSize; i++) {
			DirectoryBean dir = dirList.get(i);

			Folder folder = Folder.getFolderInfo(dir.getDirname());

			JSONObject data = new JSONObject();
			data.put("title", folder.getName());
			data.put("key", dir.getUkey());
			data.put("isFolder", true);
			String folderFullName = folder.getFull_name();
			// A folder has children exactly when some folder listed it as parent in
			// getPersonalFolderMap, so this check guarantees the recursive call finds a list and
			// does not return null.
			boolean hasChildrenFolder = mboxMap.containsKey(folderFullName);

			if (hasChildrenFolder) {
				data.put("children", getJSONMyFolderTreeData(mboxMap, folderFullName));
			}
			treeDataArray.add(data);
		}

		return treeDataArray;
	}

	/**
	 * HTML counterpart of getJSONMyFolderTreeData, returning null for a missing key and otherwise
	 * one li per folder in map order.
	 */
	protected String getHTMLMyFolderTreeData(Map<String, List<DirectoryBean>> mboxMap, String folderName) {

		List<DirectoryBean> dirList = mboxMap.get(folderName);

		if (dirList == null) {
			return null;
		}

		StringBuffer treeDataBuff = new StringBuffer();

		int dirListSize = dirList.size();

		for (int i = 0; i < dirListSize; i++) {
			DirectoryBean dir = dirList.get(i);

			Folder folder = Folder.getFolderInfo(dir.getDirname());
			// getHTMLFolderInfo leaves its li open, and a child folder's nested ul is appended
			// right after it.
			String folderData = getHTMLFolderInfo(folder.getName(), dir.getUkey(), dir.getNewmailcount());
			treeDataBuff.append(folderData);

			String folderFullName = folder.getFull_name();
			boolean hasChildrenFolder = mboxMap.containsKey(folderFullName);

			if (hasChildrenFolder) {
				treeDataBuff.append("<ul>");
				String childrenFolderData = getHTMLMyFolderTreeData(mboxMap, folderFullName);
				treeDataBuff.append(childrenFolderData);
				treeDataBuff.append("</ul>");
			}
		}
		return treeDataBuff.toString();
	}

	/**
	 * Builds the left-menu items; children are not nested inside the folder's own li but in a
	 * following li whose id is "c_" plus the folder key.
	 */
	protected String getMailMenuMyFolderTreeData(Map<String, List<DirectoryBean>> mboxMap, String folderName) {

		List<DirectoryBean> dirList = mboxMap.get(folderName);

		if (dirList == null) {
			return null;
		}

		StringBuffer treeDataBuff = new StringBuffer();

		int dirListSize = dirList.size();

		for (int i = 0; i < dirListSize; i++) {
			DirectoryBean dir = dirList.get(i);

			Folder folder = Folder.getFolderInfo(dir.getDirname());
			String folderFullName = folder.getFull_name();
			boolean hasChildrenFolder = mboxMap.containsKey(folderFullName);
			String folderData = getMailMenuFolderInfo(folder.getName(), dir.getUkey(), dir.getNewmailcount(), hasChildrenFolder);
			treeDataBuff.append(folderData);

			// Folder depth becomes a CSS class, for example depth 2 gives "depth2", so nested
			// child lists can be styled per level.
			String depth = "depth" + folder.getDepth();
			if (hasChildrenFolder) {
				treeDataBuff.append("<li id=\"c_" + dir.getUkey() + "\" class=\"child_f " + depth + "\">");
				treeDataBuff.append("<ul>");
				String childrenFolderData = getMailMenuMyFolderTreeData(mboxMap, folderFullName);
				treeDataBuff.append(childrenFolderData);
				treeDataBuff.append("</ul>");
				treeDataBuff.append("</li>");
			}
		}
		return treeDataBuff.toString();
	}

	/**
	 * Title comes from the name map; a key missing from the map gives a null title.
	 */
	protected JSONObject getJSONDefaultFolderInfo(Map<String, String> mailBoxNameMap, String mboxKey) {
		JSONObject folderData = new JSONObject();
		folderData.put("title", mailBoxNameMap.get(mboxKey));
		folderData.put("key", mboxKey);
		folderData.put("isFolder", true);
		return folderData;
	}

	/**
	 * The key argument is not read; the root node's key is always "0".
	 */
	protected JSONObject getJSONRootFolderInfo(String title, String key) {
		JSONObject folderData = new JSONObject();
		folderData.put("title", title);
		folderData.put("key", "0");
		folderData.put("isFolder", true);
		folderData.put("expand", true);
		return folderData;
	}

	protected String getHTMLDefaultFolderInfo(Map<String, String> mailBoxNameMap, String mboxKey) {
		String mboxName = mailBoxNameMap.get(mboxKey);
		return getHTMLFolderInfo(mboxName, mboxKey, 0);
	}

	/**
	 * Title is HTML-escaped before it goes into both the title attribute and the visible text. The
	 * count element is always emitted with id "<id>_count", which gives callers a fixed target for
	 * the unread number.
	 */
	protected String getHTMLFolderInfo(String title, String id, int count) {
		title = StringEscapeUtils.escapeHtml(title);
		StringBuffer buff = new StringBuffer();
		buff.append("<li id=\"" + id + "\" class=\"folder\" title=\"" + title + "\">");
		buff.append("<a href=\"javascript:;\" >");
		buff.append("<span>" + title + "&nbsp;<font class=\"txt strong orange left_menu_mail_ea\" id=\"" + id + "_count\">");
		// A zero or negative count leaves the element empty, so default mailboxes, passed 0, show
		// no number.
		if (count > 0)
			buff.append(count);
		buff.append("</font></span></a>");
		return buff.toString();
	}

	/**
	 * With children the item gets the "toggle close" classes and an extender button; the matching
	 * children list is appended separately by getMailMenuMyFolderTreeData. The folder key appears
	 * in the f_, mnu_ and _count ids and in both data attributes.
	 */
	public String getMailMenuFolderInfo(String title, String id, int count, boolean hasChildrenFolder) {

		String folderClass = "";
		title = StringEscapeUtils.escapeHtml(title);

		if (hasChildrenFolder) {
			folderClass = "toggle close";
		}

		StringBuffer buff = new StringBuffer();
		buff.append("<li id=\"f_" + id + "\" class=\"folder " + folderClass + " droppable_box pfolder\" data-folderkey=\"" + id
				+ "\" title=\"" + title + "\" data-dirkey=\"" + id + "\">");
		if (hasChildrenFolder) {
			buff.append("<button type=\"button\" class=\"extender\"></button>");
		}
		buff.append("<span class=\"item_wrap\">");
		buff.append("<span class=\"ico folder\"></span>");
		buff.append("<a href=\"javascript:;\" id=\"mnu_" + id + "\" class=\"foldername txt mbutton\">" + title + "</a>");
		buff.append("<a href=\"javascript:;\" onclick=\"lst.newMailList('" + id + "');\" class=\"txt strong orange left_menu_mail_ea\" id=\"" + id + "_count\">");
		if (count > 0)
			buff.append(count);
		buff.append("</a>");
		buff.append("<a href=\"javascript:;\" class=\"rename_btn\" title=\"" + message.getMessage("edit", "수정") + "\"><span class=\"left_config_edi\"></span><span class=\"blind\">" + message.getMessage("edit", "수정") + "</span></a>");
		buff.append("</span>");
		buff.append("</li>");

		return buff.toString();
	}

	/**
	 * Returns one JSON object mapping mailbox key to label, starting with the "ALL" entry, then
	 * default mailboxes, then personal folders with their depth indent.
	 */
	protected String getSelectBoxFolderInfo(UserSessionInfo userSessionInfo) throws Exception {
		MailBoxKey mailBoxKey = userSessionInfo.getMailBoxKey();

		JSONObject jsonSelectData = new JSONObject();

		// Names come from getDefaultMailBoxKeyMap here, not from getMailBoxMap as in the tree
		// builders.
		Map<String, String> defulatMailBoxMap = mailService.getDefaultMailBoxKeyMap(mailBoxKey, userSessionInfo.isUse_workmbox());

		jsonSelectData.put("ALL", message.getMessage("mailbox.all", "모든메일함"));
		jsonSelectData.put(mailBoxKey.getInbox(), defulatMailBoxMap.get(mailBoxKey.getInbox()));

		if (userSessionInfo.isUse_workmbox())
			jsonSelectData.put(mailBoxKey.getWork(), defulatMailBoxMap.get(mailBoxKey.getWork()));

		jsonSelectData.put(mailBoxKey.getTome(), defulatMailBoxMap.get(mailBoxKey.getTome()));
		jsonSelectData.put(mailBoxKey.getSent(), defulatMailBoxMap.get(mailBoxKey.getSent()));
		jsonSelectData.put(mailBoxKey.getDrafts(), defulatMailBoxMap.get(mailBoxKey.getDrafts()));

		// The forever box is included according to the session flag, while the trees use
		// ImsConstant.USE_FOREVERFOLDER instead.
		if (userSessionInfo.isUse_forevermbox())
			jsonSelectData.put(mailBoxKey.getForever(), defulatMailBoxMap.get(mailBoxKey.getForever()));

		// Spam is always listed here, regardless of ImsConstant.USE_SPAM_LINAKGE.
		jsonSelectData.put(mailBoxKey.getSpam(), defulatMailBoxMap.get(mailBoxKey.getSpam()));
		jsonSelectData.put(mailBoxKey.getTrash(), defulatMailBoxMap.get(mailBoxKey.getTrash()));

		String myFolderKey = "pmbox";
		Map<String, List<DirectoryBean>> mboxMap = getPersonalFolderMap(userSessionInfo, myFolderKey);
		Map<String, String> selectBoxFolderData = getSelectBoxFolderData(mboxMap, myFolderKey);

		// Null when the user has no personal folders; putAll then merges personal folder keys
		// after the defaults.
		if (selectBoxFolderData != null)
			jsonSelectData.putAll(selectBoxFolderData);

		return jsonSelectData.toString();
	}

	/**
	 * Flattens the folder tree depth-first into a LinkedHashMap, so a folder is followed right
	 * away by its descendants and insertion order is the display order.
	 */
	protected Map<String, String> getSelectBoxFolderData(Map<String, List<DirectoryBean>> mboxMap, String folderName) {

		List<DirectoryBean> dirList = mboxMap.get(folderName);

		if (dirList == null) {
			return null;
		}

		Map<String, String> selectBoxMap = new LinkedHashMap<String, String>();

		int dirListSize = dirList.size();
		for (int i = 0; i < dirListSize; i++) {
			DirectoryBean dir = dirList.get(i);

			Folder folder = Folder.getFolderInfo(dir.getDirname());

			// indent the label with one "../" per nesting level below the top
			StringBuffer selectBoxValue = new StringBuffer();
			String depthString = "../";
			// Loop runs depth minus one times: a top folder at depth 1 gets no prefix, and a
			// folder at depth 3 named "b" becomes "../../b".
			for (int j = 0; j < folder.getDepth() - 1; j++)
				selectBoxValue.append(depthString);

			selectBoxValue.append(folder.getName());
			selectBoxMap.put(dir.getUkey(), selectBoxValue.toString());

			String folderFullName = folder.getFull_name();
			boolean hasChildrenFolder = mboxMap.containsKey(folderFullName);

			if (hasChildrenFolder) {
				// Never null here, since containsKey confirmed the child list exists.
				Map<String, String> childrentSelectBoxMap = getSelectBoxFolderData(mboxMap, folderFullName);
				selectBoxMap.putAll(childrentSelectBoxMap);
			}
		}

		return selectBoxMap;
	}

	/**
	 * Reads the user's personal directory list, sorts it with setIMAPSort, then files each
	 * directory under its parent's full name. Insertion-ordered map and lists keep the sorted
	 * order among siblings, which every renderer then follows.
	 */
	protected Map<String, List<DirectoryBean>> getPersonalFolderMap(UserSessionInfo userSessionInfo, String myFolderKey) throws Exception {
		String mhost = userSessionInfo.getMhost();
		String userid = userSessionInfo.getUserid();

		// parent folder full name -> its direct child folders; top-level folders go under myFolderKey
		Map<String, List<DirectoryBean>> mboxMap = new LinkedHashMap<String, List<DirectoryBean>>();
		List<DirectoryBean> mboxList;
		try {
			mboxList = configService.getPersonalDirectoryList(mhost, userid);
		} catch (ConfigException e) {
			throw e;
		}
		// Sorting before grouping is what orders each sibling list; setIMAPSort also removes
		// entries whose dirname is empty.
		setIMAPSort(mboxList);

		int mboxListSize = mboxList.size();

		for (int i = 0; i < mboxListSize; i++) {
			DirectoryBean dir = mboxList.get(i);
			Folder folderInfo = Folder.getFolderInfo(dir.getDirname());

			String parent_folder_name = folderInfo.getParent_fullname();

			// A folder with no parent name is top level and is filed under the root key, which is
			// how every recursive walk finds its starting list.
			if (StringUtils.isEmpty(parent_folder_name))
				parent_folder_name = myFolderKey;

			// First child of a parent creates the list; later children are appended to the same
			// list in sorted order.
			if (!mboxMap.containsKey(parent_folder_name)) {
				List<DirectoryBean> folderList = new ArrayList<DirectoryBean>();
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
			} else {
				List<DirectoryBean> folderList = mboxMap.get(parent_folder_name);
				folderList.add(dir);
				mboxMap.put(parent_folder_name, folderList);
			}
		}
		return mboxMap;
	}

	/**
	 * Returns null when the user has no personal folders; otherwise a flat array in which
	 * top-level folders have step 2.
	 */
	public JSONArray getPersonalFolderForMobile(UserSessionInfo userInfo) throws Exception {
		String myFolderKey = "pmbox";
		Map<String, List<DirectoryBean>> mboxMap = getPersonalFolderMap(userInfo, myFolderKey);
		JSONArray result = getJSONMyFolderTreeDataForMobile(mboxMap, myFolderKey, 1);
		return result;
	}

	/**
	 * Fills a flat list in pre-order: each folder is followed by its descendants, with step 1 for
	 * top level and one more per level. The list is empty when there are no personal folders.
	 */
	public List<MailBoxBean> getPersonalMailBoxList(UserSessionInfo userInfo) throws Exception {
		String myFolderKey = "pmbox";
		Map<String, List<DirectoryBean>> mboxMap = getPersonalFolderMap(userInfo, myFolderKey);
		List<MailBoxBean> mailBoxList = new ArrayList<MailBoxBean>();
		int step = 1, count = 1;
		setPersonalMailBoxBeanData(mailBoxList, mboxMap, myFolderKey, step, count);
		return mailBoxList;
	}

	/**
	 * Appends to the caller's list rather than returning one; a folder name with no entry in
	 * mboxMap ends that branch.
	 */
	protected void setPersonalMailBoxBeanData(List<MailBoxBean> mailBoxList, Map<String, List<DirectoryBean>> mboxMap, String folderName, int step, int count) {

		List<DirectoryBean> dirList = mboxMap.get(folderName);

		if (dirList == null) {
			return;
		}

		int dirListSize = dirList.size();

		for (int i = 0; i < dirListSize; i++) {
			DirectoryBean dir = dirList.get(i);

			Folder folder = Folder.getFolderInfo(dir.getDirname());

			MailBoxBean mailBoxBean = new MailBoxBean();
			mailBoxBean.setDirname(folder.getName());
			mailBoxBean.setMailBoxKey(dir.getUkey());
			mailBoxBean.setStep(step);

			mailBoxBean.setDel_time(Integer.toString(dir.getDel_time()));
			mailBoxBean.setMailCount(String.valueOf(dir.getMailcount()));
			mailBoxBean.setCapacity(ImUtils.myByteFormat(dir.getMailsize()));
			mailBoxBean.setStep(step);
			mailBoxBean.setExplanation(String.valueOf(count++));
			mailBoxList.add(mailBoxBean);

			String folderFullName = folder.getFull_name();
			// Called for every folder; a folder with no children has no map entry and the call
			// returns at once.
			setPersonalMailBoxBeanData(mailBoxList, mboxMap, folderFullName, step + 1, count);
		}
	}

	// flattens the folder tree: each folder's descendants are added before the folder itself
	protected JSONArray getJSONMyFolderTreeDataForMobile(Map<String, List<DirectoryBean>> mboxMap, String folderName, int step) {

		List<DirectoryBean> dirList = mboxMap.get(folderName);

		if (dirList == null) {
			return null;
		}
		// Incremented before use, so the first call with step 1 labels top-level folders 2 and
		// their children 3.
		step++;
		JSONArray treeDataArray = new JSONArray();

		int dirListSize = dirList.size();

		for (int i = 0; i < dirListSize; i++) {
			DirectoryBean dir = dirList.get(i);

			Folder folder = Folder.getFolderInfo(dir.getDirname());

			JSONObject data = new JSONObject();
			data.put("title", folder.getName());
			data.put("key", dir.getUkey());
			data.put("isFolder", true);
			data.put("step", step);
			data.put("isAlarm", dir.getIsalarm());
			data.put("mailcount", dir.getMailcount());
			data.put("mailsize", ImUtils.myByteFormat(dir.getMailsize(), 1));

			String folderFullName = folder.getFull_name();
			boolean hasChildrenFolder = mboxMap.containsKey(folderFullName);

			if (hasChildrenFolder) {
				// Descendants are added with addAll before this folder's own node, which gives the
				// child-first order.
				treeDataArray.addAll(getJSONMyFolderTreeDataForMobile(mboxMap, folderFullName, step));
			}
			treeDataArray.add(data);
		}

		return treeDataArray;
	}

	// orders folders by first character: special chars, digits, latin letters, then everything else
	private void setIMAPSort(List<DirectoryBean> dirList) {
		List<DirectoryBean> specialCharList = new ArrayList<DirectoryBean>();
		List<DirectoryBean> numbericCharList = new ArrayList<DirectoryBean>();
		List<DirectoryBean> alphabetCharList = new ArrayList<DirectoryBean>();
		List<DirectoryBean> etcList = new ArrayList<DirectoryBean>();

		// Grouping is a single pass that keeps the input order within each group, so it orders by
		// category only and not alphabetically.
		for (DirectoryBean dir : dirList) {
			String dirname = dir.getDirname();
			// Directories with an empty or null name are put in no group and so are dropped from
			// the list.
			if (StringUtils.isEmpty(dirname))
				continue;

			char c = dirname.charAt(0);

			// ASCII punctuation: '!' through '/', ':' through '@', '[' through a backquote, and
			// '{' through '}'. Space and '~' fall through to the last group.
			if ((c >= 0x21 && c <= 0x2F) || (c >= 0x3A && c <= 0x40) || (c >= 0x5B && c <= 0x60) || (c >= 0x7B && c <= 0x7D)) {
				specialCharList.add(dir);
			} else if (c >= 0x30 && c <= 0x39) {
				numbericCharList.add(dir);
			} else if ((c >= 0x41 && c <= 0x5A) || (c >= 0x61 && c <= 0x7A)) {
				alphabetCharList.add(dir);
			} else {
				etcList.add(dir);
			}
		}

		// The caller's list is rewritten in place, so the reordering is seen through the same
		// reference getPersonalFolderMap holds.
		dirList.clear();
		dirList.addAll(specialCharList);
		dirList.addAll(numbericCharList);
		dirList.addAll(alphabetCharList);
		dirList.addAll(etcList);
	}

}
