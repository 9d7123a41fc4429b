/*
 * Actions DialogSelfPhoto passes on; it calls the two photo actions only after the permission is
 * granted.
 */
package com.dorvalia.common.view.dialog;

public interface IPhotoDialog {
    /**
     * 启动照相
     */
    void takePhoto();

    /**
     * 访问本地
     */
    void takeLocalPic();

    /**
     * 取消
     */
    void cancel();
}
