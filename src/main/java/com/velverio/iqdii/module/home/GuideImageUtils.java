/*
 * Lays full-screen, tap-to-dismiss guide overlays over an activity's content, with one method per
 * guide. Each method returns at once unless MyApplaction.isTradeBook() is true. It then finds an
 * anchor view by id, takes its parent, and goes on only if that parent is a FrameLayout. It
 * inflates a guide layout, stretches it to the frame and adds it on top; a tap removes the overlay
 * and stores true under the matching IS_SHOW_* key through JPreferences. None of the methods read
 * those keys, so the caller must decide whether a guide was already seen.
 */
package com.velverio.iqdii.module.home;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.listener.OnGuideViewClickListener;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.jyb.activity.JYB_OrderActivity;
import com.velverio.iqdii.util.JPreferences;

public class GuideImageUtils {

    /**
     * Preference keys, each written as true when its guide is dismissed; each show method writes
     * exactly one of them.
     */
    public static String IS_SHOW_REGISTER = "isShowRegister";
    public static String IS_SHOW_MATCH_ACCOUNT = "is_show_match_account";
    public static String IS_SHOW_MATCH_CONTENT = "is_show_match_content";
    public static String IS_SHOW_TRADEORDER = "is_show_tradeorder";
    public static String IS_SHOW_SGT_GUIDE = "is_show_sgt_guide";
    public static String IS_SHOW_TARGET_POOL = "is_show_target_pool";

    /**
     * Only this guide notifies a caller: the listener is invoked on every dismiss tap before the
     * overlay is removed, and it is called without a null check, so a non-null listener must be
     * passed.
     */
    public static void showRegisterGuideView(final MainTabActivity mainTabActivity,final OnGuideViewClickListener onGuideViewClickListener) {
		//只有交易版显示，信息版不显示
		if(!MyApplaction.isTradeBook()) return;
        // The anchor is searched from the decor view so the overlay can sit above the main tab
        // layout; if the id is not in the window, the guide is skipped without any error.
        View findViewById = mainTabActivity.getWindow().getDecorView().findViewById(R.id.main_tab_activity);
        if(findViewById == null) return;
        ViewParent parent = findViewById.getParent();
        // A FrameLayout stacks its children on top of each other, so the overlay is added there; a
        // parent of any other type also skips the guide.
        if(!(parent instanceof FrameLayout)) return;
        final FrameLayout frameLayout = (FrameLayout)parent;

        // The inflated root is cast to RelativeLayout, so the guide layout's root must be one or
        // the call throws ClassCastException. Inflating with a null root drops the XML layout
        // params, hence the explicit MATCH_PARENT params below.
        final RelativeLayout guideContainer = (RelativeLayout) View.inflate(mainTabActivity, R.layout.main_register_guide, null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideContainer.setLayoutParams(params);
        // Making the overlay clickable makes it take every touch, so the screen underneath cannot
        // be used until the guide is tapped away.
        guideContainer.setClickable(true);
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	onGuideViewClickListener.onGuideViewClick();
                frameLayout.removeView(guideContainer);
                // The flag is written only when the guide is dismissed, not when it is shown, so a
                // guide that is never tapped is never marked as seen.
                JPreferences.getInstance(mainTabActivity).setBoolean(IS_SHOW_REGISTER, true);
            }
        });
        // Adding the overlay last puts it above the frame's existing children; calling the method
        // twice stacks two overlays, and each needs its own tap.
        frameLayout.addView(guideContainer);
    }

    /**
     * Same flow as showRegisterGuideView but without a listener; dismissal records
     * IS_SHOW_MATCH_ACCOUNT.
     */
    public static void showChangeMatchAccountGuideView(final MainTabActivity mainTabActivity) {
		//只有交易版显示，信息版不显示
		if(!MyApplaction.isTradeBook()) return;
        View findViewById = mainTabActivity.getWindow().getDecorView().findViewById(R.id.main_tab_activity);
        if(findViewById == null) return;
        ViewParent parent = findViewById.getParent();
        if(!(parent instanceof FrameLayout)) return;
        final FrameLayout frameLayout = (FrameLayout)parent;

        final RelativeLayout guideContainer = (RelativeLayout) View.inflate(mainTabActivity, R.layout.main_change_match_account_guide, null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideContainer.setLayoutParams(params);
        guideContainer.setClickable(true);
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(guideContainer);
                JPreferences.getInstance(mainTabActivity).setBoolean(IS_SHOW_MATCH_ACCOUNT, true);
            }
        });
        frameLayout.addView(guideContainer);
    }


    public static void showMatchContentGuideView(final MainTabActivity mainTabActivity) {
		//只有交易版显示，信息版不显示
		if(!MyApplaction.isTradeBook()) return;
        View findViewById = mainTabActivity.getWindow().getDecorView().findViewById(R.id.main_tab_activity);
        if(findViewById == null) return;
        ViewParent parent = findViewById.getParent();
        if(!(parent instanceof FrameLayout)) return;
        final FrameLayout frameLayout = (FrameLayout)parent;

        final RelativeLayout guideContainer = (RelativeLayout) View.inflate(mainTabActivity, R.layout.main_match_content_guide, null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideContainer.setLayoutParams(params);
        guideContainer.setClickable(true);
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(guideContainer);
                JPreferences.getInstance(mainTabActivity).setBoolean(IS_SHOW_MATCH_CONTENT, true);
            }
        });
        frameLayout.addView(guideContainer);
    }

    public static void showTradeOrderView(final MainTabActivity mainTabActivity){
		//只有交易版显示，信息版不显示
		if(!MyApplaction.isTradeBook()) return;
        View findViewById = mainTabActivity.getWindow().getDecorView().findViewById(R.id.main_tab_activity);
        if(findViewById == null) return;
        ViewParent parent = findViewById.getParent();
        if(!(parent instanceof FrameLayout)) return;

        final FrameLayout frameLayout = (FrameLayout)parent;
        final RelativeLayout guideContainer = (RelativeLayout) View.inflate(mainTabActivity, R.layout.guide_view_trade_order, null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideContainer.setLayoutParams(params);
        guideContainer.setClickable(true);

        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(guideContainer);
                JPreferences.getInstance(mainTabActivity).setBoolean(IS_SHOW_TRADEORDER, true);
            }
        });
        frameLayout.addView(guideContainer);

    }

    /**
     * Inflates the main_change_sgt_guide layout and records IS_SHOW_SGT_GUIDE on dismissal.
     */
    public static void showSTGGuideView(final MainTabActivity mainTabActivity) {
		//只有交易版显示，信息版不显示
		if(!MyApplaction.isTradeBook()) return;
        View findViewById = mainTabActivity.getWindow().getDecorView().findViewById(R.id.main_tab_activity);
        if(findViewById == null) return;
        ViewParent parent = findViewById.getParent();
        if(!(parent instanceof FrameLayout)) return;
        final FrameLayout frameLayout = (FrameLayout)parent;

        final RelativeLayout guideContainer = (RelativeLayout) View.inflate(mainTabActivity, R.layout.main_change_sgt_guide, null);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        guideContainer.setLayoutParams(params);
        guideContainer.setClickable(true);
        guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(guideContainer);
                JPreferences.getInstance(mainTabActivity).setBoolean(IS_SHOW_SGT_GUIDE, true);
            }
        });
        frameLayout.addView(guideContainer);
    }

    /**
     * Unlike the other methods, this one takes JYB_OrderActivity and anchors on
     * trade_order_parent_rl, so the overlay covers that screen's content rather than the main tab
     * screen; dismissal records IS_SHOW_TARGET_POOL.
     */
    public static void showTargetPool(final JYB_OrderActivity jyb_orderActivity){
    	//只有交易版显示，信息版不显示
    	if(!MyApplaction.isTradeBook()) return;
    	View findViewById = jyb_orderActivity.getWindow().getDecorView().findViewById(R.id.trade_order_parent_rl);
    	if(findViewById == null) return;
    	ViewParent parent = findViewById.getParent();
    	if(!(parent instanceof FrameLayout)) return;
    	
    	final FrameLayout frameLayout = (FrameLayout)parent;
    	final RelativeLayout guideContainer = (RelativeLayout) View.inflate(jyb_orderActivity, R.layout.guide_view_targetpool, null);
    	FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	guideContainer.setLayoutParams(params);
    	guideContainer.setClickable(true);
    	
    	guideContainer.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			frameLayout.removeView(guideContainer);
    			JPreferences.getInstance(jyb_orderActivity).setBoolean(IS_SHOW_TARGET_POOL, true);
    		}
    	});
    	frameLayout.addView(guideContainer);
    	
    }

}
