// Stands in for Umeng update's com.umeng.update.UpdateStatus: the results an update check reports.
package com.umeng.update;

public class UpdateStatus {
    public static final int No = 1;
    public static final int NoneWifi = 2;
    public static final int Timeout = 3;
}
