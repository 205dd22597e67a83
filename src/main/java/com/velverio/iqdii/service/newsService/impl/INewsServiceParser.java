/*
 * Turns JSON reply strings from the news and stock-information services into typed response
 * objects, with one public method per kind of reply. Each method parses the whole string into a
 * JSONObject and reads the integer "result". Where a method has a payload to read, it copies
 * fields from the "data" object or array only when result equals 1, and it records "msg" either
 * always or only on failure, depending on the method. Missing keys are tolerated through
 * org.json's opt accessors, which return empty strings, zero, NaN or null instead of throwing.
 * Three stock methods share parseStockF10Group to build titled row groups, and parseStockLabelList
 * hands each entry to parseStockLabel.
 */
package com.velverio.iqdii.service.newsService.impl;

import com.velverio.iqdii.service.base.CommonGroup;
import com.velverio.iqdii.service.base.CommonRowUnit;
import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.newsService.ChannelDetailInList;
import com.velverio.iqdii.service.newsService.ChannelInList;
import com.velverio.iqdii.service.newsService.ChannelTagInList;
import com.velverio.iqdii.service.newsService.CommentInList;
import com.velverio.iqdii.service.newsService.DiscussInList;
import com.velverio.iqdii.service.newsService.LTGDUnit;
import com.velverio.iqdii.service.newsService.NewsInList;
import com.velverio.iqdii.service.newsService.NoticeInList;
import com.velverio.iqdii.service.newsService.ResponseChannelNews;
import com.velverio.iqdii.service.newsService.ResponseHotChannels;
import com.velverio.iqdii.service.newsService.ResponseHotNews;
import com.velverio.iqdii.service.newsService.ResponseLabelNews;
import com.velverio.iqdii.service.newsService.ResponseLastestNews;
import com.velverio.iqdii.service.newsService.ResponseNewsComments;
import com.velverio.iqdii.service.newsService.ResponseNewsContent;
import com.velverio.iqdii.service.newsService.ResponseNewsPraise;
import com.velverio.iqdii.service.newsService.ResponseNewsUnPraise;
import com.velverio.iqdii.service.newsService.ResponsePostComment;
import com.velverio.iqdii.service.newsService.ResponseReplyComment;
import com.velverio.iqdii.service.newsService.ResponseSeekChannels;
import com.velverio.iqdii.service.newsService.ResponseStockDiscussList;
import com.velverio.iqdii.service.newsService.ResponseStockFinance;
import com.velverio.iqdii.service.newsService.ResponseStockFundmental;
import com.velverio.iqdii.service.newsService.ResponseStockGd;
import com.velverio.iqdii.service.newsService.ResponseStockLabelList;
import com.velverio.iqdii.service.newsService.ResponseStockNewsList;
import com.velverio.iqdii.service.newsService.ResponseStockNotice;
import com.velverio.iqdii.service.newsService.ResponseStockNoticeList;
import com.velverio.iqdii.service.newsService.ResponseStockZj;
import com.velverio.iqdii.service.newsService.ResponseSubscripeChannel;
import com.velverio.iqdii.service.newsService.ResponseSubscripedChannels;
import com.velverio.iqdii.service.newsService.ResponseUpComment;
import com.velverio.iqdii.service.newsService.StockLabel;
import com.velverio.iqdii.service.newsService.StockLabelList;
import com.velverio.iqdii.service.newsService.Tag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields, so every public method depends only on its argument. Each one takes the
 * raw reply text and returns a newly built response object, never null. Text that is not a JSON
 * object surfaces only as a JSONException thrown to the caller.
 */
public class INewsServiceParser {
	/**
	 * Builds one page of notices from data.code, page, total_num and list. Each list element
	 * becomes a NoticeInList with nid, title, time, atta and atta_url, appended in array order.
	 */
	public ResponseStockNoticeList parseStockNoticeList(String resultData) throws JSONException {
		ResponseStockNoticeList res = new ResponseStockNoticeList();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		// Only result == 1 counts as success. optInt yields 0 when "result" is absent or not
		// numeric, so such a reply takes the else branch and reads msg.
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_code = data.optString("code");
				res.m_page = data.optInt("page");
				res.m_totalNumber = data.optInt("total_num");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					NoticeInList notice;
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						// getJSONObject throws JSONException when an element is not an object, so
						// one bad entry aborts the whole parse rather than producing a partial
						// list.
						item = list.getJSONObject(i);
						notice = new NoticeInList();
						notice.m_nid = item.optString("nid");
						notice.m_title = item.optString("title");
						notice.m_time = item.optString("time");
						notice.m_atta = item.optString("atta");
						notice.m_atta_url = item.optString("atta_url");
						res.m_notices.add(notice);
					}
				}
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Reads a single notice from a flat data object, with no list. The "content" key is stored in
	 * m_context.
	 */
	public ResponseStockNotice parseStockNotice(String resultData) throws JSONException {
		ResponseStockNotice res = new ResponseStockNotice();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_type = data.optString("type");
				res.m_code = data.optString("code");
				res.m_name = data.optString("name");
				res.m_title = data.optString("title");
				res.m_nid = data.optString("nid");
				res.m_time = data.optString("time");
				res.m_context = data.optString("content");
				res.m_atta = data.optString("atta");
				res.m_atta_url = data.optString("atta_url");
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Each element of data.list is passed to parseStockF10Group, so the groups keep the order of
	 * the reply. Only code is read at the top level; parseStockFinance and parseStockGd also read
	 * name.
	 */
	public ResponseStockFundmental parseStockFundmental(String resultData) throws JSONException {
		ResponseStockFundmental res = new ResponseStockFundmental();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_code = data.optString("code");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject group;
					for (int i = 0; i < list.length(); i++) {
						// For a non-object element optJSONObject gives null, and
						// parseStockF10Group turns that into an empty CommonGroup that is still
						// added.
						group = list.optJSONObject(i);
						res.m_groups.add(parseStockF10Group(group));
					}
				}
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Same pipeline as parseStockFundmental, with the stock name read as well.
	 */
	public ResponseStockFinance parseStockFinance(String resultData) throws JSONException {
		ResponseStockFinance res = new ResponseStockFinance();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_code = data.optString("code");
				res.m_name = data.optString("name");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject group;
					for (int i = 0; i < list.length(); i++) {
						group = list.optJSONObject(i);
						res.m_groups.add(parseStockF10Group(group));
					}
				}
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Same group pipeline as parseStockFinance, writing into a ResponseStockGd.
	 */
	public ResponseStockGd parseStockGd(String resultData) throws JSONException {
		ResponseStockGd res = new ResponseStockGd();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_code = data.optString("code");
				res.m_name = data.optString("name");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject group;
					for (int i = 0; i < list.length(); i++) {
						group = list.optJSONObject(i);
						res.m_groups.add(parseStockF10Group(group));
					}
				}
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Reads code and name, then four decimal figures from the nested zjlx object. When zjlx is
	 * absent, the date and the four figures keep whatever values a new ResponseStockZj starts
	 * with.
	 */
	public ResponseStockZj parseStockZj(String resultData) throws JSONException {
		ResponseStockZj res = new ResponseStockZj();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_code = data.optString("code");
				res.m_name = data.optString("name");
				JSONObject zjlx = data.optJSONObject("zjlx");
				if (zjlx != null) {
					res.m_date = zjlx.optString("date");
					// optDouble returns NaN for a missing or non-numeric key, and the float cast
					// keeps NaN. For example, "zllr":"12.5" becomes 12.5f, while a missing zllr
					// becomes NaN, not 0.
					res.m_zllr = (float) zjlx.optDouble("zllr");
					res.m_zllc = (float) zjlx.optDouble("zllc");
					res.m_shlr = (float) zjlx.optDouble("shlr");
					res.m_shlc = (float) zjlx.optDouble("shlc");
				}
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Uses the same news-item mapping as parseHotNews, parseLastestNews, parseChannelNews and
	 * parseLabelNews: eight keys per item, with views and reviews read as ints that default to 0
	 * when missing.
	 */
	public ResponseStockNewsList parseStockNewsList(String resultData) throws JSONException {
		ResponseStockNewsList res = new ResponseStockNewsList();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_code = data.optString("code");
				res.m_totalNumber = data.optInt("total_num");
				res.m_page = data.optInt("page");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						// Elements are expected to be JSON objects; optJSONObject returns null for
						// anything else.
						item = list.optJSONObject(i);
						NewsInList mNewsInList = new NewsInList();
						mNewsInList.m_nid = item.optString("nid");
						mNewsInList.m_title = item.optString("title");
						mNewsInList.m_time = item.optString("time");
						mNewsInList.m_views = item.optInt("views");
						mNewsInList.m_reviews = item.optInt("reviews");
						mNewsInList.m_source = item.optString("source");
						mNewsInList.m_summary = item.optString("summary");
						mNewsInList.m_img = item.optString("img");
						res.m_news.add(mNewsInList);
					}
				}
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Maps data.list entries to DiscussInList using mid, uid, unm, time and dstr. m_result is
	 * assigned only in the failure branch, so on a successful reply it keeps the value a new
	 * ResponseStockDiscussList starts with.
	 */
	public ResponseStockDiscussList parseStockDiscussList(String resultData) throws JSONException {
		ResponseStockDiscussList res = new ResponseStockDiscussList();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_code = data.optString("code");
				res.m_totalNumber = data.optInt("total_num");
				res.m_page = data.optInt("page");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						DiscussInList mDiscussInList = new DiscussInList();
						mDiscussInList.m_mid = item.optString("mid");
						mDiscussInList.m_uid = item.optString("uid");
						mDiscussInList.m_unm = item.optString("unm");
						mDiscussInList.m_time = item.optString("time");
						mDiscussInList.m_dstr = item.optString("dstr");
						res.m_discuss.add(mDiscussInList);
					}
				}
			}
		} else  {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Fills two lists from one reply: news items from data.list and channel summaries (cid, title,
	 * img) from data.chns. Either array may be missing without affecting the other. As in
	 * parseStockDiscussList, m_result is set only on failure.
	 */
	public ResponseHotNews parseHotNews(String resultData) throws JSONException {
		ResponseHotNews res = new ResponseHotNews();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_totalNumber = data.optInt("total_num");
				res.m_page = data.optInt("page");
				JSONArray list = data.optJSONArray("list");
				JSONArray chns = data.optJSONArray("chns");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						NewsInList mNewsInList = new NewsInList();
						mNewsInList.m_nid = item.optString("nid");
						mNewsInList.m_title = item.optString("title");
						mNewsInList.m_time = item.optString("time");
						mNewsInList.m_views = item.optInt("views");
						mNewsInList.m_reviews = item.optInt("reviews");
						mNewsInList.m_source = item.optString("source");
						mNewsInList.m_summary = item.optString("summary");
						mNewsInList.m_img = item.optString("img");
						res.m_news.add(mNewsInList);
					}
				}
				// The chns array is read even when list is absent, because both arrays are fetched
				// before either is checked.
				if (chns != null) {
					JSONObject item;
					for (int i = 0; i < chns.length(); i++) {
						item = chns.optJSONObject(i);
						ChannelInList mChannelInList = new ChannelInList();
						mChannelInList.m_cid = item.optString("cid");
						mChannelInList.m_title = item.optString("title");
						mChannelInList.m_img = item.optString("img");
						res.m_channels.add(mChannelInList);
					}
				}
			}
		} else  {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Same layout and mapping as parseHotNews, writing into a ResponseLastestNews: news from
	 * data.list and channels from data.chns.
	 */
	public ResponseLastestNews parseLastestNews(String resultData) throws JSONException {
		ResponseLastestNews res = new ResponseLastestNews();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_totalNumber = data.optInt("total_num");
				res.m_page = data.optInt("page");
				JSONArray list = data.optJSONArray("list");
				JSONArray chns = data.optJSONArray("chns");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						NewsInList mNewsInList = new NewsInList();
						mNewsInList.m_nid = item.optString("nid");
						mNewsInList.m_title = item.optString("title");
						mNewsInList.m_time = item.optString("time");
						mNewsInList.m_views = item.optInt("views");
						mNewsInList.m_reviews = item.optInt("reviews");
						mNewsInList.m_source = item.optString("source");
						mNewsInList.m_summary = item.optString("summary");
						mNewsInList.m_img = item.optString("img");
						res.m_news.add(mNewsInList);
					}
				}
				if (chns != null) {
					JSONObject item;
					for (int i = 0; i < chns.length(); i++) {
						item = chns.optJSONObject(i);
						ChannelInList mChannelInList = new ChannelInList();
						mChannelInList.m_cid = item.optString("cid");
						mChannelInList.m_title = item.optString("title");
						mChannelInList.m_img = item.optString("img");
						res.m_channels.add(mChannelInList);
					}
				}
			}
		} else  {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Reads result and msg before branching, so msg is kept on success too. On success it also
	 * stores data.lastId as a string, next to page and total_num.
	 */
	public ResponseChannelNews parseChannelNews(String resultData) throws JSONException {
		ResponseChannelNews res = new ResponseChannelNews();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_cid = data.optString("cid");
				res.m_title = data.optString("title");
				res.m_totalNum = data.optInt("total_num");
				res.m_page = data.optInt("page");
				res.lastId = data.optString("lastId");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						NewsInList mNewsInList = new NewsInList();
						mNewsInList.m_nid = item.optString("nid");
						mNewsInList.m_title = item.optString("title");
						mNewsInList.m_time = item.optString("time");
						mNewsInList.m_views = item.optInt("views");
						mNewsInList.m_reviews = item.optInt("reviews");
						mNewsInList.m_source = item.optString("source");
						mNewsInList.m_summary = item.optString("summary");
						mNewsInList.m_img = item.optString("img");
						res.m_news.add(mNewsInList);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Same flow as parseChannelNews, but the header is keyed by the tag id "tid" and there is no
	 * lastId.
	 */
	public ResponseLabelNews parseLabelNews(String resultData) throws JSONException {
		ResponseLabelNews res = new ResponseLabelNews();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_tid = data.optString("tid");
				res.m_title = data.optString("title");
				res.m_totalNum = data.optInt("total_num");
				res.m_page = data.optInt("page");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						NewsInList mNewsInList = new NewsInList();
						mNewsInList.m_nid = item.optString("nid");
						mNewsInList.m_title = item.optString("title");
						mNewsInList.m_time = item.optString("time");
						mNewsInList.m_views = item.optInt("views");
						mNewsInList.m_reviews = item.optInt("reviews");
						mNewsInList.m_source = item.optString("source");
						mNewsInList.m_summary = item.optString("summary");
						mNewsInList.m_img = item.optString("img");
						res.m_news.add(mNewsInList);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Reads one article: nid, title, the content string exactly as delivered, and a tags array
	 * mapped to Tag objects with tid and title. Failure stores result and msg; success leaves
	 * m_result untouched.
	 */
	public ResponseNewsContent parseNewsContent(String resultData) throws JSONException {
		ResponseNewsContent res = new ResponseNewsContent();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_nid = data.optString("nid");
				res.m_title = data.optString("title");
				res.m_content = data.optString("content");
				JSONArray tags = data.optJSONArray("tags");
				if (tags != null) {
					JSONObject item;
					for (int i = 0; i < tags.length(); i++) {
						item = tags.optJSONObject(i);
						Tag mTag = new Tag();
						mTag.m_tid = item.optString("tid");
						mTag.m_title = item.optString("title");
						res.m_tags.add(mTag);
					}
				}
			}
		} else  {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Comments come from data.list as CommentInList entries. ups is read as an int (0 when
	 * missing), and cid, uid, unm, time and cstr are read as strings (empty when missing).
	 * m_result is set only on failure.
	 */
	public ResponseNewsComments parseNewsComments(String resultData) throws JSONException {
		ResponseNewsComments res = new ResponseNewsComments();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_nid = data.optString("nid");
				res.m_title = data.optString("title");
				res.m_totalNum = data.optInt("total_num");
				res.m_page = data.optInt("page");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						CommentInList mCommentInList = new CommentInList();
						mCommentInList.m_cid = item.optString("cid");
						mCommentInList.m_uid = item.optString("uid");
						mCommentInList.m_unm = item.optString("unm");
						mCommentInList.m_time = item.optString("time");
						mCommentInList.m_ups = item.optInt("ups");
						mCommentInList.m_cstr = item.optString("cstr");
						res.m_comments.add(mCommentInList);
					}
				}
			}
		} else  {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * The id of the posted item is read from the "mid" key into m_cid, together with time. result
	 * and msg are kept whatever the outcome.
	 */
	public ResponsePostComment parseComment(String resultData) throws JSONException {
		ResponsePostComment res = new ResponsePostComment();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_cid = data.optString("mid");
				res.m_time = data.optString("time");
			}
		}
		return res;
	}
	
	/**
	 * On success, yields the cid and the ups value returned for it. On failure, only result and
	 * msg are filled.
	 */
	public ResponseUpComment parseUpComment(String resultData) throws JSONException {
		ResponseUpComment res = new ResponseUpComment();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_cid = data.optString("cid");
				res.m_ups = data.optInt("ups");
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Each channel entry carries a nested tags array of plain values read with optString; a number
	 * such as 5 becomes the string "5". The channels are collected in m_discuss of
	 * ResponseHotChannels, after uid, total_num and page.
	 */
	public ResponseHotChannels parseHotChannels(String resultData) throws JSONException {
		ResponseHotChannels res = new ResponseHotChannels();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_uid = data.optString("uid");
				res.m_totalNumber = data.optInt("total_num");
				res.m_page = data.optInt("page");
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						ChannelDetailInList mChannelDetailInList = new ChannelDetailInList();
						mChannelDetailInList.m_cid = item.optString("cid");
						mChannelDetailInList.m_title = item.optString("title");
						mChannelDetailInList.m_img = item.optString("img");
						mChannelDetailInList.m_subs = item.optInt("subs");
						JSONArray tags = item.optJSONArray("tags");
						if (tags != null) {
							for (int j = 0; j < tags.length(); j++) {
								mChannelDetailInList.m_tags.add(tags.optString(j));
							}
						}
						res.m_discuss.add(mChannelDetailInList);
					}
				}
			}
		} else  {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Stores result directly into res.m_result and branches on it. Channel entries use the same
	 * mapping as parseHotChannels but go into m_channels. data.taglist becomes ChannelTagInList
	 * items in m_tags. msg is read only on failure.
	 */
	public ResponseSeekChannels parseSeekChannels(String resultData) throws JSONException {
		ResponseSeekChannels res = new ResponseSeekChannels();
		JSONObject jsonObj = new JSONObject(resultData);
		res.m_result = jsonObj.optInt("result");
		if (res.m_result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				JSONArray list = data.optJSONArray("list");
				JSONArray taglist = data.optJSONArray("taglist");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						ChannelDetailInList mChannelDetailInList = new ChannelDetailInList();
						mChannelDetailInList.m_cid = item.optString("cid");
						mChannelDetailInList.m_title = item.optString("title");
						mChannelDetailInList.m_img = item.optString("img");
						mChannelDetailInList.m_subs = item.optInt("subs");
						JSONArray tags = item.optJSONArray("tags");
						if (tags != null) {
							for (int j = 0; j < tags.length(); j++) {
								mChannelDetailInList.m_tags.add(tags.optString(j));
							}
						}
						res.m_channels.add(mChannelDetailInList);
					}
				}
				// "taglist" is read whether or not a "list" array is present.
				if (taglist != null) {
					JSONObject item;
					for (int i = 0; i < taglist.length(); i++) {
						item = taglist.optJSONObject(i);
						ChannelTagInList mChannelTagInList = new ChannelTagInList();
						mChannelTagInList.m_tid = item.optString("tid");
						mChannelTagInList.m_title = item.optString("title");
						res.m_tags.add(mChannelTagInList);
					}
				}
			}
		} else  {
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}
	
	/**
	 * Reads result and msg first. On success, it maps data.list into ChannelInList entries that
	 * also carry n_title, type and keywords. parseMySubscripeChannel fills the same response type
	 * from a top-level data array instead.
	 */
	public ResponseSubscripedChannels parsegetSubscripeChannel(String resultData) throws JSONException {
		ResponseSubscripedChannels res = new ResponseSubscripedChannels();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						ChannelInList mChannelInList = new ChannelInList();
						mChannelInList.m_cid = item.optString("cid");
						mChannelInList.m_title = item.optString("title");
						mChannelInList.m_img = item.optString("img");
						mChannelInList.m_NewsTitle = item.optString("n_title");
						mChannelInList.m_type = item.optInt("type");
						mChannelInList.m_keywords = item.optString("keywords");
						res.m_channels.add(mChannelInList);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Collects channels into m_newChannels and reads n_title but not type or keywords, so those
	 * ChannelInList fields keep their initial values.
	 */
	public ResponseSubscripeChannel parseSubscripeChannel(String resultData) throws JSONException {
		ResponseSubscripeChannel res = new ResponseSubscripeChannel();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				JSONArray list = data.optJSONArray("list");
				if (list != null) {
					JSONObject item;
					for (int i = 0; i < list.length(); i++) {
						item = list.optJSONObject(i);
						ChannelInList mChannelInList = new ChannelInList();
						mChannelInList.m_cid = item.optString("cid");
						mChannelInList.m_title = item.optString("title");
						mChannelInList.m_img = item.optString("img");
						mChannelInList.m_NewsTitle = item.optString("n_title");
						res.m_newChannels.add(mChannelInList);
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * Copies only result and msg and ignores any data member. Because nothing below the top-level
	 * object is touched, it accepts any reply shape.
	 */
	public Response parseResponse(String resultData) throws JSONException {
		Response res = new Response();
		JSONObject jsonObj = new JSONObject(resultData);
		res.m_result = jsonObj.optInt("result");
		res.m_msg = jsonObj.optString("msg");
		return res;
	}

	/**
	 * Here data is a JSON array, not an object. Each element becomes one StockLabelList via
	 * parseStockLabel, in array order.
	 */
	public ResponseStockLabelList parseStockLabelList(String resultData) throws JSONException {
		ResponseStockLabelList res = new ResponseStockLabelList();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		if (result == 1) {
			JSONArray data = jsonObj.optJSONArray("data");
			JSONObject label;
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					// A non-object element gives null, and parseStockLabel returns an empty
					// StockLabelList for it. The output therefore keeps one entry per array
					// element: for example, data [{...}, 3] yields two entries, the second with no
					// code or labels.
					label = data.optJSONObject(i);
					res.m_lists.add(parseStockLabel(label));
				}
			}
		} else {
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
		}
		return res;
	}

	/**
	 * Reads only result and msg, like parseResponse. The object created is a
	 * ResponseStockLabelList returned through its Response supertype, and no labels are added to
	 * it.
	 */
	public Response parseNormal(String resultData) throws JSONException {
		ResponseStockLabelList res = new ResponseStockLabelList();
		JSONObject jsonObj = new JSONObject(resultData);
		res.m_result = jsonObj.optInt("result");
		res.m_msg = jsonObj.optString("msg");
		return res;
	}
	
	/**
	 * Converts one group object into a CommonGroup. The type code selects the stored group id and
	 * a fixed display title, and the later types also carry a date. Rows are then read from
	 * group.list whether or not the type matched, so an unknown type still yields rows while
	 * m_groupId and m_groupTitle stay unset. A null group gives back an empty CommonGroup.
	 */
	private CommonGroup parseStockF10Group(JSONObject group)
			throws JSONException {
		CommonGroup result = new CommonGroup();
		if (group != null) {
			String type = group.optString("type");
			// Calling equals on the literal avoids any null check. optString returns an empty
			// string for a missing type, and that string matches no branch.
			if ("gsjj".equals(type)) {
				result.m_groupId = "gsjj";
				result.m_groupTitle = "公司简介";
			} else if ("fhpx".equals(type)) {
				result.m_groupId = "fhpx";
				result.m_groupTitle = "分红派息";
			} else if ("tk".equals(type)) {
				result.m_groupId = "tk";
				result.m_groupTitle = "条款";
			} else if ("jssj".equals(type)) {
				result.m_groupId = "jssj";
				result.m_groupTitle = "即市数据";
			} else if ("yjbb".equals(type)) {
				result.m_groupId = "yjbb";
				result.m_groupTitle = "业绩报表";
				result.m_date = group.optString("date");
			} else if ("yynl".equals(type)) {
				result.m_groupId = "yynl";
				result.m_groupTitle = "运营能力分析";
				result.m_date = group.optString("date");
			} else if ("cznl".equals(type)) {
				result.m_groupId = "cznl";
				result.m_groupTitle = "偿债能力分析";
				result.m_date = group.optString("date");
			} else if ("czgnl".equals(type)) {
				result.m_groupId = "czgnl";
				result.m_groupTitle = "成长能力分析";
				result.m_date = group.optString("date");
			} else if ("xjll".equals(type)) {
				result.m_groupId = "xjll";
				result.m_groupTitle = "现金流量";
				result.m_date = group.optString("date");
			} else if ("lrb".equals(type)) {
				result.m_groupId = "lrb";
				result.m_groupTitle = "利润表(千元)";
				result.m_date = group.optString("date");
			} else if ("zcfz".equals(type)) {
				result.m_groupId = "zcfz";
				result.m_groupTitle = "资产负债表(千元)";
				result.m_date = group.optString("date");
			} else if ("xjllb".equals(type)) {
				result.m_groupId = "xjllb";
				result.m_groupTitle = "现金流量表(千元)";
				result.m_date = group.optString("date");
			} else if ("cwbl".equals(type)) {
				result.m_groupId = "cwbl";
				result.m_groupTitle = "财务比率";
				result.m_date = group.optString("date");
			} else if ("gdjk".equals(type)) {
				result.m_groupId = "gdjk";
				result.m_groupTitle = "股东简况";
				result.m_date = group.optString("date");
			} else if ("lt10".equals(type)) {
				result.m_groupId = "lt10";
				result.m_groupTitle = "十大流通股东";
				result.m_date = group.optString("date");
			}

			JSONArray list = group.optJSONArray("list");
			if (list != null) {

				for (int i = 0; i < list.length(); i++) {

					JSONObject item = list.optJSONObject(i);
					// "lt10" rows are structured records: name, bl and bd are copied into the gd,
					// zb and bd fields of an LTGDUnit. Every other type treats a row as a single
					// key/value pair.
					if ("lt10".equals(type)) {
						LTGDUnit unit = new LTGDUnit();
						unit.gd = item.optString("name");
						unit.zb = item.optString("bl");
						unit.bd = item.optString("bd");
						result.m_eles.add(unit);
					} else {
						// Only the first key returned by names() is used, as the row label, with
						// its value read as a string and an empty middle argument. Further keys in
						// the same row object are dropped, and a row with no keys is skipped.
						// Example: the row {"eps":"0.5"} adds CommonRowUnit("eps", "", "0.5").
						JSONArray names = item.names();
						if (names != null && names.length() > 0) {
							String name = item.names().getString(0);
							result.m_eles.add(new CommonRowUnit(name, "", item
									.optString(name)));
						}
					}

				}
			}
		}
		return result;
	}
	
	/**
	 * Builds one stock's label set: code, name, and each entry of labels as a StockLabel. id is
	 * read as an int (0 when missing); serialno, desc, logo and name are read as strings.
	 */
	private StockLabelList parseStockLabel(JSONObject obj) throws JSONException {
		StockLabelList stockLabels = new StockLabelList();
		if (obj != null) {
			stockLabels.m_code = obj.optString("code");
			stockLabels.m_name = obj.optString("name");
			JSONArray m_labels = obj.optJSONArray("labels");
			StockLabel stockLabel;
			if (m_labels != null) {
				JSONObject label;
				for (int i = 0; i < m_labels.length(); i++) {
					// getJSONObject throws JSONException for a non-object label. The exception
					// passes up through parseStockLabelList and aborts the whole reply.
					label = m_labels.getJSONObject(i);
					stockLabel = new StockLabel();
					stockLabel.m_id = label.optInt("id");
					stockLabel.m_serialno = label.optString("serialno");
					stockLabel.m_desc = label.optString("desc");
					stockLabel.m_logo = label.optString("logo");
					stockLabel.m_name = label.optString("name");
					stockLabels.m_labels.add(stockLabel);
				}
			}
		}
		return stockLabels;
	}

	/**
	 * Unlike parsegetSubscripeChannel, the channels sit directly in a top-level data array rather
	 * than under data.list. Each becomes a ChannelInList with the same six keys, and result and
	 * msg are kept whatever the outcome.
	 */
	public ResponseSubscripedChannels parseMySubscripeChannel(String resultData)
			throws JSONException {
		ResponseSubscripedChannels res = new ResponseSubscripedChannels();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONArray data = jsonObj.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.optJSONObject(i);
					ChannelInList mChannelInList = new ChannelInList();
					mChannelInList.m_cid = item.optString("cid");
					mChannelInList.m_title = item.optString("title");
					mChannelInList.m_img = item.optString("img");
					mChannelInList.m_NewsTitle = item.optString("n_title");
					mChannelInList.m_type = item.optInt("type");
					mChannelInList.m_keywords = item.optString("keywords");
					res.m_channels.add(mChannelInList);
				}
			}
		}
		return res;
	}
	
	/**
	 * Parsed the same way as parseComment: the new id comes from "mid" and is stored as m_cid,
	 * together with time.
	 */
	public ResponseReplyComment parseReplyComment(String resultData) throws JSONException {
		ResponseReplyComment res = new ResponseReplyComment();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_cid = data.optString("mid");
				res.m_time = data.optString("time");
			}
		}
		return res;
	}
	
	/**
	 * result and msg are always kept. On success, status and likes are read as ints, defaulting to
	 * 0 when absent.
	 */
	public ResponseNewsPraise parsePostPraise(String resultData) throws JSONException {
		ResponseNewsPraise res = new ResponseNewsPraise();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_status = data.optInt("status");
				res.m_likes = data.optInt("likes");
			}
		}
		return res;
	}
	
	/**
	 * Same reading as parsePostPraise, into a ResponseNewsUnPraise, so both replies report status
	 * and likes the same way.
	 */
	public ResponseNewsUnPraise parsePostUnPraise(String resultData) throws JSONException {
		ResponseNewsUnPraise res = new ResponseNewsUnPraise();
		JSONObject jsonObj = new JSONObject(resultData);
		int result = jsonObj.optInt("result");
		res.m_result = result;
		res.m_msg = jsonObj.optString("msg");
		if (result == 1) {
			JSONObject data = jsonObj.optJSONObject("data");
			if (data != null) {
				res.m_status = data.optInt("status");
				res.m_likes = data.optInt("likes");
			}
		}
		return res;
	}
}
