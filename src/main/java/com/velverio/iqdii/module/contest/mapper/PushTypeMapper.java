/*
 * Three string codes for push kinds. The award code has the same text as ShareTypeMapper's award
 * share type.
 */
package com.velverio.iqdii.module.contest.mapper;

public class PushTypeMapper {
    public static final String PushType_Award = "matchaward";
    public static final String PushType_Dynamic = "matchdynamic";
    public static final String PushType_Report = "matchreport";
}
