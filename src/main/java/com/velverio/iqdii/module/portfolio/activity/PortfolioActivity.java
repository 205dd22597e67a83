package com.velverio.iqdii.module.portfolio.activity;

import android.app.Activity;

/**
 * 组合Activity
 *
 */
public class PortfolioActivity extends Activity{
	
}
