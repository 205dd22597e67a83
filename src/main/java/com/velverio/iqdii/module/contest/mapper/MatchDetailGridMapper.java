/*
 * Six distinct int codes, 0 through 5, for grid item types. The class holds only these constants
 * and no lookup logic.
 */
package com.velverio.iqdii.module.contest.mapper;

public class MatchDetailGridMapper {
    public static final int Grid_Type_Intro = 0;
    public static final int Grid_Type_GameNotice = 1;
    public static final int Grid_Type_XY = 2;
    public static final int Grid_Type_VideoComm = 3;
    public static final int Grid_Type_MyAward = 4;
    public static final int Grid_Type_MyInvite = 5;
}
