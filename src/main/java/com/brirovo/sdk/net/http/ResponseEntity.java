/*
 * Carries one network answer's status, URL and body text back to listeners.
 */
package com.brirovo.sdk.net.http;

/**
 * 网络应答：状态 0 为成功，其他为失败
 */
public class ResponseEntity {
	/**
	 * A new instance starts at 0, which counts as success, so every failure path must set this
	 * explicitly.
	 */
	private int status;
	private int command;
	private String url;
	private String content;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentAsString() {
		return content;
	}
}
