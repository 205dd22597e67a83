/*
 * Shows a dropdown list of price-type names under an anchor view and reports the tapped entry to a
 * callback. The constructor inflates the popup, wires the list's item click and then fills the
 * adapter, in that order, because each step uses the ListView found in setViews. The name list is
 * built once from the items passed in, so row positions match the indexes of mPriceTypes that the
 * click handler reads back.
 */
package com.fennoto.frt.comm.view;

import android.content.Context;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fennoto.frt.R;
import com.velverio.iqdii.module.trade.comm.bean.PriceTypeItem;

import java.util.ArrayList;

public class TradePriceTypePopWindow implements View.OnClickListener{
	private Context context;
    private LayoutInflater inflater;
    private PopupWindow popWindow;
    private View parent;
    private ListView mLvPriceTypeList;
    /**
     * Items behind the list: row n shows element n's name. The adapter's strings are copied from
     * this list only once, in initData.
     */
    private ArrayList<PriceTypeItem> mPriceTypes;
    private OnClickOkListener listener;

    public TradePriceTypePopWindow(Context context, View parent, ArrayList<PriceTypeItem> priceTypes, OnClickOkListener listener) {
        this.context = context;
        this.parent = parent;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPriceTypes = priceTypes;
        this.listener = listener;
        setViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ib_cancel) {
            popWindow.dismiss();
        }
    }

    public void setOnClickOkListener(OnClickOkListener listener) {
        this.listener = listener;
    }

    /**
     * 宽度取自尺寸资源 trade_comm_popview_width，显示在锚点视图下方
     * @param v 锚点视图
     */
    public void show(View v) {
    	// The width is reapplied on every call; setViews creates the window at wrap-content size.
    	popWindow.setWidth((int) context.getResources().getDimension(R.dimen.trade_comm_popview_width));
        popWindow.showAsDropDown(v, 0, 0);
    }
    
    public void hide(){
        popWindow.dismiss();
    }

    public boolean isShowing(){
    	return popWindow.isShowing();
    }
    
    private void setViews() {

        View popupView = inflater.inflate(R.layout.trade_comm_popview, null);
        
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        // A background drawable lets outside touches dismiss the window; PaintDrawable(0) paints
        // colour 0, which is fully transparent.
        popWindow.setBackgroundDrawable(new PaintDrawable(0));
        popWindow.setAnimationStyle(R.style.trade_popwin_anim_style);

        mLvPriceTypeList = (ListView) popupView.findViewById(R.id.lv_comm_list);
    }

    private void setListeners() {
    	mLvPriceTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The popup is dismissed first and the listener is told afterwards; with no
				// listener set, a tap only closes the popup. Tapping the third row passes 2 and
				// mPriceTypes.get(2).
				popWindow.dismiss();
				if (listener != null) {
                    listener.onClickOk(position, mPriceTypes.get(position));
                }
			}
		});
    }

    private void initData() {
    	// Only each item's priceTypeName is shown, so an empty item list gives an empty popup.
    	ArrayList<String> priceTypes = new ArrayList<String>();
    	for(int i = 0; i < mPriceTypes.size(); i++){
    		priceTypes.add(mPriceTypes.get(i).priceTypeName);
    	}
    	// ArrayAdapter writes each string into the text1 view of the row layout.
    	mLvPriceTypeList.setAdapter(new ArrayAdapter<String>(context, R.layout.trade_comm_popview_item, R.id.text1,
    			priceTypes));
    }

    /**
     * Receives both the row index and the matching item, so callers need not keep their own copy
     * of the list.
     */
    public interface OnClickOkListener {
        void onClickOk(int selectedIndex, PriceTypeItem item);
    }


}
