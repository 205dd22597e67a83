package com.velverio.iqdii.service.JYB_Account;

import java.io.Serializable;

/**
 * Serializable. Strings start empty and m_essence and m_likes start at 0, so nothing is null until
 * assigned.
 */
public class MyPoint implements Serializable
{
    public String m_code = "";
    public String m_sub_type = "";
    public String m_sub_name = "";
    public String m_uid = "";
    public String m_time = "";
    /*** 显示的评论 id 继续回复时需要 ***/
    public String m_mid = "";
    /*** 0 不是精华  1 是精华 ***/
    public int m_essence = 0;

    public String m_unm = "";   /** replay name ***/

    public String m_mid2 = "";  /** top replay id ***/

    public String m_uid2 = "";   /*** top host id ***/

    public String m_unm2 = "";   /*** 签名id 显示的话 需要拼加 ***/

    /*** My point 里有效 表示属于评论列表30条中的，回复数量 ***/
    public int m_likes = 0;

    public String m_dtype = "";
    public String m_dstr = "";
    public String m_url = "";

    public int m_tlen = 0;

    public String m_thum_url ="";
}
