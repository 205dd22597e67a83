/*
 * Shows one order, passed in the intent under "item" as a Serializable DelegationItem, and lets
 * the user confirm cancelling it. Confirming posts a CancelOrderEvent carrying that item on the
 * default EventBus and then closes; the activity cancels nothing itself. Back closes without
 * posting.
 */
package com.velverio.iqdii.module.trade.jyb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.trade.comm.bean.DelegationItem;
import com.velverio.iqdii.module.trade.jyb.model.CancelOrderEvent;

import de.greenrobot.event.EventBus;

public class JYB_CancelOrderActivity extends BaseActivity {
	private ImageButton ib_back;
	private TextView co_name,co_code,co_num,co_price;
	private Button co_confirm;
	private DelegationItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jyb_activity_cancelorder);
		setViews();
		// Must follow setViews, since initData writes into the text views that setViews looks up.
		initData();
	}

	private void setViews() {
		co_name=(TextView)findViewById(R.id.co_name);
		co_code=(TextView)findViewById(R.id.co_code);
		co_num=(TextView)findViewById(R.id.co_num);
		co_price=(TextView)findViewById(R.id.co_price);

		co_confirm=(Button) findViewById(R.id.co_confirm);
		co_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the item loaded in initData, so the subscriber receives the same order
				// that was displayed.
				EventBus.getDefault().post(new CancelOrderEvent(item));
				JYB_CancelOrderActivity.this.finish();
				// Both exit paths use the same slide-out animation.
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JYB_CancelOrderActivity.this.finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
	}

	private void initData() {
		// The caller must put a DelegationItem under "item"; without one, item is null and the
		// setText calls below throw.
		item = (DelegationItem) getIntent().getSerializableExtra("item");
		co_name.setText(item.stockName);
		co_code.setText(item.stockCode);
		co_num.setText(item.mDelegationNumber);
		co_price.setText(item.delegationPrice);
	}
}
