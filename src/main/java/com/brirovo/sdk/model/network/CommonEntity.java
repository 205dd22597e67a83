/*
 * Holds a server answer's header fields: message code, message text and session.
 */
package com.brirovo.sdk.model.network;

/**
 * 应答头 ANS_MSG_HDR
 */
public class CommonEntity {
	public String MSG_CODE;
	public String MSG_TEXT;
	public String SESSION;
}
