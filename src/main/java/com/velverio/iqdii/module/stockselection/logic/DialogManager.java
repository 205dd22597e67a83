/*
 * Builds and shows pop-up dialogs from layout resources, using MyDialog with one shared window
 * animation and closing when the user touches outside the dialog. showSharePop inflates a share
 * panel, keeps the dialog in mShareDialog and registers this object as the click listener for
 * every button on the panel. onClick then shows a toast for the tapped share target. For the
 * cancel button, it dismisses the dialog carried in that button's tag. The other three show
 * methods each build and show a fresh dialog that is never stored in a field.
 */
package com.velverio.iqdii.module.stockselection.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.stockselection.view.MyDialog;

/**
 * dialog
 *
 */
public class DialogManager implements View.OnClickListener {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The share dialog most recently built by showSharePop; the cancel branch of onClick sets it
     * back to null when it dismisses this same instance.
     */
    private MyDialog mShareDialog;
    public DialogManager(Context context){
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void showSharePop() {
        // A new content view is inflated on every call, so each dialog owns its own button views
        // and listeners.
        View view = View.inflate(context, R.layout.subject_share_pop, null);
        if (mShareDialog == null) {
        }
        // A new dialog is built on every call and overwrites any earlier reference, whether or not
        // the earlier dialog is still showing.
        mShareDialog = new MyDialog(context, view, R.style.mydialog);
        mShareDialog.setContentView(view,
                                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = mShareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.show();

        // The buttons are looked up on the inflated view itself, so these lookups work regardless
        // of when the dialog was shown.
        View fridendGroup = view.findViewById(R.id.fridend_group);
        View weChat = view.findViewById(R.id.wechat);
        View qQ = view.findViewById(R.id.qq);
        View weiBo = view.findViewById(R.id.sina_weibo);
        View faceBook = view.findViewById(R.id.facebook);
        View cancel = view.findViewById(R.id.cancel);
        fridendGroup.setOnClickListener(this);
        weChat.setOnClickListener(this);
        qQ.setOnClickListener(this);
        weiBo.setOnClickListener(this);
        faceBook.setOnClickListener(this);
        // The cancel button carries its own dialog in its tag, so onClick dismisses the right
        // instance even after a later showSharePop has replaced mShareDialog.
        cancel.setTag(mShareDialog);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; a view whose id matches none of these branches gets no
        // response.
        int id = v.getId();
        if (id == R.id.fridend_group) {
            Toast.makeText(context, "分享到朋友圈", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.wechat) {
            Toast.makeText(context, "分享到微信", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.qq) {
            Toast.makeText(context, "分享到QQ", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.sina_weibo) {
            Toast.makeText(context, "分享到微博", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.facebook) {
            Toast.makeText(context, "分享到facebook", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.cancel) {
            // Dismisses the dialog that owns the tapped view; clearing the reference when it is
            // the current one leaves mShareDialog null until the next showSharePop.
            MyDialog dialog = (MyDialog) v.getTag();
            dialog.dismiss();
            if (dialog == mShareDialog) {
                mShareDialog = null;
            }
        }
    }

    public void showDisInstallQq() {
        View view = View.inflate(context, R.layout.subject_not_install_qq_dialog, null);
        final MyDialog mDialog = new MyDialog(context, view, R.style.mydialog);
        Window window = mDialog.getWindow();
        window.getAttributes();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public void showCollectSuccess() {
        View view = View.inflate(context, R.layout.subject_collect_success_dialog, null);
        final MyDialog mDialog = new MyDialog(context, view, R.style.mydialog);
        Window window = mDialog.getWindow();
        window.getAttributes();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public void showCollectCancel() {
        View view = View.inflate(context, R.layout.subject_collect_cancel_dialog, null);
        final MyDialog mDialog = new MyDialog(context, view, R.style.mydialog);
        Window window = mDialog.getWindow();
        window.getAttributes();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}
