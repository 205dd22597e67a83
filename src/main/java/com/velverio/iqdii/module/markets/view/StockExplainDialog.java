/*
 * Builds a dialog showing which of four markers an ItemReport carries. The dialog is shown only
 * when at least one marker is present. The markers are m_hgt == 1, m_sgt equal to 1 or 2, m_rzrq
 * == 1 and m_gk == 1, and each one toggles its own TextView between VISIBLE and GONE. The dialog
 * is returned either way, so the caller gets it whether or not it was shown. Only the sure_tv
 * button dismisses it.
 */
package com.velverio.iqdii.module.markets.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.view.dialog.CleanCacheDialog;

public class StockExplainDialog {

	/*
	 *股票类型说明界面
	 */
	public static CleanCacheDialog showStockExplain(Context context,final ItemReport itemReport) {

		View contentView = View.inflate(context, R.layout.dialog_stock_type_explain, null);
		// The same content view goes to the dialog constructor and to setContentView, sized
		// WRAP_CONTENT in both directions.
		final CleanCacheDialog mChooseDialog = new CleanCacheDialog(context, contentView, R.style.mydialog);
		mChooseDialog.setContentView(contentView, new ViewGroup.LayoutParams(

                ViewGroup.LayoutParams.WRAP_CONTENT,

                ViewGroup.LayoutParams.WRAP_CONTENT));
					Window window = mChooseDialog.getWindow();
				window.setWindowAnimations(R.style.main_menu_animstyle);
				// Touching outside does not cancel the dialog, so sure_tv is the dismissal path
				// set up below.
				mChooseDialog.setCanceledOnTouchOutside(false);

				// Window setup is done before this call because initViews may show the dialog at
				// once.
				initViews(mChooseDialog,contentView,itemReport);

		return mChooseDialog;
	}
	private static void initViews(final CleanCacheDialog mChooseDialog, View contentView,ItemReport m_report) {
		 TextView mhtg_tv = (TextView) contentView.findViewById(R.id.hgt_tv);
		 TextView mgukong_tv = (TextView) contentView.findViewById(R.id.gukong_tv);
		 TextView mrongzi_tv = (TextView) contentView.findViewById(R.id.rongzi_tv);
		 TextView msgt_tv = (TextView) contentView.findViewById(R.id.sgt_tv);
		 TextView mbid_price_tv = (TextView) contentView.findViewById(R.id.bid_price_tv);
		 TextView mSure = (TextView) contentView.findViewById(R.id.sure_tv);

		 if(m_report.m_hgt==1){
			 // HGT
			 mhtg_tv.setVisibility(View.VISIBLE);
		 }else{
			 mhtg_tv.setVisibility(View.GONE);
		 }

		 // m_sgt counts as present for either 1 or 2, unlike the other flags, which need exactly
		 // 1.
		 if(m_report.m_sgt==1||m_report.m_sgt==2){
			 // SGT
			 msgt_tv.setVisibility(View.VISIBLE);
		 }else{
			 msgt_tv.setVisibility(View.GONE);
		 }

		 if(m_report.m_rzrq==1){
			 // 融资融券
			 mrongzi_tv.setVisibility(View.VISIBLE);
		 }else{
			 mrongzi_tv.setVisibility(View.GONE);
		 }

		 if(m_report.m_gk==1){
			 // 股控标识
			 mgukong_tv.setVisibility(View.VISIBLE);
		 }else{
			 mgukong_tv.setVisibility(View.GONE);
		 }

		 // The decision reads back the visibilities just set. For example, m_sgt 2 with the other
		 // flags 0 shows only sgt_tv and opens the dialog, while all four absent leaves it
		 // unshown.
		 if(mhtg_tv.getVisibility()==View.VISIBLE || msgt_tv.getVisibility()==View.VISIBLE ||mrongzi_tv.getVisibility()==View.VISIBLE || mgukong_tv.getVisibility()==View.VISIBLE ){
			 mChooseDialog.show();
		 }

		 mSure.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View view) {
				 mChooseDialog.dismiss();
			 }
		 });

	}
}
