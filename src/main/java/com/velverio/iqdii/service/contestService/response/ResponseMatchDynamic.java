/*
 * Holds a live trade-activity response: a summary with trade count, turnover and turnover unit,
 * plus a list of single trades that names the user, stock, match, side, return rate, price and
 * time. Each nested class implements Serializable, so ObjectOutputStream can write the whole
 * object graph, as ACache.put does. A nested class without Serializable would make writeObject
 * throw, and ACache.put would then swallow that error.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * matchdynamic 比赛实时动态,首页缓存在ACache中
 */
public class ResponseMatchDynamic extends BaseResponseBean implements Serializable {

    /**
     * A fixed version id keeps cached copies readable after a rebuild as long as the fields stay
     * compatible. Changing it makes old cached bytes fail to deserialize, and ACache.getAsObject
     * turns that failure into null.
     */
    private static final long serialVersionUID = 1L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String bs;//成交笔数
        private String turnover;//成交额
        private String unit;//成交额单位
        /**
         * The declared List type does not promise serializability, so the list instance actually
         * stored here must itself be serializable when the bean is written.
         */
        private List<ListBean> list;

        public String getBs() {
            return bs;
        }

        public String getTurnover() {
            return turnover;
        }

        public String getUnit() {
            return unit;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String mdid;
            private String uid;
            private String unm;
            private String code;
            private String name;
            private String matchno;
            /**
             * Kept as a raw int code; this class does not interpret its values.
             */
            private int oside;//买卖方向
            private String pfr;//收益率
            private String price;
            private String time;

            public String getMdid() {
                return mdid;
            }

            public String getUid() {
                return uid;
            }

            public String getUnm() {
                return unm;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getMatchno() {
                return matchno;
            }

            public int getOside() {
                return oside;
            }

            public String getPfr() {
                return pfr;
            }

            public String getPrice() {
                return price;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
