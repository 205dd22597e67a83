// Stands in for com.handmark.pulltorefresh.library.extras.ObservableScrollView, the view ScrollViewListener names.
// The app never creates one, so it is a plain ScrollView.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
