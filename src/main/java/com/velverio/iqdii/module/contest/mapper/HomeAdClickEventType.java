/*
 * Turns an ad's type string and id into navigation. adClickToPage picks a target by type and
 * passes ad_id as that target's key: a news id, the web screen's first argument or a subject
 * serial number. The class keeps no state, so callers just invoke the static method with a
 * Context.
 */
package com.velverio.iqdii.module.contest.mapper;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseWebActivity;
import com.velverio.iqdii.module.base.event.ChangeTabEvent;
import com.velverio.iqdii.module.news.activity.NewsDetailActivity;
import com.velverio.iqdii.module.stockselection.activity.SubjectActivity;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;

import de.greenrobot.event.EventBus;

public class HomeAdClickEventType {
    public static final String AD_TYPE_NEWS = "news";
    public static final String AD_TYPE_NOTICE = "notice";
    public static final String AD_TYPE_RSCVIDEO = "rscvideo";
    public static final String AD_TYPE_CHANNEL = "channel";
    public static final String AD_TYPE_MATCH = "match";
    public static final String AD_TYPE_H5 = "H5";
    public static final String AD_TYPE_SUBJECT = "subject";
    public static final String AD_TYPE_REGISTER = "register";

    public static final String ad_type_informationtopics = "informationtopics";
    public static final String ad_type_goldpool = "goldpool";

    /**
     * type must not be null, because a switch on a null String throws NullPointerException.
     * Matching is exact and case-sensitive, so "h5" goes to the default branch.
     */
    public static void adClickToPage(Context context, String type, String ad_id) {
        LogUtils.d(ad_id + ":" + type);
        switch (type) {
            // Notice, news and rscvideo all open the same news detail screen, with ad_id used as
            // the news id.
            case AD_TYPE_NOTICE:
            case AD_TYPE_NEWS:
            case AD_TYPE_RSCVIDEO:
                // 资讯
                NewsInList mNewsInList = new NewsInList();
                mNewsInList.m_nid = ad_id;
                NewsDetailActivity.intentMe(context, mNewsInList);
                break;
            case AD_TYPE_CHANNEL:
                // The channel branch ignores ad_id and only posts an event on the default EventBus
                // asking for the rb_mystock tab.
                EventBus.getDefault().post(new ChangeTabEvent(R.id.rb_mystock));
                break;
            case AD_TYPE_H5:
                // H5页面
                BaseWebActivity.startActivity(context, ad_id, "");
                break;
            case AD_TYPE_SUBJECT:
                SubjectInList mSubjectInList = new SubjectInList();
                mSubjectInList.m_serialno = ad_id;
                SubjectActivity.intentMe(context, mSubjectInList);
                break;
            case AD_TYPE_MATCH:
                break;
            case AD_TYPE_REGISTER:
                if (TextUtils.isEmpty(ad_id)) {

                } else {
                }
                break;
            // Any unlisted type opens ad_id in the web screen, the same as H5. This includes the
            // two lowercase constants above.
            default:
                BaseWebActivity.startActivity(context, ad_id, "");
        }
    }
}
