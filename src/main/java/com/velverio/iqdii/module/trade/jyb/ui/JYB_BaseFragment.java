/*
 * Base fragment for the JYB trade screens. Its constructor fetches the GKS_TradeDataService
 * singleton, and handleDulplicateLogin returns false unless a subclass overrides it.
 */
package com.velverio.iqdii.module.trade.jyb.ui;

import android.os.Handler;

import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;

public class JYB_BaseFragment extends BaseFragment{

    private Handler mHandler = new Handler();
    private GKS_TradeDataService mDataService;

    public JYB_BaseFragment() {
        mDataService = GKS_TradeDataService.getInstance();
    }

    public boolean handleDulplicateLogin(String status) {
        return false;
    }

}
