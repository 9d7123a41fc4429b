/*
 * Stand-in for xUtils' download callback, which no registry serves: the type alone, as
 * API_DownloadMgr's signatures name it.
 */
package com.lidroid.xutils.http.callback;

public abstract class RequestCallBack<T> {
}
