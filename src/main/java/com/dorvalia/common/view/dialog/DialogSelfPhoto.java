/*
 * Bottom-anchored chooser with three actions: take a photo, pick a local picture, or cancel. Each
 * photo action first checks a device capability, then asks for the matching permission through
 * BasicPermissionUtil, and calls the IPhotoDialog callback only if the permission is granted. A
 * plain refusal shows a toast, and a permanent refusal does nothing. Neither photo action closes
 * the dialog, while cancel notifies the callback and then dismisses.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvalia.common.R;
import com.dorvalia.common.util.BasicPermissionUtil;
import com.dorvalia.common.util.ToastUtil;
import com.dorvalia.common.util.sys.BasicSystemUtil;

import java.util.List;

public class DialogSelfPhoto extends Dialog implements View.OnClickListener{

    private TextView pd_take_photo, pd_choose_local, pd_cancel;
    private View rootView;
    private int REQUEST_CAMERA = 100;
    private int REQUEST_WRITE_EXTERNAL_STORAGE = 101;
    private IPhotoDialog iPhotoDialog ;
    private Context context ;

    public DialogSelfPhoto(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context ;
        init() ;
    }

    public void setIPhotoDialog(IPhotoDialog iPhotoDialog) {
        this.iPhotoDialog = iPhotoDialog;
    }

    public DialogSelfPhoto(Context context) {
        this(context , R.style.DarkFullScreenDialog);
    }

    private void init(){
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_self_photo, null);
        setContentView(rootView);

        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // findViews also attaches the click listeners, so all three actions respond as soon as the
        // constructor returns.
        findViews();

        // Closing by an outside touch or by back does not call IPhotoDialog.cancel. Only the
        // cancel view does.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void findViews(){
        pd_take_photo = rootView.findViewById(R.id.pd_take_photo);
        pd_choose_local = rootView.findViewById(R.id.pd_choose_local);
        pd_cancel = rootView.findViewById(R.id.pd_cancel);
        setListener();
    }

    /**
     * 设置点击监听事件
     */
    private void setListener(){
        pd_take_photo.setOnClickListener(this);
        pd_choose_local.setOnClickListener(this);
        pd_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves all three text views and chooses the action by the clicked view's id.
        int i = v.getId();
        if (i == R.id.pd_take_photo) {
            // When hasCarema returns false, the tap does nothing at all: no permission request, no
            // toast and no callback.
            if (BasicSystemUtil.hasCarema()){
                BasicPermissionUtil.getPermission(BasicPermissionUtil.cameraPermission, new BasicPermissionUtil.IPermission() {
                    @Override
                    public void onSuccess() {
                        if (iPhotoDialog != null) {
                            iPhotoDialog.takePhoto();
                        }
                    }

                    @Override
                    public void onFail(List<String> permissions) {
                        // Shown after a refusal. The dialog stays open, so the user can tap the
                        // action again to repeat the request.
                        ToastUtil.showToast(context ,"获取相关权限失败，请重新尝试");
                    }

                    @Override
                    public void onFailAlways(List<String> permissions) {

                    }
                });
            }

        }else if (i == R.id.pd_choose_local) {
            // In the same way, the local picker runs only when ExistSDCard returns true and the
            // card permission is granted.
            if (BasicSystemUtil.ExistSDCard()){
                BasicPermissionUtil.getPermission(BasicPermissionUtil.cardPermission, new BasicPermissionUtil.IPermission() {
                    @Override
                    public void onSuccess() {
                        if (iPhotoDialog != null) {
                            iPhotoDialog.takeLocalPic();
                        }
                    }

                    @Override
                    public void onFail(List<String> permissions) {
                        ToastUtil.showToast(context ,"获取相关权限失败，请重新尝试");
                    }

                    @Override
                    public void onFailAlways(List<String> permissions) {

                    }
                });
            }
        }else if (i == R.id.pd_cancel) {
            // The callback runs before dismiss, while the dialog is still showing.
            if (iPhotoDialog != null) {
                iPhotoDialog.cancel();
            }
            dismiss();

        }
    }
}
