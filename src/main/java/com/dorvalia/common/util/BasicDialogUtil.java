package com.dorvalia.common.util;

import android.content.Context;
import android.view.View;

import com.dorvalia.common.R;
import com.dorvalia.common.view.dialog.DialogCommonNotice;
import com.dorvalia.common.view.dialog.DialogLoading;
import com.dorvalia.common.view.dialog.ICommonDialog;

/**
 * Common dialogs: notices with one or two buttons, and a small loading spinner.
 */
public class BasicDialogUtil {

    /**
     * The one loading dialog; showLoadingSmall replaces it, dismissLoadingSmall closes it.
     */
    private static DialogLoading dialogLoading;

    /**
     * 单按钮提示
     */
    public static DialogCommonNotice showCommonNoticeSingle(Context context, String msg, String btnText, ICommonDialog iCommonDialog) {
        return show(new DialogCommonNotice(context).setMsgTxt(msg).setSureTxt(btnText).setCancelShow(false).setiCommonDialog(iCommonDialog));
    }

    /**
     * 单按钮提示, with the image above the message and the default sure text.
     */
    public static DialogCommonNotice showCommonNoticeSingle(Context context, String msg, int imageResId, ICommonDialog iCommonDialog) {
        return show(new DialogCommonNotice(context).setImage(imageResId).setMsgTxt(msg).setCancelShow(false).setiCommonDialog(iCommonDialog));
    }

    /**
     * 双按钮提示: sure calls onSurePressed, cancel calls onCancelPressed; both dismiss.
     */
    public static DialogCommonNotice showCommonNotice(Context context, String sureText, String cancelText, String msg, ICommonDialog iCommonDialog) {
        return show(new DialogCommonNotice(context).setMsgTxt(msg).setSureTxt(sureText).setCancelTxt(cancelText).setCancelShow(true).setiCommonDialog(iCommonDialog));
    }

    /**
     * 双按钮提示 with the texts "确定" and "取消".
     */
    public static DialogCommonNotice showCommonNotice(Context context, String msg, ICommonDialog iCommonDialog) {
        return showCommonNotice(context, context.getString(R.string.dialog_sure), context.getString(R.string.dialog_cancel), msg, iCommonDialog);
    }

    private static DialogCommonNotice show(DialogCommonNotice dialog) {
        dialog.showBanner(false);
        dialog.show();
        return dialog;
    }

    /**
     * 小加载框 without text. A loading dialog still showing is closed first, so they never stack.
     */
    public static void showLoadingSmall(Context context) {
        dismissLoadingSmall();
        dialogLoading = new DialogLoading(context);
        dialogLoading.setShowNotice(View.GONE);
        dialogLoading.show();
    }

    /**
     * Does nothing when no loading dialog is showing.
     */
    public static void dismissLoadingSmall() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
        }
        dialogLoading = null;
    }
}
