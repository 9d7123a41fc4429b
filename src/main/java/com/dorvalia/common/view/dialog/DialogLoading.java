/*
 * Centered loading dialog built from one inflated layout: a progress icon plus an optional notice
 * text. The constructor inflates the layout and keeps references to its views, so the setters work
 * at any time after construction. setShowType rearranges the same views into either a side-by-side
 * or a stacked arrangement by changing the orientation, the margins, the icon size and the outer
 * padding. Back can dismiss the dialog, but a touch outside it cannot.
 */
package com.dorvalia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvalia.common.R;

public class DialogLoading extends Dialog {

    /**
     * These are the only values setShowType acts on. Any other value leaves the layout unchanged.
     */
    public static int SHOW_HORIZONTAL = 1 ;
    public static int SHOW_VERTICAL = 0 ;

    private Context context ;
    ProgressBar pIcon ;
    LinearLayout llProcess ;
    RelativeLayout rlAll ;
    TextView tvNotice ;

    public DialogLoading(Context context) {
        this(context, R.style.DarkFullScreenDialog);
    }

    public DialogLoading(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context ;
        init() ;
    }


    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading , null) ;
        setContentView(view);

        pIcon = view.findViewById(R.id.pIcon) ;
        llProcess = view.findViewById(R.id.llProcess) ;
        rlAll = view.findViewById(R.id.rlAll) ;
        tvNotice = view.findViewById(R.id.tvNotice) ;


        getWindow().setGravity(Gravity.CENTER) ;
        setCancelable(true);
        setCanceledOnTouchOutside(false);

    }

    public void setNoticeInfo(String str){
        tvNotice.setText(str);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it directly
     * to the notice text.
     */
    public void setShowNotice(int show){
        tvNotice.setVisibility(show);
    }

    /**
     * 设置显示类型 1 为水平 0 为竖直
     * @param type
     */
    public void setShowType(int type){
        if (type == SHOW_HORIZONTAL){
            llProcess.setOrientation(LinearLayout.HORIZONTAL);
            // The cast assumes the notice's parent is a LinearLayout. If it is not, this line
            // throws ClassCastException.
            LinearLayout.LayoutParams tvParms =(LinearLayout.LayoutParams) tvNotice.getLayoutParams() ;
            tvParms.setMargins((int) context.getResources().getDimension(R.dimen.x30) , 0 , 0 , 0);
            tvNotice.setLayoutParams(tvParms);
            // Only this branch resizes the icon. Switching to SHOW_VERTICAL later keeps this size,
            // because the vertical branch never resets it.
            pIcon.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.x80);
            pIcon.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.x80);

            rlAll.setPadding((int) context.getResources().getDimension(R.dimen.x50) ,
                    (int) context.getResources().getDimension(R.dimen.x30) ,
                    (int) context.getResources().getDimension(R.dimen.x30),
                    (int) context.getResources().getDimension(R.dimen.x50));

        }else if (type == SHOW_VERTICAL){

            llProcess.setOrientation(LinearLayout.VERTICAL);

            // This margin replaces the left margin set by the horizontal branch, so switching back
            // and forth between the two types does not stack margins.
            LinearLayout.LayoutParams tvParms =(LinearLayout.LayoutParams) tvNotice.getLayoutParams() ;
            tvParms.setMargins(0 , (int) context.getResources().getDimension(R.dimen.x10) , 0 , 0);
            tvNotice.setLayoutParams(tvParms);

            rlAll.setPadding((int) context.getResources().getDimension(R.dimen.x80) ,
                    (int) context.getResources().getDimension(R.dimen.x80) ,
                    (int) context.getResources().getDimension(R.dimen.x80),
                    (int) context.getResources().getDimension(R.dimen.x80));

        }
    }



}
