package com.velverio.iqdii.module.trade.comm;

import com.velverio.iqdii.module.base.BaseActivity;

/**
 * 券商交易登录前的页面（登录、免责声明）的基类；登录后的页面用各券商自己的 TradeBaseActivity
 */
public class TradeBaseActivity extends BaseActivity {
}
