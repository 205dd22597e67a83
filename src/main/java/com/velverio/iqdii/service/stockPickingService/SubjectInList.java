package com.velverio.iqdii.service.stockPickingService;

import java.io.Serializable;
import java.util.Vector;

/**
 * 话题信息(天天问)
 */
public class SubjectInList implements Serializable {
	private static final long serialVersionUID = 1L;
	public int m_id = 0; // 主键id
	public String m_serialno = ""; // 信息id
	public String m_name = ""; // 基金经理名称
	public String m_desc = ""; // 基金经理描述信息
	public String m_favortime = "";//收藏时间
	public String m_type = ""; // 话题类型（educates基金经理信息，roadshow路演信息）
	public String m_cover = ""; // 封面图片|路演类型主图,个股时序图,行情快照blob地址
	public String m_title = ""; // 投资主题信息
	public String m_video = ""; // 路演类型视频地址
	public int m_prior = 0; // 优先级
	public String m_ptime = ""; // 发布时间
	public int m_hit = 0; // 标记为已读
	// 仅仅表示用户是否收藏了话题的，0表示没有收藏，1表示收藏。
	public int m_favor = 0; 
	/**
	 * Every type held in these lists must stay Serializable, or serializing a subject fails.
	 */
	public Vector<StockInSubject> m_stocks = new Vector<StockInSubject>(); // 包含的股票
	public Vector<TagInSubject> m_tags = new Vector<TagInSubject>(); // 标签
	public boolean isCanClick = true; // 若是视频，根据播放键状态有不同的点击事件，不为空才有视频 是否可点击
	/**
	 * Stored separately from m_stocks, so it need not equal m_stocks.size().
	 */
	public int m_stockcount = 0;//包含的股票总数
	
	public int m_topmost = 0; //是否置顶
}
