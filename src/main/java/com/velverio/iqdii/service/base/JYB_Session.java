/*
 * Holds session identity fields and a linked user; a session counts as anonymous exactly when
 * m_userId is empty.
 */
package com.velverio.iqdii.service.base;

public class JYB_Session 
{

	public String m_sessionId = "";
	public String m_userId = "";
	public int    m_userIdType = 0;
	public String m_ip = "";
	public String m_org_type = "";
	public JYB_User m_user = null;
    
	public JYB_Session(){}
	
	public boolean isAnonymous(){
		return 0 >= this.m_userId.length();
	}
}
