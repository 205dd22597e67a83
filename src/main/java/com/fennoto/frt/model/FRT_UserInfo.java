package com.fennoto.frt.model;

/**
 * 用户账号类
 */
public class FRT_UserInfo extends FRT_BaseModel {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * volatile makes a write from one thread visible to reads on others without locking.
	 */
	public  volatile String  loginPwd;//登录密码 
	
	public String loginId;    //登录账号
	
	public String accountType;  //账户类型 

	public String clientName;  //用户名  
	
	public String defaultAccount;  //默认证券账号 
	
	public String branchNO;//开户柜台
	
	public String marketAccount;//证券账号
	
	public String marketAccountType;//市场账户类型
	
	public String lastLogin; //上次登录时间
	
	public String clientRights;    //权限
	
	public String stationId;//工作站ID
	
}
