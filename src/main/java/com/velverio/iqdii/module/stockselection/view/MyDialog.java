/*
 * A dialog built with the given theme style whose entire content is the caller's view, set once
 * when constructed.
 */
package com.velverio.iqdii.module.stockselection.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 以传入的布局为内容的dialog
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
