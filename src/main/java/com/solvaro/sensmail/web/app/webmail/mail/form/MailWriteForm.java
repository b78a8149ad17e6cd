/*
 * Holds the data for one mail-compose request as plain mutable fields, each with a getter and
 * setter: recipients, subject and body, send options, reservation, security and upload-control
 * settings, and attachments. The integer constants name compose modes and send types. The fields
 * carry those codes only as strings or ints, and this class never compares them. No setter
 * validates, trims or copies its argument, so a field holds whatever was last set, null included.
 * Fields with defaults start with those values on every new instance. toString builds a multi-line
 * dump of the fields for logging.
 */
package com.solvaro.sensmail.web.app.webmail.mail.form;

import com.solvaro.sensmail.web.app.webmail.mail.model.AttachInfo;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;

import java.util.List;

/**
 * Extends MailForm, so an instance also carries the parent's fields. The only logic here beyond
 * plain field access is the text built by toString.
 */
public class  MailWriteForm extends MailForm{
	/**
	 * Compose-mode codes run from 0 to 7 and then jump to 9. No constant here uses the value 8, so
	 * a check over these names never matches 8.
	 */
	public final static int NORMAL			=0;
	public final static int REPLY 			=1 ;
	public final static int FORWARD 		=2 ;
	public final static int DRAFT 			=3;
	public final static int REPLY_ALL 		=4;
	public final static int FORWARD_ATTACH	=5;
	public final static int RETURNING		=6;
	public final static int RESEND            =7;
	/**
	 * SPAMREPORT is 9, not the next value after RESEND, so a check that treats these codes as a
	 * dense 0..n range would miss it.
	 */
	public final static int SPAMREPORT =9;
	
	/**
	 * 결재자 연동  
	 */
	public final static int SENDTYPE_GENERAL           = 0;
	/**
	 * Send-type codes 0 to 2. No field of this class is declared with these constants, so they
	 * only take effect where other code compares a value against them.
	 */
	public final static int SENDTYPE_APPROVAL_OUTSIDE  = 1;
	public final static int SENDTYPE_APPROVAL_INSIDE   = 2;
	
	private String subject;
	private String body;
	/**
	 * body_src sits beside body and prevHtml as a separate field. Nothing in this class derives
	 * one from another, so each must be set on its own.
	 */
	private String body_src;
	private String prevHtml;
	private String spam;
	

	
	private String sender;
	/**
	 * to, bcc and cc are each one string. This class never splits or counts them, and
	 * receiver_count is kept apart, so it can disagree with these fields unless the caller keeps
	 * them in step.
	 */
	private String to;
	private String bcc;
	private String cc;

	private String header;
	private String recvDate;
	private String isifrm;
	private String forceview;
	private String isPopup; 
	private String isSend; 
	
	private String reservDate;
	private String noEmbedAttachSize;
	private String uploadControlVer;
	private String uploadControlDirectory;
	private String uploadControlKey;
	private String isSsoWrite;
	private String limitWebhardUser;
	/**
	 * bigfileArgs is the only array field. Its setter keeps the caller's array and its getter
	 * hands back that same array, so changes made through either reference show up in the form.
	 */
	private String[] bigfileArgs;
	private String bigfileDownTerms;

	/**
	 * important starts as "3" and first as "0". A form that never has these set still reports
	 * those values, not null.
	 */
	private String important="3";
	private String first="0";
	
	private String print;
	private String isseen;
	private String fromname;
	private String fromaddr;
	private String characterset;
	
	/**
	 * These flag-like strings default to "1" for is_save and is_receipt and "0" for the rest.
	 * Because they are strings, callers compare text: "0", " 0" and null are three different
	 * values.
	 */
	private String is_save="1";
	private String is_receipt="1";
	private String is_receiptmail="0";
	private String is_each="0";
	private String is_secure="0";
	private String sign;
	private String sendmode="0";
	/**
	 * tempsave, islinkattach, receiver_count and mail_cancel_time are ints and default to 0.
	 * Unlike the string fields, they can never be null.
	 */
	private int tempsave=0;
	private String tempKey;
	private String tome="0";
	private int islinkattach=0;
	private int receiver_count=0;
	private String secureHint;
	private String secureValue;
	private String attachments;
	private String reserverTime;
	private String merge="0";
	/**
	 * apUser is set to null explicitly. Before setApUser is called, getApUser returns null, so
	 * callers that read it need a null check.
	 */
	private String apUser=null; 
	private int mail_cancel_time=0;
	private String approval_flag="0";
	private String use_sign="0";
	/**
	 * attachmentsList stays null until setAttachmentsList is called; it is not an empty list. A
	 * loop over getAttachmentsList() without a null check throws on a form that was never given
	 * one.
	 */
	private List<AttachInfo> attachmentsList=null;
	private String is_mobile_api_send="0";
	
	/**
	 * userSessionInfo is null by default. It is filled only through setUserSessionInfo, and the
	 * form never looks it up itself.
	 */
	private UserSessionInfo userSessionInfo=null;
	private String bigfileSecureValue;
	
	/**
	 * Each getter returns the field as stored and each setter overwrites it with no checks. The
	 * plain bean-style names let reflection-based code find these accessors by property name.
	 */
	public String getTempKey() {
		return tempKey;
	}

	public void setTempKey(String tempKey) {
		this.tempKey = tempKey;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getBody_src() {
		return body_src;
	}
	public void setBody_src(String body_src) {
		this.body_src = body_src;
	}
	public String getSpam() {
		return spam;
	}
	public void setSpam(String spam) {
		this.spam = spam;
	}
	public String getSender() {
		return sender;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getBcc() {
		return bcc;
	}
	public void setBcc(String bcc) {
		this.bcc = bcc;
	}
	public String getCc() {
		return cc;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}
	public String getHeader() {
		return header;
	}
	public void setHeader(String header) {
		this.header = header;
	}
	public String getRecvDate() {
		return recvDate;
	}
	public void setRecvDate(String recvDate) {
		this.recvDate = recvDate;
	}
	public String getIsifrm() {
		return isifrm;
	}
	public void setIsifrm(String isifrm) {
		this.isifrm = isifrm;
	}
	public String getForceview() {
		return forceview;
	}
	public void setForceview(String forceview) {
		this.forceview = forceview;
	}
	
	/**
	 * 팝업에서 들어온 요청인지 아닌지  
	 * @return String 
	 */
	public String getIsPopup() {
		return isPopup;
	}
	
	/**
	 * 팝업에서 들어온 요청인지 아닌지 
	 * @param isPopup
	 */
	public void setIsPopup(String isPopup) {
		this.isPopup = isPopup;
	}
	public String getIsSend() {
		return isSend;
	}
	public void setIsSend(String isSend) {
		this.isSend = isSend;
	}
	public String getReservDate() {
		return reservDate;
	}
	public void setReservDate(String reservDate) {
		this.reservDate = reservDate;
	}
	public String getNoEmbedAttachSize() {
		return noEmbedAttachSize;
	}
	public void setNoEmbedAttachSize(String noEmbedAttachSize) {
		this.noEmbedAttachSize = noEmbedAttachSize;
	}
	public String getUploadControlVer() {
		return uploadControlVer;
	}
	public void setUploadControlVer(String uploadControlVer) {
		this.uploadControlVer  = uploadControlVer;
	}
	public String getUploadControlDirectory() {
		return uploadControlDirectory;
	}
	public void setUploadControlDirectory(String uploadControlDirectory) {
		this.uploadControlDirectory = uploadControlDirectory;
	}
	
	public String getUploadControlKey() {
		return uploadControlKey;
	}
	public void setUploadControlKey(String uploadControlKey) {
		this.uploadControlKey = uploadControlKey;
	}
	public String getIsSsoWrite() {
		return isSsoWrite;
	}
	
	public void setIsSsoWrite(String isSsoWrite) {
		this.isSsoWrite = isSsoWrite;
	}
	public String getLimitWebhardUser() {
		return limitWebhardUser;
	}
	public void setLimitWebhardUser(String limitWebhardUser) {
		this.limitWebhardUser = limitWebhardUser;
	}
	/**
	 * Returns the stored array itself, not a copy, so editing its elements changes this form.
	 */
	public String[] getBigfileArgs() {
		return bigfileArgs;
	}
	public void setBigfileArgs(String[] bigfileArgs) {
		this.bigfileArgs = bigfileArgs;
	}
	public String getBigfileDownTerms() {
		return bigfileDownTerms;
	}
	public void setBigfileDownTerms(String bigfileDownTerms) {
		this.bigfileDownTerms = bigfileDownTerms;
	}
	/**
	 * Returns "3" on a fresh form because of the field default, not null.
	 */
	public String getImportant() {
		return important;
	}
	public void setImportant(String important) {
		this.important = important;
	}
	public String getFirst() {
		return first;
	}
	public void setFirst(String first) {
		this.first = first;
	}
	public String getPrint() {
		return print;
	}
	public void setPrint(String print) {
		this.print = print;
	}
	public String getIsseen() {
		return isseen;
	}
	public void setIsseen(String isseen) {
		this.isseen = isseen;
	}
	public String getFromname() {
		return fromname;
	}
	public void setFromname(String fromname) {
		this.fromname = fromname;
	}
	public String getFromaddr() {
		return fromaddr;
	}
	public void setFromaddr(String fromaddr) {
		this.fromaddr = fromaddr;
	}
	public String getCharacterset() {
		return characterset;
	}
	public void setCharacterset(String characterset) {
		this.characterset = characterset;
	}
	public String getIs_save() {
		return is_save;
	}
	public void setIs_save(String is_save) {
		this.is_save = is_save;
	}
	public String getIs_receipt() {
		return is_receipt;
	}
	public void setIs_receipt(String is_receipt) {
		this.is_receipt = is_receipt;
	}
	public String getIs_each() {
		return is_each;
	}
	public void setIs_each(String is_each) {
		this.is_each = is_each;
	}
	public String getIs_secure() {
		return is_secure;
	}
	public void setIs_secure(String is_secure) {
		this.is_secure = is_secure;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getSendmode() {
		return sendmode;
	}
	public void setSendmode(String sendmode) {
		this.sendmode = sendmode;
	}
	public String getPrevHtml() {
		return prevHtml;
	}
	public void setPrevHtml(String prevHtml) {
		this.prevHtml = prevHtml;
	}
	/**
	 * The stored int is returned as is. Since nothing limits the setter, a negative or
	 * out-of-range code passes through unchanged.
	 */
	public int getTempsave() {
		return tempsave;
	}
	public void setTempsave(int tempsave) {
		this.tempsave = tempsave;
	}

	public String getTome() {
		return tome;
	}
	public void setTome(String tome) {
		this.tome = tome;
	}

	public int getIslinkattach() {
		return islinkattach;
	}
	public void setIslinkattach(int islinkattach) {
		this.islinkattach = islinkattach;
	}

	/**
	 * This count changes only through setReceiver_count. It is not recomputed when to, cc or bcc
	 * change.
	 */
	public int getReceiver_count() {
		return receiver_count;
	}
	public void setReceiver_count(int receiver_count) {
		this.receiver_count = receiver_count;
	}
	public String getAttachments() {
		return attachments;
	}
	public void setAttachments(String attachments) {
		this.attachments = attachments;
	}
	public String getMerge() {
		return merge;
	}
	public void setMerge(String merge) {
		this.merge = merge;
	}
	public String getSecureHint() {
		return secureHint;
	}
	public void setSecureHint(String secureHint) {
		this.secureHint = secureHint;
	}
	public String getSecureValue() {
		return secureValue;
	}
	public void setSecureValue(String secureValue) {
		this.secureValue = secureValue;
	}
	public String getReserverTime() {
		return reserverTime;
	}
	public void setReserverTime(String reserverTime) {
		this.reserverTime = reserverTime;
	}
	public String getApUser() {
		return apUser;
	}
	public void setApUser(String apUser) {
		this.apUser = apUser;
	}
	public String getIs_receiptmail() {
		return is_receiptmail;
	}
	public void setIs_receiptmail(String is_receiptmail) {
		this.is_receiptmail = is_receiptmail;
	}
	public String getUse_sign() {
		return use_sign;
	}
	public void setUse_sign(String use_sign) {
		this.use_sign = use_sign;
	}
	public int getMail_cancel_time() {
		return mail_cancel_time;
	}
	public void setMail_cancel_time(int mail_cancel_time) {
		this.mail_cancel_time = mail_cancel_time;
	}
	public String getApproval_flag() {
		return approval_flag;
	}
	public void setApproval_flag(String approval_flag) {
		this.approval_flag = approval_flag;
	}
	/**
	 * Returns null until a list has been set. Otherwise it returns the caller's own list object,
	 * so adding to it changes the form.
	 */
	public List<AttachInfo> getAttachmentsList() {
		return attachmentsList;
	}
	public void setAttachmentsList(List<AttachInfo> attachmentsList) {
		this.attachmentsList = attachmentsList;
	}
		
	/**
	 * The listing runs from subject through mail_cancel_time. approval_flag, use_sign,
	 * attachmentsList, is_mobile_api_send, userSessionInfo and bigfileSecureValue never appear, so
	 * a log of this text cannot show them.
	 */
	@Override
	public String toString() {
		
		// Despite its name, TAB holds a newline, so each field gets its own line. For example,
		// subject "Hi" gives the line "subject = Hi".
		String TAB = "\n";
		
		// Null fields are appended as the text "null", so every label appears with a value and a
		// missing field reads "x = null".
		StringBuffer retValue = new StringBuffer();
		
		// The parent's toString output comes first and its content is not controlled here. The
		// String[] field is appended through the Object overload, so bigfileArgs prints as the
		// array's type-and-hash text, not its elements.
		retValue.append( "MailWriteForm ( " ).append( super.toString() ).append( TAB )
		.append( "subject = " ).append( this.subject ).append( TAB )
		.append( "body = " ).append( this.body ).append( TAB )
		.append( "body_src = " ).append( this.body_src ).append( TAB )
		.append( "prevHtml = " ).append( this.prevHtml ).append( TAB )
		.append( "spam = " ).append( this.spam ).append( TAB )
		.append( "sender = " ).append( this.sender ).append( TAB )
		.append( "to = " ).append( this.to ).append( TAB )
		.append( "bcc = " ).append( this.bcc ).append( TAB )
		.append( "cc = " ).append( this.cc ).append( TAB )
		.append( "header = " ).append( this.header ).append( TAB )
		.append( "recvDate = " ).append( this.recvDate ).append( TAB )
		.append( "isifrm = " ).append( this.isifrm ).append( TAB )
		.append( "forceview = " ).append( this.forceview ).append( TAB )
		.append( "isPopup = " ).append( this.isPopup ).append( TAB )		
		.append( "isSend = " ).append( this.isSend ).append( TAB )  
		.append( "reservDate = " ).append( this.reservDate ).append( TAB )
		.append( "noEmbedAttachSize = " ).append( this.noEmbedAttachSize ).append( TAB )
		.append( "uploadControlVer = ").append( this.uploadControlVer).append( TAB )
		.append( "uploadControlDirectory = " ).append( this.uploadControlDirectory ).append( TAB )
		.append( "uploadControlKey = " ).append( this.uploadControlKey ).append( TAB )
		.append( "isSsoWrite = " ).append( this.isSsoWrite ).append( TAB )
		.append( "limitWebhardUser = " ).append( this.limitWebhardUser ).append( TAB )
		.append( "bigfileArgs = " ).append( this.bigfileArgs ).append( TAB )
		.append( "bigfileDownTerms = " ).append( this.bigfileDownTerms ).append( TAB )
  		.append( "important = " ).append( this.important ).append( TAB )
  		.append( "first = " ).append( this.first ).append( TAB )
  		.append( "print = " ).append( this.print ).append( TAB )
  		.append( "isseen = " ).append( this.isseen ).append( TAB )
  		.append( "fromname = " ).append( this.fromname ).append( TAB )
  		.append( "fromaddr = " ).append( this.fromaddr ).append( TAB )
  		.append( "characterset = " ).append( this.characterset ).append( TAB )
  		.append( "is_save = " ).append( this.is_save ).append( TAB )
  		.append( "is_receipt = " ).append( this.is_receipt ).append( TAB )
  		.append( "is_receiptmail = " ).append( this.is_receiptmail ).append( TAB )
  		.append( "is_each = " ).append( this.is_each ).append( TAB )
  		.append( "is_secure = " ).append( this.is_secure ).append( TAB )
  		.append( "sign = " ).append( this.sign ).append( TAB )
  		.append( "sendmode = " ).append( this.sendmode ).append( TAB )
  		.append( "tempsave = " ).append( this.tempsave ).append( TAB )
  		.append( "tempKey = " ).append( this.tempKey ).append( TAB )
  		.append( "tome = " ).append( this.tome ).append( TAB )
  		.append( "islinkattach = " ).append( this.islinkattach ).append( TAB )
  		.append( "receiver_count = " ).append( this.receiver_count ).append( TAB )
  		.append( "secureHint = " ).append( this.secureHint ).append( TAB )
  		.append( "secureValue = " ).append( this.secureValue ).append( TAB )
  		.append( "attachments = " ).append( this.attachments ).append( TAB )
  		.append( "reserverTime = " ).append( this.reserverTime ).append( TAB )
  		.append( "merge = " ).append( this.merge ).append( TAB )
  		.append( "apUser = " ).append( this.apUser ).append( TAB )
  		.append( "mail_cancel_time = " ).append( this.mail_cancel_time ).append( TAB )
  		.append( " )" );
		// The result ends with a newline followed by " )", because the last field line also
		// appends TAB before the closing text.
		return retValue.toString();
	}
	/**
	 * is_mobile_api_send defaults to "0" and has no special handling in this class.
	 */
	public String getIs_mobile_api_send() {
		return is_mobile_api_send;
	}

	public void setIs_mobile_api_send(String is_mobile_api_send) {
		this.is_mobile_api_send = is_mobile_api_send;
	}
	/**
	 * Whatever object was last set comes back unchanged, so changes to the session object made
	 * elsewhere show through this form.
	 */
	public UserSessionInfo getUserSessionInfo() {
		return userSessionInfo;
	}
	public void setUserSessionInfo(UserSessionInfo userSessionInfo) {
		this.userSessionInfo = userSessionInfo;
	}
	/**
	 * bigfileSecureValue is kept apart from secureValue. Neither setter touches the other field,
	 * so the two must be set on their own.
	 */
	public String getBigfileSecureValue() {
		return bigfileSecureValue;
	}
	public void setBigfileSecureValue(String bigfileSecureValue) {
		this.bigfileSecureValue = bigfileSecureValue;
	}
	
}
