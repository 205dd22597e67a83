/*
 * Turns JSON text from a report service into response objects whose fields callers read directly.
 * Each public parse method builds a fresh response and reads the integer "result" from the
 * top-level envelope. When that value is anything other than 1, it copies only "msg"; otherwise it
 * walks the "data" payload and fills the collections and sub-objects the response already holds.
 * Private helpers handle the pieces that recur across responses: quote and order queues, ticks,
 * the intraday line, K-line bars, column headers, rows and market status. The collection-filling
 * helpers mutate the object they are given and return that same object. Missing keys fall back to
 * org.json defaults (0, empty string, NaN) rather than failing, while text that is not valid JSON
 * surfaces as a JSONException from the JSONObject constructor.
 */
package com.velverio.iqdii.service.reportService.impl;

import com.velverio.iqdii.service.base.CommonRow;
import com.velverio.iqdii.service.reportService.BlockProfile;
import com.velverio.iqdii.service.reportService.BlockSort;
import com.velverio.iqdii.service.reportService.CASInfo;
import com.velverio.iqdii.service.reportService.ColDescript;
import com.velverio.iqdii.service.reportService.CommonRankRowUnit;
import com.velverio.iqdii.service.reportService.HGTRankRowUnit;
import com.velverio.iqdii.service.reportService.HotBlockRow;
import com.velverio.iqdii.service.reportService.IPEVInfo;
import com.velverio.iqdii.service.reportService.ItemReport;
import com.velverio.iqdii.service.reportService.JYED;
import com.velverio.iqdii.service.reportService.KLine_Unit;
import com.velverio.iqdii.service.reportService.MarketStates;
import com.velverio.iqdii.service.reportService.OL_Data;
import com.velverio.iqdii.service.reportService.OL_Unit;
import com.velverio.iqdii.service.reportService.ResponseBlockSortInfo;
import com.velverio.iqdii.service.reportService.ResponseBullishBearish;
import com.velverio.iqdii.service.reportService.ResponseComment;
import com.velverio.iqdii.service.reportService.ResponseCommentList;
import com.velverio.iqdii.service.reportService.ResponseIndexMemberSortInfo;
import com.velverio.iqdii.service.reportService.ResponseItemDeriveSortInfo;
import com.velverio.iqdii.service.reportService.ResponseMarketHeadPage;
import com.velverio.iqdii.service.reportService.ResponseReportAndKLine;
import com.velverio.iqdii.service.reportService.ResponseReportAndOL;
import com.velverio.iqdii.service.reportService.ResponseStockPraise;
import com.velverio.iqdii.service.reportService.ResponseTradingSignal;
import com.velverio.iqdii.service.reportService.StockComment;
import com.velverio.iqdii.service.reportService.StockInList;
import com.velverio.iqdii.service.reportService.TradeSession;
import com.velverio.iqdii.service.reportService.TradeTick;
import com.velverio.iqdii.service.reportService.TradeingSignal;
import com.velverio.iqdii.service.reportService.VCMInfo;
import com.velverio.iqdii.service.reportService.response.SnapIndex;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parser keeps no instance state, and every method works only on its arguments and the objects
 * it creates, so one instance can be reused across calls.
 */
public class IReportServiceParser
{
	/**
	 * Key of the envelope status code. Every method treats only the value 1 as success, and a
	 * missing key reads as 0 through optInt, which takes the failure path.
	 */
	public static final String RESULT = "result";
	/**
	 * Key of the text copied into m_msg when the status is not 1; success responses never read it.
	 */
	public static final String MSG = "msg";
	/**
	 * Key of the payload. Most methods read it as an object, but parseResponseTradingSignal reads
	 * it as an array.
	 */
	public static final String DATA = "data";

	public IReportServiceParser()
	{
	}

	/**
	 * Builds the market home page from a list of typed sections, dispatching on each section's
	 * "type". "lk_idx" entries fill m_index, and "lk_ind" fills m_hotBlocks plus the block header
	 * name and link. "lk_jye" fills m_JYEDs, and both "lk_rank" and "lk_ah" become one BlockSort
	 * each, appended to m_blocksSort. Sections of any other type are ignored, so sections typed
	 * [lk_idx, lk_rank, lk_rank] yield the index list and two BlockSort entries in that order.
	 */
	public ResponseMarketHeadPage parseMarketHeadPage(String result_data) throws JSONException
	{
		ResponseMarketHeadPage res = new ResponseMarketHeadPage();

		JSONObject jsonObj = new JSONObject(result_data);
		// optInt yields 0 when the key is absent or not numeric, so a response without "result" is
		// handled as a failure.
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{

			res.m_msg = jsonObj.optString(MSG);

		} else
		{

			JSONObject data = jsonObj.optJSONObject(DATA);

			// Without data, the response keeps result 1 with every collection left empty.
			if (data != null)
			{

				JSONArray sections = data.optJSONArray("sections");
				// The market status parse below sits inside this branch, so a missing "sections"
				// array also leaves m_marketStatus unfilled.
				if (sections != null)
				{
					for (int i = 0; i < sections.length(); i++)
					{
						JSONObject section = sections.optJSONObject(i);
						// An entry that is not an object ends the walk, so no section after it is
						// read.
						if (section == null)
						{
							break;
						}

						String type = section.optString("type");
						if ("lk_idx".equals(type))
						{
							JSONArray list = section.optJSONArray("list");
							if (list != null)
							{
								for (int j = 0; j < list.length(); j++)
								{
									// Fields are read with optString and optDouble, so a missing
									// "xj", "zd" or "zdf" becomes NaN after the float cast, not 0.
									JSONObject item = list.optJSONObject(j);

									StockInList index = new StockInList();

									index.m_type = item.optString("type");
									index.m_name = item.optString("name");
									index.m_code = item.optString("code");
									index.m_price = (float) item.optDouble("xj");
									index.m_chg = (float) item.optDouble("zd");
									index.m_chgRatio = (float) item.optDouble("zdf");

									res.m_index.add(index);
								}
							}

						} else if ("lk_ind".equals(type))
						{

							// 热门板块
							res.m_HotBlockName = section.optString("name");
							// The "more" value is stored at section level beside the header name,
							// not per block.
							res.m_HotBlockMore = section.optString("more");

							JSONArray list = section.optJSONArray("list");
							if (list != null)
							{
								for (int j = 0; j < list.length(); j++)
								{
									JSONObject item = list.optJSONObject(j);

									BlockProfile ind = new BlockProfile();

									ind.m_name = item.optString("name");
									ind.m_code = item.optString("code");

									// The block change ratio is kept as the raw string, so an
									// absent "zdf" becomes an empty string instead of NaN.
									ind.m_chgRatio = item.optString("zdf");

									// Each block's leading stock comes from a nested "lead" object
									// and is written into the m_headItem the BlockProfile already
									// holds.
									JSONObject lead = item.optJSONObject("lead");

									ind.m_headItem.m_name = lead.optString("name");
									ind.m_headItem.m_chg = (float) lead.optDouble("zd");
									ind.m_headItem.m_chgRatio = (float) lead.optDouble("zdf");

									res.m_hotBlocks.add(ind);
								}
							}

						} else if ("lk_jye".equals(type))
						{
							// 净资金流向
							JSONArray list = section.optJSONArray("list");
							if (list != null)
							{
								for (int j = 0; j < list.length(); j++)
								{
									JSONObject item = list.optJSONObject(j);
									JYED jyed = new JYED();
									jyed.m_code = item.optString("code");
									jyed.m_name = item.optString("name");

									jyed.m_jye = item.optString("jye");// 净流动额
									jyed.m_fix = item.optString("fix");// 定点

									jyed.m_per = item.optString("per");
									// flow is the only numeric field in this row; the other values
									// stay strings as received.
									jyed.m_flow = (float) item.optDouble("flow");

									// "f_fix" is read into its own field, separate from "fix"
									// above.
									jyed.f_fix = item.optString("f_fix");
									res.m_JYEDs.add(jyed);
								}
							}

						} else if ("lk_rank".equals(type))
						{
							// 板块排行
							BlockSort rank = new BlockSort();

							rank.m_name = section.optString("name");
							rank.m_more = section.optString("more");
							rank.m_group = section.optString("group");
							rank.m_para = section.optString("para");
							// optInt gives 0 when "asc" is missing.
							rank.m_asc = section.optInt("asc");

							// The type is set from the branch rather than read, so consumers can
							// tell lk_rank and lk_ah blocks apart inside the shared m_blocksSort
							// list.
							rank.m_type = "lk_rank";
							rank.m_code = section.optString("code");

							// cols
							JSONArray cols = section.optJSONArray("cols");
							if (cols != null)
							{
								for (int k = 0; k < cols.length(); k++)
								{
									JSONObject col = cols.optJSONObject(k);
									// These columns take only name and code, leaving m_sort and
									// m_asc at their defaults, whereas parseColDescript reads all
									// four.
									ColDescript colDescript = new ColDescript();
									colDescript.m_name = col.optString("name");
									colDescript.m_code = col.optString("code");

									rank.m_colsDrscript.add(colDescript);
								}
							}

							// list
							JSONArray list = section.optJSONArray("list");

							if (list != null)
							{
								for (int j = 0; j < list.length(); j++)
								{
									JSONObject item = list.optJSONObject(j);

									CommonRankRowUnit row = new CommonRankRowUnit();

									row.m_code = item.optString("code");
									row.m_name = item.optString("name");
									row.m_type = item.optString("type");
									row.m_xj = (float) item.optDouble("xj");
									row.m_zdf = (float) item.optDouble("zdf");
									row.flag = item.optString("flag");
									// The amount comes from key "ze" and is kept as a double, not
									// cast to float.
									row.m_cje = item.optDouble("ze");

									rank.m_rows.add(row);
								}
							}

							// Each block is appended after its rows are filled, so m_blocksSort
							// follows the order of sections in the payload.
							res.m_blocksSort.add(rank);

						} else if ("lk_ah".equals(type))
						{
							// 沪港通排行
							BlockSort rank = new BlockSort();

							rank.m_name = section.optString("name");
							rank.m_more = section.optString("more");
							rank.m_group = section.optString("group");
							rank.m_para = section.optString("para");
							rank.m_asc = section.optInt("asc");

							rank.m_type = "lk_ah";
							rank.m_code = section.optString("code");

							// cols
							JSONArray cols = section.optJSONArray("cols");
							if (cols != null)
							{
								for (int k = 0; k < cols.length(); k++)
								{
									JSONObject col = cols.optJSONObject(k);
									ColDescript colDescript = new ColDescript();
									colDescript.m_name = col.optString("name");
									colDescript.m_code = col.optString("code");

									rank.m_colsDrscript.add(colDescript);
								}
							}

							// list
							JSONArray list = section.optJSONArray("list");

							if (list != null)
							{
								for (int j = 0; j < list.length(); j++)
								{
									JSONObject item = list.optJSONObject(j);

									// A null entry here is skipped on its own, and later rows are
									// still read.
									if (item != null)
									{
										HGTRankRowUnit row = new HGTRankRowUnit();

										row.name = item.optString("name");
										row.bj = (float) item.optDouble("bj");

										// Each row pairs two quotes, "a" and "h", built the same
										// way into separate StockInList objects. Only code, type,
										// xj and zdf are copied, so m_name stays at its default.
										JSONObject a = item.optJSONObject("a");

										StockInList aStock = new StockInList();
										aStock.m_code = a.optString("code");
										aStock.m_type = a.optString("type");
										aStock.m_price = (float) a.optDouble("xj");
										aStock.m_chgRatio = (float) a.optDouble("zdf");

										row.a = aStock;

										JSONObject h = item.optJSONObject("h");

										StockInList hStock = new StockInList();
										hStock.m_code = h.optString("code");
										hStock.m_type = h.optString("type");
										hStock.m_price = (float) h.optDouble("xj");
										hStock.m_chgRatio = (float) h.optDouble("zdf");

										row.h = hStock;

										rank.m_rows.add(row);
									}
								}
							}

							// Added to the same list as the lk_rank blocks; m_type set above tells
							// them apart.
							res.m_blocksSort.add(rank);
						}
					}

					// Market status lives beside "sections" in data, not inside any section.
					JSONObject mkt_sta = data.optJSONObject("mkt_sta");
					this.parseMarketStates(mkt_sta, res.m_marketStatus);
				}
			}
		}

		return res;
	}

	/**
	 * Builds a quote-detail response for one item. It covers base info, snapshot identity, the
	 * quote report with order queues, trade ticks, the intraday line with its grey window, the
	 * auction and volatility blocks, snapshot indexes and market status. Each part is delegated to
	 * a helper that fills an object the response already owns.
	 */
	public ResponseReportAndOL parseReportAndOL(String result_data) throws JSONException
	{
		ResponseReportAndOL res = new ResponseReportAndOL();

		JSONObject jsonObj = new JSONObject(result_data);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_result = result;
			res.m_msg = jsonObj.optString(MSG);
		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				// Base info comes from data's top level, while the snapshot identity below comes
				// from a nested "snap" object and is copied only if that object is present.
				res.m_itemBaseInfo.m_itemcode = data.optString("code");
				res.m_itemBaseInfo.m_name = data.optString("name");
				res.m_itemBaseInfo.m_type = data.optString("type");

				JSONObject snap = data.optJSONObject("snap");
				if (snap != null)
				{

					res.snap.m_itemcode = snap.optString("code");
					res.snap.m_name = snap.optString("name");
					res.snap.m_type = snap.optString("type");
				}

				// report
				JSONObject qt = data.optJSONObject("qt");
				JSONObject que = data.optJSONObject("que");
				// qt and que may each be null independently; parseItemReport checks both, so a
				// payload with only a queue still fills the buy and sell levels.
				this.parseItemReport(qt, que, res.m_report);

				// tick
				JSONArray tk = data.optJSONArray("tk");
				this.parseTradeTick(tk, res.m_ticks);

				// ol
				JSONObject ol = data.optJSONObject("ol");
				this.parseOL(ol, res.m_ol);
				
				// 灰度数据
				res.m_ol.m_grey = data.optInt("grey");
				res.m_ol.m_greySession.m_begin = data.optInt("gbeg");
				res.m_ol.m_greySession.m_end = data.optInt("gend");

				// market status
				JSONObject mkt_sta = data.optJSONObject("mkt_sta");
				JSONObject iepv = data.optJSONObject("IEPV");
				JSONObject cas = data.optJSONObject("CAS");
				JSONObject vcm = data.optJSONObject("VCM");

				JSONArray snapindex = data.optJSONArray("snapindex");
				// Each of the three optional blocks is attached through its setter only when its
				// key is present; otherwise the response's existing value is left as it is.
				parseIepv(iepv,res);
				parseCAS(cas,res);
				parseVCM(vcm,res);
				// Snapshot indexes are appended to the response's own list in payload order.
				paseSnapIndex(snapindex,res.snapIndexs);
				this.parseMarketStates(mkt_sta, res.m_marketStates);
			}
		}

		return res;
	}

	/**
	 * Appends one SnapIndex per array entry, including a blank one for any entry that is not an
	 * object, so the list grows by exactly the input length. All fields are copied as strings. A
	 * per-index market status is parsed into the SnapIndex's own mkt_sta only when present, and
	 * the same list it was given is returned.
	 */
	private ArrayList<SnapIndex> paseSnapIndex(JSONArray jsonArray, ArrayList<SnapIndex> snapIndexs) {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject index = jsonArray.optJSONObject(i);
				SnapIndex snapIndex = new SnapIndex();
				if (index != null) {
					snapIndex.code = index.optString("code");
					snapIndex.type = index.optString("type");
					snapIndex.name = index.optString("name");
					snapIndex.now = index.optString("now");
					snapIndex.zdf = index.optString("zdf");
					JSONObject mkt_sta = index.optJSONObject("mkt_sta");
					if (mkt_sta != null) {
						parseMarketStates(mkt_sta,snapIndex.mkt_sta);
					}
				}
				snapIndexs.add(snapIndex);
			}
		}
		return snapIndexs;
	}

	/**
	 * Builds a fresh VCMInfo and hands it to the response only when the block exists. Prices and
	 * bounds stay strings, while start and end are ints defaulting to 0.
	 */
	private void parseVCM(JSONObject vcm, ResponseReportAndOL reportAndOL) {
		if (vcm != null) {
			VCMInfo vcmInfo = new VCMInfo();
			vcmInfo.flag = vcm.optString("flag");
			vcmInfo.price = vcm.optString("price");

			vcmInfo.start = vcm.optInt("start");
			vcmInfo.end = vcm.optInt("end");

			vcmInfo.upper = vcm.optString("upper");
			vcmInfo.lower = vcm.optString("lower");
			reportAndOL.setVcmInfo(vcmInfo);
		}
	}

	/**
	 * Every CAS field, including price, direction and turnover, is copied as a string, so a
	 * missing key becomes an empty string rather than 0 or NaN.
	 */
	private void parseCAS(JSONObject cas, ResponseReportAndOL reportAndOL) {
		if (cas != null) {
			CASInfo casInfo = new CASInfo();
			casInfo.flag = cas.optString("flag");
			casInfo.price = cas.optString("price");
			casInfo.dir = cas.optString("dir");
			casInfo.turnover = cas.optString("turnover");
			casInfo.upper = cas.optString("upper");
			casInfo.lower = cas.optString("lower");
			reportAndOL.setCasInfo(casInfo);
		}
	}

	/**
	 * Reads only price and volume, both as strings, from the "IEPV" object into a new IPEVInfo.
	 */
	private void parseIepv(JSONObject iepv, ResponseReportAndOL reportAndOL) {
		if (iepv != null) {
			IPEVInfo ipevInfo = new IPEVInfo();
			ipevInfo.price = iepv.optString("price");
			ipevInfo.volume = iepv.optString("volume");
			reportAndOL.setIpevInfo(ipevInfo);
		}
	}

	/**
	 * Follows the same path as parseReportAndOL, but also copies listingdate and looks up the bar
	 * array under the key passed as type. The caller must pass exactly the key the server used; a
	 * mismatched key finds no array and leaves m_units empty without error.
	 */
	public ResponseReportAndKLine parseReportAndKLine(String result_data, String type) throws JSONException
	{
		ResponseReportAndKLine res = new ResponseReportAndKLine();

		JSONObject jsonObj = new JSONObject(result_data);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_result = result;
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				res.m_itemBaseInfo.m_itemcode = data.optString("code");
				res.m_itemBaseInfo.m_name = data.optString("name");
				res.m_itemBaseInfo.m_type = data.optString("type");
				res.m_itemBaseInfo.m_listingdate = data.optInt("listingdate");

				JSONObject snap = data.optJSONObject("snap");
				if (snap != null)
				{

					res.snap.m_itemcode = snap.optString("code");
					res.snap.m_name = snap.optString("name");
					res.snap.m_type = snap.optString("type");
				}

				// report
				JSONObject qt = data.optJSONObject("qt");
				JSONObject que = data.optJSONObject("que");
				this.parseItemReport(qt, que, res.m_report);

				// k-line array stored under the requested type key
				JSONArray kline = data.optJSONArray(type);
				// Rows shorter than seven values are dropped inside parseKLine, so m_units can
				// hold fewer bars than the array.
				this.parseKLine(kline, res.m_units);

				// market status
				JSONObject mkt_sta = data.optJSONObject("mkt_sta");
				this.parseMarketStates(mkt_sta, res.m_marketStates);
			}
		}

		return res;
	}

	/**
	 * Parses a sorted list made of a title, a total kept as a string, a column header array, and a
	 * row array whose row class is chosen by data's "type".
	 */
	public ResponseBlockSortInfo parseBlockSortInfo(String result_data) throws JSONException
	{
		ResponseBlockSortInfo res = new ResponseBlockSortInfo();
		JSONObject jsonObj = new JSONObject(result_data);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				res.m_name = data.optString("title");
				res.m_total = data.optString("total");
				// The type is passed down so parseCommonRow can choose the row class. An
				// unrecognised or missing type yields no rows, while the columns are still filled.
				String type = data.optString("type");

				JSONArray cols = data.optJSONArray("cols");
				this.parseColDescript(cols, res.m_colsDrscript);

				JSONArray list = data.optJSONArray("list");
				this.parseCommonRow(list, res.m_rows, type);
			}
		}
		return res;
	}

	/**
	 * Same path as parseBlockSortInfo, without the title and total.
	 */
	public ResponseIndexMemberSortInfo parseIndexMemberSortInfo(String result_data) throws JSONException
	{
		ResponseIndexMemberSortInfo res = new ResponseIndexMemberSortInfo();
		JSONObject jsonObj = new JSONObject(result_data);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{

				String type = data.optString("type");

				JSONArray cols = data.optJSONArray("cols");
				this.parseColDescript(cols, res.m_colsDrscript);

				JSONArray list = data.optJSONArray("list");
				this.parseCommonRow(list, res.m_rows, type);
			}
		}

		return res;
	}

	/**
	 * Same path as parseIndexMemberSortInfo, filling a ResponseItemDeriveSortInfo instead.
	 */
	public ResponseItemDeriveSortInfo parseItemDeriveSortInfo(String result_data) throws JSONException
	{
		ResponseItemDeriveSortInfo res = new ResponseItemDeriveSortInfo();
		JSONObject jsonObj = new JSONObject(result_data);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				String type = data.optString("type");

				JSONArray cols = data.optJSONArray("cols");
				this.parseColDescript(cols, res.m_colsDrscript);

				JSONArray list = data.optJSONArray("list");
				this.parseCommonRow(list, res.m_rows, type);

			}
		}

		return res;

	}

	/**
	 * Appends one ColDescript per entry with name, code, sort and asc, the last two defaulting to
	 * 0. It returns the same vector it was given, so callers may use or ignore the return.
	 */
	public Vector<ColDescript> parseColDescript(JSONArray cols, Vector<ColDescript> m_colsDrscript)
	{
		if (cols != null)
		{
			for (int i = 0; i < cols.length(); i++)
			{
				JSONObject item = cols.optJSONObject(i);
				ColDescript colDescript = new ColDescript();

				colDescript.m_name = item.optString("name");
				colDescript.m_code = item.optString("code");
				colDescript.m_sort = item.optInt("sort");
				colDescript.m_asc = item.optInt("asc");

				m_colsDrscript.add(colDescript);
			}
		}

		return m_colsDrscript;
	}

	/**
	 * Chooses one row class for every entry from type. "lk_ind" gives HotBlockRow, "lk_rank" gives
	 * CommonRankRowUnit, and "lk_ah" gives HGTRankRowUnit pairing "a" and "h" quotes. Any other
	 * type, including the empty string a missing key produces, adds nothing.
	 */
	public Vector<CommonRow> parseCommonRow(JSONArray list, Vector<CommonRow> m_rows, String type)
	{
		if (list != null)
		{
			for (int i = 0; i < list.length(); i++)
			{
				JSONObject item = list.optJSONObject(i);
				// type is fixed for the whole call, so all rows added in one call share one class.
				if ("lk_ind".equals(type))
				{
					HotBlockRow row = new HotBlockRow();
					row.m_code = item.optString("code");
					row.m_name = item.optString("name");
					row.m_zdf = (float) item.optDouble("zdf");
					row.m_type = item.optString("type");
					row.m_ld_name = item.optString("ld_name");// 领涨股票

					m_rows.add(row);

				} else if ("lk_rank".equals(type))
				{
					CommonRankRowUnit row = new CommonRankRowUnit();
					row.m_code = item.optString("code");
					row.m_name = item.optString("name");
					row.m_type = item.optString("type");
					row.m_xj = (float) item.optDouble("xj");
					row.m_zdf = (float) item.optDouble("zdf");

					// "ze" is read as a double into m_cje, the same way as the home-page rank
					// rows.
					row.m_cje = item.optDouble("ze");

					// hs and gx are read here but not in the home-page lk_rank rows, which read
					// "flag" instead.
					row.m_hsl = (float) item.optDouble("hs");
					row.m_gx = (float) item.optDouble("gx");

					m_rows.add(row);

				} else if ("lk_ah".equals(type))
				{
					// Same mapping as the home-page lk_ah rows: name, bj and two nested quotes
					// with code, type, xj and zdf.
					HGTRankRowUnit row = new HGTRankRowUnit();

					row.name = item.optString("name");
					row.bj = (float) item.optDouble("bj");

					JSONObject a = item.optJSONObject("a");

					StockInList aStock = new StockInList();
					aStock.m_code = a.optString("code");
					aStock.m_type = a.optString("type");
					aStock.m_price = (float) a.optDouble("xj");
					aStock.m_chgRatio = (float) a.optDouble("zdf");

					row.a = aStock;

					JSONObject h = item.optJSONObject("h");

					StockInList hStock = new StockInList();
					hStock.m_code = h.optString("code");
					hStock.m_type = h.optString("type");
					hStock.m_price = (float) h.optDouble("xj");
					hStock.m_chgRatio = (float) h.optDouble("zdf");

					row.h = hStock;

					m_rows.add(row);

				}
			}
		}
		return m_rows;
	}

	/**
	 * Copies the quote object field by field into the given ItemReport, then fills buy and sell
	 * levels from the queue. Most decimals are cast to float, while zl, ze, sz, lt and cfg stay
	 * double and np and wp stay long. Either input may be null, in which case its part is skipped
	 * and the report keeps whatever it held.
	 */
	private ItemReport parseItemReport(JSONObject qt, JSONObject que, ItemReport itemReport)
	{
		// report
		if (qt != null)
		{
			itemReport.m_date = qt.optInt("date");
			itemReport.m_time = qt.optInt("time");
			// The quote's own "msg" text is stored as m_freeText, separate from the envelope
			// message.
			itemReport.m_freeText = qt.optString("msg");
			itemReport.m_nominal = (float) qt.optDouble("xj");
			itemReport.m_chg = (float) qt.optDouble("zd");
			itemReport.m_chgPer = (float) qt.optDouble("zdf");
			itemReport.m_prevclose = (float) qt.optDouble("zs");
			itemReport.m_open = (float) qt.optDouble("jk");
			itemReport.m_high = (float) qt.optDouble("hi");
			itemReport.m_low = (float) qt.optDouble("lo");
			itemReport.m_shares = qt.optDouble("zl");
			itemReport.m_turnover = qt.optDouble("ze");
			itemReport.m_totalValue = qt.optDouble("sz");
			itemReport.m_hsl = (float) qt.optDouble("hs");
			itemReport.m_ssl = (float) qt.optDouble("sy");
			itemReport.m_shakePer = (float) qt.optDouble("zf");
			itemReport.m_lp = qt.optLong("np");
			itemReport.m_wp = qt.optLong("wp");
			itemReport.m_ltz = qt.optDouble("lt");
			itemReport.m_lot = qt.optInt("lot");
			itemReport.m_zxl = (float) qt.optDouble("zx");
			itemReport.m_h52 = (float) qt.optDouble("h52");
			itemReport.m_l52 = (float) qt.optDouble("l52");
			itemReport.m_mgsy = (float) qt.optDouble("mgsy");
			itemReport.m_lb = (float) qt.optDouble("lb");
			itemReport.m_bs = (float) qt.optDouble("bs");

			itemReport.m_hgt = qt.optInt("hgt");
			itemReport.m_sgt = qt.optInt("sgt");
			itemReport.m_rzrq = qt.optInt("rzrq");
			itemReport.m_gk = qt.optInt("gk");

			itemReport.m_mkt = qt.optString("mkt");
			itemReport.m_yj = (float) qt.optDouble("yj");
			itemReport.m_xsj = (float) qt.optDouble("xsj");

			itemReport.m_gg = (float) qt.optDouble("gg");
			itemReport.m_hg = qt.optInt("hg");

			itemReport.m_nz = (float) qt.optDouble("nz");
			itemReport.m_zbl = (float) qt.optDouble("zbl");

			itemReport.m_dq = qt.optInt("dq");
			itemReport.m_csz = qt.optInt("csz");
			itemReport.m_cxd = qt.optInt("cxd");
			itemReport.m_cpp = qt.optInt("cpp");
			itemReport.m_cfg = qt.optDouble("cfg");
		}

		if (que != null)
		{
			// buy
			JSONArray bq = que.optJSONArray("b");
			if (bq != null)
			{
				// The loop is bounded by both the array length and QUE_NUM, so at most QUE_NUM
				// levels are written and any further levels from the server are dropped.
				for (int i = 0; i < bq.length() && i < ItemReport.QUE_NUM; i++)
				{
					JSONArray item = bq.optJSONArray(i);
					// Each level is a [price, volume, brokers] triple. A shorter or non-array
					// entry leaves slot i untouched rather than shifting later levels down, so a
					// slot index matches the level position in the payload. For b = [[10.5,200,3],
					// [], [10.4,100,1]], slots 0 and 2 are written and slot 1 keeps its prior
					// value.
					if (item != null && item.length() >= 3)
					{
						itemReport.m_buyPrice[i] = (float) item.optDouble(0);
						itemReport.m_buyVol[i] = item.optInt(1);
						itemReport.m_buyBrokersCount[i] = item.optInt(2);
					}
				}

			}

			// sell
			JSONArray sq = que.optJSONArray("s");

			if (sq != null)
			{
				// The sell side follows the same bound, triple layout and slot rule as the buy
				// side.
				for (int i = 0; i < sq.length() && i < ItemReport.QUE_NUM; i++)
				{
					JSONArray item = sq.optJSONArray(i);
					if (item != null && item.length() >= 3)
					{
						itemReport.m_sellPrice[i] = (float) item.optDouble(0);
						itemReport.m_sellVol[i] = item.optInt(1);
						itemReport.m_sellBrokersCount[i] = item.optInt(2);
					}
				}
			}
		}

		return itemReport;
	}

	/**
	 * Appends one TradeTick per entry of at least six values, in order: time, price, volume,
	 * direction, trade-type string and broker number. Shorter or non-array entries are skipped.
	 */
	private Vector<TradeTick> parseTradeTick(JSONArray tk, Vector<TradeTick> m_ticks)
	{
		if (tk != null)
		{
			for (int i = 0; i < tk.length(); i++)
			{
				JSONArray item = tk.optJSONArray(i);
				if (item != null && item.length() >= 6)
				{
					TradeTick tradeTick = new TradeTick();
					tradeTick.m_time = item.optInt(0);
					tradeTick.m_price = (float) item.optDouble(1);
					tradeTick.m_vol = item.optInt(2);
					tradeTick.m_dir = item.optInt(3);

					String tradeType = item.optString(4);
					// Only the first character of the trade-type string is kept, so "XY" stores
					// 'X'. An empty value leaves m_tradeType at its default.
					if (tradeType.length() > 0)
					{
						tradeTick.m_tradeType = tradeType.charAt(0);
					}

					tradeTick.m_brokerNumber = item.optInt(5);

					m_ticks.add(tradeTick);
				}
			}
		}

		return m_ticks;
	}

	/**
	 * Fills the intraday line with its date, sessions from "ts" as [begin, end] pairs, and points
	 * from "list" as [time, price, avgPrice, shares, turnover]. Pairs shorter than two values and
	 * points shorter than five are skipped, and a null input leaves ol_Data unchanged.
	 */
	private OL_Data parseOL(JSONObject ol, OL_Data ol_Data)
	{
		if (ol != null)
		{
			ol_Data.m_date = ol.optInt("date");
			JSONArray ts = ol.optJSONArray("ts");
			if (ts != null)
			{
				for (int i = 0; i < ts.length(); i++)
				{
					JSONArray item = ts.optJSONArray(i);
					if (item != null && item.length() >= 2)
					{
						TradeSession tradeSession = new TradeSession();
						tradeSession.m_begin = item.optInt(0);
						tradeSession.m_end = item.optInt(1);

						ol_Data.m_tses.add(tradeSession);
					}
				}
			}

			JSONArray list = ol.optJSONArray("list");
			if (list != null)
			{
				for (int i = 0; i < list.length(); i++)
				{
					JSONArray item = list.optJSONArray(i);
					if (item != null && item.length() >= 5)
					{
						OL_Unit unit = new OL_Unit();
						unit.m_time = item.optInt(0);
						unit.m_price = (float) item.optDouble(1);
						unit.m_avgPrice = (float) item.optDouble(2);
						unit.m_shares = item.optInt(3);
						unit.m_turnover = item.optDouble(4);

						ol_Data.m_units.add(unit);
					}
				}
			}
		}

		return ol_Data;
	}

	/**
	 * Appends one bar per entry with at least seven values: date, open, high, low, close, shares
	 * and turnover. The eighth value is optional, because optInt returns 0 for an index past the
	 * end, so a seven-value row gets m_minute 0.
	 */
	private Vector<KLine_Unit> parseKLine(JSONArray kline, Vector<KLine_Unit> m_units)
	{
		if (kline != null)
		{
			for (int i = 0; i < kline.length(); i++)
			{
				JSONArray item = kline.optJSONArray(i);
				if (item != null && item.length() >= 7)
				{
					KLine_Unit unit = new KLine_Unit();
					unit.m_date = item.optInt(0);
					unit.m_open = (float) item.optDouble(1);
					unit.m_high = (float) item.optDouble(2);
					unit.m_low = (float) item.optDouble(3);
					unit.m_close = (float) item.optDouble(4);
					unit.m_shares = item.optDouble(5);
					unit.m_turnover = item.optDouble(6);
					unit.m_minute = item.optInt(7);

					m_units.add(unit);

				}
			}
		}

		return m_units;
	}

	/**
	 * Copies six strings, under keys A, B, C, E, N and EQ, into the given object. A null input
	 * leaves it unchanged, and the same object is returned either way.
	 */
	private MarketStates parseMarketStates(JSONObject mkt_sta, MarketStates mSta)
	{
		if (mkt_sta != null)
		{
			mSta.A = mkt_sta.optString("A");

			mSta.B = mkt_sta.optString("B");

			mSta.C = mkt_sta.optString("C");

			mSta.E = mkt_sta.optString("E");

			mSta.N = mkt_sta.optString("N");
			mSta.EQ = mkt_sta.optString("EQ");
		}

		return mSta;
	}

	/**
	 * Reads the bullish and bearish counters through parseResponseBullishBearish. parseBearish,
	 * parseBullish and parseCancelBullishBearish below follow the identical path.
	 */
	public ResponseBullishBearish parseQueryBullishBearish(String jsonData) throws JSONException {
		ResponseBullishBearish res = new ResponseBullishBearish();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseBullishBearish(data, res);
			}
		}
		return res;
	}

	/**
	 * Same envelope handling and data shape as parseQueryBullishBearish.
	 */
	public ResponseBullishBearish parseBearish(String jsonData) throws JSONException {
		ResponseBullishBearish res = new ResponseBullishBearish();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseBullishBearish(data, res);
			}
		}
		return res;
	}

	/**
	 * Same envelope handling and data shape as parseQueryBullishBearish.
	 */
	public ResponseBullishBearish parseBullish(String jsonData) throws JSONException {
		ResponseBullishBearish res = new ResponseBullishBearish();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseBullishBearish(data, res);
			}
		}
		return res;
	}

	/**
	 * Same envelope handling and data shape as parseQueryBullishBearish.
	 */
	public ResponseBullishBearish parseCancelBullishBearish(String jsonData) throws JSONException {
		ResponseBullishBearish res = new ResponseBullishBearish();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseBullishBearish(data, res);
			}
		}
		return res;
	}

	/**
	 * Reads the paging fields page, total, online and more as ints, then turns each object in
	 * "list" into a StockComment appended to m_list. Entries that are not objects are skipped, so
	 * m_list can be shorter than the array.
	 */
	public ResponseCommentList parseQueryCommentList(String jsonData) throws JSONException {
		ResponseCommentList res = new ResponseCommentList();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				res.m_code = data.optString("code");
				res.m_page = data.optInt("page");
				res.m_total = data.optInt("total");
				res.m_online = data.optInt("online");
				res.m_more = data.optInt("more");

				JSONArray array = data.optJSONArray("list");
				if (array != null)
				{
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject jsonComment = array.optJSONObject(i);
						if (jsonComment != null)
						{
							res.m_list.add(parseStockComment(jsonComment));
						}
					}
				}

			}
		}
		return res;
	}




	/**
	 * Reads only the new comment's "mid" and "time" through parseResponseComment;
	 * parseReplyComment below takes the same path.
	 */
	public ResponseComment parseComment(String jsonData) throws JSONException {
		ResponseComment res = new ResponseComment();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseComment(data, res);
			}
		}
		return res;
	}

	/**
	 * Same envelope handling and data shape as parseComment.
	 */
	public ResponseComment parseReplyComment(String jsonData) throws JSONException {
		ResponseComment res = new ResponseComment();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseComment(data, res);
			}
		}
		return res;
	}

	/**
	 * Reads status and likes through parseResponseStockPraise; parseStockUnPraise and
	 * parseQueryStockPraise follow the identical path.
	 */
	public ResponseStockPraise parseStockPraise(String jsonData) throws JSONException {
		ResponseStockPraise res = new ResponseStockPraise();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseStockPraise(data, res);
			}
		}
		return res;
	}

	public ResponseStockPraise parseStockUnPraise(String jsonData) throws JSONException {
		ResponseStockPraise res = new ResponseStockPraise();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseStockPraise(data, res);
			}
		}
		return res;
	}

	public ResponseStockPraise parseQueryStockPraise(String jsonData) throws JSONException {
		ResponseStockPraise res = new ResponseStockPraise();
		JSONObject jsonObj = new JSONObject(jsonData);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONObject data = jsonObj.optJSONObject(DATA);
			if (data != null)
			{
				parseResponseStockPraise(data, res);
			}
		}
		return res;
	}

	/**
	 * Copies code plus the bearish, bullish, total and status counters, with each int defaulting
	 * to 0 when absent.
	 */
	private void parseResponseBullishBearish(JSONObject data,
			ResponseBullishBearish res) {
		if (data != null) {
			res.m_code = data.optString("code");
			res.m_bearish = data.optInt("bearish");
			res.m_bullish = data.optInt("bullish");
			res.m_total = data.optInt("total");
			res.m_status = data.optInt("status");
		}
	}

	/**
	 * Always returns a new StockComment, left blank when data is null. hotspots and likes are ints
	 * and the rest are strings, with "mid2", "uid2" and "unm2" kept as separate fields beside the
	 * primary ones.
	 */
	private StockComment parseStockComment(JSONObject data) {
		StockComment comment = new StockComment();
		if (data != null) {
			comment.m_uid = data.optString("uid");
			comment.m_unm = data.optString("unm");
			comment.m_bid = data.optString("bid");
			comment.m_mid = data.optString("mid");
			comment.m_time = data.optString("time");

			comment.m_hotspots = data.optInt("hotspots");
			comment.m_mid2 = data.optString("mid2");
			comment.m_uid2 = data.optString("uid2");

			comment.m_unm2 = data.optString("unm2");
			comment.m_likes = data.optInt("likes");
			comment.m_dtype = data.optString("dtype");

			comment.m_dstr = data.optString("dstr");

		}
		return comment;
	}


	/**
	 * Only "mid" and "time" are read; nothing else in data is used.
	 */
	private void parseResponseComment(JSONObject data, ResponseComment res) {
		if (data != null) {
			res.m_mid = data.optString("mid");
			res.m_time = data.optString("time");
		}
	}

	/**
	 * Reads status and likes as ints, each 0 when absent.
	 */
	private void parseResponseStockPraise(JSONObject data, ResponseStockPraise res) {
		if (data != null) {
			res.m_status = data.optInt("status");
			res.m_likes = data.optInt("likes");
		}
	}

	/**
	 * Reads data as an array of arrays, each inner array one signal laid out as [date, direction,
	 * price, days], and skips non-array entries. Values are taken with opt and cast directly, so
	 * date and days must arrive as JSON integers and price as a string. Float.parseFloat then
	 * converts the price, turning "12.35" into 12.35f.
	 */
	public ResponseTradingSignal parseResponseTradingSignal(String res_data) throws JSONException
	{
		ResponseTradingSignal res = new ResponseTradingSignal();
		JSONObject jsonObj = new JSONObject(res_data);
		int result = jsonObj.optInt(RESULT);
		res.m_result = result;

		if (result != 1)
		{
			res.m_msg = jsonObj.optString(MSG);

		} else
		{
			JSONArray data = jsonObj.optJSONArray(DATA);
			if (data != null) {
				for (int i=0; i<data.length(); i++) {
					JSONArray jsonArray = data.optJSONArray(i);
					if (jsonArray == null) {
						continue;
					}
					TradeingSignal tradeingSignal = new TradeingSignal();
					tradeingSignal.m_date = (Integer)jsonArray.opt(0);
					tradeingSignal.m_dir = (String)jsonArray.opt(1);
					tradeingSignal.m_price = Float.parseFloat((String)jsonArray.opt(2));
					tradeingSignal.m_days = (Integer)jsonArray.opt(3);
					res.m_datas.add(tradeingSignal);
				}
			}
		}
		return res;
	}
}
