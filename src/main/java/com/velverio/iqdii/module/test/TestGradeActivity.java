/*
 * Bare test screen whose only work is to show the test_grade layout when it is created.
 */
package com.velverio.iqdii.module.test;

import android.os.Bundle;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;

public class TestGradeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_grade);
	}


}
