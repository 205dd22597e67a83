/*
 * A serializable record of one trade server's address, port and display name, built by
 * ResConfigHelper from resource entries.
 */
package com.velverio.iqdii.module.trade.comm.model;

import java.io.Serializable;

public class ServerInfo implements Serializable {
	public String ip;		//服务器地址
	public int port;		//端口
	public String name;		//服务器名称

	public ServerInfo(String ip, int port, String name) {
		this.ip = ip;
		this.port = port;
		this.name = name;
	}
}
