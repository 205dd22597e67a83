/*
 * Compound text field that inflates voice_edit into this RelativeLayout and shows its clear icon
 * only while the field holds text. Tapping the icon empties the field, which fires
 * afterTextChanged and hides the icon again.
 */
package com.velverio.iqdii.module.voice.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velverio.iqdii.R;

public class VoiceEditText extends RelativeLayout implements TextWatcher {

    private ImageView mImageView;
    private EditText mEditText;


    public VoiceEditText(Context context) {
        // Delegates so that inflation and listener setup happen in one constructor.
        this(context, null);
    }

    public VoiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children here, so the lookups below
        // search them.
        View view = View.inflate(context, R.layout.voice_edit, this);
        mImageView = (ImageView) view.findViewById(R.id.iv_clear);
        mEditText = (EditText) view.findViewById(R.id.voice_edit);
        init(view);
    }

    private void init(View view) {
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        mEditText.addTextChangedListener(this);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, even a single space, shows the icon. INVISIBLE keeps the icon's
        // space so the field does not shift. Before the first edit, the visibility comes from the
        // layout.
        if (!s.toString().equals("")) {
            mImageView.setVisibility(View.VISIBLE);
        } else {
            mImageView.setVisibility(View.INVISIBLE);
        }
    }
}
