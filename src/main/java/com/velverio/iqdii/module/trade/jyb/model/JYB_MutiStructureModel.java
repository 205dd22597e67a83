/*
 * Abstract base for models that nest a list of children, exposed as a raw List through
 * getChildList.
 */
package com.velverio.iqdii.module.trade.jyb.model;

import java.util.List;

/**
 * name:多层结构基类
 */
public abstract class JYB_MutiStructureModel extends JYB_BaseModel {
    private static final long serialVersionUID = 1L;

    public abstract List getChildList();
}
