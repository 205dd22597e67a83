/*
 * Three int codes for match state, numbered from 1 rather than 0.
 */
package com.velverio.iqdii.module.contest.mapper;

public class MatchStateMapper {
    public static final int MatchState_Type_NotBegin = 1;
    public static final int MatchState_Type_Playing = 2;
    public static final int MatchState_Type_End = 3;
}
