/*
 * Displays whitelisted apps, each with an icon looked up by package name through ResourceUtil, its
 * app name and a fixed note. There is no click handling. setDataList replaces the list and redraws
 * all rows.
 */
package com.dorvalia.battery.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.PackageBean;
import com.dorvalia.battery.util.ResourceUtil;
import com.dorvalia.common.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AdapterWhite extends RecyclerView.Adapter<AdapterWhite.WhiteVH> {

    private Context context;
    private List<PackageBean> dataList = new ArrayList<>();

    public AdapterWhite(Context context) {
        this.context = context;
    }

    public void setDataList(List<PackageBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public WhiteVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WhiteVH(LayoutInflater.from(context).inflate(R.layout.item_white_list, null));
    }

    @Override
    public void onBindViewHolder(WhiteVH holder, int position) {
        // The icon is looked up from the package name on every bind; the bean does not store it.
        ImageLoader.load(ResourceUtil.getAppIcon(context, dataList.get(position).getPackageName()), holder.ivImg);
        holder.tvTitle.setText(dataList.get(position).getAppName());
        // The same fixed text, meaning "this app will not be cleaned", is shown on every row.
        holder.tvDes.setText("此应用将不被清理");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class WhiteVH extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private TextView tvTitle, tvDes;

        public WhiteVH(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_irvb_icon);
            tvTitle = view.findViewById(R.id.tv_irvb_name);
            tvDes = view.findViewById(R.id.tv_irvb_cnt);
        }
    }

}
