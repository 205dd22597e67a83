/*
 * Backs a list of stock discussion comments: updateData replaces and addData appends pages from a
 * ResponseCommentList, and both precompute each comment's display time before notifying the list.
 * getView binds a recycled row with the commenter's avatar, the text with highlighted @mentions,
 * and a praise button whose state comes from the hosting StockDiscussActivity's myPraiseComment
 * set. Tapping the row opens StockFeedbackActivity with the stockCode given to setStockCode.
 * Tapping praise either starts a login or sends a praise or unpraise request, and its callback
 * updates the item, the activity's set and the row. The context must be a StockDiscussActivity,
 * because getView and the callbacks cast it to that type.
 */
package com.velverio.iqdii.module.markets.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.markets.activity.StockDiscussActivity;
import com.velverio.iqdii.module.markets.activity.StockFeedbackActivity;
import com.velverio.iqdii.module.markets.logic.StockDiscussLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.JYB_Account.JYB_AccountBase;
import com.velverio.iqdii.service.base.ReqCallBack;
import com.velverio.iqdii.service.base.RequestSmart;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.ServerManager;
import com.velverio.iqdii.service.reportService.RequestStockPraise;
import com.velverio.iqdii.service.reportService.ResponseCommentList;
import com.velverio.iqdii.service.reportService.ResponseStockPraise;
import com.velverio.iqdii.service.reportService.StockComment;
import com.velverio.iqdii.util.JDate;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.http.UrlBuilder;
import com.velverio.iqdii.wxapi.WXEntryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockDiscussAdapter extends BaseAdapter {

    private Vector<StockComment> mDatas = new Vector<StockComment>();
    private LayoutInflater mInflater;
    private BaseActivity mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String stockCode;
    private static final String TAG = "StockDiscussAdapter";
    /**
     * The same placeholder icon is shown while loading, for an empty URI and on failure; avatars
     * are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_user_center) // resource or drawable
            .showImageForEmptyUri(R.drawable.icon_user_center) // resource or drawable
            .showImageOnFail(R.drawable.icon_user_center) // resource or drawable
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    private StockDiscussLogic stockDiscussLogic;
    HashSet<String> myPraiseComment = new HashSet<String>();

    public StockDiscussAdapter(BaseActivity mContext) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        stockDiscussLogic = StockDiscussLogic.getInstance(mContext);
    }

    /**
     * Builds a new vector and swaps it in, so the list keeps reading the old one until the swap; a
     * null response leaves the current data untouched.
     */
    public void updateData(ResponseCommentList res) {
        if (res != null) {
            Vector<StockComment> datas = new Vector<StockComment>();
            datas.addAll(res.m_list);
            // Runs before the swap so that every row getView binds already has mTimeCache filled.
            handleTime(datas);
            mDatas = datas;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the next page by copying the old items and then the new ones into a fresh vector;
     * handleTime then reformats the time of every item, the old ones included.
     */
    public void addData(ResponseCommentList res) {
        if (res != null) {
            Vector<StockComment> datas = new Vector<StockComment>();
            datas.addAll(mDatas);
            datas.addAll(res.m_list);
            handleTime(datas);
            mDatas = datas;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(mDatas.get(position), convertView, parent);
    }

    /**
     * Uses the holder pattern: a new row is inflated and tagged with its holder, while a recycled
     * row reuses its holder. Both listeners are set again on every bind so that they capture the
     * comment now shown.
     */
    public View getView(final StockComment item, View mView, ViewGroup parent) {

        final ViewHolder holder;
        if (mView == null) {
            holder = new ViewHolder();
            mView = mInflater.inflate(R.layout.market_item_stock_discuss, null);
            holder.mTvName = (TextView) mView.findViewById(R.id.tv_name);
            holder.mTvTime = (TextView) mView.findViewById(R.id.tv_time);
            holder.mTvContent = (TextView) mView.findViewById(R.id.tv_content);
            holder.mTvPraise = (TextView) mView.findViewById(R.id.tv_praise);
            holder.mIvHead = (ImageView) mView.findViewById(R.id.iv_head);
            holder.mIbPraise = (ImageButton) mView.findViewById(R.id.ib_praise);
            holder.mTvDivide = (TextView) mView.findViewById(R.id.tv_divide_b);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }
        // The avatar URL is the JYB server's headimg path with the session fields and the
        // commenter's uid appended as parameters.
        RequestSmart imgReq = new RequestSmart();
        imgReq = mContext.putSession(imgReq);
        imgReq.m_userId = item.m_uid;
        String imgUrl = new UrlBuilder()
                .setHost(ServerManager.getInstance().getJYBServer())
                .setPath("/jybapp/user-settings/headimg")
                .append(imgReq)
                .build();
        imageLoader.displayImage(imgUrl, holder.mIvHead, options);
        holder.mTvName.setText(item.m_unm);
        holder.mTvTime.setText(item.mTimeCache);
        SpannableStringBuilder content;
        // A non-empty m_mid2 marks a reply, so the text gets a reply prefix. For example, m_unm2
        // "Tom" and m_dstr "ok" give "回复@Tom ok", and nickNameMatch then colours "@Tom ".
        if (item.m_mid2 != null && !item.m_mid2.equals("")) {
            content = parseMessage("回复@" + item.m_unm2 + " " + item.m_dstr);
        } else {
            content = parseMessage(item.m_dstr);
        }
        holder.mTvContent.setText(content);
        holder.mTvPraise.setText(String.valueOf(item.m_likes));
        // The tag records which comment this button currently shows; the asynchronous praise
        // callbacks compare it so they don't repaint a row that has been recycled for another
        // comment.
        holder.mIbPraise.setTag(item);
        if (((StockDiscussActivity) mContext).myPraiseComment.contains(item.m_mid)) {
            holder.mIbPraise.setImageResource(R.drawable.market_icon_stock_discuss_praise_ok);
        } else {
            holder.mIbPraise.setImageResource(R.drawable.market_icon_stock_discuss_praise);
        }
        final StockComment item_temp = item;
        final String midStr = item.m_mid;
        final ViewHolder holder_temp = holder;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockFeedbackActivity.intentMe(mContext, item_temp, 1, stockCode);
            }
        });
        holder.mIbPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is read when the button is clicked, not when the row is bound, so a
                // comment praised after binding toggles to unpraise.
                if (((StockDiscussActivity) mContext).myPraiseComment.contains(midStr)) {
                    execPraiseOrUnPraise(false, item_temp, holder_temp);
                } else {
                    execPraiseOrUnPraise(true, item_temp, holder_temp);
                }
            }
        });
        return mView;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    private SpannableStringBuilder parseMessage(String message) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(message);
        spanString = nickNameMatch(spanString);

        return spanString;
    }

    /**
     * Sends no request unless the stored login state equals US_NON_ANONYMOUS, and a missing state
     * counts as US_UNLOGIN. In that case trade-book builds open WXEntryActivity, and other builds
     * start a broker login through TradeAgent with the broker_key resource.
     */
    public void execPraiseOrUnPraise(boolean isPraise, final StockComment item, final ViewHolder holder) {

        int loginState = mContext.mUserContext.getInt("loginstate", JYB_AccountBase.US_UNLOGIN);

        if (loginState != JYB_AccountBase.US_NON_ANONYMOUS) {    //匿名登录
            if (MyApplaction.isTradeBook()) {
                WXEntryActivity.intentMe(mContext, 0);
            } else {
                String brokerCode = mContext.getResources().getString(R.string.broker_key);

                TradeAgent agent = new TradeAgent();

                agent.login(brokerCode, mContext, false, "");
            }
        } else {

            final RequestStockPraise req = new RequestStockPraise();

            req.m_code = stockCode; // 股票代码
            req.m_mid = item.m_mid;

            mContext.putSession(req);

            // On success each callback first updates the activity's praised set, then the item's
            // like count from the server, then the row only if it still shows this item. On
            // failure it only shows a toast with the result code and message, and the item and the
            // set are left unchanged.
            if(isPraise){
                stockDiscussLogic.stockPraise(req, new ReqCallBack<ResponseStockPraise>() {
                    @Override
                    public void success(ResponseStockPraise t) {
                        ((StockDiscussActivity) mContext).addPraiseComment(req.m_mid);
                        item.m_likes = t.m_likes;
                        if (holder.mIbPraise.getTag() == item) {
                            holder.mIbPraise.setImageResource(R.drawable.market_icon_stock_discuss_praise_ok);
                            holder.mTvPraise.setText(t.m_likes + "");
                        }
                    }

                    @Override
                    public void fail(Response t) {
                        JToast.toast(mContext, "点赞失败" + t.m_result + t.m_msg);
                    }
                });
            }else{
                stockDiscussLogic.stockUnPraise(req, new ReqCallBack<ResponseStockPraise>() {
                    @Override
                    public void success(ResponseStockPraise t) {
                        ((StockDiscussActivity) mContext).delPraiseComment(req.m_mid);
                        item.m_likes = t.m_likes;
                        if (holder.mIbPraise.getTag() == item) {
                            holder.mIbPraise.setImageResource(R.drawable.market_icon_stock_discuss_praise);
                            holder.mTvPraise.setText(t.m_likes + "");
                        }
                    }

                    @Override
                    public void fail(Response t) {
                        JToast.toast(mContext, "取消点赞失败" + t.m_result + t.m_msg);
                    }
                });
            }
        }
    }


    private SpannableStringBuilder nickNameMatch(SpannableStringBuilder msg) {
        // Matches "@", then 1 to 15 non-whitespace characters, then exactly one whitespace
        // character, which falls inside the span. A mention at the very end of the text has no
        // trailing whitespace and is not coloured. A name longer than 15 characters finds no
        // whitespace after the 15th and is skipped.
        String regex = "@{1}\\S{1,15}\\s{1}";//以@开头,中间匹配1~15个非空白字符,空白结束
        String s = msg.toString();
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Each match gets its own span. Its onClick does nothing, so the span only restyles
            // the text: no underline, with the text and link colour both set to the same value.
            ClickableSpan span = new ClickableSpan() {
                public void onClick(View widget) {
                }

                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(0xff3d76b8);
                    ds.linkColor = 0xff3d76b8;
                }
            };
            // INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join the span, while
            // text inserted at its end stays outside it.
            msg.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return msg;
    }

    /**
     * Caches the formatted time on each comment so that binding a row never formats it again.
     */
    private void handleTime(Vector<StockComment> mDatas) {
        for (StockComment comment : mDatas) {
            comment.mTimeCache = JDate.setTime(comment.m_time);
        }
    }

    class ViewHolder {
        TextView mTvName;
        TextView mTvTime;
        TextView mTvDivide;
        TextView mTvContent;
        TextView mTvPraise;
        ImageView mIvHead;
        ImageButton mIbPraise;
    }
}
