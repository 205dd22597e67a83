/*
 * Fills the shared alert row from a stock notice. The stock code, with its prefix removed, takes
 * the title slot, followed by the notice time and text.
 */
package com.velverio.iqdii.module.personal.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velverio.iqdii.module.markets.utils.StockUtil;
import com.velverio.iqdii.openSource.jpush.bean.BeanStockNotice;

import java.util.ArrayList;

/**
 * Stock announcement rows.
 */
public class StockAnnouncementAdapter extends AlertAdapter<BeanStockNotice> {

	public StockAnnouncementAdapter(Context context, ArrayList<BeanStockNotice> beans) {
		super(context, beans);
	}

	@Override
	protected void bind(BeanStockNotice bean, TextView title, TextView date, TextView content) {
		// This StockUtil comes from the markets module's utils package, not the util package that
		// the price alert list imports.
		title.setText(StockUtil.getStockCodeNoPrefix(bean.m_code));
		date.setText(bean.m_time);
		content.setText(bean.m_content);
	}
}
