/*
 * Holds one mail body record for MyBatis under the alias "mailBody". It carries a part number,
 * host, user id, mail key, body text and keyword. The class only stores and returns values, with
 * no defaults beyond null and 0 and no checks. toString prints the body in full, so its length
 * grows with the body.
 */
package com.solvaro.sensmail.web.database.domain;

import org.apache.ibatis.type.Alias;

@Alias("mailBody")
public class MailBodyBean
{
	private int part_no;
	private String mhost;
	private String userid;	
	private String mail_key;
	private String body;
	private String keyword;
	
	public int getPart_no()
	{
		return part_no;
	}
	public void setPart_no(int part_no)
	{
		this.part_no = part_no;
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
	public String getMail_key()
	{
		return mail_key;
	}
	public void setMail_key(String mail_key)
	{
		this.mail_key = mail_key;
	}
	public String getBody()
	{
		return body;
	}
	public void setBody(String body)
	{
		this.body = body;
	}
	public String getKeyword()
	{
		return keyword;
	}
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}
	
	@Override
	public String toString()
	{
		return "MailBodyBean [part_no=" + part_no + ", mhost=" + mhost + ", userid=" + userid + ", mail_key=" + mail_key + ", body=" + body + ", keyword=" + keyword + "]";
	}
}
