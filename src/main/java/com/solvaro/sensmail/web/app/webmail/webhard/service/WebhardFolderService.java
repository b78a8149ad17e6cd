/*
 * Turns a webhard folder tree map into one nested JSON string with the node keys title, key,
 * isFolder, webhardType, children and addClass. getTreeData builds output only for the JSON return
 * type. getJSONTreeData reads the top-level folders from the list stored under the type code
 * itself. It then descends through getJSONWebHardTreeData, which looks up each folder's children
 * under that folder's gkey. Finally it wraps everything in a root node from getJSONRootFolderInfo.
 * Display titles come from MessageSourceAccessor, with Korean defaults.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.service;

import com.solvaro.sensmail.web.app.webmail.config.service.ConfigService;
import com.solvaro.sensmail.web.app.webmail.mail.service.MailService;
import com.solvaro.sensmail.web.database.domain.WebHardFolderBean;
import com.solvaro.sensmail.web.util.CompareUtil;

import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

/**
 * 웹하드 폴더 service
 *
 */
@Service
public class WebhardFolderService {

    private Logger logger = LoggerFactory.getLogger(WebhardFolderService.class);

    public static final int JSON = 10;

    public static final int HTML = 11;

    @Autowired
    protected MailService mailService;

    @Autowired
    protected ConfigService configService;

    @Autowired
    protected MessageSourceAccessor message;

    /**
     * An unrecognised type code leaves the title null. Only personal ("0") gets noLink false;
     * every other type keeps true. The root's key is the type code itself, and expand is true, so
     * the root is sent already open.
     */
    private JSONObject getJSONRootFolderInfo(String webHardType){
        String title = null;
        boolean noLink = true;
        if(CompareUtil.equals(webHardType, "0")){        // 개인 웹하드
            title = message.getMessage("webhard.personal", "개인웹하드");
            noLink = false;
        } else if(CompareUtil.equals(webHardType, "4")){ // 공유 웹하드
            title = message.getMessage("webhard.share", "공유웹하드");
        } else if(CompareUtil.equals(webHardType, "2")){ // 공용서식함
            title = message.getMessage("webhard.public", "공용서식함");
        } else if(CompareUtil.equals(webHardType, "1")){ // 팀 웹하드
            title = message.getMessage("webhard.team", "팀웹하드");
        } else if(CompareUtil.equals(webHardType, "3")){ // 게스트 웹하드
            title = message.getMessage("webhard.guest", "게스트웹하드");
        }
        JSONObject folderData = new JSONObject();
        folderData.put("title", title);
        folderData.put("key", webHardType);
        folderData.put("isFolder", true);
        folderData.put("expand", true);
        folderData.put("noLink", noLink);
        return folderData;
    }

    /**
     * 리턴타입이 JSON 이면 JSON 형태의 폴더트리를 리턴 (그 외에는 null)
     *
     * @param webHardType
     * @param treeMap
     * @param returnType
     */
    public String getTreeData(String webHardType, Map<String, List<WebHardFolderBean>> treeMap, int returnType){
        // HTML, or any value other than JSON, returns null.
        String result = null;
        if(returnType == JSON){
            result = getJSONTreeData(webHardType, treeMap);
        }
        return result;
    }

    /**
     * JSON 형태의 웹하드 폴더트리를 리턴
     *
     * @param webHardType
     * @param treeMap
     */
    private String getJSONTreeData(String webHardType, Map<String, List<WebHardFolderBean>> treeMap){
        // The top level is keyed by the type code (for example "0"), while deeper levels are keyed
        // by a parent folder's gkey, so one map holds both kinds of key.
        List<WebHardFolderBean> folderList = treeMap.get(String.valueOf(webHardType));
        JSONArray treeData = new JSONArray();
        for (WebHardFolderBean folder : folderList){
            JSONObject data = new JSONObject();
            String title = folder.getGname();
            // Only guest folders named download_only or upload_only are shown with a localized
            // label; all other names pass through unchanged.
            if(CompareUtil.equals(webHardType, "3")){
                if("download_only".equals(title)){
                    title = message.getMessage("webhard.only_download", "내리기 전용");
                } else if("upload_only".equals(title)){
                    title = message.getMessage("webhard.only_upload", "올리기 전용");
                }
            }
            // A folder whose isshare is 1 gets the CSS class "share"; any other value adds no
            // class.
            if(folder.getIsshare() == 1){ // 공유 폴더라면
                data.put("addClass", "share");
            }
            data.put("title", title);
            data.put("key", folder.getGkey());
            data.put("isFolder", true);
            data.put("webhardType", webHardType);
            // Children are fetched only when subCount is positive. For example, a folder with gkey
            // "A" and subCount 2 takes its children from treeMap.get("A").
            if (folder.getSubCount() > 0){ // 하위 폴더가 있다면
                JSONArray childrenFolder = getJSONWebHardTreeData(webHardType, treeMap, folder.getGkey());
                data.put("children", childrenFolder);
            }
            treeData.add(data);
        }
        // The root is built after its children, and the collected top-level array becomes its
        // children.
        JSONObject rootFolder = getJSONRootFolderInfo(webHardType);
        rootFolder.put("children", treeData);
        return rootFolder.toString();
    }


    /**
     * 해당 하위 폴더들을 JSON 형식으로 리턴함
     *
     * @param webHardType
     * @param treeMap
     * @param gkey
     */
    private JSONArray getJSONWebHardTreeData(String webHardType, Map<String, List<WebHardFolderBean>> treeMap, String gkey){
        JSONArray jsonArray = new JSONArray();
        List<WebHardFolderBean> folderList = treeMap.get(gkey);
        for (WebHardFolderBean folder : folderList) {
            JSONObject data = new JSONObject();
            String title = folder.getGname();
            // Nested folders get the admin id appended in parentheses when CompareUtil.notEquals
            // holds against "0" and "3". For example, gname Docs with admin_id admin1 becomes
            // Docs(admin1). Top-level folders never get this suffix.
            if(CompareUtil.notEquals(webHardType, "0", "3")){
                title = title+"("+folder.getAdmin_id()+")";
            } else if(CompareUtil.equals(webHardType, "3")){
                if("download_only".equals(title)){
                    title = message.getMessage("webhard.only_download", "내리기 전용");
                } else if("upload_only".equals(title)){
                    title = message.getMessage("webhard.only_upload", "올리기 전용");
                }
            }
            if(folder.getIsshare() == 1){ // 공유 폴더
                data.put("addClass", "share");
            }
            data.put("title", title);
            data.put("key", folder.getGkey());
            data.put("isFolder", true);
            data.put("webhardType", webHardType);

            if (folder.getSubCount() > 0){ // 하위 폴더가 있는 경우
                // Each level recurses with the same type code, so the title rules above apply at
                // every depth.
                JSONArray childrenFolder = getJSONWebHardTreeData(webHardType, treeMap, folder.getGkey());
                data.put("children", childrenFolder);
            }
            jsonArray.add(data);
        }
        return jsonArray;
    }

}
