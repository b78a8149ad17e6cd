package com.solvaro.sensmail.web.app.webmail.mail.service;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.LatestReceiverBean;
import com.solvaro.sensmail.web.database.mapper.LatestReceiverMapper;
import com.solvaro.sensmail.web.module.sender.MailAddress;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LatestReceiverService {

    @Autowired
    protected LatestReceiverMapper latestReceiverMapper;

    /**
     * 최근 수신자 목록에 대량메일 수신자 목록을 저장한다.
     *
     * @param userInfo
     * @param latestReceiverList
     * @throws Exception 및 예외 처리
     */
    public void add(UserInfo userInfo, List<LatestReceiverBean> latestReceiverList) throws Exception {

        int limit = 20; // 최근 수신자 목록에 저장할 최대 개수

        List<String> currentList = new ArrayList<String>();
        List<LatestReceiverBean> insertList = new ArrayList<LatestReceiverBean>();

        // 최근 수신자 목록을 가져온다.
        List<LatestReceiverBean> currentReceiverList = getList(userInfo);

        // 메일주소 없이 닉네임만 가지고 있는 경우 실제로 있는 메일 주소로 셋팅한다.
        for(LatestReceiverBean latestReceiver : currentReceiverList) {
            String name = latestReceiver.getName(); // 최근 수신자 목록의 이름
            String address = latestReceiver.getEmail(); // 최근 수신자 목록의 아이디
            MailAddress mailAddress = new MailAddress(name, address);
            currentList.add(mailAddress.getEmail()); // 최근 수신자 목록에 있는 메일 주소를 currentList에 저장
        }

        // 대량메일 수신자 목록을 돌면서 최근 수신자 목록에 저장해야될 사용자 목록을 insertList에 만든다.
        int latestReceiverListSize = latestReceiverList.size();
        for(int i=latestReceiverListSize - 1; i >= 0 && insertList.size() <= limit; i--) {
            LatestReceiverBean latestReceiver = latestReceiverList.get(i);
            String name = latestReceiver.getName(); // 대량메일 수신자 목록의 이름
            String address = latestReceiver.getEmail(); // 대량메일 수신자 목록의 아이디
            MailAddress mailAddress = new MailAddress(name, address);
            String email = mailAddress.getEmail(); // 대량메일 수신자 목록에 있는 메일 주소를 최근 수신자 목록에 있는지 비교하기 위해서 복사한다.

            if(currentList.indexOf(email) == -1) { // 최근 수신자 목록에 저장이 안되었다면
                insertList.add(latestReceiver); // 최근 수신자 목록에 저장되어야할 대상자 목록을 만든다.
            }
        }

        // 1. 최근 수신자 목록에 저장되어야할 대상자를 저장(추가)한다.
        add(insertList);

        // 2. 최근 수신자 목록 20명 이상이면 오래된 목록을 삭제한다.
        List<LatestReceiverBean> finalList = getList(userInfo);  // 최근 수신자 목록을 다시 갖고 온다.
        List<String> ukeyList = new ArrayList<String>(); // 삭제해야 할 최근 수신자 목록의 ukey 목록
        if(finalList != null) {
            int finalListSize = finalList.size();
            for(int i=0; i< finalListSize; i++) { // 20번 인덱스값 부터 최근 수신자목록을 삭제한다.
                if(i >= 20){
                    LatestReceiverBean latestInfo = finalList.get(i);
                    ukeyList.add(latestInfo.getUkey());
                }
            }
        }
        delete(userInfo,ukeyList);
    }

    /**
     * 디비에 최근 수신자 목록 추가한다.
     *
     * @param latestReceiverList     최근 수신자 정보 객체 목록
     */
    @Transactional
    public void add(List<LatestReceiverBean> latestReceiverList) {

        if(latestReceiverList == null) return;

        for(LatestReceiverBean latestReceiver : latestReceiverList){
            this.latestReceiverMapper.add(latestReceiver);
        }
    }

    /**
     * 디비에 최근 수신자 정보를 삭제한다.
     *
     * @param userInfo
     * @param keyList     삭제하고자 하는 최근 수신자 정보의 ukey 목록
     */
    @Transactional
    public void delete(UserInfo userInfo,List<String> keyList) {
        if(keyList == null) return;

        for(String ukey : keyList){
            latestReceiverMapper.delete(userInfo, ukey);
        }
    }

    /**
     * 최근 수신자 정보를 리턴한다.
     *
     * @param userInfo
     * @return List<LatestReceiverBean>
     * @throws Exception 및 예외 처리
     */
    public List<LatestReceiverBean> getList(UserInfo userInfo) throws Exception {
        List<LatestReceiverBean> latestReceiverList = this.latestReceiverMapper.getList(userInfo);
        return latestReceiverList;
    }

    /**
     * 최근 수신자 정보를 JSON 형식으로 리턴한다.
     *
     * @param userInfo
     * @return JSONArray
     * @throws Exception 및 예외 처리
     */
    public JSONArray getJSONList(UserInfo userInfo) throws Exception {
        List<LatestReceiverBean> latestReceiverList = this.getList(userInfo);
        return JSONArray.fromObject(latestReceiverList);
    }

    /**
     * ukey 값의 최근 수신자 정보를 삭제한다.
     *
     * @param userInfo
     * @param ukey
     * @throws Exception 및 예외 처리
     */
    public void delete(UserInfo userInfo, String ukey) throws Exception {
        try {
            this.latestReceiverMapper.delete(userInfo, ukey);
        } catch(Exception e) {
            throw e;
        }
    }
}
