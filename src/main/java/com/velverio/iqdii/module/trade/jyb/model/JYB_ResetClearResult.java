/*
 * Reset result that maps negative error-code strings to display messages; the constructor fills
 * all six entries, so lookups work on any new instance.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.util.HashMap;
import java.util.Map;

public class JYB_ResetClearResult extends JYB_BaseModel {
	public Map<String,String> errMap = new HashMap<>();
	
	public JYB_ResetClearResult(){
		initErrMap();
	}

	private void initErrMap() {
		errMap.put("-1001", "结算中，不允许清零重来");
		errMap.put("-4100", "后台系统出错，请稍后重试");
		errMap.put("-4101", "该赛事不允许清零重来");
		errMap.put("-4102", "赛事编号无效");
		errMap.put("-4103", "不在允许的重置日期范围之内");
		errMap.put("-4104", "超出最大重置许可次数");
	}


}
