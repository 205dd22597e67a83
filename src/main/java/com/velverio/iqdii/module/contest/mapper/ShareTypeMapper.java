/*
 * Three share-type string codes. The award one equals PushTypeMapper's award push code.
 */
package com.velverio.iqdii.module.contest.mapper;

public class ShareTypeMapper {
    public static String SHARE_TYPE_RANK = "rank";
    public static String SHARE_TYPE_SCORE = "score";
    public static String SHARE_TYPE_MATCHWARD = "matchaward";
}
