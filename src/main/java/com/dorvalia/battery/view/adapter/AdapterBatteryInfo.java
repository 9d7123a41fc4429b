/*
 * Shows battery information as a list with two kinds of row: a brand row with the device model and
 * Android version, and title rows that each hold a nested list of name/value pairs.
 * getItemViewType picks the kind from each bean's type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it. For a title row it builds an inner AdapterBatteryDetail
 * over that bean's detail info. The inner adapter and the view holders are inner classes, so they
 * share the outer context for inflating.
 */
package com.dorvalia.battery.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.battery.R;
import com.dorvalia.battery.bean.BatteryInfoBean;
import com.dorvalia.battery.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterBatteryInfo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    public static int ITEM_TYPE_BRAND = 1;
    public static int ITEM_TYPE_TITLE = 2;

    private Context context;
    private List<BatteryInfoBean> dataList = new ArrayList<>();

    public AdapterBatteryInfo(Context context) {
        this.context = context;
    }

    public void setDataList(List<BatteryInfoBean> dataList) {
        // Keeps the caller's list itself, not a copy, then redraws every row. The list must not be
        // null, since getItemCount calls size on it.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_TITLE) {
            // Inflated without a parent, so the item root takes the RecyclerView's default layout
            // parameters, not the ones in the XML root.
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_title, null));
        }
        return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_brand, null));
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than ITEM_TYPE_BRAND maps to a title row. For example, a bean with type 0
        // or 3 is bound as a title row, so its getDetail() must not be null.
        return dataList.get(position).getType() == ITEM_TYPE_BRAND ? ITEM_TYPE_BRAND : ITEM_TYPE_TITLE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandViewHolder) {
            BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
            brandViewHolder.tvMobileType.setText(dataList.get(position).getBrand().getMobile());
            // The version comes from SystemUtil rather than from the bean, so every brand row
            // shows the same system text.
            brandViewHolder.tvSystem.setText("Android " + SystemUtil.getSystemVersion());
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.tvTitle.setText(dataList.get(position).getDetail().getTitle());
            // A new inner adapter and layout manager are created on each bind, so a recycled title
            // row drops its previous nested list.
            AdapterBatteryDetail adapterBatteryDetail = new AdapterBatteryDetail();
            titleViewHolder.rvInfo.setAdapter(adapterBatteryDetail);
            titleViewHolder.rvInfo.setLayoutManager(new LinearLayoutManager(context));
            // Data is set after the adapter is attached, and setDataList notifies, so the nested
            // list draws these entries.
            adapterBatteryDetail.setDataList(dataList.get(position).getDetail().getInfo());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Inner rather than static so it can use the outer context to inflate detail rows; it holds
     * its own list, separate from the outer dataList.
     */
    public class AdapterBatteryDetail extends RecyclerView.Adapter<AdapterBatteryDetail.BatterDetailViewHolder> {

        private List<BatteryInfoBean.DetailBean.InfoBean> dataList = new ArrayList<>();

        public void setDataList(List<BatteryInfoBean.DetailBean.InfoBean> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public BatterDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BatterDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_detail, null));
        }

        @Override
        public void onBindViewHolder(BatterDetailViewHolder holder, int position) {
            holder.tvTitle.setText(dataList.get(position).getName());
            holder.tvInfo.setText(dataList.get(position).getInfo());
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public class BatterDetailViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle, tvInfo;

            public BatterDetailViewHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvInfo = view.findViewById(R.id.tvInfo);
            }
        }

    }

    /**
     * Holds the section title and the RecyclerView that the nested detail adapter is attached to
     * on each bind.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView rvInfo;

        public TitleViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            rvInfo = view.findViewById(R.id.rvInfo);
        }
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivLogo;
        private TextView tvMobileType, tvSystem;

        public BrandViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.ivLogo);
            tvMobileType = view.findViewById(R.id.tvMobileType);
            tvSystem = view.findViewById(R.id.tvSystem);
        }

    }

}
