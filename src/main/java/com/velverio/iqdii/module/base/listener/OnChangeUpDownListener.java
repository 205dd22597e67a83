/*
 * Single-method callback that receives one int code.
 */
package com.velverio.iqdii.module.base.listener;

public interface OnChangeUpDownListener {
    void onUpDown(int code);
}
