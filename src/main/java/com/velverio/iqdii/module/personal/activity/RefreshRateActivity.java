/*
 * Lets the user pick one refresh interval for each of two groups and keeps the choice in
 * JPreferences: "refresh_2g" takes 0, 5, 15, 30 or 60, and "refresh_wifi" takes 0 or 5. Each
 * option row is a RelativeLayout. Clicking a row hides every check image of its group, shows the
 * one beside that row and writes the matching number, so at most one image per group is visible.
 * onResume reads both keys back and redraws the same marks each time the screen comes to the
 * front. When MyApplaction.isTradeBook() is true, each row click also reports the chosen option to
 * MobclickAgent under "clickMeEventSetting_Refresh".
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

public class RefreshRateActivity extends BasePersonalActivity implements View.OnClickListener {

    //view
    private TextView mTvStatusBar;
    private ImageButton mIbBack;//left
    /**
     * Rows for the "refresh_2g" choices; the number in each field name is the value stored when
     * that row is clicked, with mRlRefresh0 storing 0.
     */
    private RelativeLayout mRlRefresh0;
    private RelativeLayout mRlRefresh5;
    private RelativeLayout mRlRefresh15;
    private RelativeLayout mRlRefresh30;
    private RelativeLayout mRlRefresh60;
    /**
     * Rows for the "refresh_wifi" choices, storing 0 and 5 respectively.
     */
    private RelativeLayout mRlwifiRefresh0;
    private RelativeLayout mRlwifiRefresh5;

    /**
     * Check images for the "refresh_2g" group: mIv1 to mIv5 pair with the values 0, 5, 15, 30 and
     * 60 in that order.
     */
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIv5;
    /**
     * Check images for the "refresh_wifi" group, mIv6 for 0 and mIv7 for 5.
     */
    private ImageView mIv6;
    private ImageView mIv7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setViews, because every findViewById there looks up ids in
        // it; setListeners in turn needs the fields that setViews fills.
        setContentView(R.layout.personal_activity_refreshrate);
        setViews();
        setListeners();
        init();
    }

    //findviews
    private void setViews() {
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // mTranslucent and getStatusBarHeight come from the base class. When mTranslucent is set,
        // the placeholder TextView is sized to the status bar height; otherwise it is taken out of
        // layout with GONE.
        if (mTranslucent) {
            mTvStatusBar.getLayoutParams().height = getStatusBarHeight();
        } else {
            mTvStatusBar.setVisibility(View.GONE);
        }

        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mRlRefresh0 = (RelativeLayout) findViewById(R.id.rl_norefresh);
        mRlRefresh5 = (RelativeLayout) findViewById(R.id.rl_refresh5);
        mRlRefresh15 = (RelativeLayout) findViewById(R.id.rl_refresh15);
        mRlRefresh30 = (RelativeLayout) findViewById(R.id.rl_refresh30);
        mRlRefresh60 = (RelativeLayout) findViewById(R.id.rl_refresh60);
        mRlwifiRefresh0 = (RelativeLayout) findViewById(R.id.rl_wifi0);
        mRlwifiRefresh5 = (RelativeLayout) findViewById(R.id.rl_wifi5);

        mIv1 = (ImageView) findViewById(R.id.iv_1);
        mIv2 = (ImageView) findViewById(R.id.iv_2);
        mIv3 = (ImageView) findViewById(R.id.iv_3);
        mIv4 = (ImageView) findViewById(R.id.iv_4);
        mIv5 = (ImageView) findViewById(R.id.iv_5);
        mIv6 = (ImageView) findViewById(R.id.iv_6);
        mIv7 = (ImageView) findViewById(R.id.iv_7);

    }

    //set onclick
    private void setListeners() {
        mIbBack.setOnClickListener(this);
        mRlRefresh0.setOnClickListener(this);
        mRlRefresh5.setOnClickListener(this);
        mRlRefresh15.setOnClickListener(this);
        mRlRefresh30.setOnClickListener(this);
        mRlRefresh60.setOnClickListener(this);
        mRlwifiRefresh0.setOnClickListener(this);
        mRlwifiRefresh5.setOnClickListener(this);

    }

    private void init() {

    }

    @Override
    protected void onResume() {

        super.onResume();
        // A missing key reads as 0, so a first visit marks the first row. Each case hides the
        // whole group before showing one image, so a mark from an earlier pass cannot stay. A
        // stored value other than 0, 5, 15, 30 or 60 matches no case and leaves the images as they
        // already are.
        int refresh2g = JPreferences.getInstance(this).getInt("refresh_2g", 0);
        switch (refresh2g) {
            case 0:
                hide2GImage();
                mIv1.setVisibility(View.VISIBLE);
                break;
            case 5:
                hide2GImage();
                mIv2.setVisibility(View.VISIBLE);
                break;
            case 15:
                hide2GImage();
                mIv3.setVisibility(View.VISIBLE);
                break;
            case 30:
                hide2GImage();
                mIv4.setVisibility(View.VISIBLE);
                break;
            case 60:
                hide2GImage();
                mIv5.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Same scheme for the second group: 0 shows mIv6, 5 shows mIv7, and any other value
        // changes nothing.
        int wifi = JPreferences.getInstance(this).getInt("refresh_wifi", 0);
        switch (wifi) {
            case 0:
                hideWifiImage();
                mIv6.setVisibility(View.VISIBLE);
                break;
            case 5:
                hideWifiImage();
                mIv7.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Every choice-row branch follows one order: optional analytics, hide the group, show its
        // image, then store the value. Example: a click on rl_refresh15 hides mIv1 to mIv5, shows
        // mIv3 and stores 15 under "refresh_2g"; onResume later maps 15 back to mIv3.
        int id = v.getId();
        if (id == R.id.ib_back) {
            // The transition is overridden right after finish so the exit plays left_in and
            // right_out; onKeyDown does the same for the hardware back key.
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        } else if (id == R.id.rl_norefresh) {
            // The analytics map holds one entry. Its key names the group ("clickYidongwangluo"
            // here, "clickWifi" for the second group) and its value is the option label; the event
            // value passed is 0.
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickYidongwangluo", "不刷新");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Refresh", map, 0);
            }
            hide2GImage();
            mIv1.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("refresh_2g", 0);
        } else if (id == R.id.rl_refresh5) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickYidongwangluo", "5秒");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Refresh", map, 0);
            }
            hide2GImage();
            mIv2.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("refresh_2g", 5);
        } else if (id == R.id.rl_refresh15) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickYidongwangluo", "15秒");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Refresh", map, 0);
            }
            hide2GImage();
            mIv3.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("refresh_2g", 15);
        } else if (id == R.id.rl_refresh30) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickYidongwangluo", "30秒");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Refresh", map, 0);
            }
            hide2GImage();
            mIv4.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("refresh_2g", 30);
        } else if (id == R.id.rl_refresh60) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickYidongwangluo", "60秒");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Refresh", map, 0);
            }
            hide2GImage();
            mIv5.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("refresh_2g", 60);
        } else if (id == R.id.rl_wifi0) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWifi", "不刷新");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Refresh", map, 0);
            }
            hideWifiImage();
            mIv6.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("refresh_wifi", 0);
        } else if (id == R.id.rl_wifi5) {
            if (MyApplaction.isTradeBook()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("clickWifi", "5秒");
                MobclickAgent.onEventValue(this, "clickMeEventSetting_Refresh", map, 0);
            }
            hideWifiImage();
            mIv7.setVisibility(View.VISIBLE);
            JPreferences.getInstance(this).setInt("refresh_wifi", 5);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the images keep their space and the rows do not shift
     * when the mark moves.
     */
    private void hide2GImage() {
        mIv1.setVisibility(View.INVISIBLE);
        mIv2.setVisibility(View.INVISIBLE);
        mIv3.setVisibility(View.INVISIBLE);
        mIv4.setVisibility(View.INVISIBLE);
        mIv5.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears both marks of the second group; every caller then makes exactly one of them visible.
     */
    private void hideWifiImage() {
        mIv6.setVisibility(View.INVISIBLE);
        mIv7.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so super.onKeyDown is not called for it and
        // the custom exit animation is used. Every other key is passed to super, and its result is
        // returned.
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
