/*
 * Stand-in for the Umeng analytics agent, which can't be had here: it keeps the page collection
 * mode and sends nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
