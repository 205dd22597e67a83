/*
 * Describes the shape of the reply that getStockMoney's callback is typed to. It has a top-level
 * data object carrying code, name and a nested zjlx object of paired numeric and text values, on
 * top of whatever BaseResponseBean holds.
 */
package com.velverio.iqdii.service.market.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

public class ResponseStockMoney extends BaseResponseBean {

    /**
     * Null until setData is called, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer ResponseStockMoney instance.
     */
    public static class DataBean {

        /**
         * Null until setZjlx runs; code and name sit beside it on the same level.
         */
        private ZjlxBean zjlx;
        private String code;
        private String name;

        public ZjlxBean getZjlx() {
            return zjlx;
        }

        public void setZjlx(ZjlxBean zjlx) {
            this.zjlx = zjlx;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Also static nested; its four numeric fields are primitive floats that default to 0 and
         * can't be null, while the five String fields, date among them, can.
         */
        public static class ZjlxBean {

            private String date;
            /**
             * zllc and zllr are floats, whereas zlin and zlout are kept as Strings.
             */
            private float zllc;
            private float zllr;
            private String zlin;
            private String zlout;
            /**
             * The sh fields follow the same split: shlc and shlr as floats, shin and shout as
             * Strings.
             */
            private float shlc;
            private float shlr;
            private String shin;
            private String shout;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public float getZllc() {
                return zllc;
            }

            public void setZllc(float zllc) {
                this.zllc = zllc;
            }

            public float getZllr() {
                return zllr;
            }

            public void setZllr(float zllr) {
                this.zllr = zllr;
            }

            public String getZlin() {
                return zlin;
            }

            public void setZlin(String zlin) {
                this.zlin = zlin;
            }

            public String getZlout() {
                return zlout;
            }

            public void setZlout(String zlout) {
                this.zlout = zlout;
            }

            public float getShlc() {
                return shlc;
            }

            public void setShlc(float shlc) {
                this.shlc = shlc;
            }

            public float getShlr() {
                return shlr;
            }

            public void setShlr(float shlr) {
                this.shlr = shlr;
            }

            public String getShin() {
                return shin;
            }

            public void setShin(String shin) {
                this.shin = shin;
            }

            public String getShout() {
                return shout;
            }

            public void setShout(String shout) {
                this.shout = shout;
            }
        }
    }
}
