package com.velverio.iqdii.module.news.bean;

/**
 * Description: 文章字体选择。
 */
public class NewsFontSize {
    /**
     * 默认初始字体大小-16
     */
    public int fontsize = 16;


}
