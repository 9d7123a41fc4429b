/*
 * Shows a list of strings as tappable rows in a RecyclerView, with an optional color for each row,
 * and reports the tapped row's position through IAdapterDialogMenu. Callers replace the strings or
 * the colors as a whole through the setters, and each setter redraws every row. The row count
 * always follows the current list.
 */
package com.dorvalia.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.common.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {
    /**
     * Starts empty, so getItemCount returns 0 until setDataList is called. setDataList stores the
     * caller's list itself, and a null list makes getItemCount throw.
     */
    private List<String> dataList = new ArrayList<>() ;
    /**
     * Indexed by row position, so textColors[i] colors row i. When it is null, every row keeps the
     * color its layout gives it.
     */
    public int[] textColors ;
    private IAdapterDialogMenu iAdapterDialogMenu ;
    private Context context ;

    public void setiAdapterDialogMenu(IAdapterDialogMenu iAdapterDialogMenu) {
        this.iAdapterDialogMenu = iAdapterDialogMenu;
    }

    public void setDataList(List<String> list) {
        this.dataList = list ;
        notifyDataSetChanged();
    }

    public void setTextColors(int[] colors){
        textColors = colors ;
        notifyDataSetChanged();
    }

    public AdapterDialogMenu(Context cn) {
        this.context = cn ;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dialog_menu , null)) ;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder viewHolder, final int po) {

        viewHolder.tvMenu.setText(dataList.get(po));

        // If the color array is shorter than the list, the out-of-range index throws and the
        // exception is dropped here. That row then keeps whatever color its recycled view last
        // had.
        try {
            if (textColors != null) {
                viewHolder.tvMenu.setTextColor(textColors[po]);
            }
        }catch (Exception e){

        }

        // The listener holds the position from this bind, so the callback gets the index the row
        // had when it was last bound. A tap does nothing until a listener is set.
        viewHolder.tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iAdapterDialogMenu != null){
                    iAdapterDialogMenu.onItemClick(po);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenu ;
        public MenuViewHolder(View itemView) {
            super(itemView);
            tvMenu = itemView.findViewById(R.id.tvMenu) ;
        }
    }

    /**
     * Receives the zero-based index into the current string list.
     */
    public interface IAdapterDialogMenu{
        void onItemClick(int po);
    }
}
