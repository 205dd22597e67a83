/*
 * Shows the contest introduction screen; on creation it only inflates its layout on top of the
 * base activity setup.
 */
package com.velverio.iqdii.module.contest.activity;

import android.os.Bundle;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;

public class GameIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_introdu_activity);
    }
}
