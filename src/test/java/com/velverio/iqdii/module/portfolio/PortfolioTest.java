/*
 * Tests the portfolio tab, its search, edit and broker-sync screens, and the guest rules of
 * PortfolioLogic under Robolectric against a local back end. Before each test a new user logs in;
 * tab() then puts stocks on that user's server list and opens the main tab once the rows have
 * loaded. Checks compare the rows read from the list's adapter with the server list, which
 * serverList() reads as codes joined by commas. Steps that wait on replies are polled with
 * TestUtil.waitFor. The last test calls PortfolioLogic and its local table directly, with no
 * screens.
 */
package com.velverio.iqdii.module.portfolio;

import static com.velverio.iqdii.module.personal.Steps.column;
import static com.velverio.iqdii.module.personal.Steps.longClick;
import static com.velverio.iqdii.module.personal.Steps.next;
import static com.velverio.iqdii.module.personal.Steps.popup;
import static com.velverio.iqdii.module.personal.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.TestUtil;
import com.velverio.iqdii.module.base.JYB_User;
import com.velverio.iqdii.module.base.Screens;
import com.velverio.iqdii.module.base.ui.MainTabActivity;
import com.velverio.iqdii.module.personal.Steps;
import com.velverio.iqdii.module.portfolio.activity.PortfolioBrokerStockSyncActivity;
import com.velverio.iqdii.module.portfolio.activity.PortfolioEditActivity;
import com.velverio.iqdii.module.portfolio.database.PortfolioDbOperate;
import com.velverio.iqdii.module.portfolio.logic.PortfolioLogic;
import com.velverio.iqdii.module.voice.activity.SearchActivity;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.wxapi.WXEntryActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jybserver.Server;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {

	@BeforeClass
	public static void server() {
		// One back end serves every test in the class, and each test's new user keeps their data
		// apart from the others.
		Server.start();
	}

	@Before
	public void user() throws Exception {
		// Each test begins as a newly registered user, so its server list starts without earlier
		// tests' stocks.
		Steps.loggedIn();
	}

	/** The user's watch list on the back end, as its codes in order. */
	static String serverList() throws Exception {
		// Only the code fields are kept, in reply order, with a comma after each one; two stocks
		// give for example "E00700,E00005,", the shape the asserts compare with.
		Matcher m = Pattern.compile("\"code\":\"(\\w+)\"").matcher(Steps.call("/jybapp/stockpicks/list", "{}"));
		StringBuilder b = new StringBuilder();
		while (m.find()) {
			b.append(m.group(1)).append(',');
		}
		return b.toString();
	}

	/** These stocks in the user's list on the server, and the portfolio tab showing them once its first refreshes are in. */
	static MainTabActivity tab(String codes) throws Exception {
		Steps.call("/jybapp/stockpicks/update", "{\"opers\":[{\"oper\":\"a\",\"code\":\"" + codes + "\"}]}");
		final MainTabActivity tab = Steps.open(MainTabActivity.class);
		// Waiting until the row count equals the code count, for example 2 for "E00700,E00005",
		// shows the first load is in.
		assertTrue(TestUtil.waitFor(() -> names(tab).size() == codes.split(",").length));
		long end = System.currentTimeMillis() + 1000;
		// The result of this wait is ignored; it only lets one more second pass so later refreshes
		// land before the test reads the rows.
		TestUtil.waitFor(() -> System.currentTimeMillis() > end);
		return tab;
	}

	static List<String> names(MainTabActivity tab) {
		return column(tab, R.id.rtfl_lv, R.id.tv_name);
	}

	static float ratio(MainTabActivity tab, int row) {
		// Signs and percent marks are stripped before parsing, so "+1.50%" becomes 1.50.
		return Float.parseFloat(column(tab, R.id.rtfl_lv, R.id.tv_dzf).get(row).replaceAll("[+%]", ""));
	}

	/** Opens the market filter and taps the entry that starts with the given name. */
	static void filter(MainTabActivity tab, String name) {
		tab.findViewById(R.id.rl_all).performClick();
		// The menu entries are the TextView children of the popup's container; an entry's text
		// begins with a market name and its count.
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((TextView) menu.getChildAt(i)).getText().toString().startsWith(name)) {
				menu.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/** Portfolio tab, add, search for the key, add the result with this name. */
	static void addFromSearch(MainTabActivity tab, String key, String name) throws Exception {
		tab.findViewById(R.id.rl_add).performClick();
		final SearchActivity search = next(tab, SearchActivity.class);
		type(search, R.id.et_search, key);
		// Search results arrive later, so the test waits until the name shows in the result list.
		assertTrue(TestUtil.waitFor(() -> column(search, R.id.lv_stock_search, R.id.tv_name).contains(name)));
		// The add button of the result row is clicked on a freshly bound view of that row.
		Steps.rowView(search, R.id.lv_stock_search, name).findViewById(R.id.ib_add).performClick();
	}

	@Test
	public void viewFilterAndSortMyStocks() throws Exception {
		MainTabActivity tab = tab("E00700,B600519,NAAPL,E00005");
		filter(tab, "港股（2）");
		List<String> hk = names(tab);
		// The names are sorted before comparing, so the check does not depend on the order the
		// filter shows them in.
		Collections.sort(hk);
		assertEquals(Arrays.asList("汇丰控股", "腾讯控股"), hk);
		filter(tab, "全部（4）");
		assertEquals(4, names(tab).size());
		// Each tap on the change header moves the sort on: first ascending, then descending, then
		// a third tap; only the first two rows are compared.
		tab.findViewById(R.id.rl_zdf).performClick();
		assertTrue(ratio(tab, 0) <= ratio(tab, 1));
		tab.findViewById(R.id.rl_zdf).performClick();
		assertTrue(ratio(tab, 0) >= ratio(tab, 1));
		tab.findViewById(R.id.rl_zdf).performClick();
	}

	@Test
	public void addStockFromSearch() throws Exception {
		addFromSearch(tab("E00005"), "00700", "腾讯控股");
		// The stock added from search is placed in front of the one already held.
		assertTrue(TestUtil.waitFor(() -> serverList().equals("E00700,E00005,")));
	}

	@Test
	public void pinAndDeleteByLongPress() throws Exception {
		final MainTabActivity tab = tab("E00700,E00005,E02318");
		longClick(tab, "中国平安");
		popup(R.id.tv_up);
		assertTrue(TestUtil.waitFor(() -> names(tab).get(0).equals("中国平安")));
		// Pinning must move the stock to the top of the server list as well, not only on screen.
		assertEquals("E02318,E00700,E00005,", serverList());
		longClick(tab, "腾讯控股");
		popup(R.id.tv_del);
		assertTrue(TestUtil.waitFor(() -> names(tab).equals(Arrays.asList("中国平安", "汇丰控股"))));
		assertEquals("E02318,E00005,", serverList());
	}

	@Test
	public void longPressOnTheTotalsRowLeavesTheList() throws Exception {
		final MainTabActivity tab = tab("E00700,E00005");
		// The long press on the totals row comes first; the delete that follows must still act on
		// the stock row chosen next.
		longClick(tab, "总资产");
		longClick(tab, "腾讯控股");
		popup(R.id.tv_del);
		assertTrue(TestUtil.waitFor(() -> names(tab).equals(Arrays.asList("汇丰控股"))));
	}

	@Test
	public void editPortfolio() throws Exception {
		MainTabActivity tab = tab("E00700,E00005,E02318");
		final PortfolioEditActivity edit = Steps.go(tab, R.id.ib_edit, PortfolioEditActivity.class);
		Steps.rowView(edit, R.id.dslv_mystock, "腾讯控股").findViewById(R.id.iv_delete).performClick();
		// A delete in the edit screen reaches the server at once, as the check comes before the
		// screen is finished.
		assertTrue(TestUtil.waitFor(() -> column(edit, R.id.dslv_mystock, R.id.tv_name).size() == 2));
		assertEquals("E00005,E02318,", serverList());
		Steps.rowView(edit, R.id.dslv_mystock, "中国平安").findViewById(R.id.iv_up).performClick();
		edit.findViewById(R.id.ib_finish).performClick();
		assertTrue(TestUtil.waitFor(() -> edit.isFinishing()));
		// The move up is on the server after finishing; together with the delete this leaves two
		// codes.
		assertEquals("E02318,E00005,", serverList());
	}

	@Test
	public void dragToReorderInTheEditScreen() throws Exception {
		MainTabActivity tab = tab("E00700,E00005,E02318");
		PortfolioEditActivity edit = Steps.go(tab, R.id.ib_edit, PortfolioEditActivity.class);
		ListView list = edit.findViewById(R.id.dslv_mystock);
		// Child 3 is the row that ends up first, as the assert below shows; its drag handle is
		// where the drag starts.
		View row = list.getChildAt(3), handle = row.findViewById(R.id.drag_handle);
		// The touch point is the handle's centre in list coordinates: the row's top plus the
		// handle's top plus half its height.
		float x = handle.getLeft() + handle.getWidth() / 2f, y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving to y 1, the very top of the list, drags the row above all the others before it is
		// dropped.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 1, 0));
		assertEquals(Arrays.asList("中国平安", "腾讯控股", "汇丰控股"), column(edit, R.id.dslv_mystock, R.id.tv_name));
		edit.findViewById(R.id.ib_finish).performClick();
		assertTrue(TestUtil.waitFor(() -> edit.isFinishing()));
		assertEquals("E02318,E00700,E00005,", serverList());
	}

	/** A signed broker's holdings (the seed user chen has E00700 and E00005 at 港岛证券) join the portfolio by the row's sync. */
	@Test
	public void brokerSyncAddsTheBrokersHoldings() throws Exception {
		// The seed user already has holdings at a broker, and signing the treaty with that
		// broker's company code makes it show up on the sync screen.
		Screens.login("chen", "chen888");
		Steps.call("/jybapp/broker/signtreaty", "{\"company\":\"1002\",\"type\":1}");
		MainTabActivity tab = tab("B601318,E02318");
		// This filter entry starts the sync screen instead of filtering, and next checks that
		// screen was started.
		filter(tab, "qstb");
		PortfolioBrokerStockSyncActivity sync = next(tab, PortfolioBrokerStockSyncActivity.class);
		assertTrue(TestUtil.waitFor(() -> column(sync, R.id.rtfl_lv, R.id.tv_title).contains("港岛证券")));
		Steps.rowView(sync, R.id.rtfl_lv, "港岛证券").findViewById(R.id.tv_sync).performClick();
		assertTrue(TestUtil.waitFor(() -> sync.isFinishing()));
		// Pausing and resuming the tab is what makes it reload the portfolio after the sync.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(tab);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(tab);
		// containsAll is used because only membership is checked, not the order of the merged
		// rows.
		assertTrue(TestUtil.waitFor(() -> names(tab).containsAll(Arrays.asList("腾讯控股", "汇丰控股", "中国平安"))));
	}

	@Test
	public void guestPortfolioKeptAfterLogin() throws Exception {
		Steps.guest();
		String name = Steps.newUser();
		final MainTabActivity tab = Steps.open(MainTabActivity.class);
		addFromSearch(tab, "00700", "腾讯控股");
		// As a guest the stock is kept in PortfolioLogic's list in memory.
		assertTrue(TestUtil.waitFor(() -> PortfolioLogic.getInstance(tab).myStock.contains("E00700")));
		WXEntryActivity.intentMe(tab, WXEntryActivity.WHAT_TO_LOGIN_INTENT_FINISH);
		final WXEntryActivity login = next(tab, WXEntryActivity.class);
		type(login, R.id.et_account, name);
		type(login, R.id.et_password, Steps.PASS);
		login.findViewById(R.id.bt_login).performClick();
		assertTrue(TestUtil.waitFor(() -> login.isFinishing()));
		// After logging in, the guest's stock must be on the new user's server list.
		assertTrue(serverList().contains("E00700,"));
	}

	/** Guests keep at most 25 stocks, in memory and in the local table under "anonym"; a user's rows are kept apart. */
	@Test
	public void guestLimitAndLocalTable() throws Exception {
		Steps.guest();
		PortfolioLogic logic = PortfolioLogic.getInstance(RuntimeEnvironment.getApplication());
		final Response[] out = new Response[2];
		logic.myStock.clear();
		for (int i = 0; i < 24; i++) {
			// "E0" + (1000 + i) gives E01000 to E01023, so 24 codes are held before the adds
			// below.
			logic.myStock.add("E0" + (1000 + i));
		}
		logic.modifyMyStocksPost("a", new ArrayList<String>(Arrays.asList("E00700")), "", null, r -> out[0] = r, r -> out[0] = r);
		assertTrue(TestUtil.waitFor(() -> out[0] != null));
		logic.modifyMyStocksPost("a", new ArrayList<String>(Arrays.asList("E00005")), "", null, r -> out[1] = r, r -> out[1] = r);
		assertTrue(TestUtil.waitFor(() -> out[1] != null));
		// The 25th stock is accepted and goes to index 0 of the list.
		assertEquals(1, out[0].m_result);
		assertEquals("E00700", logic.myStock.get(0));
		// A 26th stock goes over the guest limit and fails with result -177.
		assertEquals(-177, out[1].m_result);
		StockInList bean = new StockInList();
		bean.m_code = "E00700";
		// The table is cleaned first, so the save below leaves exactly one guest row.
		logic.dbOpertate.operate(PortfolioDbOperate.CLEAN, null, null);
		logic.dbOpertate.operate(PortfolioDbOperate.SAVE, null, new ArrayList<StockInList>(Arrays.asList(bean)));
		JYB_User user = JYB_User.getInstance(RuntimeEnvironment.getApplication());
		user.setString("uid", "999");
		// With a uid set the query looks at that user's rows, which hold none.
		assertEquals(0, logic.dbOpertate.operate(PortfolioDbOperate.QUERY, null, null).size());
		user.setString("uid", "");
		// Clearing the uid again brings back the guest row saved above.
		assertEquals("E00700", logic.dbOpertate.operate(PortfolioDbOperate.QUERY, null, null).get(0).m_code);
	}
}
