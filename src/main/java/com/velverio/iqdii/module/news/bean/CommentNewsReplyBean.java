/*
 * Holds one reply record with the same fields as CommentNewsBean plus mid2, uid2 and unm2. The
 * constructor fills each string with an empty value, likes with 0 and dinfo with a new Dinfo.
 */
package com.velverio.iqdii.module.news.bean;

import java.io.Serializable;

public class CommentNewsReplyBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String uid;
    public String unm;
    public String time;
    public String mid;
    public String mid2;
    public String uid2;
    public String unm2;
    public int likes;
    public String dstr;
    public Dinfo dinfo;

    public CommentNewsReplyBean() {
        uid = "";
        unm = "";
        time = "";
        mid = "";
        mid2 = "";
        uid2 = "";
        unm2 = "";
        likes = 0;
        dstr = "";
        dinfo = new Dinfo();
    }

    /**
     * Being non-static, each Dinfo keeps a reference to its owning bean and serializes it too.
     */
    public class Dinfo implements Serializable {

        private static final long serialVersionUID = -3383144349236767344L;

        public Dinfo() {
            thum_url = "http://resource/image_thum.jpg";
        }

        public String thum_url;

    }

}
