/*
 * Groups shared constants; each request code tells which request a returned result answers.
 */
package com.dorvalia.common;

public class BasicConstant {

    public static class IntentKeysBase {

        public static class IntentRequest {
            // 系统设置修改权限（屏幕亮度）
            public static final int REQUEST_CODE_WRITE_SETTINGS = 1001;
        }
    }
}
