/*
 * A vertical notice ticker built on ViewFlipper. startWithList turns each notice into a one-line
 * TextView, and the flipper slides to the next line every 3 seconds while the old line leaves
 * upward. Clicks report the notice's index through OnItemClickListener.
 */
package com.velverio.iqdii.view.marqueeview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 竖直滚动的公告栏: 每条一行, 每 3 秒向上切换一条
 */
public class MarqueeView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // A new line slides in from one view height below, and the old one slides up out by its
        // own height.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own size, so 1 means one full height.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(ANIM_DURATION);
        return anim;
    }

    /**
     * 显示公告列表, 多于一条时开始滚动
     */
    public void startWithList(List<NoticeBean> notices) {
        // Stopping and clearing first lets a repeat call replace the old list; an empty list shows
        // nothing.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // Copied into a final local so each click reports its own index.
            final int position = i;
            final TextView tv = createTextView(notices.get(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, tv);
                    }
                }
            });
            addView(tv);
        }
        // A single notice stays still.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    /**
     * 名称之后的部分(价格、涨跌)用 color 着色
     */
    private TextView createTextView(NoticeBean notice) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        // The one-argument setTextSize is in sp.
        tv.setTextSize(14);
        tv.setTextColor(0xff333333);
        SpannableString text = new SpannableString(notice.content);
        // content must not be null, and index is clamped to the text: content "AB 12.3" with index
        // 3 colors "12.3", while an index past the end colors nothing.
        int start = Math.max(0, Math.min(notice.index, notice.content.length()));
        text.setSpan(new ForegroundColorSpan(notice.color), start, notice.content.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(text);
        return tv;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public static class NoticeBean {
        public String content;
        /**
         * The ARGB color for the text from index onward.
         */
        public int color;
        /** 着色开始的位置 */
        public int index;

        public NoticeBean(String content, int color, int index) {
            this.content = content;
            this.color = color;
            this.index = index;
        }
    }
}
