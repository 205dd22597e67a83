/*
 * Base fragment for trade screens that ends or resumes a trade session through three dialogs:
 * confirm exit, forced exit and reconnect. The exit paths all end in exitTradeImpl. It clears the
 * login flag, starts a logout, clears GKS_TradeGlobal and returns to MainTabActivity.
 * handleDulplicateLogin checks a result code and, on a match, posts the forced-exit dialog through
 * the fragment's Handler, so it can be called from a worker thread.
 */
package com.velverio.iqdii.module.trade.gks.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseFragment;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.trade.gks.service.GKS_TradeDataService;

/**
 * 交易子Fragment基类
 * 处理持续化连接断线，重复登录退出等事件
 *
 */
public class GKS_BaseFragment extends BaseFragment {
    /**
     * Bound to the looper of the thread that constructs the fragment, which is where
     * handleDulplicateLogin's posted dialog runs.
     */
    private Handler mHandler = new Handler();

    /**
     * Singleton from getInstance; in this class it is used only to call logout.
     */
    private GKS_TradeDataService mDataService = GKS_TradeDataService
            .getInstance();

    /**
     * Cancel has a null listener and only closes the dialog, so exitTradeImpl runs only on
     * confirm.
     */
    public void comfirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退出交易").setMessage("是否退出交易？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitTradeImpl();
                    }
                }).setNegativeButton("取消", null);

        builder.create().show();
    }

    /**
     * 处理重复登录
     */
    public boolean handleDulplicateLogin(String result) {
        // True only when result equals the code tested below, and false for null or anything else.
        // The dialog is posted rather than shown inline, so this returns before the dialog
        // appears.
        boolean dulplicate;
        if ("610355".equals(result) || "610355".equals(result)) {
            dulplicate = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    forceExitTrade("重复登录被踢出");
                }
            });
        } else {
            dulplicate = false;
        }

        return dulplicate;
    }

    public void forceExitTrade(String message) {

        // Not cancelable and has only a confirm button, so the one way out of this dialog is
        // exitTradeImpl.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("退出交易").setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitTradeImpl();
                    }
                });
        builder.create().show();
    }

    public void exitTradeImpl() {
        GKS_TradeGlobal.flag_trade_logined = false;
        // Logout runs on its own thread and is not awaited, so the global clear and the navigation
        // below can happen before it finishes.
        new Thread(){
            @Override
            public void run() {
                mDataService.logout();
            }
        }.start();

        GKS_TradeGlobal.claesr();
        Intent intent = new Intent(getActivity(), MainTabActivity.class);
        // With CLEAR_TOP, an existing MainTabActivity in the task has the activities above it
        // finished instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 重新登录
     */
    public void reLoginTrade() {


        // Not cancelable: confirm opens the login screen for a reconnect, while cancel does a full
        // exitTradeImpl.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("断线重连").setMessage("是否重新登录?")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The login flag is cleared before the login screen opens; the stored id
                        // and password stay for it. The RECONNECT extra tells that screen this is
                        // a reconnect.
                        GKS_TradeGlobal.flag_trade_logined = false;
                        Intent loginIntent = new Intent(getActivity(), GKS_TradeLoginActivity.class);
                        loginIntent.putExtra("RECONNECT", true);
                        startActivity(loginIntent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                exitTradeImpl();
            }
        });

        builder.create().show();
    }


}
