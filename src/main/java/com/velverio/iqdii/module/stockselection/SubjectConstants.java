/*
 * Shared keys and values for the stock-selection screens: field names, the intent extra key under
 * which a SubjectInList is passed, the two subject list types sent in requests, and two parallel
 * integer tables.
 */
package com.velverio.iqdii.module.stockselection;

public interface SubjectConstants {
    int SUBJECT_IS_TOP_MOST = 1;

    int SUBJECT_IS_NOT_TOP_MOST = 0;

    String NAME = "name";

    String DESC = "desc";

    String TYPE = "type";

    String SERIALNO = "serialno";

    String SUBJECT_IN_LIST = "SubjectInList";

    /**
     * Thresholds rise from 0 to 100000. This table and arrHitColors each have 21 entries, so any
     * index valid in one is valid in the other.
     */
    int[] arrHitPosition = new int[]{
            0, 100, 200,
            400, 800, 1600,
            3000, 5000, 7500,
            10000, 13000, 16000,
            20000, 25000, 30000,
            35000, 40000, 50000,
            65000, 80000,
            100000};
    int[] arrHitColors = new int[]{
            -857816, -989696, -992256,
            -994816, -14336, -16896,
            -19456, -22016, -24576,
            -27136, -29696, -34816,
            -37376, -39936, -39906,
            -39896, -39886, -42496,
            -45056, -47616,
            -47616};

    /**经典荐题**/
    String SUBJECT_TYPE_CLASSIC = "classic";
    /**今日新题**/
    String SUBJECT_TYPE_RECOMMEND = "recommend";

}
