/*
 * Displays one video entry as a row: bind loads the thumbnail through ImageLoaderUtil with
 * trade_ashare_ad_error as the fallback image, shows the title, and reports VIDEO_ID through
 * notifyItemAction when the row is tapped. Child views are looked up once in onViewInflated.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.service.contestService.response.ResponseMcVideos;
import com.velverio.iqdii.util.ImageLoaderUtil;

public class VideoCommAdapter extends BaseAdapterView<ResponseMcVideos.DataBean.ListBean> {

    private ImageView videoIconIv;
    private TextView videoTitleTv;

    public VideoCommAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_comm;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        videoIconIv = (ImageView) findViewById(R.id.video_icon_iv);
        videoTitleTv = (TextView) findViewById(R.id.video_title_tv);
    }

    @Override
    public void bind(ResponseMcVideos.DataBean.ListBean s) {
        ImageLoaderUtil.loadImage(s.getImg(),videoIconIv,R.drawable.trade_ashare_ad_error,8);
        videoTitleTv.setText(s.getTitle());

        // A new listener is attached on every bind, replacing the previous one on this view.
        setOnClickListener(new OnClickListener(){
            // Declared inside the anonymous listener, so other classes cannot refer to this code
            // by name.
            public static final int VIDEO_ID = 100;

            @Override
            public void onClick(View v) {
                notifyItemAction(VIDEO_ID);
            }
        });
    }
}
