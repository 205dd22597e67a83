/*
 * Cancels each page's slide and rotates it about its vertical axis by 180° per page of offset.
 */
package com.velverio.iqdii.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页时页面绕竖直中线水平翻转
 */
public class FlipHorizontalTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		float rotation = 180f * position;
		page.setTranslationX(-page.getWidth() * position);
		page.setRotationY(rotation);
		// Past a quarter turn a page would show its back, so it is hidden, e.g. position 0.6 gives
		// 108° and INVISIBLE.
		page.setVisibility(rotation > 90f || rotation < -90f ? View.INVISIBLE : View.VISIBLE);
	}
}
