/*
 * Row view that inflates a layout holding a radio group with left and right buttons and a week
 * label, and keeps references to them. bind ignores its string item, so the views keep whatever
 * state the layout or other code gives them.
 */
package com.velverio.iqdii.module.contest.adapter;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.adapter.BaseAdapterView;

public class AwardRadioGroupAdapter extends BaseAdapterView<String> {

    private RelativeLayout radioGroupRl;
    private RadioGroup radioGroup;
    private RadioButton radioLeft;
    private RadioButton radioRight;
    private TextView awardSelectWeekTv;

    public AwardRadioGroupAdapter(Context context) {
        super(context);
    }
    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // Lookups run after the base inflation in super.onViewInflated, which is why the views
        // already exist here.
        radioGroupRl = (RelativeLayout) findViewById(R.id.radio_group_rl);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioLeft = (RadioButton) findViewById(R.id.radio_left);
        radioRight = (RadioButton) findViewById(R.id.radio_right);
        awardSelectWeekTv = (TextView) findViewById(R.id.award_select_week_tv);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_radiogroup_layout;
    }

    @Override
    public void bind(String s) {

    }
}
