/*
 * Holds an upload URL and raw image bytes; m_bytes starts null.
 */
package com.velverio.iqdii.service.JYB_Account;

/**
 * 上传用户头像
 * 
 * 
 */
public class RequestUploadUserHeadImg extends com.velverio.iqdii.service.base.RequestSmart {
	public String m_url = "";
	public byte[] m_bytes;
}
