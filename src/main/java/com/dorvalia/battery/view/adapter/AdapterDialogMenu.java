/*
 * Lists menu entries as text rows, can color each row from a parallel color array, and reports the
 * index of a tapped row to the registered IAdapterDialogMenu. setDataList and setTextColors each
 * replace their data and redraw all rows. The callback is read at click time, so it can be set
 * before or after binding.
 */
package com.dorvalia.battery.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.battery.R;
import com.dorvalia.common.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {

    private Context context;
    private IAdapterDialogMenu iAdapterDialogMenu;
    private List<String> dataList = new ArrayList<>(); //数据列表

    /**
     * Indexed by row position, in parallel with dataList. While it is null, rows keep the layout's
     * text color.
     */
    public int[] textColors;// 文本的颜色集合

    public interface IAdapterDialogMenu {
        void onItemClick(int position);
    }

    public void setiAdapterDialogMenu(IAdapterDialogMenu iAdapterDialogMenu) {
        this.iAdapterDialogMenu = iAdapterDialogMenu;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 设置文本的颜色集合
     */
    public void setTextColors(int[] textColors) {
        this.textColors = textColors;
        notifyDataSetChanged();
    }

    public AdapterDialogMenu(Context context) {
        this.context = context;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_menu, null));
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        // 显示的文本
        holder.tvMenu.setText(dataList.get(position));
        // 显示的文本的颜色
        try {
            // If the array is shorter than the list, the out-of-range access is caught and that
            // row keeps whatever color its view already had. For example, with 3 colors and 5
            // entries, rows 3 and 4 are not recolored.
            if (textColors != null) {
                holder.tvMenu.setTextColor(textColors[position]);
            }
        } catch (Exception e) {
            // 异常
        }
        // 点击事件的监测
        holder.tvMenu.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // With no callback registered, taps do nothing.
                if (iAdapterDialogMenu != null) {
                    iAdapterDialogMenu.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        private TextView tvMenu; // 菜单

        public MenuViewHolder(View view) {
            super(view);
            tvMenu =  view.findViewById(R.id.tvMenu);
        }

    }

}
