/*
 * A hold-to-talk voice stock search overlay: holding the voice button starts speech understanding
 * after a short delay, and releasing it stops listening. The understander listener parses each
 * result into an answer type and turns it into a keyword, plus an optional exchange or location
 * type, for search(). search() queries PortfolioLogic and then opens a stock detail page or fills
 * the result list. mTvResult carries every status prompt through the shared fade animations, and
 * three handler runnables share the start, cancel and prompt-reset timing. The accent choice is
 * stored in JPreferences and applied to the understander at construction and whenever the user
 * changes it.
 */
package com.velverio.iqdii.module.voice.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUnderstander;
import com.iflytek.cloud.SpeechUnderstanderListener;
import com.iflytek.cloud.UnderstanderResult;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.voice.activity.SearchStockShowAll;
import com.velverio.iqdii.module.voice.adapter.MoreStocksAdapter;
import com.velverio.iqdii.module.voice.bean.BaseAnswer;
import com.velverio.iqdii.module.voice.bean.DefaultAnswer;
import com.velverio.iqdii.module.voice.bean.OpenAnswer;
import com.velverio.iqdii.module.voice.bean.SimpleAnswer;
import com.velverio.iqdii.module.voice.bean.StocksAnswer;
import com.velverio.iqdii.module.voice.logic.IVoiceParser;
import com.velverio.iqdii.module.voice.logic.IVoiceParserImpl;
import com.velverio.iqdii.module.voice.logic.VoiceStockUtils;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.ItemBaseInfo;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.RequestSearchStocks;
import com.velverio.iqdii.service.reportService.ResponseSearchStocks;
import com.velverio.iqdii.util.JNetUtil;
import com.velverio.iqdii.util.JPreferences;
import com.velverio.iqdii.util.LogUtil;

import java.util.Vector;

import org.json.JSONException;

/**
 * One instance handles both listener roles: onClick serves the accent button and the back icon,
 * and onTouch serves only the voice button.
 */
public class VoiceSearchView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = "VoiceSearchView";

    public LinearLayout mllVoiceContainer;
    private TextView mTvStatusBar, mBtnAccent, mTvResult, mTvVoiceNotice;
    private ImageView mIvVoiceArrow, mIvCancel2Search, mIvBack;
    private ListView mlvVoiceMoreResult;
    private MoreStocksAdapter mStockAdapter;
    private ImageView mIvBtn;
    private SpeechUnderstander mUnderstander;
    private SpeechUnderstanderListener mUnderstanderListener;
    /**
     * The constructor casts the context to BaseActivity, so the view must be inflated by such an
     * activity or construction fails with a ClassCastException. It supplies the session, the
     * status bar height and activity launching.
     */
    private BaseActivity mContext;
    private AlphaAnimation aniFadeIn, anifadeOut;
    private Vibrator mVibrator;
    private SoundBgView soundBgView;

    /**
     * Recorded on ACTION_DOWN so that ACTION_MOVE can measure drag distance and ACTION_UP can
     * measure press duration.
     */
    private long mTouchTime = 0;
    private float mTouchX = 0;
    private float mTouchY = 0;
    /**
     * Created when the view is constructed, so the posted runnables run on that thread's looper,
     * normally the UI thread.
     */
    private Handler handler = new Handler();
    private VoicePopWindow mVoicePopWindow;
    /**
     * Preference key for the stored accent flag: true means Cantonese and false means Mandarin.
     */
    private static String ACCCENT = "accent";

    /**
     * Used as 1000 ms in two places: the delay before the prompt resets after a detail page opens,
     * and, multiplied by 0.18, the 180 ms limit for a short tap in onTouch.
     */
    private static final int ANIMATIONEACHOFFSET = 1000;

    public static final int START_TEXT_SEARCH_WITHOUT_BG = 2449;
    public static final int REMOVE_VOICE = 2454;
    public static final int VOICE_RESULT = 2456;

    public VoiceSearchView(Context context) {
        this(context, null);
    }

    /**
     * initView must run before setListener, because setListener calls setAccent, which writes to
     * mBtnAccent.
     */
    public VoiceSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (BaseActivity) context;
        inflate(context, R.layout.main_voice_view, this);
        initView();
        setListener();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.main_iv_clear);
        mllVoiceContainer = (LinearLayout) findViewById(R.id.main_voice_container);
        mllVoiceContainer.setClickable(true);
        mllVoiceContainer.setVisibility(GONE);
        mTvStatusBar = (TextView) findViewById(R.id.tv_status_bar);
        // The spacer view is sized to the host activity's status bar height so the overlay content
        // starts below the status bar.
        mTvStatusBar.getLayoutParams().height = mContext.getStatusBarHeight();
        mTvVoiceNotice = (TextView) findViewById(R.id.main_voice_tv_notice);
        mIvVoiceArrow = (ImageView) findViewById(R.id.main_voice_iv_arrow);
        mIvCancel2Search = (ImageView) findViewById(R.id.main_voice_iv_cancel_to_search_notice);
        mBtnAccent = (TextView) findViewById(R.id.main_voice_btn_accent);
        mTvResult = (TextView) findViewById(R.id.main_voice_tv_result);
        mlvVoiceMoreResult = (ListView) findViewById(R.id.main_voice_lv_voice_notice);
        mIvBtn = (ImageView) findViewById(R.id.ib_voice);
        // These two animations are shared by every prompt change, so starting one on a TextView
        // interrupts any run of the same animation elsewhere.
        aniFadeIn = new AlphaAnimation(0f, 1.0f);
        aniFadeIn.setDuration(500L);
        anifadeOut = new AlphaAnimation(1.0f, 0.0F);
        anifadeOut.setDuration(500L);

        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        soundBgView = (SoundBgView) findViewById(R.id.soundview);

    }

    /**
     * Builds the understander and its listener, creates the three runnables that onTouch and
     * goToStocksDetail post, and wires the view listeners last.
     */
    private void setListener() {
        // 使用SpeechUnderstander对象，可根据回调接口自定义回调内容
        mUnderstander = SpeechUnderstander.createUnderstander(mContext, null);
        mUnderstander.setParameter("language", "zh_cn");
        // Reads the stored flag, defaulting to false (Mandarin). This line must follow
        // createUnderstander because setAccent sets a parameter on mUnderstander.
        setAccent(JPreferences.getInstance(mContext).getBoolean(ACCCENT, false));
        
        mUnderstander.setParameter("asr_ptt", "0");

        // 初始化监听器
        mUnderstanderListener = new SpeechUnderstanderListener() {

            @Override
            public void onResult(UnderstanderResult result) {
                // Hides the wave as soon as any result arrives, before parsing. If parsing throws
                // a JSONException, the exception is only printed and the prompt is left unchanged.
                cancalWaveAnimation();
                final String text = result.getResultString();
                LogUtil.e(TAG, "科大讯飞解析@@" + text);
                IVoiceParser parse = new IVoiceParserImpl();
                try {
                    BaseAnswer answer = parse.parseXunfeiData(text);
                    // A null parse result means no stock was recognised, so the user is asked
                    // again for a stock name.
                    if (answer == null) {
                        doAphaAni("请说股票名称");
                        LogUtil.e(TAG, "科大讯飞解析@@为null");
                    } else if (answer instanceof SimpleAnswer) {
                        SimpleAnswer answer1 = (SimpleAnswer) answer;
                        LogUtil.e(TAG, "SimpleAnswer科大讯飞解析@@" + answer1.semantic.slot.object);
                        search(answer1.semantic.slot.object);
                    } else if (answer instanceof DefaultAnswer) {
                        DefaultAnswer answer1 = (DefaultAnswer) answer;
                        // “长和”常被识别成“长河”或“场合”，直接打开长和的详情
                        if("长河".equals(answer1.text) || "场合".equals(answer1.text)){
                            // Builds the search item directly so the detail page opens without a
                            // network search.
                            ItemSearchInfo info = new ItemSearchInfo();
                            info.m_name = "长和";
                            info.m_itemcode = "E00001";
                            info.m_type = "A";
                            goToStocksDetail(info);
                        } else {
                            search(answer1.text);
                        }
                        LogUtil.e(TAG, "DefaultAnswer科大讯飞解析@@" + answer1.text);
                    } else if (answer instanceof OpenAnswer) {
                        OpenAnswer answer1 = (OpenAnswer) answer;
                        // Only the codes a, m and h map to an index keyword. Any other value only
                        // logs, so no search runs and the prompt stays as it was.
                        if ("a".equals(answer1.answer.text)) {
                            search("上证指数");
                        } else if ("m".equals(answer1.answer.text)) {
                            search("道琼斯工业");
                        } else if ("h".equals(answer1.answer.text)) {
                            search("恒生指数");
                        }
                        LogUtil.e(TAG, "OpenAnswer科大讯飞解析@@" + answer1.answer.text);
                    } else if (answer instanceof StocksAnswer) {
                        StocksAnswer answer1 = (StocksAnswer) answer;
                        LogUtil.e(
                                TAG,
                                "科大讯飞解析@@" + answer1.semantic.slot.object + "@@StocksAnswer" + answer1.semantic.slot.exchange
                                        + "exchange@@location" + answer1.semantic.slot.location);
                        String exc_type = answer1.semantic.slot.exc_type;
                        String loc_type = answer1.semantic.slot.loc_type;
                        // A non-empty exchange type takes precedence over the location type.
                        // Whichever is used becomes the filter that search() applies when several
                        // stocks match. If both are empty, a plain search runs.
                        if (!TextUtils.isEmpty(exc_type)) {
                            search(answer1.semantic.slot.object, exc_type);
                        } else if (!TextUtils.isEmpty(loc_type)) {
                            search(answer1.semantic.slot.object, loc_type);
                        } else {
                            search(answer1.semantic.slot.object);
                        }

                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SpeechError arg0) {
                // Any recognition error shows a no-speech message and clears the drag-to-cancel
                // hint and the wave.
                doAphaAni(mTvResult, "未检测到语音");
                mIvCancel2Search.setVisibility(GONE);
                cancalWaveAnimation();
            }

            @Override
            public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
            }

            @Override
            public void onBeginOfSpeech() {
                // A netType of 0 combined with a visible overlay shows a network-unavailable
                // message and hides the wave. Otherwise the listening prompt appears and the
                // button switches to its normal icon.
                int netType = JNetUtil.checkNetWork(mContext);
                if (netType == 0 && mllVoiceContainer.getVisibility() == VISIBLE) {
                    doAphaAni(mTvResult, "网络不可用");
                    cancalWaveAnimation();
                } else {
                    doAphaAni(mTvResult, "正在聆听中");
                    mIvBtn.setImageResource(R.drawable.voice_search_icon_normal);
                }
            }

            @Override
            public void onVolumeChanged(int arg0, byte[] arg1) {
            }

            @Override
            public void onEndOfSpeech() {
                // When speech ends, the button switches to its selected icon and the
                // drag-to-cancel hint is cleared while the result is awaited.
                mIvCancel2Search.setVisibility(GONE);
                mIvBtn.setImageResource(R.drawable.voice_search_icon_selected);
            }
        };

        // Posted 220 ms after ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL. A press
        // released sooner therefore never shows the overlay, never starts listening and never
        // vibrates.
        startSearchTask = new Runnable() {
            public void run() {
                mllVoiceContainer.setVisibility(View.VISIBLE);
                mUnderstander.startUnderstanding(mUnderstanderListener);
                showWaveAnimation();
                mVibrator.vibrate(50);
            }
        };

        cancelTask = new Runnable() {
            public void run() {
                mllVoiceContainer.setVisibility(View.GONE);
            }
        };

        // Posted by goToStocksDetail to restore the stock-name prompt after a detail page has been
        // opened.
        mInitNoticeTask = new Runnable() {
            public void run() {
                doAphaAni(mTvResult, "请说股票名称");
            }
        };

        mBtnAccent.setOnClickListener(this);
        mIvBtn.setOnTouchListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * Hides the overlay and the accent popup, and restores the plain search icon on the button.
     */
    public void dismiss() {
        mllVoiceContainer.setVisibility(GONE);
        mIvBtn.setImageResource(R.drawable.base_search_icon);
        if (mVoicePopWindow != null) {
            mVoicePopWindow.hide();
        }
    }

    private Runnable startSearchTask;
    private Runnable cancelTask;
    private Runnable mInitNoticeTask;

    /**
     * Wave 动画组合
     */
    private AnimationSet getNewAnimationSet() {
        AnimationSet as = new AnimationSet(true);

        ScaleAnimation sa = new ScaleAnimation(1, 8, 1, 8, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(3000);
        sa.setRepeatCount(-1);

        AlphaAnimation aniAlp = new AlphaAnimation(1, 0.1f);// 渐变动画
        aniAlp.setRepeatCount(-1);

        as.setDuration(3000);
        as.addAnimation(sa);
        as.addAnimation(aniAlp);
        return as;
    }

    /**
     * The sound view and its circle are toggled together. cancalWaveAnimation below reverses both.
     */
    private void showWaveAnimation() {
        soundBgView.setVisibility(View.VISIBLE);
        soundBgView.setCircleVisibility(View.VISIBLE);
    }

    private void cancalWaveAnimation() {
        soundBgView.setVisibility(View.GONE);
        soundBgView.setCircleVisibility(View.GONE);
    }

    /**
     * An empty type skips the type filter in the two-argument search, because
     * TextUtils.isEmpty("") is true.
     */
    private void search(String keyWord) {
        search(keyWord, "");
    }

    private void search(String keyWord, final String type) {
        RequestSearchStocks req = new RequestSearchStocks();
        // putSession returns the request object to send, so its result replaces req before the key
        // and markets are set.
        req = (RequestSearchStocks) mContext.putSession(req);
        req.m_key = keyWord;
        req.m_markets = "AEN";
        PortfolioLogic.getInstance(mContext).searchStocksGet(req, new ReqCallBack<ResponseSearchStocks>() {

            @Override
            public void success(final ResponseSearchStocks response) {
                Vector<ItemSearchInfo> mStockDatas = new Vector<ItemSearchInfo>();
                for (int i = 0; i < response.m_items.size(); i++) {
                    ItemSearchInfo info = response.m_items.get(i);
                    if ("A".equals(info.m_type) || "B".equals(info.m_type) || "I".equals(info.m_type)) {
                        mStockDatas.add(info);
                    }
                }

                // With zero kept items the not-found prompt appears. With exactly one, its detail
                // page opens at once and no list is shown.
                if (mStockDatas.size() <= 0) {
                    doAphaAni(mTvResult, "未搜索到结果");
                } else if (1 == mStockDatas.size()) {
                    goToStocksDetail(mStockDatas.get(0));
                } else {

                    // The first kept item whose code maps, through VoiceStockUtils.getStockType,
                    // to the requested type opens directly. The return skips the list. If nothing
                    // matches, the list is shown.
                    if (!TextUtils.isEmpty(type)) {
                        for (int i = 0; i < mStockDatas.size(); i++) {
                            ItemSearchInfo info = mStockDatas.get(i);
                            String tmp = VoiceStockUtils.getStockType(info.m_itemcode);
                            if (type.equals(tmp)) {
                                goToStocksDetail(info);
                                return;
                            }
                        }
                    }

                    doAphaAni(mTvResult, "为您提供了以下结果");
                    // onTouch sets mStockAdapter to null on every ACTION_DOWN. The first result
                    // after a press therefore builds and binds a fresh adapter, and later results
                    // in the same press replace its data.
                    if (mStockAdapter == null) {
                        mStockAdapter = new MoreStocksAdapter(mContext, mStockDatas,
                                new MoreStocksAdapter.OnStockItemClickListener() {

                                    @Override
                                    public void handleItemClick(int position, ItemSearchInfo info) {
                                        goToStocksDetail(info);
                                    }
                                });
                        mlvVoiceMoreResult.setAdapter(mStockAdapter);
                    } else {
                        mStockAdapter.setDatas(mStockDatas);
                        mStockAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fail(Response error) {
                // A failed request gives the same prompt as an empty result.
                doAphaAni(mTvResult, "未搜索到结果");
            }
        });
    }

    /**
     * Wraps the chosen item in a one-element list and opens it at index 0. After 1000 ms the
     * prompt resets to the stock-name request.
     */
    private void goToStocksDetail(ItemSearchInfo info) {
        Vector<ItemBaseInfo> mStockInfos = new Vector<ItemBaseInfo>();
        ItemBaseInfo stockInfo = new ItemBaseInfo();
        stockInfo.m_itemcode = info.m_itemcode;
        stockInfo.m_name = info.m_name;
        stockInfo.m_type = info.m_type;
        mStockInfos.add(stockInfo);
        mIvBtn.setImageResource(R.drawable.voice_search_icon_selected);
        StockUtil.startStockDetailActivity(mContext, 0, mStockInfos);
        handler.postDelayed(mInitNoticeTask, ANIMATIONEACHOFFSET);
    }

    private void doAphaAni(String notice) {
        doAphaAni(mTvResult, notice);
    }

    /**
     * The fade-in is started right after the fade-out on the same view, which replaces it. The
     * visible effect is a new text that fades in from transparent.
     */
    private void doAphaAni(TextView textView, String notice) {
        textView.startAnimation(anifadeOut);
        textView.setText(notice);
        textView.startAnimation(aniFadeIn);
    }

    private void doAphaAniShow(TextView textView, String notice) {
        textView.setText(notice);
        textView.setVisibility(VISIBLE);
        textView.startAnimation(aniFadeIn);
    }

    private void doAphaHide(TextView textView) {
        textView.startAnimation(anifadeOut);
        textView.setVisibility(GONE);
    }

    /**
     * Shows or hides only the overlay container. The wave, the prompts and listening are left
     * untouched.
     */
    public void setBgVisible(final boolean isVisible) {
        if (isVisible) {
            mllVoiceContainer.setVisibility(VISIBLE);
        } else {
            mllVoiceContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup is created on the first click and reused after that, and each click toggles
        // it. The accent listener is set again on every click and routes the choice to setAccent,
        // which saves it and closes the popup.
        if (v == mBtnAccent) {
            if (mVoicePopWindow == null) {
                mVoicePopWindow = new VoicePopWindow(mContext);
            }
            if (!mVoicePopWindow.isShowing) {
                mVoicePopWindow.show(mBtnAccent);
            } else {
                mVoicePopWindow.hide();
            }
            mVoicePopWindow.setListner(new VoicePopWindow.ActionListener() {

                @Override
                public void setAccent(boolean isCantonese) {
                    VoiceSearchView.this.setAccent(isCantonese);
                }
            });

        } else if (v == mIvBack) {
            dismiss();
        }
    }

    /**
     * Saves the flag first, then updates the button label and the understander's accent parameter.
     * Changes apply to the next understanding session.
     */
    private void setAccent(boolean isCantonese) {
        JPreferences.getInstance(mContext).setBoolean(ACCCENT, isCantonese);
        if(isCantonese){
            mBtnAccent.setText("粤语");
            mUnderstander.setParameter("accent", "cantonese");
        }else{
            mBtnAccent.setText("普通话");
            mUnderstander.setParameter("accent", "mandarin");
        } 
        if (mVoicePopWindow != null) {
            mVoicePopWindow.hide();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true only for the voice button, which consumes its touch stream so MOVE and UP
        // keep arriving. Events from any other view return false.
        boolean isStart = false;
        if (v == mIvBtn) {
            isStart = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    mTouchTime = SystemClock.currentThreadTimeMillis();
                    // Clears the list left from the previous press and drops the adapter, so the
                    // next search result rebuilds it.
                    if (mStockAdapter != null) {
                        mStockAdapter.setDatas(new Vector<ItemSearchInfo>());
                        mStockAdapter.notifyDataSetChanged();
                    }
                    mStockAdapter = null;
                    mIvVoiceArrow.setVisibility(GONE);
                    mTvVoiceNotice.setVisibility(GONE);
                    mTvVoiceNotice.setText("松开搜索");
                    handler.postDelayed(startSearchTask, 220L);
                    break;
                case MotionEvent.ACTION_UP:
                    // If the understander is still running at release, a searching prompt is shown
                    // while the result is awaited. Otherwise the user is asked for a stock name.
                    if (mUnderstander.isUnderstanding()) {
                        doAphaAni("正在检索中");
                    } else {
                        doAphaAni("请说股票名称");
                    }
                    mIvBtn.setImageResource(R.drawable.voice_search_icon_selected);
                    mTvVoiceNotice.setText("长按说话");
                    mIvCancel2Search.setVisibility(GONE);
                    cancalWaveAnimation();
                    mUnderstander.stopUnderstanding();
                    // Cancelling the pending start keeps the overlay hidden on a quick release.
                    // The check that follows then opens the text search page when the thread time
                    // since ACTION_DOWN is under 180 ms and the overlay is not visible.
                    handler.removeCallbacks(startSearchTask);
                    
                    // 短按且语音界面未弹出时，打开文字搜索页
                    if(SystemClock.currentThreadTimeMillis() - mTouchTime < ANIMATIONEACHOFFSET * 0.18 && mllVoiceContainer.getVisibility() != VISIBLE){
                        mIvBtn.setImageResource(R.drawable.base_search_icon);
                        Intent intent = new Intent();
                        intent.setClass(mContext, SearchStockShowAll.class);
                        intent.putExtra("code", "");
                        intent.putExtra("from", 2);
                        mContext.startActivity(intent);
                        mContext.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                    
                    
                    
                    break;
                // Restores the long-press hints and stops listening. Unlike ACTION_UP, this leaves
                // the overlay and the wave as they are.
                case MotionEvent.ACTION_CANCEL:
                    mIvCancel2Search.setVisibility(GONE);
                    mIvVoiceArrow.setVisibility(VISIBLE);
                    mTvVoiceNotice.setVisibility(VISIBLE);
                    mTvVoiceNotice.setText("长按说话");
                    mUnderstander.stopUnderstanding();
                    handler.removeCallbacks(startSearchTask);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float tempx = event.getX();
                    float tempy = event.getY();
                    // Checks each axis separately against 180 pixels. For example, a press at
                    // (100,100) that moves to (300,120) gives dx = 200 > 180, so the cancel hint
                    // replaces the arrow and notice. This only changes which hints are shown, and
                    // release still follows the ACTION_UP path.
                    if (Math.abs(tempx - mTouchX) > 180 || Math.abs(tempy - mTouchY) > 180) {
                        mIvCancel2Search.setVisibility(VISIBLE);
                        mIvVoiceArrow.setVisibility(GONE);
                        mTvVoiceNotice.setVisibility(GONE);
                    } else {
                        mIvCancel2Search.setVisibility(GONE);
                        mIvVoiceArrow.setVisibility(VISIBLE);
                        mTvVoiceNotice.setVisibility(VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        
        return isStart;
    }

}
