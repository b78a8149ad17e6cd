/*
 * Checks arguments and passes board receipt reads and updates to BoardMapper, scoped by mhost and
 * userid plus either a board_key or a receipt_key. Every public method first requires all three
 * string arguments to pass ImCheckUtil.isNotEmpty; if any fails, it logs each value and throws
 * BoardException(1000) without touching the mapper. updateReceiptCount builds on
 * getBoardReceiptList: it reads the board's receipts, counts those of type 0 and those among them
 * with a read date, then stores both counts. Because the recount reads stored data, read dates
 * written by updateReceiptReaddate appear in it only if that call came first.
 */
package com.solvaro.sensmail.web.app.webmail.board.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.database.domain.BoardReceiptBean;
import com.solvaro.sensmail.web.database.mapper.BoardMapper;
import com.solvaro.sensmail.web.exception.BoardException;
import com.solvaro.sensmail.web.module.organization.OrganizationService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class BoardReceiptService {
    @Autowired
    private AddressService addressService;

    @Autowired
    protected OrganizationService organizationService;
    @Autowired
    protected PublicAddressService publicAddressService;
    @Autowired
    protected BoardMapper boardMapper;

    private final Logger log = LoggerFactory.getLogger(BoardReceiptService.class);

    @Autowired
    protected MessageSourceAccessor message = null;

    /**
     * Returns the mapper's receipt list for one board_key; updateReceiptCount derives its totals
     * from this result.
     */
    public List<BoardReceiptBean> getBoardReceiptList(String mhost, String userid, String board_key) throws Exception {
        log.debug("####### (BOARD) GET BOARD RECEIPT LIST ######");

        // Each argument is checked on its own, and all three are logged on failure, so the log
        // shows which value was rejected.
        if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid) && ImCheckUtil.isNotEmpty(board_key)) {
            return boardMapper.getBoardReceiptList(mhost, userid, board_key);
        }
        else {
            log.error("Argument is mhost = {}", mhost);
            log.error("Argument is userid = {}", userid);
            log.error("Argument is board_key = {}", board_key);
            throw new BoardException(1000);
        }
    }

    /**
     * Looks up a single receipt by receipt_key, using the same argument check as the list lookup.
     */
    public BoardReceiptBean getBoardReceipt(String mhost, String userid, String receipt_key) throws Exception {
        log.debug("####### (BOARD) GET BOARD RECEIPT ######");

        if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid) && ImCheckUtil.isNotEmpty(receipt_key)) {
            return boardMapper.getBoardReceipt(mhost, userid, receipt_key);
        }
        else {
            log.error("Argument is mhost = {}", mhost);
            log.error("Argument is userid = {}", userid);
            log.error("Argument is receipt_key = {}", receipt_key);
            throw new BoardException(1000);
        }
    }

    public int updateReceiptReaddate(String mhost, String userid, String receipt_key) throws Exception {
        log.debug("####### (BOARD) UPDATE RECEIPT READDATE ######");

        if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid) && ImCheckUtil.isNotEmpty(receipt_key)) {
            // The read date comes from the server clock at the moment of the call, not from the
            // caller.
            return boardMapper.updateBoardReceipt(mhost, userid, receipt_key, new Date());
        }
        else {
            log.error("Argument is mhost = {}", mhost);
            log.error("Argument is userid = {}", userid);
            log.error("Argument is receipt_key = {}", receipt_key);
            throw new BoardException(1000);
        }
    }

    public int updateReceiptCount(String mhost, String userid, String board_key) throws Exception {
        log.debug("####### (BOARD) UPDATE RECEIPT COUNT ######");

        if(ImCheckUtil.isNotEmpty(mhost) && ImCheckUtil.isNotEmpty(userid) && ImCheckUtil.isNotEmpty(board_key)) {
            int rvalue;
            try {
                int total_count = 0;
                int read_count = 0;

                // Reads the current receipts, so only read dates already stored count toward
                // read_count.
                List<BoardReceiptBean> receiptList = getBoardReceiptList(mhost, userid, board_key);

                // only receipts of type 0 are counted
                for(BoardReceiptBean receipt : receiptList) {
                    // Receipts of any other type are skipped entirely; for types 0,0,1,0 with read
                    // dates set, null, set, set, total_count is 3 and read_count is 2, because the
                    // third receipt is read but has type 1.
                    if(receipt.getReceipt_type() == 0) {
                        total_count++;

                        if(receipt.getRead_date() != null)
                            read_count++;
                    }
                }

                rvalue = boardMapper.updateBoardReceiptCount(mhost, userid, board_key, total_count, read_count);
            } catch (Exception e) {
                // Any failure from the list read, the loop or the count update lands here and is
                // rethrown as BoardException(1019); the original exception is logged but not
                // passed to the new one.
                log.error("Arguments is board_key = {}", board_key);
                log.error("Error is", e);
                throw new BoardException(1019);
            }
            return rvalue;
        }
        else {
            log.error("Argument is mhost = {}", mhost);
            log.error("Argument is userid = {}", userid);
            log.error("Argument is board_key = {}", board_key);
            throw new BoardException(1000);
        }
    }
}
