/*
 * Shows another user's results in one match: rank, total return coloured through JNumber, position
 * percentage, count, max rate, a line chart of the history, and their avatar with a blurred
 * background. startActivity writes the match number, user id and name both to static fields and to
 * Intent extras. onCreate reads the extras back, so the fields match this launch. getGradeData
 * requests the performance and setGradeViews fills every view. The rank image opens a dialog
 * comparing weekly and total figures, but only once data has arrived.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.module.contest.view.GradeLineView;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ResponseMatchPerformance;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.JNumber;
import com.velverio.iqdii.view.image.BlurImageview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.List;

/**
 * 文件描述：其他人的成绩页面
 */
public class OtherGradeActivity extends BaseActivity implements View.OnClickListener {


    private static String uid;
    private static String matchNo;
    private static String uname;
    private ImageView otherIconIv;
    private TextView otherNameTv;
    private ImageView rankIv;
    private TextView rankTv;
    private TextView rankTotalValue;
    private TextView rankPositionTv;
    /**
     * Null until the performance request succeeds; onClick checks it before showing the dialog.
     */
    private ResponseMatchPerformance.DataBean data;
    private TextView rankPositionNumTv;
    private TextView maxRateTv;
    private GradeLineView grade_view;
    private ImageButton ibTitleLeft;
    private TextView ztf_tv;
    private LinearLayout use_icon_ll;

    /**
     * The arguments go into Intent extras and are read into the fields when the activity is
     * created.
     */
    public static void startActivity(Context context, String matchno, String userid, String userName) {
        uid = userid;
        uname = userName;
        matchNo = matchno;
        Intent intent = new Intent(context, OtherGradeActivity.class);
        intent.putExtra("uid", userid);
        intent.putExtra("uname", userName);
        intent.putExtra("matchNo", matchno);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the extras overwrites the static values, so the fields reflect this Intent even
        // if another launch changed them.
        uid = getIntent().getStringExtra("uid");
        uname = getIntent().getStringExtra("uname");
        matchNo = getIntent().getStringExtra("matchNo");
        setContentView(R.layout.activity_other_grade);
        initView();
        // Sent after initView, so the callback finds the views already bound.
        getGradeData();
    }

    private void initView() {
        otherIconIv = (ImageView) findViewById(R.id.other_icon_iv);
        otherNameTv = (TextView) findViewById(R.id.other_name_tv);
        rankIv = (ImageView) findViewById(R.id.rank_iv);
        rankTv = (TextView) findViewById(R.id.rank_tv);
        rankTotalValue = (TextView) findViewById(R.id.rank_total_value);
        rankPositionTv = (TextView) findViewById(R.id.rank_position_tv);
        rankPositionNumTv = (TextView) findViewById(R.id.rank_position_num_tv);
        maxRateTv = (TextView) findViewById(R.id.max_rate_tv);
        ibTitleLeft = (ImageButton) findViewById(R.id.ib_title_left);
        ztf_tv = (TextView) findViewById(R.id.ztf_tv);
        use_icon_ll = (LinearLayout) findViewById(R.id.use_icon_ll);
        grade_view =(GradeLineView) findViewById(R.id.grade_view);

        ibTitleLeft.setOnClickListener(this);
        rankIv.setOnClickListener(this);

        // The name comes from the launch arguments and is shown before any response arrives.
        otherNameTv.setText(uname);
    }


    private void getGradeData() {
        LogUtils.d(matchNo+uid);
        ContestService.getInstance().getMatchPerformance(getRequestSmart(), matchNo, uid, new BaseCallBack<ResponseMatchPerformance>() {
            @Override
            public void onSuccess(ResponseMatchPerformance responseMatchPerformance) {
                data = responseMatchPerformance.getData();

                // Failure does nothing, leaving the views as laid out and data null.
                setGradeViews(data);

            }

            @Override
            protected void onFailure(int resultCode, String msg) {

            }
        });

    }

    private void setGradeViews(ResponseMatchPerformance.DataBean data) {
        // ContestService loads the avatar for this uid into the icon view.
        ContestService.getInstance().showUseIcon(getRequestSmart(), uid, otherIconIv);

        List<ResponseMatchPerformance.DataBean.ListBean> list = data.getList();
        // Only a non-empty list is drawn. It is reversed in place first, so the chart gets the
        // entries in the opposite of the server's order. Because data holds the same list, it
        // stays reversed afterwards.
        if (!list.isEmpty()) {
            Collections.reverse(list);
            grade_view.setLinearData(list);
        }

        String pfr = data.getPfr();
        // The colour is derived from the pfr string, and the same string is shown with a percent
        // sign.
        int totalValueColor = JNumber.getColorByPrice(pfr, context);
        // Appending "" turns the rank into text, e.g. 15 becomes "15"; passing an int to setText
        // would instead be taken as a resource id.
        rankTv.setText(data.getRank() + "");
        rankTotalValue.setText(pfr + "%");
        rankTotalValue.setTextColor(totalValueColor);


        rankPositionTv.setText(data.getPosition() + "%");
        rankPositionNumTv.setText(data.getHscount() + "");
        maxRateTv.setText(data.getMaxlr() + "%");
        ztf_tv.setText(data.getReferto());
        // The same user's icon URL is fetched again so the bitmap can be blurred for the container
        // background.
        String useIconUrl = ContestService.getInstance().getUseIconUrl(getRequestSmart(), uid);

        ImageLoader.getInstance().loadImage(useIconUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // Blurs the loaded avatar and sets it as the background of the icon container.
                use_icon_ll.setBackgroundDrawable(BlurImageview.BlurImages(loadedImage, context));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_title_left) {
            finish();
        }else if(v.getId() == R.id.rank_iv){
            if(data != null){
                // Passes the weekly and total return, then the weekly and total rank, so the
                // dialog can set the week against the whole match.
                DialogUtils.showMyGradeDialog(this,data.getWeekpfr(),data.getPfr(),data.getWeekrank(),data.getRank());
            }
        }
    }
}
