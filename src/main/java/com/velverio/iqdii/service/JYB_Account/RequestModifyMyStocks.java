/*
 * Turns a list of watch-list operations into an opers JSON array, one object per ModifyMyStockOper
 * and in the same order, then returns super.toParams().
 */
package com.velverio.iqdii.service.JYB_Account;

import java.util.Vector;

import com.velverio.iqdii.service.base.RequestSmart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestModifyMyStocks extends RequestSmart {

    public Vector<ModifyMyStockOper> m_opers = new Vector<ModifyMyStockOper>();

    public RequestModifyMyStocks() {
        super();
    }

    @Override
    public String toParams() {
        try {
            JSONArray array = new JSONArray();
            for(int i=0; i < m_opers.size(); i++) {
                JSONObject object = new JSONObject();
                // Type a joins every item with commas into one code string, so items 600000 and
                // 000001 become "600000,000001"; with no items the code is empty.
                if(m_opers.get(i).m_operType.equals("a")) {
                    object.put("oper", m_opers.get(i).m_operType);
                    String codes="";
                    for(int j=0; j<m_opers.get(i).m_items.size(); j++) {
                        if(j == 0) {
                            codes = m_opers.get(i).m_items.get(j);
                        }
                        else {
                            codes = codes + "," + m_opers.get(i).m_items.get(j);
                        }
                    }
                    object.put("code", codes);
                }
                else if(m_opers.get(i).m_operType.equals("d")) {
                    object.put("oper", m_opers.get(i).m_operType);
                    object.put("code", m_opers.get(i).m_items.get(0));
                }
                else if(m_opers.get(i).m_operType.equals("c")) {
                    object.put("oper", m_opers.get(i).m_operType);
                    JSONArray operItem = new JSONArray();
                    for(int j=0; j<m_opers.get(i).m_items.size(); j++) {
                        operItem.put(m_opers.get(i).m_items.get(j));
                    }

                    object.put("list", operItem);
                }
                // An operation of any other type still adds an empty object to the array.
                array.put(object);
            }

            jsonParams.put("opers",array);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return super.toParams();
    }
}
