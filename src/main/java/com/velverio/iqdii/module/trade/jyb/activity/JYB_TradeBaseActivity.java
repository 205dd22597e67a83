package com.velverio.iqdii.module.trade.jyb.activity;

import com.velverio.iqdii.module.base.BaseActivity;

/**
 * 模拟交易页面的基类。模拟交易没有单独的交易登录：JYB_SMXTraderImpl 在每次查询前按需重连，
 * 所以这里不需要监视连接
 */
public class JYB_TradeBaseActivity extends BaseActivity {
}
