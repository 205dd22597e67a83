/*
 * Shows up to four stock search results, each with its name, a market-suffixed code and an add
 * button that puts the stock into the user's portfolio. Every bind checks PortfolioLogic's myStock
 * list and shows the button either as added and disabled or as addable and enabled. A tap on the
 * button calls add, which shows a loading dialog and posts the code through PortfolioLogic. The
 * success callback marks the row as added; the failure callback shows the server message,
 * re-enables the button and, for result code -177, opens the login choice dialog built by
 * clickChoose. Taps elsewhere on a row go to the constructor's listener.
 */
package com.velverio.iqdii.module.voice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.trade.logic.TradeAgent;
import com.velverio.iqdii.service.base.FailedCallBack;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.base.SuccessCallBack;
import com.velverio.iqdii.service.reportService.ItemSearchInfo;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JToast;
import com.velverio.iqdii.util.StockUtil;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;
import com.velverio.iqdii.view.dialog.LoadingDialog;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.Vector;

public class MyStockSearchAdapter extends BaseAdapter {

    private BaseActivity context;
    /**
     * Must not be null, because getCount, getItem and getView call it without a check.
     */
    private Vector<ItemSearchInfo> beans;
    /**
     * Created once per adapter and reused for every add request.
     */
    private LoadingDialog loading;
    private OnStockItemClickListener mlistener;

    /**
     * Reassigned on each clickChoose call, so it refers to the login dialog shown most recently.
     */
    private CleanCacheDialog mCleanDialog;

    public MyStockSearchAdapter(BaseActivity context, Vector<ItemSearchInfo> beans, OnStockItemClickListener listener) {
        super();
        this.context = context;
        this.beans = beans;
        this.mlistener = listener;
        loading = new LoadingDialog(context);
    }

    /**
     * Swaps the data and also makes the list redraw, which a plain assignment would not do.
     */
    public void update(Vector<ItemSearchInfo> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the rows at four: 7 results give 4 rows and 3 results give 3.
        return Math.min(beans.size(), 4);
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row is inflated and its three views cached in a holder; a recycled row reads
        // the holder back from its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.portfolio_search_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            holder.ib_add = (ImageButton) convertView.findViewById(R.id.ib_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_name.setText(beans.get(position).m_name);
        String code = StockUtil.getStockCodeNoPrefix(beans.get(position).m_itemcode);
        // The plain code is set first, so the row still shows a code if the suffix checks below
        // throw, because the catch swallows every exception.
        holder.tv_code.setText(code);

        final ItemSearchInfo data = beans.get(position);
        try {
            // The checks use the raw m_itemcode while the text uses the stripped code, and the
            // first matching market wins. A code for which isHK is true shows as the stripped code
            // plus ".HK"; a code that matches no market keeps the plain text.
            if (ReportBase.isSZ(data.m_itemcode)) {
                holder.tv_code.setText(code + ".SZ");
            } else if (ReportBase.isSH(data.m_itemcode)) {
                holder.tv_code.setText(code + ".SH");
            } else if (ReportBase.isHK(data.m_itemcode)) {
                holder.tv_code.setText(code + ".HK");
            } else if (ReportBase.isUS(data.m_itemcode)) {
                holder.tv_code.setText(code + ".US");
            }
        } catch (Exception e) {
        }

        // Both the image and the enabled state are set on every bind, because a recycled row still
        // carries the previous row's button state.
        if (PortfolioLogic.getInstance(MyApplaction.baseContext).myStock.contains(beans.get(position).m_itemcode)) {
            holder.ib_add.setImageResource(R.drawable.portfolio_search_added);
            holder.ib_add.setEnabled(false);
        } else {
            holder.ib_add.setImageResource(R.drawable.portfolio_search_add);
            holder.ib_add.setEnabled(true);
        }

        final ViewHolder holder1 = holder;

        holder.ib_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the button right after the request starts stops repeated taps from
                // posting the same code again while it runs; only the failure callback enables it
                // again.
                add(holder1, position);
                holder1.ib_add.setEnabled(false);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mlistener != null) {
                    // beans is read at tap time, so after update replaces the data the tap reports
                    // whatever item is now at this position.
                    mlistener.handleItemClick(position, beans.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * 添加自选
     */
    private void add(final ViewHolder holder, int position) {
        ArrayList<String> addCodes = new ArrayList<String>();
        // The request carries a single code; the list passed as the fourth argument is empty.
        addCodes.add(beans.get(position).m_itemcode);
        // Shown before the post and dismissed in both callbacks unless the activity is finishing.
        loading.show();
        PortfolioLogic.getInstance(context).modifyMyStocksPost("a", addCodes, "", new ArrayList<String>(), new SuccessCallBack() {

            @Override
            public void success(Response t) {

                // The dialog is closed unless the page is finishing; the row is updated only while
                // the page is resumed.
                if (!context.isFinishing()) {
                    loading.dismiss();
                }
                if (context.isPageResumed()) {
                    holder.ib_add.setImageResource(R.drawable.portfolio_search_added);
                }

            }
        }, new FailedCallBack() {

            @Override
            public void failed(Response t) {
                if (!context.isFinishing()) {
                    loading.dismiss();
                }
                if (context.isPageResumed()) {
                    // On failure the user sees the server message and can tap again; result code
                    // -177 also opens the login choice dialog.
                    JToast.toast(context, t.m_msg);
                    holder.ib_add.setEnabled(true);
                    if (t.m_result== -177){
                        clickChoose();
                    }
                }
            }
        });
    }

    /**
     * 用于选择登陆还是不登陆
     */
    private void clickChoose() {
        // The same inflated view becomes the dialog's content and is then searched for its
        // buttons, so the lookups find the dialog's own views.
        View view = View.inflate(context, R.layout.personal_dialog_cleancache, null);
        mCleanDialog = new CleanCacheDialog(context, view, R.style.mydialog);
        mCleanDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = mCleanDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        mCleanDialog.setCanceledOnTouchOutside(true);

        mCleanDialog.show();

        TextView comfin = (TextView) view.findViewById(R.id.tv_comfin);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);

        TextView content = (TextView) view.findViewById(R.id.tv_content);
        // The text says that without logging in only 25 stocks can be added, and that logging in
        // allows more.
        content.setText("未登录只能添加25支股票，登录后添加更多");



        comfin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mCleanDialog.dismiss();

                // Confirming closes the dialog and starts a login: WXEntryActivity when
                // MyApplaction.isTradeBook() is true, otherwise TradeAgent.login with the
                // broker_key string resource.
                if (MyApplaction.isTradeBook()) {
                    WXEntryActivity.intentMe(context, 0);
                } else {
                    String broker = context.getResources().getString(R.string.broker_key);
                    TradeAgent tradeAgent = new TradeAgent();
                    tradeAgent.login(broker,context,false,"");
                }
                // The current activity is finished in both branches once the login has been
                // started.
                context.finish();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cancelling only closes the dialog; the failure callback has already re-enabled
                // the add button.
                mCleanDialog.dismiss();
            }
        });

    }

    /**
     * Holds a row's three views so that recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView tv_name;
        public TextView tv_code;
        public ImageButton ib_add;

    }

    public interface OnStockItemClickListener {
        void handleItemClick(int position, ItemSearchInfo data);
    }
}
