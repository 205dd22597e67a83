/*
 * Models a response made of whatever BaseResponseBean supplies plus one nested DataBean payload of
 * flat values, thirteen strings and a single int, with no lists, deeper nesting or logic beyond
 * getters and setters.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

public class ReponseMatchBrokerConfig extends BaseResponseBean {

    /**
     * Null until something sets it, so getData() can return null and chained calls such as
     * getData().getTel() need a check first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an outer ReponseMatchBrokerConfig
     * instance; its members are plain holders with no validation or defaults beyond Java's own.
     */
    public static class DataBean {
        private String cc;
        private String cn;
        private String bo;
        private String bp;
        private String hl;
        /**
         * Held as a String, so any leading zeros or symbols survive unchanged.
         */
        private String tel;
        private String bd;
        /**
         * The only primitive member: it reads as 0 when never set, so zero and an absent value
         * can't be told apart, unlike the String members, which stay null.
         */
        private int iu;
        private String ul;
        private String mp;
        private String ct;
        private String ri;
        private String tag;
        private String cd;

        public String getCc() {
            return cc;
        }

        public void setCc(String cc) {
            this.cc = cc;
        }

        public String getCn() {
            return cn;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public String getBo() {
            return bo;
        }

        public void setBo(String bo) {
            this.bo = bo;
        }

        public String getBp() {
            return bp;
        }

        public void setBp(String bp) {
            this.bp = bp;
        }

        public String getHl() {
            return hl;
        }

        public void setHl(String hl) {
            this.hl = hl;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getBd() {
            return bd;
        }

        public void setBd(String bd) {
            this.bd = bd;
        }

        public int getIu() {
            return iu;
        }

        public void setIu(int iu) {
            this.iu = iu;
        }

        public String getUl() {
            return ul;
        }

        public void setUl(String ul) {
            this.ul = ul;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getCt() {
            return ct;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public String getRi() {
            return ri;
        }

        public void setRi(String ri) {
            this.ri = ri;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getCd() {
            return cd;
        }

        public void setCd(String cd) {
            this.cd = cd;
        }
    }
}
