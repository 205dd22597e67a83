/*
 * Event object that carries a list of market tabs, given at construction and replaceable through
 * the setter; the list is stored as passed, not copied.
 */
package com.velverio.iqdii.module.markets.bean;

import java.util.ArrayList;

public class FinishMarketSortEvent {
    public ArrayList<MarketTab> getMarketTabs() {
        return marketTabs;
    }

    public void setMarketTabs(ArrayList<MarketTab> marketTabs) {
        this.marketTabs = marketTabs;
    }

    ArrayList<MarketTab> marketTabs;

    public FinishMarketSortEvent(ArrayList<MarketTab> marketTabs) {
        this.marketTabs = marketTabs;
    }
}
