/*
 * Holds int ad-slot codes and a static HashMap from four of them to type strings, filled once when
 * the class loads. The map's register and match values equal HomeAdClickEventType's type
 * constants.
 */
package com.velverio.iqdii.module.contest.mapper;

import java.util.HashMap;

public class AdTypeMapper {
    public static HashMap<Integer, String> mapper;

    public static final int OrderType_Launch = 0;
    public static final int OrderType_Lanch_AD = 1;
    public static final int AdType_HomeAd = 6;
    public static final int AdType_MatchDetail_Open = 9;
    public static final int AdType_MatchDetail_AD = 8;

    static {
        mapper = new HashMap<>();

        mapper.put(OrderType_Launch, "");
        mapper.put(AdType_HomeAd, "");
        mapper.put(AdType_MatchDetail_Open, "register");
        mapper.put(AdType_MatchDetail_AD, "match");
    }
}
