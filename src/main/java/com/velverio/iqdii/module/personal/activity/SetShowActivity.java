/*
 * Lets the user choose between two display styles stored in JPreferences under "hzldfg": 0 for the
 * rl_hzld row and 1 for the rl_lzhd row, with mIv1 and mIv2 marking the current one. A click
 * updates the marks and stores the value, and onResume reads it back and redraws them. The
 * analytics event "clickMeEventSetting_Show" is sent from onResume rather than from the click. It
 * therefore reports the stored style each time the screen resumes while MyApplaction.isTradeBook()
 * is true.
 */
package com.velverio.iqdii.module.personal.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.util.JPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class SetShowActivity extends BasePersonalActivity implements View.OnClickListener{

    // view
    private TextView mTvStatusBar;
    private ImageButton mIbBack;//left
    private RelativeLayout mRlhzld;
    private RelativeLayout mRllzhd;
    private ImageView mIv1;
    private ImageView mIv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.personal_activity_setshow);
        setViews();
        setListeners();
        init();
    }

    //findviews
    private void setViews(){
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent and getStatusBarHeight come from the base class: the placeholder takes the
        // status bar height when mTranslucent is set and is removed with GONE otherwise.
        if(mTranslucent){
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        }else{
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlhzld = (RelativeLayout) findViewById(R.id.rl_hzld);
        mRllzhd = (RelativeLayout) findViewById(R.id.rl_lzhd);

        mIv1 = (ImageView) findViewById(R.id.iv_1);
        mIv2 = (ImageView) findViewById(R.id.iv_2);

    }

    //set onclick
    private void setListeners(){
    	mIbBack.setOnClickListener(this);
        mRlhzld.setOnClickListener(this);
        mRllzhd.setOnClickListener(this);

    }

    private void init(){

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing key reads as 0, which marks the first row and logs the first label. Values
        // other than 0 and 1 leave both images as laid out and send no event.
        int style = JPreferences.getInstance(this).getInt("hzldfg", 0);

        switch (style) {
            case 0:
                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("clickWhich", "红涨绿跌");
                    MobclickAgent.onEventValue(this, "clickMeEventSetting_Show", map, 0);
                }

                mIv1.setVisibility(View.VISIBLE);
                mIv2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (MyApplaction.isTradeBook()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("clickWhich", "绿涨红跌");
                    MobclickAgent.onEventValue(this, "clickMeEventSetting_Show", map, 0);
                }

                mIv1.setVisibility(View.INVISIBLE);
                mIv2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back) {
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.rl_hzld) {

            // Each branch sets both images, one VISIBLE and one INVISIBLE, so exactly one mark
            // shows after a click. The stored number is what onResume maps back to the same image.
            mIv1.setVisibility(View.VISIBLE);
            mIv2.setVisibility(View.INVISIBLE);
            JPreferences.getInstance(this).setInt("hzldfg", 0);
        } else if (id == R.id.rl_lzhd) {

            mIv1.setVisibility(View.INVISIBLE);
            mIv2.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("hzldfg", 1);
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed so the exit plays left_in and right_out, as the back button
		// does; every other key is passed to super, and its result is returned.
		boolean isConsume = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			isConsume = true;
			break;
		default:
			isConsume = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsume;
	}
}
