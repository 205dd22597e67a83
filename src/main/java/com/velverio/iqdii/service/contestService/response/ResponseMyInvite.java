/*
 * Holds a user's invite summary: how many people were invited, how many count as valid, and the
 * bonus earned. The fields are primitives, so an unset value reads 0 rather than null and cannot
 * be told apart from a real zero. getData itself returns null until setData is called.
 */
package com.velverio.iqdii.service.contestService.response;

import com.velverio.iqdii.module.base.http.BaseResponseBean;

/**
 * myinvite
 */

public class ResponseMyInvite extends BaseResponseBean {


    /**
     * data : {"invitenumber":100,"validnumber":2,"bonus":100}
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * invitenumber : 100
         * validnumber : 2
         * bonus : 100
         */

        private int invitenumber;
        private int validnumber;
        private double bonus;

        public int getInvitenumber() {
            return invitenumber;
        }

        public void setInvitenumber(int invitenumber) {
            this.invitenumber = invitenumber;
        }

        public int getValidnumber() {
            return validnumber;
        }

        public void setValidnumber(int validnumber) {
            this.validnumber = validnumber;
        }

        public double getBonus() {
            return bonus;
        }

        public void setBonus(double bonus) {
            this.bonus = bonus;
        }
    }


}
