/*
 * Voice result screen with a list backed by a VoiceResultAdapter built from the activity alone,
 * and a back button whose click finishes the activity.
 */
package com.velverio.iqdii.module.voice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.voice.adapter.VoiceResultAdapter;

public class VoiceResultActivity extends BaseActivity implements View.OnClickListener {

    /** 语音返回结果 */
    private ListView mLvResult;
    /** 返回按钮 */
    private ImageButton mIbBack;

    /** 数量 */
    private TextView mTvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_result_activity);
        // Views are looked up and the adapter attached before the listener is set, because
        // setListenner uses mIbBack.
        setView();
        setListenner();
        initData();
    }

    private void setView() {
        mIbBack = (ImageButton) findViewById(R.id.ib_voice_result_back);
        mTvNum = (TextView) findViewById(R.id.tv_voice_result_num);
        mLvResult = (ListView) findViewById(R.id.lv_voice_result);
        VoiceResultAdapter mVoiceResultAdapter = new VoiceResultAdapter(this);
        mLvResult.setAdapter(mVoiceResultAdapter);
    }

    private void setListenner() {
        mIbBack.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_voice_result_back) {
            // Closes without a custom transition, unlike the back buttons on the search screens.
            this.finish();
        }
    }

}
