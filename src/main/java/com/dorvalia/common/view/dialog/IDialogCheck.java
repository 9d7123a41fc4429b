/*
 * Callback that reports a check control's new checked state to the caller.
 */
package com.dorvalia.common.view.dialog;

public interface IDialogCheck {
    void onChecked(boolean checked) ;
}
