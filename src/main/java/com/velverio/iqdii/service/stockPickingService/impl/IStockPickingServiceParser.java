/*
 * Turns JSON reply strings from the stock-picking service into typed response objects. Every parse
 * method first copies the top-level "result" and "msg" fields. The subject list, subject detail,
 * comment and tag parsers read the "data" payload only when result equals 1; otherwise they return
 * a response carrying just those two fields. Nested "stocks" and "labels" arrays become
 * StockInSubject, StockInTag or TagInSubject entries appended to lists on the response. Text that
 * is not valid JSON raises a JSONException from the JSONObject constructor, while missing scalar
 * fields take the org.json opt defaults (0, empty string, NaN).
 */
package com.velverio.iqdii.service.stockPickingService.impl;

import com.velverio.iqdii.service.base.Response;
import com.velverio.iqdii.service.stockPickingService.CommentExtInList;
import com.velverio.iqdii.service.stockPickingService.ResponsePostSubjectComment;
import com.velverio.iqdii.service.stockPickingService.ResponseSubject;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectComments;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectReplyPraise;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseTag;
import com.velverio.iqdii.service.stockPickingService.StockInSubject;
import com.velverio.iqdii.service.stockPickingService.StockInTag;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.service.stockPickingService.TagInSubject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IStockPickingServiceParser {
		/**
		 * Each element of the "data" array becomes one SubjectInList holding its own stocks and
		 * tags. An element that is not a JSON object ends parsing at once and returns the subjects
		 * collected so far, so the list [obj, null, obj] yields one subject.
		 */
		public ResponseSubjectsList parseSubjectsList(String resultData) throws JSONException {
			ResponseSubjectsList res = new ResponseSubjectsList();
			JSONObject jsonObj = new JSONObject(resultData);
			int result = jsonObj.optInt("result");
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
			
			if( 1 == res.m_result ) {
				JSONArray data = jsonObj.optJSONArray("data");
				// A missing or non-array "data" still returns the response with result and msg
				// filled and an empty subject list.
				if(null == data ) return res;
				for(int i =0;i<data.length();i++){
					JSONObject item = data.optJSONObject(i);
					if( item == null) return res;
					
					SubjectInList subject = new SubjectInList();
					subject.m_favortime = item.optString("favortime");
					subject.m_id = item.optInt("id");
					subject.m_serialno = item.optString("serialno");
					subject.m_name = item.optString("name");
					subject.m_desc = item.optString("desc");
					subject.m_type = item.optString("type");
					subject.m_cover = item.optString("cover");
					subject.m_prior = item.optInt("prior");
					subject.m_ptime = item.optString("ptime");
					subject.m_hit = item.optInt("hit");
					subject.m_favor = item.optInt("favor");
					subject.m_stockcount = item.optInt("stockcount");
					subject.m_topmost = item.optInt("topmost");
					
					JSONArray stocks = item.optJSONArray("stocks");
					if( stocks != null && stocks.length() != 0 ) {
						for(int j=0;j<stocks.length();j++){
							JSONObject stockItem = stocks.optJSONObject(j);
							// This break leaves only the inner stock loop, so the subject is still
							// added with the stocks read before the bad entry; the label loop
							// below works the same way.
							if( stockItem == null)  break;
							
							StockInSubject stock = new StockInSubject();
							stock.m_code = stockItem.optString("code");
							stock.m_name = stockItem.optString("name");
							// optDouble gives NaN, not 0, when "xj" or "zdf" is absent, so
							// consumers must expect NaN prices.
							stock.m_xj = stockItem.optDouble("xj");
							stock.m_zdf = stockItem.optDouble("zdf");
							
							subject.m_stocks.add(stock);
						}
					}
					
					
					JSONArray labels = item.optJSONArray("labels");
					if( labels != null && labels.length() != 0 ) {
						for(int k=0;k<labels.length();k++){
							JSONObject labelItem = labels.optJSONObject(k);
							if(labelItem == null) break;
							
							TagInSubject label = new TagInSubject();
							label.m_serialno = labelItem.optString("serialno");
							label.m_id = labelItem.optInt("id");
							label.m_logo = labelItem.optString("logo");
							label.m_name = labelItem.optString("name");
							label.m_desc = labelItem.optString("desc");
							
							subject.m_tags.add(label);
						}
					}
					
					res.m_subjects.add(subject);
				}	

			}
			return res;
		}		

		/**
		 * Fills res.m_subject from the "data" object; note that the JSON key "link" is stored in
		 * m_video.
		 */
		public ResponseSubject parseSubject(String resultData) throws JSONException {
			ResponseSubject res = new ResponseSubject();
			JSONObject jsonObj = new JSONObject(resultData);
			int result = jsonObj.optInt("result");
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
			
			if( 1 == res.m_result ) {
				// getJSONObject throws JSONException when "data" is absent or not an object, so a
				// success reply without it ends in an exception rather than the early return.
				JSONObject subject = jsonObj.getJSONObject("data");
				if(null == subject ) return res;
		
				res.m_subject.m_name = subject.optString("name");	
				res.m_subject.m_desc = subject.optString("desc");
				res.m_subject.m_ptime = subject.optString("ptime");
				res.m_subject.m_serialno = subject.optString("serialno");
				res.m_subject.m_title = subject.optString("title");
				res.m_subject.m_video = subject.optString("link");
				res.m_subject.m_stockcount = subject.optInt("stockcount");
					
				JSONArray stocks = subject.optJSONArray("stocks");
				// The null test sits in the loop condition, so a missing "stocks" array just skips
				// the loop.
				for(int i=0;stocks != null && i<stocks.length();i++){
					JSONObject stockItem = stocks.optJSONObject(i);
					StockInSubject stock = new StockInSubject();
					stock.m_code = stockItem.optString("code");
					stock.m_name = stockItem.optString("name");
					stock.m_xj = stockItem.optDouble("xj");
					stock.m_zdf = stockItem.optDouble("zdf");		
					res.m_subject.m_stocks.add(stock);
				}
					
				JSONArray labels = subject.optJSONArray("labels");
				for(int k=0;labels != null && k<labels.length();k++){
					JSONObject labelItem = labels.optJSONObject(k);						
					TagInSubject label = new TagInSubject();
					label.m_serialno = labelItem.optString("serialno");
					label.m_id = labelItem.optInt("id");
					label.m_logo = labelItem.optString("logo");
					label.m_name = labelItem.optString("name");
					label.m_desc = labelItem.optString("desc");						
					res.m_subject.m_tags.add(label);
				}
			}
			return res;
		}		

		/**
		 * Maps the JSON keys onto differently named fields: "mid" goes to m_serialno, "dstr" to
		 * m_comment and "likes" to m_praise; "page" and "total" are stored before the list is
		 * read.
		 */
		public ResponseSubjectComments parseSubjectComments(String resultData) throws JSONException {
			ResponseSubjectComments res = new ResponseSubjectComments();
			JSONObject jsonObj = new JSONObject(resultData);
			int result = jsonObj.optInt("result");
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
			
			if(1 == res.m_result ){
				JSONObject commentsDatas = jsonObj.getJSONObject("data");
				if(commentsDatas == null) return res;
				res.m_page = commentsDatas.optInt("page");
				res.m_total = commentsDatas.optInt("total");
				
				JSONArray  comments = commentsDatas.optJSONArray("list");
				// An empty or missing "list" returns with page and total already set.
				if( comments == null || comments.length() == 0 ) return res;
				for(int i=0;i<comments.length();i++){
					JSONObject commentItem = comments.optJSONObject(i);
					
					CommentExtInList comment = new CommentExtInList();
					comment.m_serialno = commentItem.optString("mid");
					comment.m_comment = commentItem.optString("dstr");
					comment.m_praise = commentItem.optInt("likes");
					comment.m_unm = commentItem.optString("unm");
					comment.m_time = commentItem.optString("time");
					comment.m_uid = commentItem.optString("uid");
					comment.m_uid2 = commentItem.optString("uid2");
					comment.m_unm2 = commentItem.optString("unm2");
					comment.m_mid2 = commentItem.optString("mid2");
					comment.m_hotspots = commentItem.optInt("hotspots");
					
					res.m_comments.add(comment);
				}	
			}
			
			return res;
		}			

		/**
		 * Used for replies that carry only a status, so only result and msg are read.
		 */
		public Response parseNormalRsp4Rqst(String resultData) throws JSONException {
			Response res = new Response();
			JSONObject jsonObj = new JSONObject(resultData);
			int result = jsonObj.optInt("result");
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
			
			return res;
		}	

		public ResponseSubjectReplyPraise parseReplyPraise(String resultData) throws JSONException {
			ResponseSubjectReplyPraise res = new ResponseSubjectReplyPraise();
			JSONObject jsonObj = new JSONObject(resultData);
			int result = jsonObj.optInt("result");
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
			
			// "data" is read whatever the result code, so a reply without a data object makes this
			// call throw JSONException.
			JSONObject data = jsonObj.getJSONObject("data");
			if(data!=null ){
				res.m_likes = data.optInt("likes");
				res.m_status = data.optInt("status");
			}
			
			return res;
		}

		public ResponsePostSubjectComment parsePostComment(String resultData) throws JSONException {
			ResponsePostSubjectComment res = new ResponsePostSubjectComment();
			
			JSONObject jsonObj = new JSONObject(resultData);
			int result = jsonObj.optInt("result");
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");
			
			// "time" and "mid" are read from the top level, not from "data"; missing keys give
			// empty strings.
			res.m_time = jsonObj.optString("time");
			res.m_mid = jsonObj.optString("mid");
			return res;
		}

		public ResponseTag parseTag(String resultData) throws JSONException {
			ResponseTag res = new ResponseTag();
			JSONObject jsonObj = new JSONObject(resultData);
			int result = jsonObj.optInt("result");
			res.m_result = result;
			res.m_msg = jsonObj.optString("msg");

			if(1 == res.m_result){				
				JSONObject tag = jsonObj.getJSONObject("data");
				if( tag==null ) return res;
			    res.m_tag.m_name = tag.optString("name");
			    res.m_tag.m_desc = tag.optString("desc");
			    res.m_tag.m_serialno = tag.optString("serialno");
			    
				JSONArray stocks = tag.optJSONArray("stocks");
				for(int i=0;stocks != null && i<stocks.length();i++){
					JSONObject stocksJson = stocks.optJSONObject(i);
					StockInTag stockItem = new StockInTag();
					stockItem.m_name = stocksJson.optString("name");
					stockItem.m_code = stocksJson.optString("code");
					// For StockInTag the keys are renamed, "xj" to m_price and "zdf" to m_chgper,
					// unlike StockInSubject, which keeps m_xj and m_zdf.
					stockItem.m_price = stocksJson.optDouble("xj");
					stockItem.m_chgper = stocksJson.optDouble("zdf");
					  
					res.m_tag.m_stocks.add(stockItem);
				}						
			}
			return res;
		}	
}
