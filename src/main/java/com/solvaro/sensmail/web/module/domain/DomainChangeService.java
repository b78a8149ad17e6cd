/*
 * Moves a domain from one host name to another by rewriting the host value from oldDomain to
 * newDomain in every table that can hold that domain's rows, then, when file storage is on,
 * renaming the domain's mailbox folder. getTableList reads the old domain's record through
 * DomainService and builds the per-domain table names, then adds a fixed list of shared tables.
 * chageDomain builds that whole list before it updates anything, because the lookup is by
 * oldDomain and ims_tbldomain, which is in the list, has its host rewritten too.
 */
package com.solvaro.sensmail.web.module.domain;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;
import com.solvaro.sensmail.web.database.mapper.CommonMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DomainChangeService
{
	@Autowired
	private CommonMapper commonMapper;
	@Autowired
	private DomainService domainService;

	/**
	 * 도메인 변경창으로 부터 도메인을 업데이트
	 * 
	 */
	public void chageDomain(String oldDomain, String newDomain) throws Exception {
		// The list must be complete before the first update. getTableList needs a record for
		// oldDomain, and a null record ends in a NullPointerException before any table is touched.
		List<String> tableList = getTableList(oldDomain);
		for (String tableName : tableList) {
			// Names with no matching table in the database are skipped, so the fixed list can name
			// tables that a given installation does not have.
			if (commonMapper.isExistTable(tableName) > 0)
				commonMapper.updateMhostInTable(tableName, oldDomain, newDomain);
		}

		if (ImsConstant.USE_FILEDB) {
			// Domain folders sit directly under the "user_path" setting of the "mbox" section, one
			// folder per domain name.
			String user_path = ImConfLoaderEx.getInstance().getProfileString("mbox", "user_path");

			File folder = new File(user_path + File.separator + oldDomain);
			// The rename is tried only when a directory for oldDomain exists; with no folder, only
			// the tables change.
			if (folder.exists() && folder.isDirectory()) {
				folder.renameTo(new File(user_path + File.separator + newDomain));
			}
		}
	}

	/**
	 * 테이블을 추출
	 * 
	 */
	private List<String> getTableList(String mhost) throws Exception {
		List<String> tableList = new ArrayList<String>();
		// Uses the single-argument lookup, which reads the mapper directly, so the record comes
		// from the database rather than from DomainService's in-memory maps.
		DomainInfoBean domainInfo = domainService.getDomainInfo(mhost);
		String ahost = domainInfo.getAhost();
		int table_num = domainInfo.getMax_tblno();

		// Table numbers run from 1 to max_tblno inclusive, with five tables per number, each
		// number first passed through ImUtils.checkDigit. For example, max_tblno 2 gives ten
		// names, ims_<ahost><n>_mbox through ims_<ahost><n>_receipt for n = 1 and n = 2. With
		// max_tblno 0 or less, only the shared tables are listed.
		for (int i = 1; i <= table_num; i++) {
			String tblno = ImUtils.checkDigit(i);
			tableList.add("ims_" + ahost + tblno + "_mbox");
			tableList.add("ims_" + ahost + tblno + "_attach");
			tableList.add("ims_" + ahost + tblno + "_mbody");
			tableList.add("ims_" + ahost + tblno + "_mbox_index");
			tableList.add("ims_" + ahost + tblno + "_receipt");
		}

		// Shared tables follow and are added whatever the domain; each one is updated only if it
		// exists.
		tableList.add("ims_addr"); // 기본주소록
		tableList.add("ims_addr_ref_grp");
		tableList.add("ims_addrgrp"); // 기본주소록그룹
		tableList.add("ims_auth_log");
		tableList.add("ims_backup_queue");
		tableList.add("ims_board"); // 게시판
		tableList.add("ims_board_attach"); // 게시물첨부
		tableList.add("ims_board_auth"); // 게시목록 접근권한
		tableList.add("ims_board_category");
		tableList.add("ims_board_favorite");
		tableList.add("ims_board_memo"); // 게시물 메모
		tableList.add("ims_board_receipt"); // 게시물 수신확인
		tableList.add("ims_boardtype"); // 게시판 mgmt
		tableList.add("ims_bookmark"); // 즐겨찾기
		tableList.add("ims_deleted_account");
		tableList.add("ims_deny"); // 차단대상 목록
		tableList.add("ims_dir"); // 메일 카테고리
		tableList.add("ims_div");
		tableList.add("ims_email_auth");
		tableList.add("ims_etc");
		tableList.add("ims_file_history");
		tableList.add("ims_group");
		tableList.add("ims_group_option");
		tableList.add("ims_groupmail");
		tableList.add("ims_groupmail_attach"); // 대량 메일발송 첨부파일
		tableList.add("ims_groupmail_condition"); // 대량 메일 발송 조건
		tableList.add("ims_groupmail_group");
		tableList.add("ims_groupmail_item"); // 대량 메일 발송 항목
		tableList.add("ims_groupmail_query");
		tableList.add("ims_groupmail_receiver");
		tableList.add("ims_imap_ip"); // IMAP 공인 IP
		tableList.add("ims_journaling");
		tableList.add("ims_keppaccount");
		tableList.add("ims_lastest_receiver"); // 최근수신자
		tableList.add("ims_limit_account");
		tableList.add("ims_memo"); // 메모
		tableList.add("ims_mlgroup_mgr");
		tableList.add("ims_mlgroup_ref");
		tableList.add("ims_mluser");
		tableList.add("ims_mobile_ip");
		tableList.add("ims_mobile_noti");
		tableList.add("ims_note");
		tableList.add("ims_note_category");
		tableList.add("ims_org_group");
		tableList.add("ims_org_member");
		tableList.add("ims_paper"); // 보관메일
		tableList.add("ims_paper_category");
		tableList.add("ims_pop3"); // POP3 리스트
		tableList.add("ims_pop3_ip"); // POP3 공인 IP
		tableList.add("ims_pop3log");
		tableList.add("ims_popup");
		tableList.add("ims_pubschedule");
		tableList.add("ims_quickaddr");
		tableList.add("ims_quickmenu");
		tableList.add("ims_quickmenu_function");
		tableList.add("ims_rss");
		tableList.add("ims_safelist");
		tableList.add("ims_sche_attach_file");
		tableList.add("ims_sche_work_scope");
		tableList.add("ims_schedule");
		tableList.add("ims_sendcancel");
		tableList.add("ims_smtp_ip"); // SMTP 공인 IP
		tableList.add("ims_smtp_old_stat");
		tableList.add("ims_smtp_real_stat");
		tableList.add("ims_smtp_right"); // SMTP발송
		tableList.add("ims_specialday");
		tableList.add("ims_tblcapacity_group");
		tableList.add("ims_tbldomain");
		tableList.add("ims_tbldomain_alias");
		tableList.add("ims_tbldomain_option"); // 환경설정 기본 옵션 값
		tableList.add("ims_tblpop3locks");
		tableList.add("ims_tblspam_div");
		tableList.add("ims_template");
		tableList.add("ims_template_category");
		tableList.add("ims_template_image");
		tableList.add("ims_usagechange_queue");
		tableList.add("ims_user_callmessage");
		tableList.add("ims_userinfo");
		tableList.add("ims_userinfo_alias");
		tableList.add("ims_userinfo_dept");
		tableList.add("ims_userinfo_option");
		tableList.add("ims_userinfo_option_lang");
		tableList.add("ims_userinfo_retire_queue");
		tableList.add("ims_web_ip"); // WEB 공인 IP
		tableList.add("ims_webhard_index");
		tableList.add("ims_wh_downfile");
		tableList.add("ims_wh_file");
		tableList.add("ims_wh_folder");
		tableList.add("ims_wh_share");
		tableList.add("ims_wh_share_user");
		tableList.add("ims_wh_teamuser");
		tableList.add("ims_wh_urldowninfo");

		return tableList;
	}
}
