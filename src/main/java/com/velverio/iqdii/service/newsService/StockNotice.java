/*
 * Declares an empty StockNotice class with no fields or methods.
 */
package com.velverio.iqdii.service.newsService;

public class StockNotice {
}
