/*
 * Empty marker type that bounds the view parameter of BasicMvpFragment.
 */
package com.dorvalia.common.view.base.mvp;

public interface BaseView {
}
