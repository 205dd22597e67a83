/*
 * Serializable header data holding two vote counts, a vote-state flag and three price figures, all
 * zero by default.
 */
package com.velverio.iqdii.module.markets.bean;

import java.io.Serializable;

public class MsgForDiscussHead implements Serializable {

    public int zanNum = 0;
    //看多数
    public int caiNum = 0;
    //贬数 ,默认是为0,0表示没贬
    public int isZanAndCai = 0;
    //1表示赞了,-1表示贬了
    public float nominal = 0.0f;
    //股价
    public float chg = 0.0f;
    //涨跌
    public float chgPer = 0.0f;
    //涨幅
}
