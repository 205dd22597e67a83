/*
 * One watch-list edit: an operation letter, a group, a timestamp and its item codes, serialized by
 * RequestModifyMyStocks.
 */
package com.velverio.iqdii.service.JYB_Account;

import java.util.Vector;

public class ModifyMyStockOper {

    public String m_operType = "";      // a,d,c
    public int m_groupID = 0;
    public String m_timeStamp = "";      
    public Vector<String> m_items = new Vector<String>();

    public ModifyMyStockOper() {
        super();
    }
}
