/*
 * Lets a flat list position be mapped to its ranking block, block index and block start offset.
 */
package com.velverio.iqdii.module.markets.adapter;

import com.velverio.iqdii.service.reportService.BlockSort;

public interface RankAdapter {

    int getGroupId(int childPosition);

    boolean isFirstItemInGroup(int childPosition);

    BlockSort getGroup(int position);

    int getGroupCount();

    int getGroupPosition(int position);

}
