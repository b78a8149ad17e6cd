/*
 * Holds one mail record as a mutable bean that MyBatis fills and reads through its getters and
 * setters. It carries identifiers, addresses, subject, one-character flag strings, dates, sizes,
 * parsed address lists, two attachment lists and an ImMessage. Callers set fields in any order,
 * then call setDatabase before a write so that a fixed set of string fields is passed through
 * ImStringUtil.stringCutterByte with its *_COLUMN_LENGTH limit. Most string fields start as ""
 * rather than null, so getters return an empty string until set; isknow, secure_hint, secure_key,
 * replyto, name, email and groupmail_key start null instead. No method checks or converts values:
 * the setters store exactly what they are given.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.mail.ImMessage;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.common.filedb.beans.IMailBean;
import com.solvaro.sensmail.web.app.webmail.mail.model.Attachement;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.MailAddressParser;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.type.Alias;

/**
 * The MyBatis alias lets mapper files name this type as "mail" instead of its full class name.
 */
@Alias("mail")
public class MailBean implements IMailBean
{
	
	/**
	 * Values for the issend field. Its default "0" equals ISSEND_RECEIVE, so a bean that is never
	 * given a direction reads as received. Each value is one character and so fits
	 * ISSEND_COLUMN_LENGTH of 1 when setDatabase cuts issend.
	 */
	public static final String ISSEND_SEND = "1";
	public static final String ISSEND_RECEIVE ="0";
	public static final String ISSEND_FILTERING ="2";

	/**
	 * Column limits that setDatabase passes to stringCutterByte together with
	 * ImsConstant.DATABASE_CHARSET, which makes them byte limits in that encoding. A limit of 1
	 * holds a single flag character such as "0" or "1".
	 */
	public static final int UKEY_COLUMN_LENGTH = 24;
	public static final int MHOST_COLUMN_LENGTH = 100;
	/**
	 * Takes its value from ImsConstant.USERID_LENGTH_MAX, so changing that application-wide
	 * maximum also changes this column limit.
	 */
	public static final int USERID_COLUMN_LENGTH = ImsConstant.USERID_LENGTH_MAX;
	public static final int MSGID_COLUMN_LENGTH = 100;
	public static final int FROMADDR_COLUMN_LENGTH = 100;
	public static final int FROMNAME_COLUMN_LENGTH = 100;
	public static final int TOADDRESS_COLUMN_LENGTH = 2000;
	public static final int CC_COLUMN_LENGTH = 2000;
	public static final int BCC_COLUMN_LENGTH = 2000;
	public static final int SUBJECT_COLUMN_LENGTH = 255;
	public static final int IMPORTANT_COLUMN_LENGTH = 1;
	public static final int ISHTML_COLUMN_LENGTH = 1;
	public static final int DIRKEY_COLUMN_LENGTH = 50;
	public static final int SEND_COLUMN_LENGTH = 1;
	public static final int AFILE_COLUMN_LENGTH = 1;
	public static final int CHARSET_COLUMN_LENGTH = 30;
	public static final int DISK_SPACE_COLUMN_LENGTH = 100;
	public static final int MSGPATH_COLUMN_LENGTH = 255;
	public static final int ISANSWERED_COLUMN_LENGTH = 1;
	public static final int ISDELETED_COLUMN_LENGTH = 1;
	public static final int ISDRAFT_COLUMN_LENGTH = 1;
	public static final int ISFLAGGED_COLUMN_LENGTH = 1;
	public static final int ISSEEN_COLUMN_LENGTH = 1;
	public static final int ISRECENT_COLUMN_LENGTH = 1;
	public static final int ISNOTIFY_COLUMN_LENGTH = 1;
	public static final int ISSEND_COLUMN_LENGTH = 1;
	public static final int ISDELIVER_COLUMN_LENGTH = 1;
	public static final int ISKNOW_COLUMN_LENGTH = 1;
	public static final int ISSECURE_COLUMN_LENGTH = 1;
	public static final int NOTIFY_EMAIL_COLUMN_LENGTH = 100;
	public static final int SPAM_COLUMN_LENGTH = 200;
	public static final int RESERVE_DATE_COLUMN_LENGTH = 12;
	public static final int SECURE_HINT_COLUMN_LENGTH = 100;
	public static final int SECURE_KEY_COLUMN_LENGTH = 50;
	
	private String tableName = "";
	private int no;
	private String ahost = "";
	private String ukey = "";
	private String mhost = "";
	private String userid = "";
	private String msgid = "";
	private String fromaddr = "";
	private String fromname = "";
	private String toaddress = "";
	private String sender = "";
	private String text_sender = "";
	private String title_sender = "";
	/**
	 * Send date kept as text. It sits beside the Date field senddate, and nothing in this class
	 * converts one into the other or keeps the two in step.
	 */
	private String sSenddate = "";
	private String attfilename = "";
	/**
	 * Attachment size and count as numbers. They are separate from attachList and attachList2 and
	 * are not derived from the length or content of either list.
	 */
	private long attsize = 0;
	private int filenum = 0;
	private String filekey = "";
	private String cc = "";
	private String bcc = "";
	private String subject = "";
	private String important = "";
	/**
	 * The Date fields start null and the numeric recvtime starts 0. Each is stored on its own, so
	 * recvtime is not computed from recvdate.
	 */
	private Date senddate = null;
	private Date recvdate = null;
	private long recvtime = 0;
	private Date readdate = null;
	private String reading = "";
	private String ishtml = "";
	private String dirkey = "";
	private long mailsize = 0;	
	private String send = "";
	private String afile = "";
	private int readnum = 0;
	private String charset = "";
	private int isnotice = 0;	
	private String disk_space = "";
	private String msgpath = "";
	/**
	 * Flag strings do not share a default. isanswered, isdeliver and isdeleted, along with issend
	 * and issecure, start as "0", while isdraft, isflagged, isseen, isrecent and isnotify start as
	 * "". Code that reads a flag must therefore treat "" and "0" as different values.
	 */
	private String isanswered = "0";
	private String isdeliver = "0";
	/**
	 * Starts null rather than "0", so getIsknow returns null until a setter or MyBatis assigns it.
	 */
	private String isknow = null;
	private String isdeleted = "0";
	private String isdraft = "";
	private String isflagged = "";
	private String isseen = "";
	private String isrecent = "";
	private String isnotify = "";
	private String notify_email = "";
	private String spam = "";
	private String reserve_date = "";
	private String issend = "0";
	private String issecure = "0";
	/**
	 * Both start null and stay null unless set. setDatabase limits them to 100 and 50 bytes.
	 */
	private String secure_hint = null;
	private String secure_key = null;
	/**
	 * Header and body text have no column length constant, and setDatabase does not pass them
	 * through stringCutterByte. They keep their full length, which toString prints in full.
	 */
	private String header = "";
	private String content = "";
	private int star = 0;
	private String dirname = "";
	private int filecount = 0;
	private boolean isfile = false;
	private String name;
	private String email;
	private long mailcount = 0;	
	private int isfilter = 0;	
	private Date del_time;
	/**
	 * The parsed address lists start null, and nothing in this class builds them from toaddress,
	 * cc or bcc. They must be set explicitly. toString leaves them out.
	 */
	private List<MailAddressParser> toAddressParser;
	private List<MailAddressParser> ccParser;
	private List<MailAddressParser> bccParser;	
	private String groupmail_key;
	/**
	 * Starts at 1 rather than 0, so a bean that never receives a part number reports part 1.
	 */
	private int part_no = 1;
	/**
	 * Starts null and is only stored and returned. toString does not include it.
	 */
	private ImMessage message = null;
	/**
	 * A second read date beside readdate. The two are independent: toString prints readdate and
	 * leaves read_date out.
	 */
	private Date read_date = null;
	private int total_count = 0;//단체메일 전송 수신자 수
	private int read_count = 0;//메일 읽은 수신자 수
	private int receipt_type = 0;
	private int msg_uid;
	private String replyto = null;
	/**
	 * Two attachment lists of different element types, each held by reference and null until set.
	 * Neither list is filled from the other.
	 */
	private List<MailAttachBean> attachList;
	private List<Attachement> attachList2;
	private String receive_type = "";
	
	public String getReceive_type()
	{
		return receive_type;
	}

	public void setReceive_type(String receive_type)
	{
		this.receive_type = receive_type;
	}
	
	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public int getNo()
	{
		return no;
	}

	public void setNo(int no)
	{
		this.no = no;
	}

	public String getAhost()
	{
		return ahost;
	}

	public void setAhost(String ahost)
	{
		this.ahost = ahost;
	}

	public String getUkey()
	{
		return ukey;
	}

	public void setUkey(String ukey)
	{
		this.ukey = ukey;
	}

	public String getMhost()
	{
		return mhost;
	}

	public void setMhost(String mhost)
	{
		this.mhost = mhost;
	}

	public String getUserid()
	{
		return userid;
	}

	public void setUserid(String userid)
	{
		this.userid = userid;
	}

	public String getMsgid()
	{
		return msgid;
	}

	public void setMsgid(String msgid)
	{
		this.msgid = msgid;
	}

	public String getFromaddr()
	{
		return fromaddr;
	}

	public void setFromaddr(String fromaddr)
	{
		this.fromaddr = fromaddr;
	}

	public String getFromname()
	{
		return fromname;
	}

	public void setFromname(String fromname)
	{
		this.fromname = fromname;
	}

	public String getToaddress()
	{
		return toaddress;
	}

	public void setToaddress(String toaddress)
	{
		this.toaddress = toaddress;
	}
	
	public String getSender()
	{
		return sender;
	}

	public void setSender(String sender)
	{
		this.sender = sender;
	}
	
	public String getText_sender()
	{
		return text_sender;
	}

	public void setText_sender(String text_sender)
	{
		this.text_sender = text_sender;
	}

	public String getTitle_sender()
	{
		return title_sender;
	}

	public void setTitle_sender(String title_sender)
	{
		this.title_sender = title_sender;
	}

	public String getsSenddate()
	{
		return sSenddate;
	}

	public void setsSenddate(String sSenddate)
	{
		this.sSenddate = sSenddate;
	}

	public String getAttfilename()
	{
		return attfilename;
	}

	public void setAttfilename(String attfilename)
	{
		this.attfilename = attfilename;
	}

	public long getAttsize()
	{
		return attsize;
	}

	public void setAttsize(long attsize)
	{
		this.attsize = attsize;
	}

	public int getFilenum()
	{
		return filenum;
	}

	public void setFilenum(int filenum)
	{
		this.filenum = filenum;
	}

	public String getFilekey()
	{
		return filekey;
	}

	public void setFilekey(String filekey)
	{
		this.filekey = filekey;
	}

	public String getCc()
	{
		return cc;
	}

	public void setCc(String cc)
	{
		this.cc = cc;
	}

	public String getBcc()
	{
		return bcc;
	}

	public void setBcc(String bcc)
	{
		this.bcc = bcc;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getImportant()
	{
		return important;
	}

	public void setImportant(String important)
	{
		this.important = important;
	}

	public Date getSenddate()
	{
		return senddate;
	}

	public void setSenddate(Date senddate)
	{
		this.senddate = senddate;
	}
	
	public Date getRecvdate()
	{
		return recvdate;
	}

	public void setRecvdate(Date recvdate)
	{
		this.recvdate = recvdate;
	}

	public long getRecvtime()
	{
		return recvtime;
	}

	public void setRecvtime(long recvtime)
	{
		this.recvtime = recvtime;
	}

	public Date getReaddate()
	{
		return readdate;
	}

	public void setReaddate(Date readdate)
	{
		this.readdate = readdate;
	}

	public String getReading()
	{
		return reading;
	}

	public void setReading(String reading)
	{
		this.reading = reading;
	}

	public String getIshtml()
	{
		return ishtml;
	}

	public void setIshtml(String ishtml)
	{
		this.ishtml = ishtml;
	}

	public String getDirkey()
	{
		return dirkey;
	}

	public void setDirkey(String dirkey)
	{
		this.dirkey = dirkey;
	}

	public long getMailsize()
	{
		return mailsize;
	}

	public void setMailsize(long mailsize)
	{
		this.mailsize = mailsize;
	}

	public String getSend()
	{
		return send;
	}

	public void setSend(String send)
	{
		this.send = send;
	}

	public String getAfile()
	{
		return afile;
	}

	public void setAfile(String afile)
	{
		this.afile = afile;
	}

	public int getReadnum()
	{
		return readnum;
	}

	public void setReadnum(int readnum)
	{
		this.readnum = readnum;
	}

	public String getCharset()
	{
		return charset;
	}

	public void setCharset(String charset)
	{
		this.charset = charset;
	}
	
	public int getMsg_uid()
	{
		return msg_uid;
	}

	public void setMsg_uid(int msg_uid)
	{
		this.msg_uid = msg_uid;
	}

	public int getIsnotice()
	{
		return isnotice;
	}

	public void setIsnotice(int isnotice)
	{
		this.isnotice = isnotice;
	}

	public String getDisk_space()
	{
		return disk_space;
	}

	public void setDisk_space(String disk_space)
	{
		this.disk_space = disk_space;
	}

	public String getMsgpath()
	{
		return msgpath;
	}

	public void setMsgpath(String msgpath)
	{
		this.msgpath = msgpath;
	}

	public String getIsanswered()
	{
		return isanswered;
	}

	public void setIsanswered(String isanswered)
	{
		this.isanswered = isanswered;
	}
	
	public String getIsdeliver()
	{
		return isdeliver;
	}

	public void setIsdeliver(String isdeliver)
	{
		this.isdeliver = isdeliver;
	}

	public String getIsknow()
	{
		return isknow;
	}

	public void setIsknow(String isknow)
	{
		this.isknow = isknow;
	}

	public String getIsdeleted()
	{
		return isdeleted;
	}

	public void setIsdeleted(String isdeleted)
	{
		this.isdeleted = isdeleted;
	}

	public String getIsdraft()
	{
		return isdraft;
	}

	public void setIsdraft(String isdraft)
	{
		this.isdraft = isdraft;
	}

	public String getIsflagged()
	{
		return isflagged;
	}

	public void setIsflagged(String isflagged)
	{
		this.isflagged = isflagged;
	}

	public String getIsseen()
	{
		return isseen;
	}

	public void setIsseen(String isseen)
	{
		this.isseen = isseen;
	}

	public String getIsrecent()
	{
		return isrecent;
	}

	public void setIsrecent(String isrecent)
	{
		this.isrecent = isrecent;
	}

	public String getIsnotify()
	{
		return isnotify;
	}

	public void setIsnotify(String isnotify)
	{
		this.isnotify = isnotify;
	}

	public String getNotify_email()
	{
		return notify_email;
	}

	public void setNotify_email(String notify_email)
	{
		this.notify_email = notify_email;
	}

	public String getSpam()
	{
		return spam;
	}

	public void setSpam(String spam)
	{
		this.spam = spam;
	}

	public String getReserve_date()
	{
		return reserve_date;
	}

	public void setReserve_date(String reserve_date)
	{
		this.reserve_date = reserve_date;
	}
	
	public String getIssend()
	{
		return issend;
	}

	public void setIssend(String issend)
	{
		this.issend = issend;
	}

	public String getIssecure()
	{
		return issecure;
	}

	public void setIssecure(String issecure)
	{
		this.issecure = issecure;
	}

	public String getSecure_hint()
	{
		return secure_hint;
	}

	public void setSecure_hint(String secure_hint)
	{
		this.secure_hint = secure_hint;
	}

	public String getSecure_key()
	{
		return secure_key;
	}

	public void setSecure_key(String secure_key)
	{
		this.secure_key = secure_key;
	}

	public String getHeader()
	{
		return header;
	}

	public void setHeader(String header)
	{
		this.header = header;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
	
	public int getStar()
	{
		return star;
	}

	public void setStar(int star)
	{
		this.star = star;
	}
	
	public String getDirname()
	{
		return dirname;
	}

	public void setDirname(String dirname)
	{
		this.dirname = dirname;
	}

	public int getFilecount()
	{
		return filecount;
	}

	public void setFilecount(int filecount)
	{
		this.filecount = filecount;
	}

	/**
	 * The getter for the boolean isfile is named isIsfile, so the JavaBean property name stays
	 * "isfile" for MyBatis and other bean tools.
	 */
	public boolean isIsfile()
	{
		return isfile;
	}

	public void setIsfile(boolean isfile)
	{
		this.isfile = isfile;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public long getMailcount()
	{
		return mailcount;
	}

	public void setMailcount(long mailcount)
	{
		this.mailcount = mailcount;
	}

	public int getIsfilter()
	{
		return isfilter;
	}

	public void setIsfilter(int isfilter)
	{
		this.isfilter = isfilter;
	}

	public Date getDel_time()
	{
		return del_time;
	}

	public void setDel_time(Date del_time)
	{
		this.del_time = del_time;
	}
	
	public String getGroupmail_key()
	{
		return groupmail_key;
	}

	public void setGroupmail_key(String groupmail_key)
	{
		this.groupmail_key = groupmail_key;
	}

	public int getPart_no()
	{
		return part_no;
	}

	public void setPart_no(int part_no)
	{
		this.part_no = part_no;
	}
	
	public ImMessage getMessage()
	{
		return message;
	}

	public void setMessage(ImMessage message)
	{
		this.message = message;
	}
	
	public Date getRead_date()
	{
		return read_date;
	}

	public void setRead_date(Date read_date)
	{
		this.read_date = read_date;
	}

	public int getTotal_count()
	{
		return total_count;
	}

	public void setTotal_count(int total_count)
	{
		this.total_count = total_count;
	}

	public int getRead_count()
	{
		return read_count;
	}

	public void setRead_count(int read_count)
	{
		this.read_count = read_count;
	}

	public int getReceipt_type()
	{
		return receipt_type;
	}

	public void setReceipt_type(int receipt_type)
	{
		this.receipt_type = receipt_type;
	}
	
	public String getReplyto()
	{
		return replyto;
	}

	public void setReplyto(String replyto)
	{
		this.replyto = replyto;
	}

	/**
	 * Returns the stored list reference itself. Changes the caller makes to that list show up in
	 * this bean.
	 */
	public List<MailAttachBean> getAttachList()
	{
		return attachList;
	}

	public void setAttachList(List<MailAttachBean> attachList)
	{
		this.attachList = attachList;
	}

	public List<Attachement> getAttachList2()
	{
		return attachList2;
	}

	/**
	 * The parameter is called attachList, but only the field attachList2 is assigned. The
	 * attachList field is left untouched.
	 */
	public void setAttachList2(List<Attachement> attachList)
	{
		attachList2 = attachList;
	}

	public List<MailAddressParser> getToAddressParser()
	{
		return toAddressParser;
	}

	public void setToAddressParser(List<MailAddressParser> toAddressParser)
	{
		this.toAddressParser = toAddressParser;
	}

	public List<MailAddressParser> getCcParser()
	{
		return ccParser;
	}

	public void setCcParser(List<MailAddressParser> ccParser)
	{
		this.ccParser = ccParser;
	}

	public List<MailAddressParser> getBccParser()
	{
		return bccParser;
	}

	public void setBccParser(List<MailAddressParser> bccParser)
	{
		this.bccParser = bccParser;
	}

	/**
	 * Joins most scalar fields into a single line. A field holding null prints as "null" through
	 * string concatenation. del_time, groupmail_key, message, read_date, total_count, read_count,
	 * receipt_type, msg_uid, replyto, receive_type, both attachment lists and the three parser
	 * lists are left out. Because header and content are printed whole, the output grows with the
	 * size of the message.
	 */
	@Override
	public String toString()
	{
		return "MailBean [tableName=" + tableName + ", no=" + no + ", ahost=" + ahost + ", ukey=" + ukey + ", mhost=" + mhost + ", userid=" + userid + ", msgid=" + msgid + ", fromaddr=" + fromaddr + ", fromname=" + fromname + ", toaddress=" + toaddress + ", sender=" + sender + ", text_sender="
				+ text_sender + ", title_sender=" + title_sender + ", sSenddate=" + sSenddate + ", attfilename=" + attfilename + ", attsize=" + attsize + ", filenum=" + filenum + ", filekey=" + filekey + ", cc=" + cc + ", bcc=" + bcc + ", subject=" + subject + ", important=" + important + ", senddate=" + senddate + ", recvdate="
				+ recvdate + ", recvtime=" + recvtime + ", readdate=" + readdate + ", reading=" + reading + ", ishtml=" + ishtml + ", dirkey=" + dirkey + ", mailsize=" + mailsize + ", send=" + send + ", afile=" + afile + ", readnum=" + readnum + ", charset=" + charset + ", isnotice=" + isnotice + ", disk_space="
				+ disk_space + ", msgpath=" + msgpath + ", isanswered=" + isanswered + ", isdeliver=" + isdeliver + ", isknow=" + isknow + ", isdeleted=" + isdeleted + ", isdraft=" + isdraft + ", isflagged=" + isflagged + ", isseen=" + isseen + ", isrecent=" + isrecent + ", isnotify=" + isnotify
				+ ", notify_email=" + notify_email + ", spam=" + spam + ", reserve_date=" + reserve_date + ", issend=" + issend + ", issecure=" + issecure + ", secure_hint=" + secure_hint + ", secure_key=" + secure_key + ", header=" + header + ", content=" + content + ", star=" + star + ", dirname=" + dirname
				+ ", filecount=" + filecount + ", isfile=" + isfile + ", name=" + name + ", email=" + email + ", mailcount=" + mailcount + ", isfilter=" + isfilter + ", part_no=" + part_no + "]";
	}
	
	
	// Truncates the stored fields to their database column byte lengths
	public void setDatabase()
	{
		// Each line replaces a field with the result of stringCutterByte, so the values held
		// before the call are lost. Call this after every setter, because a later setter can put
		// back a longer value. Fields not named here, such as ukey, mhost, userid, sender,
		// attfilename, header and content, keep whatever length they already have.
		cc = ImStringUtil.stringCutterByte(cc, CC_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		msgid = ImStringUtil.stringCutterByte(msgid, MSGID_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		fromaddr = ImStringUtil.stringCutterByte(fromaddr, FROMADDR_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		fromname = ImStringUtil.stringCutterByte(fromname, FROMNAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		toaddress = ImStringUtil.stringCutterByte(toaddress, TOADDRESS_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		cc = ImStringUtil.stringCutterByte(cc, CC_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		bcc = ImStringUtil.stringCutterByte(bcc, BCC_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		// A subject is held to SUBJECT_COLUMN_LENGTH, 255, measured in DATABASE_CHARSET. Per the
		// method's own note, a subject that encodes to more bytes than that is truncated to fit.
		subject = ImStringUtil.stringCutterByte(subject, SUBJECT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);	
		important = ImStringUtil.stringCutterByte(important, IMPORTANT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		ishtml = ImStringUtil.stringCutterByte(ishtml, ISHTML_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		dirkey = ImStringUtil.stringCutterByte(dirkey, DIRKEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		send = ImStringUtil.stringCutterByte(send, SEND_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		afile = ImStringUtil.stringCutterByte(afile, AFILE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		charset = ImStringUtil.stringCutterByte(charset, CHARSET_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		disk_space = ImStringUtil.stringCutterByte(disk_space, DISK_SPACE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		msgpath = ImStringUtil.stringCutterByte(msgpath, MSGPATH_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		// The one-byte flag columns take a single character. A default of "0" passes through
		// unchanged, and a default of "" stays empty.
		isanswered = ImStringUtil.stringCutterByte(isanswered, ISANSWERED_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isdeliver = ImStringUtil.stringCutterByte(isdeliver, ISDELIVER_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isknow = ImStringUtil.stringCutterByte(isknow, ISKNOW_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isdeleted = ImStringUtil.stringCutterByte(isdeleted, ISDELETED_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isdraft = ImStringUtil.stringCutterByte(isdraft, ISDRAFT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isflagged = ImStringUtil.stringCutterByte(isflagged, ISFLAGGED_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isseen = ImStringUtil.stringCutterByte(isseen, ISSEEN_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isrecent = ImStringUtil.stringCutterByte(isrecent, ISRECENT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		isnotify = ImStringUtil.stringCutterByte(isnotify, ISNOTIFY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		notify_email = ImStringUtil.stringCutterByte(notify_email, NOTIFY_EMAIL_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		spam = ImStringUtil.stringCutterByte(spam, SPAM_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		reserve_date = ImStringUtil.stringCutterByte(reserve_date, RESERVE_DATE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);	
		// issend is cut to 1 byte. All three ISSEND_* values are one-character strings, so a value
		// taken from those constants passes through unchanged.
		issend = ImStringUtil.stringCutterByte(issend, ISSEND_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		issecure = ImStringUtil.stringCutterByte(issecure, ISSECURE_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		secure_hint = ImStringUtil.stringCutterByte(secure_hint, SECURE_HINT_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
		secure_key = ImStringUtil.stringCutterByte(secure_key, SECURE_KEY_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
	}
}
