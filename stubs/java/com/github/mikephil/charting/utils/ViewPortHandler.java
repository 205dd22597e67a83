// Stands in for MPAndroidChart's com.github.mikephil.charting.utils.ViewPortHandler, which value formatters are handed.
// This stand-in has no zoom or pan to describe, so none is made and formatters get null.
package com.github.mikephil.charting.utils;

public abstract class ViewPortHandler {
}
