/*
 * Shows a drop-down list of up to four broker entries: H, A, S and JYYXDS. setBrokers must supply
 * codes and names before show. show hides each entry whose code is blank or whose name is empty,
 * hides A also when its company id is "0", and then places the popup below the anchor. A tap
 * reports code, name and an id string to the listener and hides the popup. Fields start as "", so
 * entries never supplied stay hidden.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.util.LogUtil;

public class StockBrokerPopWindow implements View.OnClickListener {

	private Context context;

	private PopupWindow popWindow;

	private LayoutInflater inflater;

	private TextView mTvBrokerA,mTvBrokerS, mTvBrokerH,mTvBrokerJYYXDS;

	/**
	 * Empty defaults make show hide any entry for which setBrokers gave no value.
	 */
	private String brokerHCode = "";
	private String brokerHName = "";
	private String brokerACode = "";
	private String brokerAName = "";
	private String brokerACompanyId = "";
	private String brokerSCode = "";
	private String brokerSName = "";
	private String brokerDSCode = "";
	private String brokerDSName = "";

	private ActionListener mListener;

	public StockBrokerPopWindow(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setViews();
		setListeners();
		initData();
	}

	/**
	 * The seven-argument overload leaves brokerDSCode and brokerDSName unchanged, "" unless the
	 * nine-argument form was used earlier.
	 */
	public void setBrokers(String brokerHCode, String brokerHName, String brokerACode, String brokerAName,String brokerACompanyId,String brokerSCode,String brokerSName) {
		this.brokerHCode = brokerHCode;
		this.brokerHName = brokerHName;
		this.brokerACode = brokerACode;
		this.brokerAName = brokerAName;
		this.brokerACompanyId = brokerACompanyId;
		this.brokerSCode = brokerSCode;
		this.brokerSName = brokerSName;
	}

	public void setBrokers(String brokerHCode, String brokerHName, String brokerACode, String brokerAName,String brokerACompanyId,String brokerSCode,String brokerSName,String brokerDSCode,String brokerDSName) {
		this.brokerHCode = brokerHCode;
		this.brokerHName = brokerHName;
		this.brokerACode = brokerACode;
		this.brokerAName = brokerAName;
		this.brokerACompanyId = brokerACompanyId;
		this.brokerSCode = brokerSCode;
		this.brokerSName = brokerSName;
		this.brokerDSCode = brokerDSCode;
		this.brokerDSName = brokerDSName;
	}

	public void show(View view) {

		// The code is trimmed, so a whitespace-only code counts as blank; the name is compared to
		// "" untrimmed.
		if(brokerHCode == null || "".equals(brokerHCode.trim()) || brokerHName.equals("")){
			mTvBrokerH.setVisibility(View.GONE);
		}else{
			mTvBrokerH.setText(brokerHName);
		}

		// Besides a blank code or name, the A entry is also hidden when its company id is exactly
		// "0".
		if(brokerACode == null || "".equals(brokerACode.trim()) || brokerAName.equals("") || brokerACompanyId.equals("0")){
			mTvBrokerA.setVisibility(View.GONE);
		}else{
			mTvBrokerA.setText(brokerAName);
		}

		if(brokerSCode == null || "".equals(brokerSCode.trim()) || brokerSName.equals("")){
			mTvBrokerS.setVisibility(View.GONE);
		}else{
			mTvBrokerS.setText(brokerSName);
		}

		if(brokerDSCode == null || "".equals(brokerDSCode.trim()) || brokerDSName.equals("")){
			mTvBrokerJYYXDS.setVisibility(View.GONE);
		}else{
			mTvBrokerJYYXDS.setText(brokerDSName);
		}

		LogUtil.e("popWindow","popWindow");
		popWindow.setWidth((int)context.getResources().getDimension(R.dimen.market_stock_details_more_popview_width));

		// Despite its name, this value is used as the vertical offset: 80% of the anchor height
		// plus -34 dp. For example, a height of 100 px at density 2 gives 80 + (-68) = 12 px below
		// the anchor.
		int xOffset = (int) (view.getHeight()*0.8);
		// 以下拉方式显示popupwindow
		int gravity_offset = (int) ((-34)*context.getResources().getDisplayMetrics().density);
		popWindow.showAsDropDown(view, 0, xOffset + gravity_offset);
	}

	public void hide() {
		popWindow.dismiss();
	}

	public boolean isShowing() {
		return popWindow.isShowing();
	}

	public interface ActionListener {
		public void select(String brokerCode, String brokerName, String id);
	}

	public void setListener(ActionListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The third argument differs by entry: "1" for H, the stored company id for A, "0" for S
		// and "9" for JYYXDS.
		if (R.id.tv_broker_h == id) {
			if(null != mListener){
				mListener.select(brokerHCode, brokerHName, "1");
			}
			hide();
		} else if (R.id.tv_broker_a == id) {
			if(null != mListener){
				mListener.select(brokerACode, brokerAName, brokerACompanyId);
			}
			hide();
		}else if (R.id.tv_broker_s == id) {
			if(null != mListener){
				mListener.select(brokerSCode, brokerSName,"0");
			}
			hide();
		}else if (R.id.tv_jyyxds == id) {
			if(null != mListener){
				mListener.select(brokerDSCode, brokerDSName,"9");
			}
			hide();
		}
	}

	private void setViews() {
		View popupView = inflater.inflate(R.layout.market_view_stock_broker_pop_window, null);
		popWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setOutsideTouchable(true);
		popWindow.setTouchable(true);
		popWindow.setBackgroundDrawable(new PaintDrawable(0));
		// 设置PopupWindow的动画
		popWindow.setAnimationStyle(R.style.ghs_popwin_anim_style);

		mTvBrokerH = (TextView) popupView.findViewById(R.id.tv_broker_h);
		mTvBrokerA = (TextView) popupView.findViewById(R.id.tv_broker_a);
		mTvBrokerS = (TextView) popupView.findViewById(R.id.tv_broker_s);
		mTvBrokerJYYXDS = (TextView) popupView.findViewById(R.id.tv_jyyxds);
	}

	/**
	 * Must run after setViews, which assigns the four TextViews.
	 */
	private void setListeners() {
		mTvBrokerA.setOnClickListener(this);
		mTvBrokerH.setOnClickListener(this);
		mTvBrokerS.setOnClickListener(this);
		mTvBrokerJYYXDS.setOnClickListener(this);
	}

	private void initData() {

	}
}
