/*
 * Abstract generic base for item views bound through smartadapters, giving each subclass an empty
 * inflation hook to override.
 */
package com.velverio.iqdii.module.base.adapter;

import android.content.Context;

import io.nlopez.smartadapters.views.BindableFrameLayout;

public abstract class BaseAdapterView<T> extends BindableFrameLayout<T> {

    public BaseAdapterView(Context context) {
        super(context);
    }

    @Override
    public void onViewInflated() {

    }
}
