/*
 * Builds and shows small modal popups on a CleanCacheDialog, and opens a ShareDialog with an
 * argument map chosen per share mode. Each show method follows one order: inflate a layout, wrap
 * it in a CleanCacheDialog with the mydialog style, size it to its content, set the window
 * animation and cancel-on-outside-touch, fill the texts, attach click handlers, then show the
 * dialog and return it so callers can dismiss it later. The two share methods read and write the
 * static oldtime timestamp, so an accepted call to either blocks calls to both for 500 ms.
 * addSelfStockDialog is the exception to the pattern: it shows the dialog before wiring its views
 * and returns nothing.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.personal.ShareDialog;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;

import java.util.HashMap;
import java.util.Map;

public class DialogUtils {

    /**
     * Time in milliseconds of the last share call that passed the 500 ms gate. It starts at 0, so
     * the first call after class load passes.
     */
    private static long oldtime = 0L;

    /**
     * Callback for a single positive action. Every dialog here calls it only from a button tap,
     * never when the dialog is closed by touching outside.
     */
    public interface OnConfirmDialogListener {
        void confim();
    }

    /**
     * One-button dialog on personal_dialog_confirm. Tapping sure_tv dismisses the dialog and then
     * calls the listener if one was given. An outside touch closes it without any callback.
     */
    public static CleanCacheDialog showConfirmDialog(Context context, String content,
            final OnConfirmDialogListener confirmDialogListener) {
        View contentView = View.inflate(context, R.layout.personal_dialog_confirm, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
        // Both values of -2 equal ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog takes the
        // size of the inflated layout rather than filling the window.
        mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
        Window window = mChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView sure_tv = (TextView) contentView.findViewById(R.id.sure_tv);

        content_tv.setText(content);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees this
                // dialog already closing.
                mChooseDialog.dismiss();
                if (confirmDialogListener != null) confirmDialogListener.confim();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * Same one-button pattern on dialog_my_grade_maxrate, but the button only dismisses the dialog
     * and no callback can be passed.
     */
    public static CleanCacheDialog showMyGradeMaxRate(Context context, String content) {
        View contentView = View.inflate(context, R.layout.dialog_my_grade_maxrate, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
        mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
        Window window = mChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView sure_tv = (TextView) contentView.findViewById(R.id.sure_tv);

        content_tv.setText(content);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * Overload of showConfirmDialog with no listener. It uses the same layout and view ids, and
     * the button only dismisses the dialog.
     */
    public static CleanCacheDialog showConfirmDialog(Context context, String content) {
        View contentView = View.inflate(context, R.layout.personal_dialog_confirm, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
        mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
        Window window = mChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);
        TextView content_tv = (TextView) contentView.findViewById(R.id.content_tv);
        TextView sure_tv = (TextView) contentView.findViewById(R.id.sure_tv);

        content_tv.setText(content);
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * Two-button dialog on personal_dialog_cleancache. The button labels come from the layout.
     * Cancel only dismisses; confirm dismisses and then calls the listener if it is not null.
     */
    public static CleanCacheDialog showTwoSelectDialog(Context context, String content,
            final OnConfirmDialogListener confirmDialogListener) {
        View contentView = View.inflate(context, R.layout.personal_dialog_cleancache, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
        mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
        Window window = mChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);
        TextView content_tv = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tv_comfin = (TextView) contentView.findViewById(R.id.tv_comfin);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        content_tv.setText(content);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });

        tv_comfin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
                if (confirmDialogListener != null) confirmDialogListener.confim();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * Callback pair for the labelled two-button dialog. A tap on either button dismisses the
     * dialog first and then calls the matching method.
     */
    public static interface OnDialogListener {
        void cancel();

        void confim();
    }

    /**
     * Like the other showTwoSelectDialog, but the caller supplies both button labels. The cancel
     * label is tinted with base_blue_value, and the listener hears from both buttons, each call
     * guarded by a null check.
     */
    public static CleanCacheDialog showTwoSelectDialog(Context context, String content, String cancel, String comfin,
            final OnDialogListener onDialogListener) {
        View contentView = View.inflate(context, R.layout.personal_dialog_cleancache, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
        mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
        Window window = mChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);
        TextView content_tv = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tv_comfin = (TextView) contentView.findViewById(R.id.tv_comfin);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setTextColor(context.getResources().getColor(R.color.base_blue_value));
        tv_cancel.setText(cancel);
        tv_comfin.setText(comfin);

        content_tv.setText(content);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
                if (onDialogListener != null) onDialogListener.cancel();
            }
        });

        tv_comfin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
                if (onDialogListener != null) onDialogListener.confim();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * Shows last-week and total values with their ranks, closed by the delete icon or an outside
     * touch. Each value string gets a text colour from JNumber.getColorByPrice and has "%"
     * appended. Each rank is prefixed with the 排名: label. For example, lastWeekValue "3.2" with
     * weekRank 5 shows "3.2%" and 排名:5.
     */
    public static CleanCacheDialog showMyGradeDialog(Context context, String lastWeekValue, String totalValue,
            int weekRank, int totalRank) {
        View contentView = View.inflate(context, R.layout.mygrade_detail_dialog2, null);
        final CleanCacheDialog mChooseDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
        mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
        Window window = mChooseDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mChooseDialog.setCanceledOnTouchOutside(true);
        ImageView deleteIv = (ImageView) contentView.findViewById(R.id.delete_iv);
        TextView lastWeekValueTv = (TextView) contentView.findViewById(R.id.last_week_value_tv);
        TextView weekValueRankTv = (TextView) contentView.findViewById(R.id.week_value_rank_tv);
        TextView totalValueTv = (TextView) contentView.findViewById(R.id.total_value_tv);
        TextView totalValueTvRankTv = (TextView) contentView.findViewById(R.id.total_value_tv_rank_tv);

        // The colour is computed from the raw string, before the "%" suffix is added for display.
        int colorByPrice = JNumber.getColorByPrice(lastWeekValue, context);
        int totalValueColor = JNumber.getColorByPrice(totalValue, context);
        lastWeekValueTv.setTextColor(colorByPrice);
        lastWeekValueTv.setText(lastWeekValue + "%");
        totalValueTv.setText(totalValue + "%");
        totalValueTv.setTextColor(totalValueColor);
        weekValueRankTv.setText("排名:" + weekRank);
        totalValueTvRankTv.setText("排名:" + totalRank);

        // The delete icon is the only view wired here, and it only dismisses the dialog.
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });

        mChooseDialog.show();
        return mChooseDialog;
    }

    /**
     * Opens a ShareDialog for one share mode once the 500 ms gate passes. The share value decides
     * which keys go into the map and which strings fill the last three showSharePop arguments. A
     * mode other than 0, 1, 2, 3, 4 or 6 still passes the gate, updates oldtime and creates the
     * dialog, but shows nothing.
     */
    public static void shareAll2(Context context, int share, String h5, String h5title, String stockInfo, Bitmap bmap,
            String picUrl, String text) {
        // Example: with oldtime at 10000, a call at 10300 is dropped because 300 is less than 500,
        // and oldtime stays the same. A call at 10500 passes and sets oldtime to the current time.
        if (System.currentTimeMillis() - oldtime >= 500) {
            oldtime = System.currentTimeMillis();
            ShareDialog dm = null;
            if (dm == null) {
                dm = new ShareDialog(context);
            }
            // Mode 0 shows the popup with an empty map and three empty strings.
            if (share == 0) {
                dm.showSharePop(context, new HashMap(), share, "", "", "");
            } else if (share == 3) {
                // The bitmap is stored only when one is given. The text entries are always put,
                // even when their values are null.
                Map map = new HashMap();
                if (bmap != null) {
                    map.put("bitmap", bmap);
                }
                map.put("sharetxt", h5);
                map.put("sharetitle", h5title);
                map.put("content", stockInfo);
                map.put("picUrl", picUrl);
                map.put("text", text);

                dm.showSharePop(context, map, share, h5title, h5, "");
            } else if (share == 1) {
                // Mode 1 uses h5title both as the map title and as the last showSharePop argument.
                Map map = new HashMap();
                map.put("title", h5title);
                map.put("msg", stockInfo);
                dm.showSharePop(context, map, share, "", "", h5title);
            } else if (share == 2) {
                // Mode 2 maps the arguments differently from mode 1: stockInfo becomes sharetxt,
                // h5 becomes the title and h5title becomes msg.
                Map map = new HashMap();
                map.put("sharetxt", stockInfo);
                map.put("title", h5);
                map.put("msg", h5title);
                dm.showSharePop(context, map, share, "", "", "");
            } else if (share == 4) {
                Map map = new HashMap();
                // Mode 4 stores the result of JImageUtil.comp(bmap) rather than bmap itself. There
                // is no null check on bmap before this call, unlike modes 3 and 6.
                Bitmap bitmap = JImageUtil.comp(bmap);
                map.put("bitmap", bitmap);
                map.put("content", stockInfo);
                dm.showSharePop(context, map, share, h5title, h5, "");
            } else if (share == 6) {
                // Mode 6 builds the same map and passes the same arguments as mode 3.
                Map map = new HashMap();
                if (bmap != null) {
                    map.put("bitmap", bmap);
                }
                map.put("sharetxt", h5);
                map.put("sharetitle", h5title);
                map.put("content", stockInfo);
                map.put("picUrl", picUrl);
                map.put("text", text);

                dm.showSharePop(context, map, share, h5title, h5, "");
            }
        }
    }

    /**
     * Same gate and modes as shareAll2, except it has no mode 6 and no "text" entry. It updates
     * the same oldtime, so a call to either method blocks the other for 500 ms.
     */
    public static void shareAll(Context context, int share, String h5, String h5title, String stockInfo, Bitmap bmap,
            String picUrl) {
        if (System.currentTimeMillis() - oldtime >= 500) {
            oldtime = System.currentTimeMillis();
            ShareDialog dm = null;
            if (dm == null) {
                dm = new ShareDialog(context);
            }
            if (share == 0) {
                dm.showSharePop(context, new HashMap(), share, "", "", "");
            } else if (share == 3) {
                // Same as mode 3 of shareAll2, minus the "text" key.
                Map map = new HashMap();
                if (bmap != null) {
                    map.put("bitmap", bmap);
                }
                map.put("sharetxt", h5);
                map.put("sharetitle", h5title);
                map.put("content", stockInfo);
                map.put("picUrl", picUrl);

                dm.showSharePop(context, map, share, h5title, h5, "");
            } else if (share == 1) {
                Map map = new HashMap();
                map.put("title", h5title);
                map.put("msg", stockInfo);
                dm.showSharePop(context, map, share, "", "", h5title);
            } else if (share == 2) {
                Map map = new HashMap();
                map.put("sharetxt", stockInfo);
                map.put("title", h5);
                map.put("msg", h5title);
                dm.showSharePop(context, map, share, "", "", "");
            } else if (share == 4) {
                Map map = new HashMap();
                Bitmap bitmap = JImageUtil.comp(bmap);
                map.put("bitmap", bitmap);
                map.put("content", stockInfo);
                dm.showSharePop(context, map, share, h5title, h5, "");
            }
        }
    }

    //添加自选开关的
    public static void addSelfStockDialog(Context context, final OnConfirmDialogListener onConfirmDialogListener) {
        // Shows the two-button layout with the fixed text 设置提醒会自动添加自选股. It returns nothing, so
        // only its own buttons or an outside touch can close it.
        View contentView = View.inflate(context, R.layout.personal_dialog_cleancache, null);
        final CleanCacheDialog addMyStockDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
        addMyStockDialog.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
        Window window = addMyStockDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        addMyStockDialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its text and listeners are set. All of them are still set
        // within this same call.
        addMyStockDialog.show();

        TextView comfin = (TextView) contentView.findViewById(R.id.tv_comfin);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        tv_content.setText("设置提醒会自动添加自选股");

        comfin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener runs before the dialog is dismissed, the reverse of the order
                // used by the other dialogs.
                onConfirmDialogListener.confim();
                // Any exception thrown by dismiss is caught and ignored, so it does not leave the
                // click handler.
                try {
                    addMyStockDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog, with the same silent catch as confirm.
                try {
                    addMyStockDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }
}
