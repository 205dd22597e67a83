/*
 * Table response with a data version and two Vectors of codes added after that version.
 */
package com.velverio.iqdii.service.configService;

import com.velverio.iqdii.service.base.Response;

import java.util.Vector;

public class ResponseHgtTable extends Response {
    /**数据版本*/
    public String m_ver = "";
    /**由此版本后新增的港股通标的*/
    public Vector<String> m_hgt = new Vector<String>();
    /**由此版本后新增的港股通*/
    public Vector<String> m_ggt = new Vector<String>();
}
