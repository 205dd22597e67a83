/*
 * Tests for the formatting shared by quote screens. One test covers StockChgStyle, which writes a
 * change into a TextView with its sign, optional percent and colour according to the stored colour
 * setting. The other covers ReportBase.formatPrice, whose decimals depend on the stock code and
 * the value.
 */
package com.velverio.iqdii.module.markets.logic;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.service.reportService.ReportBase;
import com.velverio.iqdii.util.JPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules every quote screen shows prices and changes by: colours, signs, percent, and price decimals per market. */
@RunWith(RobolectricTestRunner.class)
public class StockChgStyleTest {

	@Test
	public void changesAreColouredSignedAndSwappedByTheColourSetting() {
		Application app = RuntimeEnvironment.getApplication();
		int red = app.getResources().getColor(R.color.base_red_value), green = app.getResources().getColor(R.color.base_green_value);
		TextView tv = new TextView(app);
		// Setting "hzldfg" to 0 gives red for rises and green for falls; at 1 the colours swap, as
		// checked further down.
		JPreferences.getInstance(app).setInt("hzldfg", 0);
		// The style is built after the setting is written, and a new one is built after changing
		// it, so the setting is in place before each style is constructed.
		StockChgStyle style = new StockChgStyle(app);
		// setTextP adds a plus sign and a percent sign to a positive change; setTextS keeps the
		// sign and adds no percent.
		style.setTextP(tv, "1.50");
		assertEquals("+1.50%", tv.getText().toString());
		assertEquals(red, tv.getCurrentTextColor());
		style.setTextS(tv, "-0.30");
		assertEquals("-0.30", tv.getText().toString());
		assertEquals(green, tv.getCurrentTextColor());
		// A zero change gets no sign and the neutral colour.
		style.setTextP(tv, "0.00");
		assertEquals("0.00%", tv.getText().toString());
		assertEquals(app.getResources().getColor(R.color.base_normal_value), tv.getCurrentTextColor());
		// setTextBP also signs the value and adds a percent, but always in white text.
		style.setTextBP(tv, "2");
		assertEquals("+2%", tv.getText().toString());
		assertEquals(Color.WHITE, tv.getCurrentTextColor());
		// The setting is put back to 0 in finally, so a failed check cannot leave the swapped
		// colours for later tests.
		try {
			JPreferences.getInstance(app).setInt("hzldfg", 1);
			new StockChgStyle(app).setTextP(tv, "1.50");
			assertEquals(green, tv.getCurrentTextColor());
		} finally {
			JPreferences.getInstance(app).setInt("hzldfg", 0);
		}
	}

	@Test
	public void pricesKeepTheDecimalsOfTheirMarket() {
		// Decimals depend on the code and the value: two for B600519, three for E00700 (352.4
		// becomes "352.400"), none for EHSI, two for NAAPL at 180.91 but four at 0.5, and 1234567
		// under A000001 is shortened to "1.23M".
		assertEquals("1854.29", ReportBase.formatPrice("B600519", 1854.29f));
		assertEquals("352.400", ReportBase.formatPrice("E00700", 352.4f));
		assertEquals("19883", ReportBase.formatPrice("EHSI", 19883.37f));
		assertEquals("180.91", ReportBase.formatPrice("NAAPL", 180.91f));
		assertEquals("0.5000", ReportBase.formatPrice("NAAPL", 0.5f));
		assertEquals("1.23M", ReportBase.formatPrice("A000001", 1234567f));
		// NaN prints as "--" instead of a number.
		assertEquals("--", ReportBase.formatPrice("E00700", Float.NaN));
	}
}
