/*
 * Base class for personal-module screens: onCreate obtains the shared PersonalLogic and an ACache
 * for this context, so subclasses can use both after calling super.onCreate.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;

import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.personal.logic.PersonalLogic;
import com.velverio.iqdii.util.ACache;

public class BasePersonalActivity extends BaseActivity {

    public PersonalLogic mPersonalLogic;

    public ACache PaCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPersonalLogic = PersonalLogic.getInstance(this);
        PaCache = ACache.get(this);
    }
}
