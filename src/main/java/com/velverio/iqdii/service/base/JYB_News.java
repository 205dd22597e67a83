/*
 * Fills news and stock-picking response objects in place: each query method takes a request and
 * writes into the response passed with it. Only the subject list, single subject, subject comments
 * and stock-picking tag queries fill anything. Their content is built in memory from fixed text
 * plus values drawn from RandomUtil, and the private add helpers build the stock and tag lists
 * attached to each subject or tag. Of the request fields, only the type string in
 * querySubjectsList is read. The only field these methods write is the hit-count table, which the
 * subject-list builder reassigns on every call.
 */
package com.velverio.iqdii.service.base;

import com.velverio.iqdii.service.newsService.RequestChannelNews;
import com.velverio.iqdii.service.newsService.RequestHotChannels;
import com.velverio.iqdii.service.newsService.RequestHotNews;
import com.velverio.iqdii.service.newsService.RequestNewsComments;
import com.velverio.iqdii.service.newsService.RequestNewsContent;
import com.velverio.iqdii.service.newsService.RequestPostComment;
import com.velverio.iqdii.service.newsService.RequestRecommendSubscibeChannels;
import com.velverio.iqdii.service.newsService.RequestSubscibeChannels;
import com.velverio.iqdii.service.newsService.RequestTagNews;
import com.velverio.iqdii.service.newsService.RequestUpComment;
import com.velverio.iqdii.service.newsService.ResponseChannelNews;
import com.velverio.iqdii.service.newsService.ResponseDefaultSubscibeChannels;
import com.velverio.iqdii.service.newsService.ResponseHotChannels;
import com.velverio.iqdii.service.newsService.ResponseHotNews;
import com.velverio.iqdii.service.newsService.ResponseNewsComments;
import com.velverio.iqdii.service.newsService.ResponseNewsContent;
import com.velverio.iqdii.service.newsService.ResponsePostComment;
import com.velverio.iqdii.service.newsService.ResponseRecommendSubscibeChannels;
import com.velverio.iqdii.service.newsService.ResponseSubscibeChannelNews;
import com.velverio.iqdii.service.newsService.ResponseSubscibeChannels;
import com.velverio.iqdii.service.newsService.ResponseTagNews;
import com.velverio.iqdii.service.newsService.ResponseUpComment;
import com.velverio.iqdii.service.stockPickingService.CommentExtInList;
import com.velverio.iqdii.service.stockPickingService.RequestSubject;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectComments;
import com.velverio.iqdii.service.stockPickingService.RequestSubjectsList;
import com.velverio.iqdii.service.stockPickingService.RequestTag;
import com.velverio.iqdii.service.stockPickingService.ResponseSubject;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectComments;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;
import com.velverio.iqdii.service.stockPickingService.ResponseTag;
import com.velverio.iqdii.service.stockPickingService.StockInSubject;
import com.velverio.iqdii.service.stockPickingService.StockInTag;
import com.velverio.iqdii.service.stockPickingService.Subject;
import com.velverio.iqdii.service.stockPickingService.SubjectInList;
import com.velverio.iqdii.service.stockPickingService.TagInSubject;
import com.velverio.iqdii.util.RandomUtil;

import java.util.Vector;

public class JYB_News {
	public Vector<JYB_Market>  m_markets = new Vector<JYB_Market>();
	
	public void queryHotNews( RequestHotNews req, ResponseHotNews response ){
		
	}
	
	public void queryLastestNews( RequestHotNews req, ResponseHotNews response ){
		
	}
	
	public void queryChannelNews( RequestChannelNews req, ResponseChannelNews response ){
		
	}
	
	public void queryTagNews( RequestTagNews req, ResponseTagNews response ){
		
	}
	
	public void queryNewsContent( RequestNewsContent req, ResponseNewsContent response ){
		
	}
	
	public void queryNewsComments( RequestNewsComments req, ResponseNewsComments response ){
		
	}
	
	public void postComment( RequestPostComment req, ResponsePostComment response ){
		
	}
	
	public void upComment( RequestUpComment req, ResponseUpComment response ){
		
	}
	
	public void queryHotChannels( RequestHotChannels req, ResponseHotChannels response ){
		
	}
	
	public void querySubjectsList( RequestSubjectsList req, ResponseSubjectsList response ){
		// Delegates to initTestDatas1, which appends to response.m_subjects rather than replacing
		// it, so that vector must already exist and any entries already in it are kept.
		this.initTestDatas1( req, response );
	}
	
	//test
	private  int[] arrHitPositions;
	/**
	 * Chooses entries by substring match on req.m_type, which must be non-null. A type containing
	 * both words, e.g. "recommend,classic", yields the 4 recommended entries followed by the 22
	 * classic ones. A type matching neither word adds nothing.
	 */
	private void initTestDatas1( RequestSubjectsList req, ResponseSubjectsList response ){
		Vector<SubjectInList> tmpSubjects = response.m_subjects;
		String reqType = req.m_type;
		// Holds the classic entries' hit counts in order; its 22 values also decide how many
		// classic entries are produced.
		arrHitPositions = new int[]{0,100,200,400,800,1600,3000,5000,7500,10000,13000,16000,20000,25000,30000,35000,40000,50000,65000,80000, 100000, 100023};
		if( reqType.contains("recommend") ){
			for( int i= 0 ; i < 4; ++i ){
				SubjectInList tmpSubjectInList = new SubjectInList();
				tmpSubjectInList.m_type = "recommend";
				tmpSubjectInList.m_name = "今日推荐编号" + i;
				tmpSubjectInList.m_ptime = "8:" + (20+i);
				// Hit count grows with position: entry i gets (i+1) times a random draw in the
				// 8000 to 10000 range, so entry 3 lands near 32000 to 40000, depending on
				// RandomUtil's bounds.
				tmpSubjectInList.m_hit = (i+1)*RandomUtil.getRandomInt(8000, 10000);
				// Entry i carries 12+i stocks and i%5+1 tags, so the four entries get 12 to 15
				// stocks and 1 to 4 tags.
				tmpSubjectInList.m_stocks = this.addStocks( 12+i );
				tmpSubjectInList.m_tags = this.addTags( i%5 + 1);
				tmpSubjects.add( tmpSubjectInList );
			}
		}

		if( reqType.contains("classic") ){
			for( int i= 0 ; i < arrHitPositions.length; ++i ){
				SubjectInList tmpSubjectInList = new SubjectInList();
				tmpSubjectInList.m_type = "classic";
				tmpSubjectInList.m_name = "经典类型题材编号" + i;
				// The time text is "8:" followed by 20+i, so the last classic entry (i = 21) reads
				// "8:41".
				tmpSubjectInList.m_ptime = "8:" + (20+i);
				tmpSubjectInList.m_hit = arrHitPositions[i];
				// Classic entry i gets 15+i stocks, from 15 up to 36, and a tag count cycling 1,
				// 2, 3, 4, 5, 1 and so on.
				tmpSubjectInList.m_stocks = this.addStocks( 15+i );
				tmpSubjectInList.m_tags = this.addTags( i%5 + 1);
				tmpSubjects.add( tmpSubjectInList );
			}
		}
	}
	
	/**
	 * Returns a new vector of num stocks whose code and name are a fixed prefix with the index
	 * appended, e.g. index 7 gives code "SH6000307". m_xj is drawn from 2.02 to 50.58 and m_zdf
	 * from -9.99 to 9.99. A num of 0 or less gives an empty vector.
	 */
	private Vector<StockInSubject> addStocks( int num ){
		Vector<StockInSubject> stocks = new Vector<StockInSubject>();
		for( int i = 0 ; i < num; ++ i ){
			StockInSubject tmpStock = new StockInSubject();
			tmpStock.m_code = "SH600030" + i;
			tmpStock.m_name = "股票名称"+i;
			tmpStock.m_xj = RandomUtil.getRandomDouble(2.02, 50.58);
			tmpStock.m_zdf = RandomUtil.getRandomDouble(-9.99, 9.99);
			stocks.add(tmpStock);
		}
		return stocks;
	}
	
	/**
	 * Returns num tags, each named by a fixed text plus its index 0 to num-1; no other tag field
	 * is set here.
	 */
	private Vector<TagInSubject> addTags( int num ){
		Vector<TagInSubject> tags = new Vector<TagInSubject>();
		for( int i = 0 ; i < num; ++ i ){
			TagInSubject tmpTag = new TagInSubject();
			tmpTag.m_name = "标签名字" + i;
			tags.add(tmpTag);
		}
		return tags;
	}
	
	public void querySubject( RequestSubject req, ResponseSubject response ){
		// Replaces response.m_subject with a newly built subject whatever the request holds.
		response.m_subject = this.initQueryClassicSubjectTest1();
	}
	private Subject initQueryClassicSubjectTest1(){
		Subject tmpSubjectInList = new Subject();
		tmpSubjectInList.m_type = "classic";
		tmpSubjectInList.m_name = "经典类型题材编号";
		tmpSubjectInList.m_ptime = "8:20";
		StringBuilder sb = new StringBuilder();
		// The bound is evaluated again on each pass, so a fresh random limit between 4 and 12 is
		// compared every time. The loop stops at the first pass whose index reaches that pass's
		// draw.
		for( int i = 0; i < RandomUtil.getRandomInt(4, 12);++i )
			sb.append("我就是这么简单的题材说明=@@====");
		tmpSubjectInList.m_desc = sb.toString();
		tmpSubjectInList.m_hit = RandomUtil.getRandomInt(2, 100000);
		tmpSubjectInList.m_stocks = this.addStocks( 20 );
		tmpSubjectInList.m_tags = this.addTags( RandomUtil.getRandomInt(1, 5) );
		return tmpSubjectInList;
	}
	
	/**
	 * Always builds 15 comments and reports 15 in m_total; the new vector replaces whatever
	 * response.m_comments held.
	 */
	public void querySubjectComments( RequestSubjectComments req, ResponseSubjectComments response ){
		Vector<CommentExtInList> cmts = new Vector<CommentExtInList>();
		int nums = 15;
		response.m_total = nums;
		for( int i = 0; i < nums; ++i ){
			CommentExtInList tmpCmt = new CommentExtInList();
			tmpCmt.m_comment = "这支股票真好真好啊*" + i;
			// Praise counts run from 15 to 29 (nums + i). The time text is a fixed prefix followed
			// by i with no padding, so the first comment's ends in "0".
			tmpCmt.m_praise = nums + i;
			tmpCmt.m_time = "2015-12-" + i;
			tmpCmt.m_unm = "用户名称" + i;
			cmts.add(tmpCmt);
		}
		response.m_comments = cmts;
	}
	
	/**
	 * Writes into the existing response.m_tag instead of creating one, so the response must
	 * already hold a tag object. Its name, description and stock list are overwritten.
	 */
	public void queryStockPickingTag( RequestTag req, ResponseTag response ){
		response.m_tag.m_name = "题材标签XX";
		StringBuilder sb = new StringBuilder();
		// As in initQueryClassicSubjectTest1, the random limit is redrawn on every pass, here
		// within 3 to 12.
		for( int i = 0; i < RandomUtil.getRandomInt(3, 12); ++i )
			sb.append("==@我是一段有关题材标签的描述@=======");
		response.m_tag.m_desc = sb.toString();
		response.m_tag.m_stocks = this.addTagStocks( RandomUtil.getRandomInt(11, 15) );
	}
	
	/**
	 * Built the same way as addStocks, but price and change percent go into m_price and m_chgper.
	 * The caller picks a count from 11 to 15.
	 */
	private Vector<StockInTag> addTagStocks( int num ){
		Vector<StockInTag> stocks = new Vector<StockInTag>();
		for( int i = 0 ; i < num; ++ i ){
			StockInTag tmpStock = new StockInTag();
			tmpStock.m_code = "SH600030" + i;
			tmpStock.m_name = "股票名称"+i;
			tmpStock.m_price = RandomUtil.getRandomDouble(2.02, 50.58);
			tmpStock.m_chgper = RandomUtil.getRandomDouble(-9.99, 9.99);
			stocks.add( tmpStock );
		}
		return stocks;
	}

	
	public ResponseDefaultSubscibeChannels getDefaultSubscibeChannels( Request req ){
		return null;
	}
	
	public ResponseSubscibeChannels getSubscibeChannels( Request req ){
		return null;
	}
	
	public ResponseRecommendSubscibeChannels getRecommendSubscibeChannels( Request req ){
		return null;
	}
	
	public Response uploadSubscibeChannels(  RequestSubscibeChannels req ){
		return null;
	}
	
	public Response uploadRecommendSubscibeChannels( RequestRecommendSubscibeChannels req  ){
		return null;
	}
	
	public ResponseSubscibeChannelNews getSubscibeChannelNews( Request req ){
		return null;
	}
	
	public Response collectNew( Request req ){
		return null;
	}
	
	public Response cancelcollectNew( Request req ){
		return null;
	}
				
	public Response publishComment( Request req ){
		return null;
	}
}
