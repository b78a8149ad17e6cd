package com.solvaro.sensmail.web.app.webmail.mail.service;

import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.database.domain.MailReceiptBean;
import com.solvaro.sensmail.web.database.domain.SendCancelBean;
import com.solvaro.sensmail.web.database.mapper.MailReceiptMapper;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.util.MailUtil;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 메일 수신확인(반송/읽음/로컬/그룹메일) 정보 관련 Service 클래스
 * 발송자 도메인의 ims_{ahost}{tbl_no}_receipt 테이블을 다룬다.
 */
@Service
public class MailReceiptService {

    private Logger log = LoggerFactory.getLogger(MailReceiptService.class);

    @Autowired
    protected MailReceiptMapper mailReceiptMapper;

    @Autowired
    protected MailUtil mailUtil;

    /**
     * 수신확인 정보를 저장한다.
     *
     * @param userInfo 발송자 정보 객체
     * @param receipt  수신확인 정보
     * @throws Exception 및 예외 처리
     */
    public void insertReceipt(UserInfo userInfo, MailReceiptBean receipt) throws Exception {
        if (receipt == null) throw new MailException(1000);

        String tableName = mailUtil.getReceiptTableName(userInfo);
        mailReceiptMapper.insertMailReceipt(tableName, receipt);
    }

    /**
     * 메일의 최상위 수신확인 정보들의 발송취소 상태를 바꾼다.
     * (분할 발송 중 상태(5)를 발송 완료 등으로 되돌릴 때 사용)
     *
     * @param userInfo 발송자 정보 객체
     * @param mail_key 메일 고유번호
     * @param iscancel 발송취소 상태값
     * @throws Exception 및 예외 처리
     */
    public void updateReceiptGroupCancel(UserInfo userInfo, String mail_key, int iscancel) throws Exception {
        MailReceiptBean receipt = new MailReceiptBean();
        receipt.setPart_no(userInfo.getPart_no());
        receipt.setMhost(userInfo.getMhost());
        receipt.setUserid(userInfo.getUserid());
        receipt.setMail_key(mail_key);
        receipt.setIscancel(iscancel);

        String tableName = mailUtil.getReceiptTableName(userInfo);
        mailReceiptMapper.updateReceiptGroupCancel(tableName, receipt);
    }

    /**
     * 단체메일 수신확인 정보 중 받는사람 아이디에 해당하는 정보를 가져온다.
     *
     * @param userInfo             발송자 정보 객체
     * @param groupmail_receiptkey 단체메일의 수신확인 키
     * @param receiver_id          받는사람 아이디
     * @return 수신확인 정보, 없으면 null
     * @throws Exception 및 예외 처리
     */
    public MailReceiptBean getMailReceiptByReceiverId(UserInfo userInfo, String groupmail_receiptkey, String receiver_id) throws Exception {
        String tableName = mailUtil.getReceiptTableName(userInfo);
        return mailReceiptMapper.getMailReceiptByReceiverId(tableName, userInfo, groupmail_receiptkey, receiver_id);
    }

    /**
     * 수신확인 정보의 읽은 시간을 현재 시간으로 기록한다.
     *
     * @param userInfo   발송자 정보 객체
     * @param receipt_key 수신확인 고유번호
     * @throws Exception 및 예외 처리
     */
    public void updateReceiptReaddate(UserInfo userInfo, String receipt_key) throws Exception {
        String tableName = mailUtil.getReceiptTableName(userInfo);

        MailReceiptBean receipt = mailReceiptMapper.getMailReceipt(tableName, userInfo, receipt_key);
        if (receipt == null) {
            log.debug("RECEIPT NOT FOUND - ukey : {}", receipt_key);
            return;
        }

        receipt.setRead_date(new Date());
        mailReceiptMapper.updateMailReceipt(tableName, receipt);
    }

    /**
     * 메일의 최상위 수신확인 정보의 읽은 수를 1 증가시킨다.
     *
     * @param userInfo 발송자 정보 객체
     * @param mail_key 메일 고유번호
     * @throws Exception 및 예외 처리
     */
    public void increaseReadCountForRootReceipt(UserInfo userInfo, String mail_key) throws Exception {
        String tableName = mailUtil.getReceiptTableName(userInfo);
        mailReceiptMapper.increaseReadCountForRootReceipt(tableName, userInfo, mail_key);
    }

    /**
     * 예약 발송한 메일의 발송을 취소한다: 아직 발송 시각이 되지 않은 수신자마다 메일 서버가 읽는 발송취소 목록
     * (ims_sendcancel, 수신자키 = 메일의 X-Sensmail-Rcptkey)에 등록하고 수신확인 정보를 취소(iscancel 1)로 바꾼다.
     *
     * @param userInfo 발송자 정보 객체
     * @param mail_key 보낸 메일 고유번호
     * @return 취소한 수신자 수
     * @throws Exception 및 예외 처리
     */
    public int sendCancel(UserInfo userInfo, String mail_key) throws Exception {
        if (mail_key == null) throw new MailException(1000);

        String tableName = mailUtil.getReceiptTableName(userInfo);
        Date now = new Date();
        int count = 0;
        for (MailReceiptBean receipt : mailReceiptMapper.getMailReceiptByMailKey(tableName, userInfo, mail_key)) {
            if (receipt.getReceipt_type() != 0 || receipt.getIscancel() != 0
                    || receipt.getReservdate() == null || !receipt.getReservdate().after(now)) continue;

            SendCancelBean cancel = new SendCancelBean();
            cancel.setMhost(userInfo.getMhost());
            cancel.setUserid(userInfo.getUserid());
            cancel.setTbl_no(userInfo.getTbl_no());
            cancel.setPart_no(userInfo.getPart_no());
            cancel.setRcptkey(receipt.getUkey());
            cancel.setRegdate(now);
            mailReceiptMapper.insertSendCancel(cancel);

            receipt.setIscancel(1);
            mailReceiptMapper.updateMailReceipt(tableName, receipt);
            count++;
        }
        return count;
    }

    /**
     * 메일의 수신확인 정보를 모두 삭제한다.
     *
     * @param userInfo 사용자 정보 객체
     * @param mail_key 메일 고유번호
     */
    public void deleteMailReceiptByMailKey(UserInfo userInfo, String mail_key) {
        String tableName = mailUtil.getReceiptTableName(userInfo);
        mailReceiptMapper.deleteReceiptByMailKey(tableName, userInfo, mail_key);
    }

    /**
     * 사용자의 수신확인 정보를 모두 삭제한다.
     *
     * @param userInfo 사용자 정보 객체
     */
    public void deleteMailReceiptByUser(UserInfo userInfo) {
        String tableName = mailUtil.getReceiptTableName(userInfo);
        mailReceiptMapper.deleteReceiptByUser(tableName, userInfo);
    }
}
