/*
 * Shows a bottom-anchored menu dialog that lists strings in a RecyclerView and reports taps to an
 * IDialogMenu callback. Everything is wired once in the constructor through init(), and the
 * listeners read iDialogMenu only when a tap happens, so the callback, list and colors can be set
 * afterwards. Item taps and Cancel notify the callback and then dismiss. The play row notifies but
 * leaves the dialog open.
 */
package com.dorvalia.battery.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorvalia.battery.R;
import com.dorvalia.battery.view.adapter.AdapterDialogMenu;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.weight.RecyclerViewNoScroll;

import java.util.List;

/**
 * dialog - menu
 */
public class DialogMenu extends Dialog {

    private Context context;
    private IDialogMenu iDialogMenu;
    private AdapterDialogMenu menuAdapter;
    private TextView tvCancel;
    private RecyclerViewNoScroll rvMenu;
    private LinearLayout llPlay;

    /**
     * Uses the DarkFullScreenDialog style when no theme is given.
     */
    public DialogMenu(Context context) {
        this(context, R.style.DarkFullScreenDialog);   // default style
    }

    public DialogMenu(Context context, int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        setContentView(view);
        // dialog style
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);   // enter/exit animation
        // alpha is written into the window's own attribute object, which the setLayout call below
        // then works on.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  // width/height

        // Must run before the listener wiring below, or tvCancel, rvMenu and llPlay would still be
        // null.
        findViews(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // init list
        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        rvMenu.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        menuAdapter = new AdapterDialogMenu(context);
        rvMenu.setAdapter(menuAdapter);
        // The dialog closes after every item tap, even when no callback is set.
        menuAdapter.setiAdapterDialogMenu(new AdapterDialogMenu.IAdapterDialogMenu() {
            @Override
            public void onItemClick(int position) {
                if (iDialogMenu != null) {
                    iDialogMenu.onClickMenu(position);
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iDialogMenu != null) {
                    iDialogMenu.onCancel();
                }
                dismiss();
            }
        });

        // Unlike the other two handlers, play does not dismiss, so the menu stays up after it is
        // tapped.
        llPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iDialogMenu != null) {
                    iDialogMenu.play();
                }
            }
        });
    }

    private void findViews(View v){
        tvCancel = v.findViewById(R.id.tvCancel);
        rvMenu = v.findViewById(R.id.rvMenu);
        llPlay = v.findViewById(R.id.llPlay);
    }

    /**
     * A null callback is allowed: taps then only dismiss (or do nothing for play).
     */
    public void setIDialogMenu(IDialogMenu iDialogMenu) {
        this.iDialogMenu = iDialogMenu;
    }

    // text color
    public void setTextColors(@ColorInt int[] colors){
        menuAdapter.setTextColors(colors);
    }

    // dialog menu
    public void setMenuList(List<String> datas) {
        if (datas == null) {
            return;
        }
        menuAdapter.setDataList(datas);
    }

    /**
     * onClickMenu receives the adapter position of the tapped row, starting at 0.
     */
    public interface IDialogMenu {
        void onClickMenu(int position);
        void onCancel();
        void play();
    }

    /**
     * GONE also frees the row's space, so the dialog gets shorter.
     */
    public void showCancel(boolean isShow){
        tvCancel.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
