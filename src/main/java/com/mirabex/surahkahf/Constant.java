/*
 * Integer event codes that MainActivity.update switches on when ObservableObject notifies it.
 */
package com.mirabex.surahkahf;

public class Constant {
    public final static int SINGLE_TAP = 0;
    public final static int DOUBLE_TAP = 1;
    public final static int FINISH_ACTIVITY = 3;
    public final static int HIDE_SHOW_ACTION_BAR = 4;
    public final static int HIDE_ACTION_BAR = 5;

}
