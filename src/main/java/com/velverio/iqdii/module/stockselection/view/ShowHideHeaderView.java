/*
 * Header row with a text label and an arrow image. Setting the text can also flip the arrow around
 * its X axis. The tag field remembers which half-turn played last, so successive animated calls
 * alternate between 0→180 and 180→360 degrees.
 */
package com.velverio.iqdii.module.stockselection.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;

/**
 *  股票情况列表的 头部布局
 */
public class ShowHideHeaderView extends RelativeLayout {

    public TextView tv;
    public ImageView iv;
    /** 箭头动画是否向下旋转（标记） */
    public boolean tag=false;

    public ShowHideHeaderView(Context context) {
        this(context,null);
    }
    
    /**
     * The layout is inflated with this view as its root, so tv and iv are found among this view's
     * own children.
     */
    public ShowHideHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view=View.inflate(context, R.layout.subject_hide_header, this);
        tv=(TextView) view.findViewById(R.id.tv);
        iv=(ImageView) view.findViewById(R.id.iv);
    }

    public void setText(String str){
        setText(str, true);
    }
    
    public void setText(String str, boolean isHaveAnim){
        tv.setText(str);
        if (isHaveAnim) 
            doRatateAnimation(iv, tv);
    }
    
    /** 箭头动画 */
    private void doRatateAnimation(ImageView f,TextView red){
        // Toggling before the check means the first call (tag false→true) plays 0→180, and the
        // next plays 180→360, which ends where it began.
        tag=!tag;
        if (tag) {
            ObjectAnimator.ofFloat(f, "rotationX", 0,180).setDuration(800).start();
        }else{
            ObjectAnimator.ofFloat(f, "rotationX", 180,360).setDuration(800).start();
        }
    }
    
    /** 设置箭头图片 */
    public void setImage(int imagId) {
        iv.setImageResource(imagId);
    }
}
