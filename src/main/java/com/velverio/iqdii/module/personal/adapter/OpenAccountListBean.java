/*
 * Plain holder for an account-opening entry: url, name, tags and introduction, set in the
 * constructor and read directly through public fields.
 */
package com.velverio.iqdii.module.personal.adapter;

public class OpenAccountListBean {
	public String url;
	public String name;
	public String tags;
	public String introduction;
	public OpenAccountListBean(String url, String name, String tags,
			String introduction) {
		super();
		this.url = url;
		this.name = name;
		this.tags = tags;
		this.introduction = introduction;
	}

	
}
