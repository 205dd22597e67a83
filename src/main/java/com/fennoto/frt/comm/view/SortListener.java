package com.fennoto.frt.comm.view;

public interface SortListener
{
    /**
     * DelegationHeadView cycles states by adding one modulo 3, so these values must stay 0, 1 and
     * 2.
     */
    public static final int SORT_DOWN = 0;//从大到小向下箭头的key给状态-参数
    public static final int SORT_UP = 1;//从小到大向上箭头的key给状态-参数
    public static final int SORT_NORMAL = 2;//无排序的key给状态-参数

    /**
     * 
     * @param orderColumn 0:代表股票名称；1:代表委托价格；2:代表委托状态
     * @param orderState 排序状态，属于集合{{0：代表从大到小向下箭头}，{1：代表从小到大向上箭头}，{2：代表无排序}}中的一个
     */
    void sort(int orderColumn,int orderState);
}
