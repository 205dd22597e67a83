/*
 * Full-width popup that shows a DatePicker at the bottom of the parent view. The constructor
 * builds the popup and sets the picker to today's date. show() sets a fixed density-scaled height
 * and places the window at the bottom edge of the parent passed to the constructor. onClick closes
 * the popup when the view clicked has the cancel button id.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.fennoto.frt.R;
import com.fennoto.frt.comm.util.DeviceInfoHelper;

import java.util.Calendar;

public class TradeDatePickerPopWindow implements View.OnClickListener {
	private DatePicker mDpDate;

	private LayoutInflater inflater;
	private PopupWindow popWindow;

	private OnClickOkListener listener;
	private Context context;
	private View parent;

	public interface OnClickOkListener {
		public void onClickOk(int which);
	}

	public TradeDatePickerPopWindow(Context context, View parent) {

		this.context = context;
		this.parent = parent;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		setViews();
		setListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_cancel) {
			popWindow.dismiss();
		}
	}

	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}

	public void show() {

		// The height is 280 density-scaled pixels, so a density of 2 gives 560 px; it is set again
		// on every show.
		popWindow.setHeight((int) (280 * DeviceInfoHelper.screenDensity));
		popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void setViews() {

		View popupView = inflater.inflate(R.layout.trade_query_date_picker_popview, null);

		// FILL_PARENT makes the popup span the full width of the screen.
		popWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));

		mDpDate = (DatePicker) popupView.findViewById(R.id.datePicker);
		// Calendar.MONTH is zero-based, like DatePicker's month argument, so the value passes
		// straight through.
		Calendar c = Calendar.getInstance();
		mDpDate.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
					}
				});
	}

	private void setListeners() {
	}

	private void initData() {
	}
}
