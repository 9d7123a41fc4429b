/*
 * Lists apps that can be added to the whitelist, each with a prebuilt icon bitmap, its name and a
 * selected look taken from the bean's selected flag. A tap only reports the position to IWhiteAdd,
 * and the adapter changes no selection itself. For the look to change, the caller has to update
 * the bean and refresh the list. getCheckPkgMap exposes a package map that lives as long as the
 * adapter.
 */
package com.dorvalia.battery.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.PackageBean;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdapterWhiteAdd extends RecyclerView.Adapter<AdapterWhiteAdd.WhiteVH> {

    private Context context;
    private IWhiteAdd iWhiteAdd;
    private List<PackageBean> dataList = new ArrayList<>();
    /**
     * Parallel to dataList: the icon at index i belongs to the app at index i. The two lists given
     * to setDataList must therefore share one order, with at least as many icons as apps.
     */
    private List<Bitmap> iconBitList = new ArrayList<>();
    /**
     * Returned as the same instance by getCheckPkgMap, so entries a caller puts in remain held by
     * the adapter.
     */
    private HashMap<String, PackageBean> checkPkgMap = new HashMap<>();

    public interface IWhiteAdd {
        void clickItem(int position);
    }

    public AdapterWhiteAdd(Context context) {
        this.context = context;
    }

    public void setIWhiteAdd(IWhiteAdd iWhiteAdd) {
        this.iWhiteAdd = iWhiteAdd;
    }

    public void setDataList(List<PackageBean> dataList, List<Bitmap> iconBitList) {
        this.dataList = dataList;
        this.iconBitList = iconBitList;
        notifyDataSetChanged();
    }

    @Override
    public WhiteVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WhiteVH(LayoutInflater.from(context).inflate(R.layout.item_white_add, null));
    }

    @Override
    public void onBindViewHolder(WhiteVH holder, int position) {
        ImageLoader.load(iconBitList.get(position), holder.ivImg);
        holder.tvTitle.setText(dataList.get(position).getAppName());
        // A selected row gets the black_transparent_60 background with the check shown. Any other
        // row gets a white background with the check hidden.
        if (dataList.get(position).isSelected()) {
            holder.rlContainer.setBackgroundColor(context.getResources().getColor(R.color.black_transparent_60));
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.rlContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
            // INVISIBLE rather than GONE keeps the check's space, so the row layout does not shift
            // when the selection changes.
            holder.ivSelect.setVisibility(View.INVISIBLE);
        }
        holder.rlContainer.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iWhiteAdd != null) {
                    // The position passed is the one captured at bind time; the adapter does not
                    // toggle isSelected itself.
                    iWhiteAdd.clickItem(position);
                }
            }
        });
    }

    /**
     * Returns the map itself, not a copy.
     */
    public HashMap<String, PackageBean> getCheckPkgMap() {
        return checkPkgMap;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class WhiteVH extends RecyclerView.ViewHolder {
        private RelativeLayout rlContainer;
        private ImageView ivImg;
        private TextView tvTitle;
        private ImageView ivSelect;

        public WhiteVH(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_ial_icon);
            tvTitle = view.findViewById(R.id.tv_ial_name);
            ivSelect = view.findViewById(R.id.iv_ial_select);
            rlContainer = view.findViewById(R.id.rlAll);
        }
    }

}
