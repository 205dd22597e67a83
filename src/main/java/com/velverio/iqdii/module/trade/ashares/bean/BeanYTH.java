package com.velverio.iqdii.module.trade.ashares.bean;

import java.io.Serializable;

/**
 * Same fields as BeanSigned, with isSigned in place of selected. Every string starts empty rather
 * than null, companyId starts as "0", and sv starts as android.
 */
public class BeanYTH implements Serializable{
    //姓名
    public String cn = "";
    //手机区号
    public String cc = "";
    //联系电话
    public String mp = "";
    //证件类型
    public String ct = "";
    //证件（照片）URL地址
    public String iu = "";
    //其他电话
    public String tel = "";
    //客户端展示平台，这里填android
    public String sv = "android";
    //身份证号
    public String cd = "";
    //风险测评结果
    public String ri = "";
    //证件签发日期
    public String bd = "";
    //银行账号ID
    public String bp = "";
    //联系地址所属省份
    public String pn = "";
    //银行开户地
    public String bo = "";
    //联系地址所属城市
    public String hl = "";
    //IP地址
    public String ip = "";
    public String tag="";
    //券商id
    public String companyId="0";
    //券商交易地址
    public String trade_url = "";
    //券商交易地址
    public String jwl_url = "";
    
    //是否签约
    public boolean isSigned = false;
}
