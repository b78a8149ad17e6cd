/*
 * Mails a board post to every recipient in the post's receiver field, expanding address-book
 * groups, organization groups and the host's public-address groups into single addresses. sendMail
 * runs init first, which fills sender, post and board-type fields and loads the host's
 * public-address group ids. It then runs receiverProcess, whose recursive receiverParser fills
 * sendMailAddressList and receiptMap and inserts group and error rows through addReceipt. Last,
 * receiverSend passes each queued address to send, which builds a per-recipient body with a
 * tracking image, mails it and stores its receipt row. All of this state lives in instance fields
 * that nothing in this class clears.
 */
package com.solvaro.sensmail.web.module.sender;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.addressbook.service.AddressService;
import com.solvaro.sensmail.web.app.webmail.board.service.BoardReceiptService;
import com.solvaro.sensmail.web.app.webmail.mail.model.ReceiverInfo;
import com.solvaro.sensmail.web.app.webmail.publicaddress.service.PublicAddressService;
import com.solvaro.sensmail.web.common.MailAddressParser;
import com.solvaro.sensmail.web.common.model.UserInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.AddressBean;
import com.solvaro.sensmail.web.database.domain.BoardBean;
import com.solvaro.sensmail.web.database.domain.BoardReceiptBean;
import com.solvaro.sensmail.web.database.domain.BoardTypeBean;
import com.solvaro.sensmail.web.database.domain.MailingGroupBean;
import com.solvaro.sensmail.web.database.domain.MailingUserBean;
import com.solvaro.sensmail.web.database.domain.OrganizationMember;
import com.solvaro.sensmail.web.database.mapper.BoardMapper;
import com.solvaro.sensmail.web.exception.MailException;
import com.solvaro.sensmail.web.logger.SenderLogger;
import com.solvaro.sensmail.web.module.organization.OrganizationService;
import com.solvaro.sensmail.web.module.simplesend.SimpleSendMail;
import com.solvaro.sensmail.web.module.velocity.VelocityService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives a new instance on each container lookup, which one send needs because its
 * lists, map and counters only grow.
 */
@Component
@Scope("prototype")
public class BoardSend {

	@Autowired private AddressService addressService;
	@Autowired protected OrganizationService organizationService;
	@Autowired protected PublicAddressService publicAddressService;
	@Autowired protected BoardMapper boardMapper;
	/**
	 * The logger is named after BoardReceiptService, so its output appears under that class name.
	 */
	private final Logger log = LoggerFactory.getLogger(BoardReceiptService.class);


	@Autowired protected MessageSourceAccessor message=null;
	@Autowired protected VelocityService velocityService;


    /**
     * Template that wraps the assembled body; updateBodyForMail hands the body to it under the key
     * "content".
     */
    public static final String BOARD_MAIL_TEMPLATE_PATH="simple_mail.vm";

	/**
	 * Filled by receiverProcess with one entry per top-level address of the receiver field, each
	 * tagged with the type passed in.
	 */
	protected List<ReceiverInfo> receiverInfoList= new ArrayList<>(); //수신자를 담을 곳
	/**
	 * Addresses already handled in this send, checked with indexOf before queuing. A mailing-list
	 * address is removed again before recursion so that the recursive call's own duplicate check
	 * lets it be expanded.
	 */
	protected List<String> receiverList=new ArrayList<>(); 	// 중복 수신자 제거 리스트
	/**
	 * Ids of the host's public-address groups. An address on mhost whose local part is in this
	 * list is expanded instead of mailed.
	 */
	protected List<String> mlGroupList = new ArrayList<>();	// 공개주소록 그룹리스트
	/**
	 * Final send list, in the order addresses were found; receiverSend walks it front to back.
	 */
	protected List<MailAddress> sendMailAddressList=new ArrayList<>();	// 실제 전송할  수신자 리스트
	/**
	 * Pending receipt row per queued address, keyed by address; send looks it up and inserts it
	 * only after a successful send.
	 */
	protected Map<String,BoardReceiptBean> receiptMap = new HashMap<>();


	/**
	 * Built in init from the request's server name, port and context path; used as the base of the
	 * tracking-image link.
	 */
	protected String WEBURL="";		//웹링크 주소
	protected int receiver_count=0;	//수신자 카운트
	/**
	 * Checked only when a public-address group contains another one: step starts at 1 and a nested
	 * list is expanded while step + 1 <= 3. A list met at step 3 gives 4, so it is mailed as a
	 * plain address.
	 */
	protected int max_receipt_step=3;  //최대 수신자 깊이 (수신자를 한번 더 들어가면 그것이메일링리스트 아이디일경우.)
	/**
	 * Set by receiverSend when more than 100 addresses are queued.
	 */
	protected boolean isMailDenyTarget=false;	//100명 초과 전송 여부
	protected int max_send_count=3000;	//최대 전송 가능수.
	/**
	 * Checked before each address in receiverSend; when true the loop stops and returns -4.
	 */
	protected boolean isDenyRegist=false;  //수신거부 처리
	protected String clientIP="";
	
	protected String fromName=null;		//보내는 사람 이름
	protected String fromEmail=null;	//보내는 사람 메일
	protected String subject=null;
	protected String htmlBody=null;
	protected String boardtype_name=null;  //게시판 이름
	protected int board_num=0;

	protected String mhost=null;
	protected String userid=null;
	protected String board_key=null;

	protected UserInfo userInfo=null;

	/**
	 * Must run before receiverProcess, because receiverParser and isMailingListID read mhost,
	 * userid and mlGroupList, and every receipt row copies userid, mhost and board_key from here.
	 * It returns 0 in every path.
	 */
	protected int init(HttpServletRequest request, UserSessionInfo userSessionInfo, BoardBean bean) {
		log.debug("####### (BOARD) INIT START ######");
		WEBURL = "http://" + request.getServerName() +":"+ request.getServerPort() + request.getContextPath();
		this.clientIP = request.getRemoteAddr();
		this.mhost = userSessionInfo.getMhost();
		this.userid= userSessionInfo.getUserid();
		this.fromName =userSessionInfo.getName() ;
		// Sender address is userid@mhost, trimmed.
		this.fromEmail= ImStringUtil.trim(userSessionInfo.getUserid() + "@" + userSessionInfo.getMhost());
		this.userInfo = new UserInfo(userSessionInfo);
		this.board_key =bean.getUkey();
		this.subject = bean.getSubject();
		this.htmlBody = bean.getContent();
		this.board_num = bean.getRef();		
		
		// A failed or empty board-type lookup is only logged; boardtype_name stays null and goes
		// into the B0071 header text as is.
		try {
			int bkey=bean.getBkey();
			BoardTypeBean boardType = boardMapper.getBoardTypeByBoardKey(mhost,bkey);
			if (boardType!=null) {
				this.boardtype_name = boardType.getBname();			
			}
		} catch (Exception e) {
			log.error("Argument is mhost = {}", mhost);
			log.error("Argument is bkey = {}", bean.getBkey());
			log.error("Error is ", e);
		}
		// Runs last because the group lookup needs mhost set above.
		setMLGroupList();	
		return 0;
	}

	/**
	 * Returns -5 when the receivers fail to parse or none are queued, -4 when the deny flag stops
	 * sending, and otherwise the code of the last address only. With three addresses where the
	 * second fails and the third succeeds, the result is 1.
	 */
	public int  sendMail(HttpServletRequest request, UserSessionInfo userInfo, BoardBean bean) {
		log.debug("####### (BOARD) SEND START ######");
		init(request,userInfo,bean);
		int returnCode=1;	

		try {			
			// Every top-level address gets receipt type 1. A MailException here ends the send with
			// -5 before anything is mailed, but group and error rows already inserted stay in the
			// database.
			this.receiver_count = receiverProcess(1,bean.getUemail());	
		} catch (Exception e) {
			log.error("Error is",e);
			return -5;
		}

		try {
			returnCode = receiverSend();
		} catch (Exception e) {
			log.error("Error is",e);
			returnCode=-1;
		}

		return returnCode;
	}

	/**
	 * Any template failure propagates to send, which records an error row for that recipient.
	 */
	protected String updateBodyForMail( String body ) throws Exception {
		log.debug("####### (BOARD) UPDATE BODY FOR MAIL START ######");
		Map<String, Object> bodyMap = new HashMap<>();
		bodyMap.put("content", body);

		String text = velocityService.getTemplate(bodyMap,BOARD_MAIL_TEMPLATE_PATH);
		log.debug("bodyHtml : {}", text);
		return text;
	}

	/**
	 *	각 receiver 를 파싱하고  공개주소록/메일전송을 구분하여 receiverInfoList에 투입한다.
	 * @param receipt_type
	 * @param receiver_
	 * @throws MailException
	 */
	protected int receiverProcess(int receipt_type,String receiver_) throws MailException {
		log.debug("####### (BOARD) RECEIVER PROCESS START ######");
		MailAddressParser[] addrs;
		// Semicolons become commas so that either separator splits addresses in the parser.
		receiver_ = ImStringUtil.replace(receiver_, ";", ",");
		try {
			addrs = MailAddressParser.parser(receiver_);
		} catch (Exception e) {
			log.error("receiver error is {}",e);
			throw new MailException(MailException.ADDRESS_PARSE_ERROR);
		}

		// collect each parsed receiver
		for (MailAddressParser mailAddress : addrs) {
			String originalAddress = mailAddress.getOriginalEmail();
			ReceiverInfo receiverInfo=new ReceiverInfo();
			receiverInfo.setReceiver_type(receipt_type);
			receiverInfo.setReceiver(originalAddress);
			receiverInfoList.add(receiverInfo);
		}
		// Pkey "0" marks the top level. With "a@x, b@y" the list has 2 entries, so a root key K is
		// made, both addresses hang under K, and after the loop a row with pkey "0", ukey K and
		// the total count is inserted. With one address its rows use "0" directly.
		String parent_receipt_key ="0";
		boolean isRootGroupCreate=false;
		if( receiverInfoList.size() > 1){
			isRootGroupCreate=true;
			parent_receipt_key=ImUtils.makeKey(24);
		}
		int recv_count=0;
		for (ReceiverInfo receiverInfo : receiverInfoList) {
			int receiver_type = receiverInfo.getReceiver_type();
			String receiver = receiverInfo.getReceiver();
			// Each top-level string is parsed again one level down, starting at step 1.
			recv_count += receiverParser(receiver_type,parent_receipt_key,receiver,1);
		}
		if(isRootGroupCreate){
			addReceiverGroup("0",parent_receipt_key,"",recv_count);
		}
		return recv_count;
	}
	/*
	 * 주소록 그룹을 디비 상에서 가져와서 파싱한다.
	 *
	 * 1. 주소록 그룹일 때 -
	 * 2. 조직도 그룹 일 때
	 * 3. 공개주소록 그룹일 때
	 * 4. 공개주소록 그룹이 포함된 그룹일 때
	 */

	protected int receiverParser(int receiver_type,  String parent_receipt_key ,String receiver, int step) throws MailException  {
		log.debug("####### (BOARD) RECEIVER PARSER START ######");
		// Counts queued addresses plus error rows in this call and its recursions, so each caller
		// can add it to its group total.
		int receiver_count = 0;
		MailAddressParser[] addrs;


		log.debug("receiver : {}", receiver);
		try {
			addrs = MailAddressParser.parser(receiver);
		} catch (Exception e) {
			SenderLogger.error("PARSE ERROR", fromEmail, receiver,e.toString(),this.clientIP);
			log.error("receiver error is ", e);
			throw new MailException(MailException.ADDRESS_PARSE_ERROR);
		}

		// A null parse result is treated as zero addresses.
		int addrLength = addrs != null ? addrs.length : 0;
		for (int i = 0; i < addrLength; i++) {
			MailAddressParser mailAddress = addrs[i];
			int address_type = mailAddress.getType();
			if (address_type == MailAddressParser.ADDRESS_GROUP)
			{	//주소록 그룹일때
				String gname = mailAddress.getName();
				// Each group gets its own key for its members' pkey. The group row itself is
				// inserted after the member loop, under parent_receipt_key, once the count is
				// known.
				String group_receipt_key = ImUtils.makeKey(24);
				int group_recipt_count = 0;
				List<AddressBean> addressList = null;

				// If the lookup fails the group is skipped with no group row.
				try {
					addressList = addressService.getAddressListByGname( mhost, userid, gname );
				} catch (Exception e) {
					log.error("Trace is", e);
					continue;
				}

				int addressListSize = addressList.size();
				for(int j = 0; j < addressListSize; j++)
				{
					AddressBean address = addressList.get(j);
					String szReceiptAddr = address.getEmail();
					// An address already reached directly or through another group is skipped and
					// not counted.
					if( receiverList.indexOf( szReceiptAddr ) <= -1 ){//중복확인
						receiverList.add( szReceiptAddr );
						try {
							// A public-address id inside an address-book group is expanded
							// recursively under this group's key; this branch does not check
							// max_receipt_step.
							if(isMailingListID( szReceiptAddr)){
								int new_step = step +1 ;						// step을 하나 더 늘린다.
								receiverList.remove( szReceiptAddr );
								SenderLogger.send("ADDRESS_GROUP", fromEmail, szReceiptAddr,this.clientIP);
								int recv_count = receiverParser(receiver_type,group_receipt_key, szReceiptAddr,new_step);
								receiver_count +=  recv_count;
								group_recipt_count += recv_count;
								continue;
							}
						} catch (Exception e) {
							String receipt_key = ImUtils.makeKey(24);
							String err_str = message.getMessage("info.wrong_email","올바른 메일주소가 아닙니다.");
							addReceiverError(group_receipt_key,receipt_key,szReceiptAddr,err_str);
							receiver_count++;
							group_recipt_count++;
							continue;
						}							
						
						SenderLogger.send("ADDRESS_GROUP", fromEmail, szReceiptAddr,this.clientIP);
						String receipt_key = ImUtils.makeKey(24);
						String name = address.getName();
						MailAddress ma = new MailAddress(name,szReceiptAddr);
						sendMailAddressList.add(ma);
						putReceiptInfo( szReceiptAddr , group_receipt_key, receipt_key, ma.getEmail() );	
						receiver_count++;
						group_recipt_count++;
					}
				}

				addReceiverGroup(parent_receipt_key,group_receipt_key,gname,group_recipt_count);	//그룹정보를 구해서 넣는다. ( key 값 때문에 여기에 넣는다.)
			}
			else if (address_type == MailAddressParser.ORGANIZATION_GROUP)
			{	// 조직도 그룹일 때
				String gname = mailAddress.getName();		// 그룹명을 구한다.
				String group_receipt_key = ImUtils.makeKey(24);
				int group_recipt_count = 0;
				List<OrganizationMember> memberList;
				// The organization is identified by the parsed code, and its members are fetched
				// for the session's host.
				String organization_id = mailAddress.getCode();
				try {
					memberList = organizationService.getMemberListNoPage(userInfo.getMhost(),organization_id);
				} catch (Exception e) {
					log.error("ERROR IS ",e);
					// A failed member lookup skips the group without a group row.
					continue;
				}
				int memberListSize = memberList.size();
				SenderLogger.send("ORGANIZATION",fromEmail,gname,this.clientIP);

				for( int j = 0; j < memberListSize; j++ )
				{
					OrganizationMember member = memberList.get(j);
					String szReceiptAddr = member.getEmail();
					if(receiverList.indexOf(szReceiptAddr) <= -1){
						receiverList.add(szReceiptAddr);	// 중복 확인
						String receipt_key = ImUtils.makeKey(24);
						String name = member.getName();
						MailAddress ma = new MailAddress(name,szReceiptAddr);
						sendMailAddressList.add(ma);
						putReceiptInfo( szReceiptAddr , group_receipt_key, receipt_key, ma.getEmail() );
						receiver_count++;
						group_recipt_count++;
						SenderLogger.send("ORGANIZATION", fromEmail, gname, szReceiptAddr);
					}
				}

				addReceiverGroup(parent_receipt_key,group_receipt_key,gname,group_recipt_count);
			}
			else if (address_type == MailAddressParser.EMAIL)
			{	//@기준으로 나눠진 그룹 아이디.
				String p_email=mailAddress.getEmail();	//email = Name<username@domain>
				String p_address=mailAddress.getAddress();	//email 에서 Name 을 제외한 주소
				if(	p_email != null && !p_email.equals("") ){
					boolean isMaillingListId=false;
					String mlgroupid=null;
					// Only an address on the user's own domain (case-insensitive) can be a
					// public-address group, matched by its local part.
					String domain = mailAddress.getDomain();
					if( mhost.equalsIgnoreCase(domain) ) {
						mlgroupid = mailAddress.getUserid();
						if(mlGroupList.indexOf(mlgroupid)> -1) {
							isMaillingListId=true;
						}
					}
					// The duplicate check uses the bare address without the display name.
					if(receiverList.indexOf(p_address) <= -1){
						receiverList.add(p_address);
						if(isMaillingListId == true){
							String group_receipt_key = ImUtils.makeKey(24);
							int group_receipt_count=0; 
							List<MailingUserBean> mlUserList=null;
							int mlUserSize=0;
							if(mlgroupid!=null) {
								try {
									mlUserList=	publicAddressService.getMemberList(mhost,mlgroupid);
								} catch (Exception e) {
									e.printStackTrace();
								}
								mlUserSize =mlUserList.size();
							}

							for( int j = 0; j < mlUserSize; j++ )
							{
								MailingUserBean user =  mlUserList.get(j);
								String email = user.getEmail();
								String receipt_key;
								// Members already reached elsewhere are skipped.
								if(receiverList.indexOf(email) <= -1){
									receiverList.add(email);
									boolean isMailingList;
									try {
										isMailingList = isMailingListID(email );
									} catch (Exception e) {
										receipt_key = ImUtils.makeKey(24);
										String err_str = message.getMessage("info.wrong_email","올바른 메일주소가 아닙니다");
										// Unparseable member addresses become error rows under
										// this group and are counted.
										addReceiverError(group_receipt_key,receipt_key,email,err_str);
										receiver_count++;
										group_receipt_count++;
										continue;
									}									
									if(isMailingList==true){
										int new_step = step + 1;
										// With max_receipt_step 3, a list found at step 2 is
										// expanded at step 3. One found at step 3 falls through
										// and is mailed like an ordinary member.
										if(new_step <= max_receipt_step){
											receiverList.remove(email);
											SenderLogger.send("PUBLICADDRESS_IN_GROUP",fromEmail, p_email, email);
											int recv_count = receiverParser(receiver_type,group_receipt_key,email,new_step);
											receiver_count += recv_count;
											group_receipt_count +=recv_count;
											continue;
										}

									}
									// Reached for ordinary members and for nested lists past the
									// depth limit.
									SenderLogger.send("PUBLICADDRESS", fromEmail,email,this.clientIP);
									receipt_key = ImUtils.makeKey(24);
									String name = user.getName();
									MailAddress ma = new MailAddress(name,email);
									sendMailAddressList.add(ma);
									putReceiptInfo( email , group_receipt_key, receipt_key, ma.getEmail() );
									receiver_count++;
									group_receipt_count++;
								}
							}
							// The group row's recv_info is the full address text as parsed,
							// display name included.
							addReceiverGroup(parent_receipt_key,group_receipt_key, p_email,group_receipt_count);
						}
						else{	//메일일때 처리해야 하는것.
							SenderLogger.send("EMAIL", fromEmail,p_email,this.clientIP);
							String receipt_key = ImUtils.makeKey(24);
							String name = mailAddress.getName();
							String email = mailAddress.getAddress();
							MailAddress ma = new MailAddress(name,email);
							sendMailAddressList.add(ma);
							// A plain address has no group row of its own; its row hangs directly
							// under the caller's parent key.
							putReceiptInfo( email, parent_receipt_key, receipt_key, ma.getEmail() );
							log.debug("{} / {} / {}", parent_receipt_key, receipt_key, ma.getEmail());
							receiver_count++;
						}						
					}
				}
			}
		}
		return receiver_count;
	}

	/**
	 * 해당 도메인에 등록된 공개주소록 리스트를 set 한다.
	 */
	protected void setMLGroupList() {	
		log.debug("####### (BOARD) SET MLGROUP LIST START ######");
		List<MailingGroupBean> groupList;
        try {
			// If the lookup fails the list stays empty, so no address is treated as a
			// public-address group.
			groupList = publicAddressService.getMLGroupList(mhost);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}		
        
        int groupSize=groupList.size();
 		for(int i=0;i < groupSize;i++){
 			MailingGroupBean group  =groupList.get(i);
 			mlGroupList.add(group.getId());
 		}
	}

	/*
	 * 주소가 현재 도메인의 공개주소록 그룹 아이디인지 확인한다.
	 */
	protected boolean isMailingListID( String address) throws Exception   {
		log.debug("####### (BOARD) IS MAILING LIST ID START ######");
		// Constructing the parser can throw for a malformed address; both callers turn that into
		// an error row.
		MailAddressParser parser = new MailAddressParser(address);
		String domain = parser.getDomain();		
		boolean isMailingListId=false;
		if( mhost.equalsIgnoreCase(domain) ) {
			String userid = parser.getUserid();
			// The local part must equal a stored group id exactly, since indexOf compares with
			// equals.
			if(mlGroupList.indexOf(userid)> -1) {
				isMailingListId=true;
			}
		}
		return isMailingListId;
	}

	/*
	 * 1. pkey : 부모 그룹 키
	 * 2. ukey : 해당 수신자 키
	 */

	protected void putReceiptInfo(String key, String parent_receipt_key, String receipt_key, String recv_info ) {
		log.debug("####### (BOARD) PUT RECEIPT INFO START ######");
		// Only builds the row and keeps it in receiptMap; nothing is inserted until send succeeds
		// for this address.
		BoardReceiptBean receipt = new BoardReceiptBean();
		receipt.setMhost(mhost);
		receipt.setUserid(userid);
		receipt.setUkey(receipt_key);
		receipt.setPkey(parent_receipt_key);
		receipt.setBoard_key(board_key);
		receipt.setRecv_info(recv_info);
		log.debug("RECEIPT INFO - board_key : {}, pkey : {} , ukey : {} , recv_info : {}",board_key,parent_receipt_key,receipt_key,recv_info);
		receiptMap.put(key,receipt);
	}

	protected void addReceiverError(String parent_receipt_key, String receipt_key, String recv_info, String err_str) {
		log.debug("####### (BOARD) ADD RECEIVER ERROR START ######");
		// Error rows are inserted immediately; an insert failure is only logged.
		BoardReceiptBean receipt = new BoardReceiptBean();
		receipt.setUkey(receipt_key);
		receipt.setPkey(parent_receipt_key);
		receipt.setRecv_info(recv_info);
		receipt.setErr_str(err_str);
		try {
			addReceipt(receipt);
		} catch (Exception e) {
			log.error("RECEIPT ADD ERROR : {}",e);
		}
	}

	protected void addReceipt(BoardReceiptBean receipt) throws Exception {
		log.debug("####### (BOARD) ADD RECEIPT START ######");
		// Fills the owner, board and subject fields every row shares, then inserts; rethrows so
		// each caller decides how to react.
		receipt.setMhost(mhost);
		receipt.setUserid(userid);
		receipt.setBoard_key(board_key);
		receipt.setSubject(subject);
		try {
			boardMapper.insertImsBoardReceipt(receipt);
		} catch (Exception e) {
			log.error("RECEIPT ADD ERROR : {}",receipt.toString());
			throw e;
		}
	}


	protected void addReceiverGroup(String parent_receipt_key, String receipt_key, String recv_info,int recv_count) {
		log.debug("####### (BOARD) ADD RECEIVER GROUP START ######");
		BoardReceiptBean receipt = new BoardReceiptBean();
		receipt.setUkey(receipt_key);
		receipt.setPkey(parent_receipt_key);
		receipt.setRecv_info(recv_info);
		// Group rows get receipt_type 1; recv_count goes only to the debug log and is not set on
		// the row.
		receipt.setReceipt_type(1);
		log.debug("RECEIPT GROUP INFO - board_key : {} , pkey : {} , ukey : {} , total_count : {}",board_key,parent_receipt_key,receipt_key,recv_count);
		
		try {
			addReceipt(receipt);
		} catch (Exception e) {
			log.error("RECEIPT ADD ERROR : {}",e);
		}
	}

	/**
	 * 수신자별로 메일을 전송하고 마지막 전송 결과 코드를 반환한다.
	 */
	protected int receiverSend() {
		log.debug("####### (BOARD) RECEIVER SEND START ######");
		int successEmailLength = sendMailAddressList.size();
		if(successEmailLength>100){
			isMailDenyTarget=true;
		}

		// With nothing queued, nothing is sent and -5 is returned.
		if( successEmailLength==0)	{	return -5;}
		int code=-1;
		// A failed address is logged and the loop continues, so code reflects only the last
		// address.
		for (int i = 0; i < successEmailLength; i++) {
			if(this.isDenyRegist) {
				return -4;
			}
			MailAddress mailAddress = sendMailAddressList.get(i);

			
			try {
				code = send(mailAddress);
			} catch (Exception e) {
				log.error("MAIL SEND ERROR : {} -> {}",fromEmail,mailAddress.getEmail()); 				
				log.error("ERROR IS",e);
				code =-1;
			}
		}
		return code;
	}

	protected int send(MailAddress mailAddress) throws Exception {
		// When no row is found, szReceiptKey stays null and the text "null" goes into the tracking
		// link.
		BoardReceiptBean receiptInfo =  receiptMap.get(mailAddress.getAddress());
		String szReceiptKey=null;

		if(receiptInfo!=null) {
			szReceiptKey=	receiptInfo.getUkey();
		}

		Object[] args={mailAddress.getAddress(),szReceiptKey};
		log.debug("RECVINFO : {} , UKEY : {}",args);
		SimpleSendMail simpleMail =  SimpleSendMail.getInstance();
		int code=-1;		
		// The B0071 header text takes board type name, post number and subject, in that order.
		String [] board_args = {boardtype_name, Integer.toString(board_num), subject};
		String board_msg = message.getMessage("B0071",board_args );
		String tmpHtmlBody=board_msg+"</br>"; 
		tmpHtmlBody+="-------------------------------------------------------------------------------------------------</br>" ;
		tmpHtmlBody += this.htmlBody;
		
		// Zero-size image that points at the receipt notification URL with this recipient's key,
		// user and host, so opening the mail can be matched to this receipt.
		tmpHtmlBody += "\r\n<img id='mailexp' width=0 heigh=0 border=0 src='"+ WEBURL +"/board/receipt/notification.do?ukey="+szReceiptKey+"&userid="+userid+"&mhost="+mhost+"'>";

		try {
			// Rendered once per address because the tracking key differs for each recipient.
			tmpHtmlBody = updateBodyForMail(tmpHtmlBody);			
		} catch (Exception e) {
			log.error("Error is", e);
			String err_str = message.getMessage("error.make_message_failure","메일 본문 생성 중 오류가 발생하였습니다.");
			addReceiverError(receiptInfo.getPkey(),receiptInfo.getUkey(), receiptInfo.getRecv_info(), err_str);
			throw e;
		}

		// For an empty address nothing is sent, no row is inserted, and -1 is returned.
		if(ImCheckUtil.isNotEmpty(mailAddress.getEmail())) {
			try {
				simpleMail.send(fromEmail,mailAddress.getEmail(),subject,tmpHtmlBody );
				code=1;
				// The receipt row is inserted only after the send call returns. If the insert
				// throws, the catch also inserts an error row and rethrows, although the mail was
				// already sent.
				addReceipt(receiptInfo);
			} catch (Exception e) {
				log.error("Error is",e);
				String err_str = message.getMessage("M0071","메일 발송 중 오류가 발생하였습니다.");
				addReceiverError(receiptInfo.getPkey(),receiptInfo.getUkey(), receiptInfo.getRecv_info(), err_str);
				throw e;
			}

		}
		
		return code;
	}
}
