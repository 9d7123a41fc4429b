/*
 * Bottom-anchored menu dialog that lists caller-supplied strings in a RecyclerViewNoScroll with
 * dividers, plus a separate cancel view. The constructor builds the window, the adapter and the
 * listeners, so setMenuList, setTextColors and setiDialogMenu can be called in any order after
 * construction. Tapping a row reports its position to IDialogMenu.onClickMenu and then dismisses
 * the dialog. Tapping the cancel view calls onCancel and then dismisses. Either way the dialog
 * closes, even when no listener is set.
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

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorvalia.common.R;
import com.dorvalia.common.view.adapter.AdapterDialogMenu;
import com.dorvalia.common.weight.RecyclerViewNoScroll;

import java.util.List;

public class DialogMenu extends Dialog {

    private Context context ;
    private RecyclerViewNoScroll rvMenu ;
    private IDialogMenu iDialogMenu ;
    private AdapterDialogMenu menuAdapter ;
    private TextView tvCancel  ;

    public void setiDialogMenu(IDialogMenu iDialogMenu){
        this.iDialogMenu = iDialogMenu ;
    }

    public void setTextColors(int[] colors){
        menuAdapter.setTextColors(colors);
    }

    public void setMenuList(List<String> list){
        // A null list is ignored, and the previous items stay on screen.
        if (list == null) return ;

        menuAdapter.setDataList(list);

    }

    public DialogMenu(Context context) {
        this(context , R.style.DarkFullScreenDialog);
    }

    public DialogMenu(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context ;
        init() ;
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
        setContentView(view);
        // 获取Dialog布局窗口
        Window window = getWindow();

        // 设置从底部进入，且宽度铺满
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.9f;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Must run before the RecyclerView setup below, because that setup uses the rvMenu that
        // findViews assigns.
        findViews(view) ;

        // Touching outside or pressing back closes the dialog without going through the cancel
        // view's listener. In those cases this class does not call onCancel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        rvMenu.setLayoutManager(new LinearLayoutManager(context));
        rvMenu.addItemDecoration(new DividerItemDecoration(context , DividerItemDecoration.VERTICAL));
        menuAdapter = new AdapterDialogMenu(context) ;
        rvMenu.setAdapter(menuAdapter);

        menuAdapter.setiAdapterDialogMenu(new AdapterDialogMenu.IAdapterDialogMenu() {
            @Override
            public void onItemClick(int po) {
                // Passes on the zero-based position within the list most recently given to
                // setMenuList.
                if (iDialogMenu != null){
                    iDialogMenu.onClickMenu(po);
                }
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iDialogMenu != null){
                    iDialogMenu.onCancel();
                }
                dismiss();
            }
        });

    }

    private void findViews(View view){
        tvCancel = view.findViewById(R.id.tvCancel) ;
        rvMenu = view.findViewById(R.id.rvMenu) ;
    }

    /**
     * Callback for the menu's two outcomes. Each tap on a row or on the cancel view runs one of
     * these methods, provided a listener is set.
     */
    public interface IDialogMenu{
        /**
         * 点击某个item时
         * @param po
         */
        void onClickMenu(int po) ;

        void onCancel() ;
    }
}
