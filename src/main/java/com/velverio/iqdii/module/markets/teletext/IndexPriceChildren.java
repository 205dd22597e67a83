/*
 * Extends the shared price model with three serializable integer fields: rise, unchg and down.
 */
package com.velverio.iqdii.module.markets.teletext;

import java.io.Serializable;

public class IndexPriceChildren extends BasePriceModel implements Serializable {

	private static final long serialVersionUID = 1L;

	public int rise;

	public int unchg;

	public int down;

}
