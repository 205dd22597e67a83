/*
 * Plain, non-Serializable record of four String fields, each starting empty.
 */
package com.velverio.iqdii.service.JYB_Account;

/**
 * 我的观点数据类
 */
public class MyViewsBean {

    public String m_sub_name="";
    public String dtype="";
    public String dstr="";
    public String m_time="";

}
