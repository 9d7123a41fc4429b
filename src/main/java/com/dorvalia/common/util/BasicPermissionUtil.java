/*
 * Checks runtime permissions against the application context and asks for any that are missing on
 * the activity currently in front. getDenied feeds both checkPermission and getPermission.
 * getPermission registers a one-off launcher on that activity's ActivityResultRegistry, launches
 * it, and sorts the result into one IPermission callback. The preset arrays are chosen once, at
 * class load, from the device's SDK level. The static counter keeps registry keys distinct across
 * requests.
 */
package com.dorvalia.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorvalia.common.BasicApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runtime permissions: the request is shown on the activity in front.
 */
public class BasicPermissionUtil {

    /**
     * When a request reaches a result, getPermission calls one of these three methods; onFail can
     * also come straight away, with no dialog, when no ComponentActivity is in front.
     */
    public interface IPermission {
        void onSuccess();

        /**
         * 被拒绝，下次还可以再申请
         */
        void onFail(List<String> fails);

        /**
         * 被拒绝且勾选了不再询问
         */
        void onFailAlways(List<String> fails);
    }

    // 12 以上蓝牙连接是运行时权限，以下两个都是安装时授予
    public static String[] blueToothPermission = Build.VERSION.SDK_INT >= 31
            ? new String[]{Manifest.permission.BLUETOOTH_CONNECT}
            : new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

    public static String[] cameraPermission = {Manifest.permission.CAMERA};

    // 13 以上读图片用 READ_MEDIA_IMAGES
    public static String[] cardPermission = Build.VERSION.SDK_INT >= 33
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Gives each registration its own key; for example, the third request registers
     * "BasicPermissionUtil#3", so overlapping requests don't replace each other's callback.
     */
    private static final AtomicInteger requestCount = new AtomicInteger();

    /**
     * 是否全部已授权
     */
    public static boolean checkPermission(String[] perms) {
        // An empty array has nothing denied, so it returns true.
        return getDenied(perms).isEmpty();
    }

    /**
     * 全部已授权时直接回调 onSuccess，否则在当前页面申请未授权的那些
     */
    public static void getPermission(String[] perms, final IPermission iPermission) {
        // Only the missing permissions are asked for; with {CAMERA, READ_MEDIA_IMAGES} and the
        // camera already granted, only the images permission is launched.
        final List<String> missing = getDenied(perms);
        if (missing.isEmpty()) {
            iPermission.onSuccess();
            return;
        }

        Activity current = BasicApplication.getCurrentActivity();
        // A null current activity also fails this test, so the caller gets onFail with the whole
        // missing list.
        if (!(current instanceof ComponentActivity)) {
            // 没有可以弹出申请的页面
            iPermission.onFail(missing);
            return;
        }
        final ComponentActivity activity = (ComponentActivity) current;

        // The callback is created before register returns, so it reaches the launcher through this
        // holder, which is filled right after.
        final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
        // This register overload has no LifecycleOwner, so the callback must unregister the
        // launcher itself.
        launcher.set(activity.getActivityResultRegistry().register(
                "BasicPermissionUtil#" + requestCount.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher.get().unregister();

                        List<String> fails = new ArrayList<>();
                        List<String> failsAlways = new ArrayList<>();
                        // The loop walks the requested list, not the result map, so a permission
                        // missing from the result (result.get gives null) counts as failed.
                        for (String perm : missing) {
                            if (!Boolean.TRUE.equals(result.get(perm))) {
                                fails.add(perm);
                                // After a denial, a false rationale means the system will not ask
                                // again (don't ask again).
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                                    failsAlways.add(perm);
                                }
                            }
                        }

                        // Permanent denials win; with A denied once and B denied always, only
                        // onFailAlways([B]) is called and A is not reported.
                        if (fails.isEmpty()) {
                            iPermission.onSuccess();
                        } else if (!failsAlways.isEmpty()) {
                            iPermission.onFailAlways(failsAlways);
                        } else {
                            iPermission.onFail(fails);
                        }
                    }
                }));
        launcher.get().launch(missing.toArray(new String[0]));
    }

    /**
     * Keeps the input order, and duplicates too; each permission is checked against the
     * application context.
     */
    private static List<String> getDenied(String[] perms) {
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(BasicApplication.getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        return denied;
    }
}
