/*
 * Groups the logout and display-settings operations, each taking its request object plus success
 * and failure callbacks.
 */
package com.velverio.iqdii.module.personal.logic;

import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.SuccessCallBack;

public class SettingLogic {

	/**
	 * 用户退出
	 */
	public void logout(RequestLogout request, SuccessCallBack successCallBack,
			FailedCallBack failedCallBack) {
		
	}
	
	/**
	 * 获取用户显示设置
	 */
	public void getUserDisplaySettings(RequestUserDisPlaySetting request, 
			SuccessCallBack successCallBack,
			FailedCallBack failedCallBack){
		
	}
}
