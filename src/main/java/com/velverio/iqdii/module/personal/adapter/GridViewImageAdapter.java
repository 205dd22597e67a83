/*
 * Draws one picked image in the image-selection grid, using the same item layout as the add tile.
 * bind loads the file path into iv and makes the delete button report DELETE_ID through
 * notifyItemAction. ImageSelectTypeBuilder routes non-empty strings here.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;
import com.velverio.iqdii.util.ImageLoaderUtil;

public class GridViewImageAdapter extends BaseAdapterView<String> {
    /**
     * Action code for a delete tap, told apart from AddImageAdapter.ADDIMAGEACTION (20) by the
     * receiver.
     */
    public static final int DELETE_ID = 10;
    public GridViewImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.personal_select_image_item;
    }

    ImageView iv;
    ImageView delete;

    @Override
    public void onViewInflated() {
        iv = (ImageView) findViewById(R.id.iv);
        delete = (ImageView) findViewById(R.id.delete);
    }
    @Override
    public void bind(String s) {
        // For an empty path nothing is loaded and iv keeps what it already shows.
        if (!TextUtils.isEmpty(s)) {
            ImageLoaderUtil.loadImageFile(s,iv, R.drawable.default_error,6);
        }

        // Every tile's delete button sends the same code, so the receiver must tell tiles apart by
        // the item or position that notifyItemAction attaches.
        delete.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                notifyItemAction(DELETE_ID);
            }
        });

    }
}
