/*
 * Builds a two-page award popup inside a CleanCacheDialog: a notice page with a templated message,
 * and a result page with prize amounts and ranks. The constructor builds everything, and show()
 * displays it. Tapping the open image on the notice page spins it and sends two requests, one for
 * prize details and one for an invitation URL. When the prize request finishes, the spin is
 * cancelled and the pager flips to the result page. Fields such as matchno, uid, unm, allbonus,
 * invitBonus and cooperator are filled by getReplaceContent and setResultView and read later by
 * the share and claim click handlers.
 */
package com.velverio.iqdii.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.activity.GameRegisterActivity;
import com.velverio.iqdii.module.contest.bean.ResponsePushAward;
import com.velverio.iqdii.module.contest.mapper.ShareTypeMapper;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMyAllPrize;
import com.velverio.iqdii.service.contestService.response.ResponseUserInvite;
import com.velverio.iqdii.service.home.response.ResponseShareUrl;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.util.BitmapHelper;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JImageUtil;
import com.velverio.iqdii.view.viewpager.FlipHorizontalTransformer;
import com.velverio.iqdii.view.viewpager.PagingViewPager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class AwardNoticeDialog implements View.OnClickListener{
    private Context context;
    private CleanCacheDialog mChooseDialog;
    private PagingViewPager viewPager;
    private View resultView;
    private ImageView awardOpenIv;
    private ObjectAnimator awardOpenAnim;
    private RelativeLayout award_header_bg;
    private ImageView awardIconIv;
    private TextView awardNameTv;
    private TextView awardMoneyTv;
    private TextView awardInviteTv;
    private TextView weekRankTv;
    private TextView totalRankTv;
    private TextView awardTimeTv;
    private TextView awardContentTv;
    private Bitmap bitmap;
    private String matchno;
    private String uid;
    private String matchname;
    private String unm;
    private String rank;
    public  String invitataionUrl;
    private String shareUrlPath;
    private double allbonus;
    private double invitBonus;
    private String cooperator;
    private double prizebonus;

    /**
     * Builds the whole dialog at once but does not display it; call show() afterwards.
     */
    public AwardNoticeDialog(Context context, ResponsePushAward result,String content) {
        this.context = context;
        initView(result, content);
    }

    /**
     * Inflates the container, wraps it in a new CleanCacheDialog stored in mChooseDialog, and
     * wires both pages; calling it again replaces the stored dialog.
     */
    public CleanCacheDialog initView(ResponsePushAward result, final String content) {
        View contentview = View.inflate(context, R.layout.dialog_awardnotice_layout, null);
        mChooseDialog = new CleanCacheDialog(context, contentview, R.style.mydialog);
        mChooseDialog.setContentView(contentview, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        //设置窗口动画
        Window window = mChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Touching outside does not close the dialog, so closing goes through the close images.
        mChooseDialog.setCanceledOnTouchOutside(false);
        initViewPager(contentview, mChooseDialog,result,content);
        return mChooseDialog;
    }

    public void show(){
        // Shows only if a dialog was built and is not already on screen, so repeated calls never
        // show it twice.
        if (mChooseDialog != null && !mChooseDialog.isShowing()) {
            mChooseDialog.show();
        }
    }

    private void initViewPager(View contentview, CleanCacheDialog mChooseDialog,ResponsePushAward result,String content) {
        viewPager = (PagingViewPager) contentview.findViewById(R.id.vp);
        ArrayList<View> noticeResultList = new ArrayList<>();
        View noticeView = View.inflate(context, R.layout.dialog_award_notice, null);
        resultView = View.inflate(context, R.layout.dialog_award_result, null);
        // Page order matters: index 0 is the notice page and index 1 is the result page that the
        // animation end listener flips to.
        noticeResultList.add(noticeView);
        noticeResultList.add(resultView);
        viewPager.setAdapter(new MyAdapter(noticeResultList));
        // Swiping is turned off, so the result page can only be reached through setCurrentItem
        // after the open animation ends.
        viewPager.setPagingEnabled(false);
        viewPager.setPageTransformer(true, new FlipHorizontalTransformer());
        // The notice page must be set up first, because its getReplaceContent call fills unm and
        // uid, which initResultView reads.
        initNoticeView(noticeView, mChooseDialog, result,content);
        initResultView(resultView, mChooseDialog);
    }

    private void initResultView(final View resultView, CleanCacheDialog mChooseDialog) {
        ImageView awardDeleteIv = (ImageView) resultView.findViewById(R.id.award_delete_iv);
        award_header_bg = (RelativeLayout) resultView.findViewById(R.id.award_header_bg);
        awardIconIv = (ImageView) resultView.findViewById(R.id.award_icon_iv);
        awardNameTv = (TextView) resultView.findViewById(R.id.award_name_tv);
        awardMoneyTv = (TextView) resultView.findViewById(R.id.award_money_tv);
        ImageView getMoneyIv = (ImageView) resultView.findViewById(R.id.get_money_iv);
        awardInviteTv = (TextView) resultView.findViewById(R.id.award_invite_tv);
        weekRankTv = (TextView) resultView.findViewById(R.id.week_rank_tv);
        totalRankTv = (TextView) resultView.findViewById(R.id.total_rank_tv);
        awardTimeTv = (TextView) resultView.findViewById(R.id.award_time_tv);
        Button shareBtn = (Button) resultView.findViewById(R.id.share_btn);
        // unm already holds only the part before the first "|" of the pushed user name, or "" if
        // it had none.
        awardNameTv.setText(unm);
        String dateStringCurrent = JDate.getDateStringCurrent();
        LogUtils.d(dateStringCurrent);
        awardTimeTv.setText(dateStringCurrent);
        // Loads the avatar for the pushed uid into awardIconIv through the contest service.
        ContestService.getInstance().showUseIcon(AccountUtils.getRequestSmart(context), uid, awardIconIv);
        // Share, close and claim on this page all go to this class's onClick, which tells them
        // apart by view id.
        shareBtn.setOnClickListener(this);
        awardDeleteIv.setOnClickListener(this);
        getMoneyIv.setOnClickListener(this);
    }

    private void  initNoticeView(View noticeView, final CleanCacheDialog mChooseDialog, ResponsePushAward result, String content) {
        ImageView awardDeleteIv = (ImageView) noticeView.findViewById(R.id.award_delete_iv);
        awardContentTv = (TextView) noticeView.findViewById(R.id.award_content_tv);
        awardOpenIv = (ImageView)noticeView.findViewById(R.id.award_open_iv);
        // The notice page's close image has its own listener, unlike the result page's close
        // image, which goes through onClick.
        awardDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });
        getReplaceContent(result, content);
        awardOpenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the spin runs, so repeated taps do not start more animations
                // or send duplicate requests.
                if (awardOpenAnim != null && awardOpenAnim.isRunning()) {
                    return;
                }
                showOpenAmin();
                getMyAllPize();
            }
        });
    }

    private void showOpenAmin() {
        // Rotates from 360 to 0 degrees around Y each second; the huge repeat count makes it spin
        // until something cancels it.
        awardOpenAnim = ObjectAnimator.ofFloat(awardOpenIv, "rotationY", 360f, 0f).setDuration(1000);
        awardOpenAnim.setRepeatCount(10000000);
        awardOpenAnim.start();
        // Because it repeats almost forever, onAnimationEnd in practice comes from cancel(), which
        // ends the animator and flips to the result page.
        awardOpenAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewPager.setCurrentItem(1,true);
            }
        });
    }

    private void getMyAllPize() {
        // The prize request is the only one that stops the spin; the invitation request below runs
        // on its own and never touches the animation.
        ContestService.getInstance().getMyAllPrize(AccountUtils.getRequestSmart(context), matchno, new BaseCallBack<ResponseMyAllPrize>() {
            @Override
            public void onSuccess(ResponseMyAllPrize response) {
                ResponseMyAllPrize.DataBean data = response.getData();
                if (data != null) {
                    setResultView(data);
                }
                // Cancelling on both success and failure means the result page always appears;
                // without data it keeps its layout defaults plus name, time and icon.
                awardOpenAnim.cancel();
            }

            @Override
            protected void onFailure(int i, String s) {
                awardOpenAnim.cancel();
            }
        });

        ContestService.getInstance().getInvitation(AccountUtils.getRequestSmart(context), matchno, new BaseCallBack<ResponseUserInvite>() {
            @Override
            public void onSuccess(ResponseUserInvite response) {
                ResponseUserInvite.DataBean data = response.getData();
                if (data != null) {
                    // A failed or empty response leaves invitataionUrl at its earlier value.
                    invitataionUrl = data.getUrl();
                }
            }

            @Override
            protected void onFailure(int i, String s) {
            }
        });
    }

    private void setResultView(ResponseMyAllPrize.DataBean data) {
        allbonus = data.getAllbonus();
        cooperator = data.getCooperator();
        // Concatenation prints the double as is, e.g. 100 shows as "100.0" and 12.5 as "12.5".
        awardMoneyTv.setText("" + allbonus);
        ResponseMyAllPrize.DataBean.InviteprizeBean inviteprize = data.getInviteprize();
        List<ResponseMyAllPrize.DataBean.PrizesBean> prizes = data.getPrizes();
        // With no invite prize, invitBonus stays 0, and the claim handler then passes the full
        // allbonus as the prize part.
        if (inviteprize != null) {
            invitBonus = inviteprize.getBonus();
            int validnumber = inviteprize.getValidnumber();
            awardInviteTv.setText("成功邀请"+validnumber+"位好友参赛  奖励"+invitBonus+"元");
        }
        if (prizes != null) {
            // Type 0 fills the weekly line and any other type fills the overall line; if several
            // entries share a type, the last one's text wins.
            for (int i=0;i<prizes.size();i++) {
                ResponseMyAllPrize.DataBean.PrizesBean prizesBean = prizes.get(i);
                if (prizesBean.getPrizetype() == 0) {
                    //周奖
                    weekRankTv.setText("周排名第" + prizesBean.getRank() + "名  奖励" + prizesBean.getBonus()+"元");
                } else {
                    totalRankTv.setText("总排名第" + prizesBean.getRank() + "名  预计奖励" + prizesBean.getBonus()+"元");
                }
            }
        }
    }

    /**
     * Fills the shared fields from the pushed award, cuts each display value down to its first "|"
     * segment, replaces the ##name## placeholders in content, and highlights rank and award.
     */
    private void getReplaceContent(ResponsePushAward result, String content) {
        matchname = result.getMatchname();
        matchno = result.getMatchno();
        // cooperator is set here first and overwritten by setResultView if the prize request
        // succeeds.
        cooperator = result.getCooperator();
        unm = result.getUnm();
        uid = result.getUid();
        String week = result.getWeek();
        rank = result.getRank();
        String award = result.getAward();
        // A value without "|" becomes "", e.g. rank "3|x" becomes "3" but rank "3" becomes "".
        rank = getFirstStr(rank);
        matchname = getFirstStr(matchname);
        unm = getFirstStr(unm);
        week = getFirstStr(week);
        award = getFirstStr(award);
        LogUtils.d(rank+award);
        // Each placeholder is replaced wherever it appears; a missing placeholder leaves content
        // unchanged.
        if (content.contains("##matchname##")) {
            content = content.replace("##matchname##", matchname);
        }
        if (content.contains("##unm##")) {
            content = content.replace("##unm##", unm);
        }
        if (content.contains("##week##")) {
            content = content.replace("##week##", week);
        }
        if (content.contains("##rank##")) {
            content = content.replace("##rank##", rank);
        }
        if (content.contains("##award##")) {
            content = content.replace("##award##", award);
        }
        // indexOf finds only the first match in the final text, so a rank like "1" can highlight
        // an earlier "1" in the match name; an empty value gives index 0 and a zero-length span.
        int rankIndex = content.indexOf(rank);
        int awardIndex = content.indexOf(award);
        SpannableString styledText = new SpannableString(content);
        if (rankIndex >= 0) {
            // Rank gets style0 and award gets style1, each covering exactly the length of the
            // value.
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style0), rankIndex, rankIndex + rank.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (awardIndex >= 0) {
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style1), awardIndex, awardIndex + award.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        awardContentTv.setText(styledText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Returns the text before the first "|", e.g. "a|b|c" gives "a" and "|b" gives "", and returns
     * "" when there is no "|"; the input must not be null.
     */
    private String getFirstStr(String string){
        String firstStr = "";
        if (string.contains("|")) {
            // split takes a regex, so the pipe has to be escaped to be matched as a plain
            // character.
            String[] splits = string.split("\\|");
            firstStr = splits[0];
        }
        return firstStr;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.award_delete_iv) {
            mChooseDialog.dismiss();
        } else if (v.getId() == R.id.share_btn) {
            LogUtils.d(matchname);
            String title = "百万现金寻找最强交易英雄";
            // Captures the result page as a bitmap and crops it; the field keeps it for the share
            // callback, which passes it to the share dialog.
            bitmap = JImageUtil.screenCapture(resultView);
            bitmap = BitmapHelper.cropBitmap(context,bitmap,55);
            shareUrl(title);
        } else if (v.getId() == R.id.get_money_iv) {
            mChooseDialog.dismiss();
            // The claim separates prize money from invite money, e.g. allbonus 150 and invitBonus
            // 50 give prizebonus 100; with no invite bonus, prizebonus is the full allbonus.
            if (invitBonus != 0) {
                prizebonus = allbonus - invitBonus;
            } else {
                prizebonus = allbonus;
            }
            // Closes the dialog first, then opens registration with matchno, both bonus parts and
            // the cooperator from the latest response.
            GameRegisterActivity.startActivity(context, matchno, prizebonus, invitBonus, cooperator);
        }
    }

    private void shareUrl(final String title) {
        // Uploads the cropped bitmap with the title, then opens the share dialog with the returned
        // URL and image, plus the match name as description; on failure or empty data nothing
        // happens.
        ContestService.getInstance().getShareUrl(AccountUtils.getRequestSmart(context), bitmap, title, ShareTypeMapper.SHARE_TYPE_MATCHWARD, new BaseCallBack<ResponseShareUrl>() {
            @Override
            public void onSuccess(ResponseShareUrl responseShareUrl) {
                ResponseShareUrl.DataBean data = responseShareUrl.getData();
                if (data != null) {
                    shareUrlPath = data.getUrl();
                    String image = data.getImage();
                    DialogUtils.shareAll(context, 3, shareUrlPath, title, matchname, bitmap, image);
                }
            }

            @Override
            protected void onFailure(int i, String s) {
            }
        });
    }

    /**
     * Serves a fixed list of prebuilt pages, and each page view is also its own key object, as
     * isViewFromObject's identity check expects.
     */
    public class MyAdapter extends PagerAdapter {
        ArrayList<View> imageViews;

        public MyAdapter(ArrayList<View> imageViews) {
            this.imageViews = imageViews;
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View iv = imageViews.get(position);
            // Adds the prebuilt view for this position to the pager container instead of inflating
            // a new one, then returns it as the page key.
            container.addView(iv);
            return iv;
        }
    }
}
