/*
 * Shows the user's invitation stats for one match: invitee count, opened-account count and bonus,
 * plus the user's name and avatar. The static starter stores the match number, name, cooperator
 * and share image URL in static fields before launching. On create, two independent requests are
 * sent. One fills the stat views and the bonus, and the other stores the invite link and number
 * used later when sharing. Tapping the withdraw text opens GameRegisterActivity with the bonus.
 * Tapping the invite image starts loading the share image and calls shareInvitation.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.home.utils.PicassoUtils;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMyInvite;
import com.velverio.iqdii.service.contestService.response.ResponseUserInvite;
import com.velverio.iqdii.util.AccountUtils;
import com.velverio.iqdii.view.image.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 文件描述：我的邀约
 */
public class MyInvitationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, set by startActivity before launch; every instance sees the last values set.
     */
    private static String matchNo;
    private static String matchName;
    private static String matchCooperator;
    private static String shareUrl;
    private CircleImageView gameUserIconIv;
    private TextView gameNameTv;
    private TextView tixianTv;
    private TextView inviteNumberTv;
    private TextView openAccountNumTv;
    private TextView awardMoneyTv;
    private Button btNext;
    private ImageView invite_iv;
    /**
     * Filled by getUserInviteData and null until that request succeeds.
     */
    private String inviteUrl;
    private String inviteNo;
    /**
     * Set from the image loader callback in onClick and recycled in onDestroy.
     */
    private Bitmap shareBitmap;
    /**
     * 0.0 until getInviteData succeeds; this is the value the withdraw click passes on.
     */
    private double bonus;

    public static void startActivity(Context context, String matchname, String matchno, String cooperator,String shareurl) {
        matchNo = matchno;
        matchName = matchname;
        matchCooperator = cooperator;
        shareUrl = shareurl;
        context.startActivity(new Intent(context, MyInvitationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);
        initView();
    }

    private void initView() {
        setTitleBackPress();
        gameUserIconIv = (CircleImageView) findViewById(R.id.game_user_icon_iv);
        gameNameTv = (TextView) findViewById(R.id.game_name_tv);
        tixianTv = (TextView) findViewById(R.id.tixian_tv);
        inviteNumberTv = (TextView) findViewById(R.id.invite_number_tv);
        openAccountNumTv = (TextView) findViewById(R.id.open_account_num_tv);
        awardMoneyTv = (TextView) findViewById(R.id.award_money_tv);
        btNext = (Button) findViewById(R.id.bt_next);
        invite_iv = (ImageView) findViewById(R.id.invite_iv);


        gameNameTv.setText(AccountUtils.getUserName(this));
        PicassoUtils.getPicasso(context).load(R.drawable.invite_icon).into(invite_iv);
        AccountUtils.showUserIcon(context, gameUserIconIv);

        invite_iv.setOnClickListener(this);
        tixianTv.setOnClickListener(this);

        // The two requests run independently; neither waits for the other.
        getInviteData();
        getUserInviteData();

    }

    private void getUserInviteData() {
        ContestService.getInstance().getInvitation(getRequestSmart(), matchNo, new BaseCallBack<ResponseUserInvite>() {
            @Override
            public void onSuccess(ResponseUserInvite responseUserInvite) {
                // Expects the response to carry a data object; both the url and the no are read
                // from it.
                inviteUrl = responseUserInvite.getData().getUrl();
                inviteNo = responseUserInvite.getData().getNo();
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                // Shows the server's message as a short toast.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void getInviteData() {
        ContestService.getInstance().getUserInvitelist(getRequestSmart(), matchNo, new BaseCallBack<ResponseMyInvite>() {
            @Override
            public void onSuccess(ResponseMyInvite responseMyInvite) {

                // With null data, or on failure (whose handler is empty), the stat views keep
                // their layout defaults.
                if (responseMyInvite.getData() != null) {
                    setContent(responseMyInvite);
                }
            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });

    }

    private void setContent(ResponseMyInvite responseMyInvite) {
        ResponseMyInvite.DataBean data = responseMyInvite.getData();
        bonus = data.getBonus();
        // For example, invitenumber 3 shows "3人", and a bonus of 12.5 shows "12.5元".
        inviteNumberTv.setText(data.getInvitenumber() + "人");
        openAccountNumTv.setText(data.getValidnumber() + "人");
        awardMoneyTv.setText(bonus + "元");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tixian_tv) {
            GameRegisterActivity.startActivity(context,matchNo,bonus,0,matchCooperator);
        }else if(v.getId() == R.id.invite_iv){
            //分享邀请函
            ImageLoader.getInstance().loadImage(shareUrl,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Kept for the share call and for recycling in onDestroy.
                    shareBitmap = loadedImage;
                }
            });
            shareInvitation(inviteUrl,matchName,shareBitmap,shareUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁时回收分享用的图片
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
    }
}
