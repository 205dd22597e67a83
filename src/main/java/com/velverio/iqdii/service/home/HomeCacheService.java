/*
 * Eagerly created singleton reached through getInstance; its private constructor blocks other
 * instances, and it adds no behaviour to BaseService.
 */
package com.velverio.iqdii.service.home;

import com.velverio.iqdii.service.base.BaseService;

public class HomeCacheService extends BaseService {
    private static HomeCacheService ourInstance = new HomeCacheService();

    public static HomeCacheService getInstance() {
        return ourInstance;
    }

    private HomeCacheService() {
    }

}
