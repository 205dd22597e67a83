/*
 * Full-screen dialog for push-to-talk stock search. Holding the microphone button starts iFlytek
 * speech understanding and the wave animation, and releasing it stops listening. The recognized
 * result is then parsed into an answer type and shown as a toast. Stock-like answers are also sent
 * to a stock search that opens the detail screen of the first hit. getVoiceDialog keeps one static
 * instance per context. onCreate configures the window before setContentView and looks up views
 * before setListenner attaches listeners to them. The context must be an Activity, and search
 * further needs a BaseActivity.
 */
package com.velverio.iqdii.module.voice.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.voice.activity.VoiceResultActivity;
import com.velverio.iqdii.module.voice.adapter.VoiceNoticeStartAdapter;
import com.velverio.iqdii.module.voice.bean.BaseAnswer;
import com.velverio.iqdii.module.voice.bean.DefaultAnswer;
import com.velverio.iqdii.module.voice.bean.OpenAnswer;
import com.velverio.iqdii.module.voice.bean.SimpleAnswer;
import com.velverio.iqdii.module.voice.bean.StocksAnswer;
import com.velverio.iqdii.module.voice.logic.IVoiceParser;
import com.velverio.iqdii.module.voice.logic.IVoiceParserImpl;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.DensityUtil;
import com.velverio.iqdii.util.JToast;

import java.util.Vector;

import org.json.JSONException;

public class VoiceDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "VoiceDialog";
    /**
     * Empty array used only as the lock for getVoiceDialog.
     */
    public static byte[] object = {};
    public static VoiceDialog mVoiceDialog;
    public ListView mLvNoticeStart;
    public TextView mTvNoticeSearching;
    public TextView mTvNoticeStock;
    public TextView mTvNoticeEdit;
    private LinearLayout mLlNoticeSearching;
    public LinearLayout mLlNoticeResult;
    public LinearLayout mLlNoticeStart;
    public VoiceEditText mVoiceEditText;
    private FrameLayout mFlBg;
    private ImageView mIv;
    public ImageButton IbVoice;
    public WaveView mWave;
    private boolean tag;
    /**
     * Static and overwritten by each constructor, so it holds the context of the most recently
     * built dialog, which getVoiceDialog compares against.
     */
    public static Context mContext;
    public Vibrator mVibrator;
    private ImageView mIVLoading;
    private Button test;
    /**
     * Screen coordinates passed to WaveView as the wave origin; set in initData.
     */
    public int centerX;
    public int centerY;
    private SpeechUnderstander understander;

    public VoiceDialog(Context context) {
        // The Activity cast throws ClassCastException for any context that is not an Activity.
        super(context, android.R.style.Theme);
        mContext = context;
        this.setOwnerActivity((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setWindow calls requestFeature, which must happen before any content is added, so it has
        // to precede setContentView.
        setWindow();
        setContentView(R.layout.voice_dialog);
        setView();
        setListenner();
        initData();

    }

    /**
     * 初始化数据
     *
     */
    private void initData() {
        WindowManager mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        // On a 1080-pixel-wide display centerX is 540; centerY sits DensityUtil.dip2px(62) pixels
        // above the bottom edge.
        int width = display.getWidth();
        int height = display.getHeight();
        centerX = width / 2;
        centerY = height - DensityUtil.dip2px(mContext, 62);
    }

    private void setView() {
        test = (Button) findViewById(R.id.test);
        IbVoice = (ImageButton) findViewById(R.id.ib_voice);
        mWave = (WaveView) findViewById(R.id.view_wave);
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        mLlNoticeSearching = (LinearLayout) findViewById(R.id.ll_voice_searching);
        mTvNoticeSearching = (TextView) findViewById(R.id.tv_voice_searching);
        mLlNoticeResult = (LinearLayout) findViewById(R.id.ll_voice_result);
        mTvNoticeStock = (TextView) findViewById(R.id.tv_voice_result_stock);
        mTvNoticeEdit = (TextView) findViewById(R.id.tv_voice_result_edit);
        mLlNoticeStart = (LinearLayout) findViewById(R.id.ll_voice_notice);
        mLvNoticeStart = (ListView) findViewById(R.id.lv_voice_notice);
        mIVLoading = (ImageView) findViewById(R.id.iv_voice_loading);
        VoiceNoticeStartAdapter mVoiceNoticeStartAdapter = new VoiceNoticeStartAdapter(mContext);
        mLvNoticeStart.setAdapter(mVoiceNoticeStartAdapter);
    }

    /**
     * Created once in setListenner and reused for every startUnderstanding call on press.
     */
    SpeechUnderstanderListener mUnderstanderListener;

    private void setListenner() {
        understander = SpeechUnderstander.createUnderstander(mContext, null);
        understander.setParameter("language", "zh_cn");
        mUnderstanderListener = new SpeechUnderstanderListener() {

            @Override
            public void onVolumeChanged(int level, byte[] data) {
            }

            @Override
            public void onResult(UnderstanderResult result) {
                String text = result.getResultString();
                IVoiceParser parser = new IVoiceParserImpl();
                try {
                    // A null answer does nothing, and a JSONException is only printed, so bad
                    // recognizer output never reaches the UI.
                    BaseAnswer answer = parser.parseXunfeiData(text);
                    if (answer != null) {
                        // SimpleAnswer and StocksAnswer carry a slot object that is both toasted
                        // and searched; DefaultAnswer and OpenAnswer only toast their text; any
                        // other subclass is ignored.
                        if (answer instanceof SimpleAnswer) {
                            SimpleAnswer simpleAnswer = (SimpleAnswer) answer;

                            Log.e(TAG, "" + simpleAnswer.semantic.slot.object);
                            JToast.toast(mContext, "" + simpleAnswer.semantic.slot.object);

                            search(simpleAnswer.semantic.slot.object);
                        } else if (answer instanceof DefaultAnswer) {
                            DefaultAnswer defaultAnswer = (DefaultAnswer) answer;

                            Log.e(TAG, "" + defaultAnswer.text);
                            JToast.toast(mContext, "" + defaultAnswer.text);
                        } else if (answer instanceof OpenAnswer) {
                            OpenAnswer openAnswer = (OpenAnswer) answer;

                            Log.e(TAG, "" + openAnswer.answer.text);
                            JToast.toast(mContext, "" + openAnswer.answer.text);
                        } else if (answer instanceof StocksAnswer) {
                            StocksAnswer stocksAnswer = (StocksAnswer) answer;

                            Log.e(TAG, "" + stocksAnswer.semantic.slot.object);
                            JToast.toast(mContext, "" + stocksAnswer.semantic.slot.object);

                            search(stocksAnswer.semantic.slot.object);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }

            @Override
            public void onError(SpeechError error) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onBeginOfSpeech() {
            }
        };
        IbVoice.setOnClickListener(this);
        IbVoice.setOnTouchListener(new WaveListenner());
        test.setOnClickListener(this);
    }

    private void search(String s) {
        RequestSearchStocks req = new RequestSearchStocks();
        // The cast requires mContext to be a BaseActivity; the request returned by putSession is
        // the one that receives the keyword and is sent.
        RequestSearchStocks sessionReq = (RequestSearchStocks) ((BaseActivity) mContext).putSession(req);
        sessionReq.m_key = s;
        // An empty market string is sent as the market filter.
        sessionReq.m_markets = "";
        PortfolioLogic.getInstance(mContext).searchStocksGet(sessionReq, new ReqCallBack<ResponseSearchStocks>() {
            @Override
            public void success(ResponseSearchStocks t) {
                // The server message is toasted even when the item list turns out empty or null.
                JToast.toast(mContext, t.m_msg);
                Vector<ItemSearchInfo> mStockDatas = t.m_items;
                if (mStockDatas == null || mStockDatas.isEmpty()) {
                    return;
                }
                Vector<ItemBaseInfo> stockInfos = new Vector<>();
                // Only the first match is forwarded, copied into a one-element list for
                // startStockDetailActivity.
                ItemBaseInfo stockInfo = new ItemBaseInfo();
                stockInfo.m_itemcode = mStockDatas.get(0).m_itemcode;
                stockInfo.m_name = mStockDatas.get(0).m_name;
                stockInfo.m_type = mStockDatas.get(0).m_type;

                stockInfos.add(stockInfo);
                StockUtil.startStockDetailActivity(mContext, 0, stockInfos);
            }

            @Override
            public void fail(Response t) {

            }
        });
    }

    private void setWindow() {
        Window window = getWindow();
        // ADJUST_NOTHING keeps the layout from resizing when the soft keyboard appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.requestFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Mask FLAG_DIM_BEHIND with value 0 clears that flag, so what lies behind the dialog is
        // not dimmed.
        window.setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Double-checked creation: the dialog is rebuilt whenever a caller passes a context other than
     * the one it was created with.
     */
    public static VoiceDialog getVoiceDialog(Context context) {
        // The test is repeated inside the lock so two threads that both pass the first check build
        // only one dialog; contexts are compared by reference.
        if (mVoiceDialog == null || mContext != context)
            synchronized (object) {
                if (mVoiceDialog == null || mContext != context)
                    mVoiceDialog = new VoiceDialog(context);
            }
        return mVoiceDialog;
    }


    /**
     * 长按麦克风响应
     *
     */
    private class WaveListenner implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only press and release are handled; any other action, including ACTION_CANCEL,
            // changes nothing.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    understander.startUnderstanding(mUnderstanderListener);
                    if (mFlBg != null) {
                        mFlBg.setVisibility(View.VISIBLE);
                    }
                    // The wave interval is reset to 100 on each press before the wave starts at
                    // the stored centre.
                    mWave.mWaveIntervalSize = 100;
                    mWave.setIsWaveing(true, centerX, centerY);
                    IbVoice.setImageResource(R.drawable.voice_button_waveing);
                    mLlNoticeStart.setVisibility(View.GONE);
                    mLlNoticeResult.setVisibility(View.GONE);
                    mLlNoticeSearching.setVisibility(View.VISIBLE);
                    showLoading();
                    break;
                case MotionEvent.ACTION_UP:
                    // Release stops listening and swaps the searching panel for the result panel;
                    // recognized text arrives later through mUnderstanderListener.onResult.
                    understander.stopUnderstanding();
                    mWave.setIsWaveing(false, centerX, centerY);
                    IbVoice.setImageResource(R.drawable.voice_button_white);
                    mLlNoticeSearching.setVisibility(View.GONE);
                    mLlNoticeResult.setVisibility(View.VISIBLE);
                    break;
            }
            // Returning false leaves the event unconsumed, so the button's own click handling
            // still runs.
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_voice_result_back:
                //系统返回
                break;
            case R.id.test:
                // The test button opens VoiceResultActivity from the owning activity.
                Intent intent = new Intent(((Activity) mContext), VoiceResultActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }

    public void showLoading() {
        // A new looping animation is built on every press, with three frames of 500 ms each, so
        // one cycle takes 1.5 s.
        AnimationDrawable bg = new AnimationDrawable();
        bg.addFrame(mContext.getResources().getDrawable(R.drawable.voice_load_one), 500);
        bg.addFrame(mContext.getResources().getDrawable(R.drawable.voice_load_two), 500);
        bg.addFrame(mContext.getResources().getDrawable(R.drawable.voice_load_three), 500);
        bg.setOneShot(false);

        mIVLoading.setImageDrawable(bg);

        bg.start();
    }
}
