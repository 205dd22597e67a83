/*
 * Base response with a result code, message and language. RESULT_UNDEFINED is Integer.MIN_VALUE,
 * so a fresh response already counts as an error under haveError until reinit sets RESULT_OK.
 */
package com.velverio.iqdii.service.base;

import java.io.Serializable;

public class Response implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	public static final int RESULT_UNDEFINED = 0x80000000;
	public static final int RESULT_OK        = 1;
	public static final int RESULT_INVALID_SESSION = -1000;
	
	public Response()
	{
		
	}
	
	public int     m_lang = 1;
	public int     m_result = RESULT_UNDEFINED;
	public String  m_msg    = "";
	
	public boolean  haveError() {
		return this.m_result<0;
	}
	
	public void reinit() {
		this.m_result = RESULT_OK;
		this.m_msg = "";
		this.m_lang = 1;
	}
	
	public void setError( int errCode ) {
		this.m_result = errCode;
		// The message is looked up with the current m_lang, so the language must be set before
		// calling this.
		this.m_msg = ServiceBase.getErrMsg( errCode, this.m_lang );
	}
}
