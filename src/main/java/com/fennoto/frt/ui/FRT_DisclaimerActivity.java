package com.fennoto.frt.ui;

import com.velverio.iqdii.module.trade.gks.ui.GKS_DisclaimerActivity;

/**
 * 交易免责声明，与 GKS 相同
 */
public class FRT_DisclaimerActivity extends GKS_DisclaimerActivity {
}
