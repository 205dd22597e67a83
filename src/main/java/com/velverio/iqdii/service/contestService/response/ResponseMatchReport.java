/*
 * Holds a match broadcast response. Each entry pairs a text template with the values that fill its
 * placeholders, together with an id, a match number and a time. Each nested class is Serializable,
 * with a fixed version id, so the entries can be stored through Java serialization.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

import java.io.Serializable;
import java.util.List;

/**
 * matchreport 比赛播报,首页缓存在ACache中
 */
public class ResponseMatchReport extends BaseResponseBean implements Serializable {

    /**
     * If this id changes, entries cached under the old id fail to deserialize, and
     * ACache.getAsObject returns null for them.
     */
    private static final long serialVersionUID = 1L;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * The list instance put here must be a serializable implementation, or writing the bean
         * fails.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String rid;
            private String matchno;
            //内容模板,##unm0## ##matchcname## 等由values替换
            private String tcontent;
            private String time;
            private ValuesBean values;

            public String getRid() {
                return rid;
            }

            public String getMatchno() {
                return matchno;
            }

            public String getTcontent() {
                return tcontent;
            }

            public String getTime() {
                return time;
            }

            public ValuesBean getValues() {
                return values;
            }

            /**
             * Supplies the values for placeholders in tcontent. matchcname and filled_hour_min
             * carry one value each, while code, name_code, uid and unm can carry several. No
             * replacement happens in this class, so the code that shows the report must do the
             * substitution.
             */
            public static class ValuesBean implements Serializable {

                private static final long serialVersionUID = 1L;

                /**
                 * The underscore names are kept as written; if fields are filled by name, renaming
                 * them would leave them null.
                 */
                private String filled_hour_min;
                private String matchcname;
                private List<String> code;
                private List<String> name_code;
                private List<String> uid;
                private List<String> unm;

                public String getFilled_hour_min() {
                    return filled_hour_min;
                }

                public String getMatchcname() {
                    return matchcname;
                }

                public List<String> getCode() {
                    return code;
                }

                public List<String> getName_code() {
                    return name_code;
                }

                public List<String> getUid() {
                    return uid;
                }

                public List<String> getUnm() {
                    return unm;
                }
            }
        }
    }
}
