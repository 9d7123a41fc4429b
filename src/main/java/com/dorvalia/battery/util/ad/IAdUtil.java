/*
 * Two-method callback interface that signals either a completed load or an error message.
 */
package com.dorvalia.battery.util.ad;

public interface IAdUtil {
    void onLoadComplete();

    void onLoadError(String msg);
}
