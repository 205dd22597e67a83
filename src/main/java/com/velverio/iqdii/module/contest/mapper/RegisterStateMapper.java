/*
 * Two int registration-state codes: 1 for ended and 2 for ongoing.
 */
package com.velverio.iqdii.module.contest.mapper;

public class RegisterStateMapper {
    public static final int RegisterState_Type_End = 1;
    public static final int RegisterState_Type_Playing = 2;
}
