/*
 * A user profile that also carries a request status: sts and msg hold the server's verdict, and
 * the remaining fields hold the profile. The getters and setters only wrap the public fields.
 */
package com.rennevan.read.classic.domain;

import java.io.Serializable;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 用户信息; the same keys as utils.Constants. One local row per user, keyed by sysUserId.
 */
public class UserVO implements Serializable
{
	/**
	 * sysUserId is the key column, so saving the same user again targets the same local row rather
	 * than adding one.
	 */
	@Id(column = "sysUserId")
	public String sysUserId; // 用户ID

	public String sts; // "0" 表示请求被拒绝

	/**
	 * msg is only meaningful together with sts, which is "0" when the request was refused; for
	 * accepted requests it may be empty.
	 */
	public String msg; // 拒绝原因

	public String headPic; // 头像路径

	public String userName;

	public String password;

	public String email;

	public String mobile;

	/**
	 * regDate is kept as a string exactly as received, with no date parsing.
	 */
	public String regDate;

	public String qq;

	public UserVO()
	{
	}

	public String getSysUserId()
	{
		return sysUserId;
	}

	public void setSysUserId(String sysUserId)
	{
		this.sysUserId = sysUserId;
	}

	public String getSts()
	{
		return sts;
	}

	public void setSts(String sts)
	{
		this.sts = sts;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getHeadPic()
	{
		return headPic;
	}

	public void setHeadPic(String headPic)
	{
		this.headPic = headPic;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getMobile()
	{
		return mobile;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public String getRegDate()
	{
		return regDate;
	}

	public void setRegDate(String regDate)
	{
		this.regDate = regDate;
	}

	public String getQq()
	{
		return qq;
	}

	public void setQq(String qq)
	{
		this.qq = qq;
	}
}
