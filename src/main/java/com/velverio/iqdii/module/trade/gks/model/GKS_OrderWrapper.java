/*
 * Declares a class with no members of its own.
 */
package com.velverio.iqdii.module.trade.gks.model;

public class GKS_OrderWrapper {
}
