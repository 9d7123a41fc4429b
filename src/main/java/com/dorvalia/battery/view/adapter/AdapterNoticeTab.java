/*
 * Shows a row of text tabs and marks the tab at lastCheckPosition as selected. Every tab gets a
 * left margin of x40, and the last one also gets a right margin of x40. A tap reports the position
 * to IAdapterTab and records it in lastCheckPosition. The selected look is drawn from that field
 * whenever a row is bound.
 */
package com.dorvalia.battery.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.battery.R;
import com.dorvalia.common.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterNoticeTab extends RecyclerView.Adapter<AdapterNoticeTab.NoticeTabVH> {

    private Context context;
    private IAdapterTab iAdapterTab;
    private List<String> dataList = new ArrayList<>();

    /**
     * Index of the selected tab. It starts at 0, so the first tab shows as selected before any
     * tap.
     */
    private int lastCheckPosition;

    public interface IAdapterTab {
        void clickItem(int position);
    }

    public AdapterNoticeTab(Context context) {
        this.context = context;
    }

    public void setIAdapterTab(IAdapterTab iAdapterTab) {
        this.iAdapterTab = iAdapterTab;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public NoticeTabVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeTabVH(LayoutInflater.from(context).inflate(R.layout.item_notice_tab, null));
    }

    @Override
    public void onBindViewHolder(NoticeTabVH holder, int position) {
        holder.tvTab.setText(dataList.get(position));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tvTab.getLayoutParams();
        // For example, with 4 tabs, position 3 gets x40 on both sides and positions 0–2 only on
        // the left, so each gap between tabs and at both ends is x40.
        if (position == dataList.size() - 1) {
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x40), 0,
                    (int) context.getResources().getDimension(R.dimen.x40), 0);
        } else {
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x40), 0, 0, 0);
        }
        // Set back on the view so the changed margins take effect in layout.
        holder.tvTab.setLayoutParams(layoutParams);
        holder.tvTab.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iAdapterTab != null) {
                    iAdapterTab.clickItem(position);
                }
                // The click clears the tapped view's selected state and stores its position; the
                // selected look is drawn again only when a row is rebound and compared with
                // lastCheckPosition.
                holder.tvTab.setSelected(false);
                lastCheckPosition = position;
            }
        });
        // Both branches set the state explicitly, because a recycled view may still carry the
        // selected state of another tab.
        if (lastCheckPosition == position) {
            holder.tvTab.setSelected(true);
        } else {
            holder.tvTab.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class NoticeTabVH extends RecyclerView.ViewHolder {

        private TextView tvTab;

        public NoticeTabVH(View view) {
            super(view);
            tvTab = view.findViewById(R.id.tvTab);
        }
    }

}
