/*
 * Chooses which bindable view class renders each item in the image-selection adapter. An empty
 * string maps to the add tile (AddImageAdapter) and a non-empty string maps to a picked image
 * (GridViewImageAdapter). Any non-String item falls back to the default mapper lookup.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.nlopez.smartadapters.builders.DefaultBindableLayoutBuilder;
import io.nlopez.smartadapters.utils.Mapper;
import io.nlopez.smartadapters.views.BindableLayout;

public class ImageSelectTypeBuilder extends DefaultBindableLayoutBuilder {
    @Override
    public Class<? extends BindableLayout> viewType(@NonNull Object item, int position, @NonNull Mapper mapper) {
         // Example: items "", "/a.jpg" give an add tile and then an image tile; a null string also
         // counts as empty under TextUtils.isEmpty.
         if (item instanceof String) {
            String s = (String) item;
            if (TextUtils.isEmpty(s)) {

                return AddImageAdapter.class;
            }else {
                return GridViewImageAdapter.class;

            }
        }
        return super.viewType(item, position, mapper);
    }


    /**
     * Returning true lets the single String type map to two view classes, which the choice above
     * relies on.
     */
    @Override public boolean allowsMultimapping() {
        return true;
    }

}
