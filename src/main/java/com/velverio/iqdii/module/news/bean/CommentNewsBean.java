/*
 * Holds one serializable comment record. The constructor sets each string to empty, likes to 0 and
 * dinfo to a new Dinfo, so no field of a new instance is null.
 */
package com.velverio.iqdii.module.news.bean;

import java.io.Serializable;

public class CommentNewsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String unm;
    public String time;
    public String mid;
    public int likes;
    public String dstr;
    public Dinfo dinfo;

    public CommentNewsBean() {
        uid = "";
        unm = "";
        time = "";
        mid = "";
        likes = 0;
        dstr = "";
        dinfo = new Dinfo();
    }

    /**
     * Dinfo is a non-static inner class, so serializing it also writes its enclosing bean.
     */
    public class Dinfo implements Serializable {

        private static final long serialVersionUID = -3383144349236767344L;

        public Dinfo() {
            thum_url = "http://resource/image_thum.jpg";
        }

        public String thum_url;

    }

}
