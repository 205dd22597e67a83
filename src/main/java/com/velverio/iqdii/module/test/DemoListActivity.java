/*
 * Test menu screen. onCreate sets the layout and then runs three setup hooks that are empty.
 * doClick dispatches by view id: only bt_kline does anything, and it opens KLineDemoActivity.
 * intentMe starts this screen from any Context.
 */
package com.velverio.iqdii.module.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;

public class DemoListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_demo_list);
        setViews();
        setListeners();
        initData();
    }
    
    @Override
    public void onClick(View v) {
    
    }

    private void setViews(){
        
    }

    private void setListeners(){
    }

    private void initData(){
        
    }

    /**
     * Public and taking a View, which is the signature an android:onClick layout attribute needs.
     * setListeners registers nothing for it.
     */
    public void doClick(View view){
        int id = view.getId();
        switch (id) {
            case R.id.bt_kline:
                KLineDemoActivity.intentMe(this);
                break;
        }
    }
    
    /**
     * Starts this activity with a plain intent that carries no extras.
     */
    public static void intentMe(Context con) {
        Intent itn = new Intent(con,DemoListActivity.class);
        con.startActivity(itn);
    }
}
