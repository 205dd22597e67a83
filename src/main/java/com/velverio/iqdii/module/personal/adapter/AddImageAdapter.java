/*
 * Draws the "add image" tile of an image-picking grid as a smartadapters bindable view. It
 * inflates personal_select_image_item, shows the addimage drawable and hides the delete button. A
 * tap reports ADDIMAGEACTION through notifyItemAction. ImageSelectTypeBuilder picks this class for
 * empty-string items.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;

//  添加图片
public class AddImageAdapter  extends BaseAdapterView<String> {

    /**
     * Action code sent to the adapter's listener when the tile is tapped; it differs from
     * GridViewImageAdapter.DELETE_ID (10).
     */
    public static final int ADDIMAGEACTION = 20;

    ImageView iv;
    ImageView delete;



    public AddImageAdapter(Context context) {
        super(context);
    }

    @Override public void onViewInflated() {
        iv = (ImageView) findViewById(R.id.iv);
        delete = (ImageView) findViewById(R.id.delete);
    }
    @Override public int getLayoutId() {
        return R.layout.personal_select_image_item;
    }

    /**
     * The bound string is not used; every add tile looks the same.
     */
    @Override public void bind(String s) {
        iv.setBackgroundResource(R.drawable.addimage);
        delete.setVisibility(View.GONE);
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemAction(ADDIMAGEACTION);
            }
        });

    }

}
