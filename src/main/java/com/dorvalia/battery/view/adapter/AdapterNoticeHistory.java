/*
 * Lists earlier notice sounds with an image and a title, and reports a tapped row together with
 * its entry to IHistory. The click handler sits on each row's rlInCharge container. The last row
 * gets an extra bottom margin, so the list ends with blank space below the final entry.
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
import com.dorvalia.battery.bean.NoticeSoundBean;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.weight.roundimage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterNoticeHistory extends RecyclerView.Adapter<AdapterNoticeHistory.HistoryVH> {

    private Context context;
    private IHistory iHistory;
    private List<NoticeSoundBean.DataBean.ListBeanX.ListBean> dataList = new ArrayList<>();

    public interface IHistory {
        void clickItem(int position, NoticeSoundBean.DataBean.ListBeanX.ListBean listBean);
    }

    public AdapterNoticeHistory(Context context) {
        this.context = context;
    }

    public void setDataList(List<NoticeSoundBean.DataBean.ListBeanX.ListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setIHistory(IHistory iHistory) {
        this.iHistory = iHistory;
    }

    @Override
    public HistoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryVH(LayoutInflater.from(context).inflate(R.layout.item_notice_history, null));
    }

    @Override
    public void onBindViewHolder(HistoryVH holder, int position) {
        // No placeholder drawable is passed here, unlike the call in AdapterNotice.
        ImageLoader.load(dataList.get(position).getImg(), holder.ivImg);
        holder.tvName.setText(dataList.get(position).getTitle());
        holder.rlInCharge.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iHistory != null) {
                    iHistory.clickItem(position, dataList.get(position));
                }
            }
        });
        // The cast requires rlInCharge's parent in item_notice_history to be a RelativeLayout; any
        // other parent type would throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rlInCharge.getLayoutParams();
        // Only the final row gets the y200 bottom margin. For example, with 5 entries, position 4
        // gets it and positions 0–3 get zero.
        if (position == dataList.size() - 1) {
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.y200));
        } else {
            // Reset explicitly because views are recycled: a holder last bound as the final row
            // would otherwise keep its extra margin.
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class HistoryVH extends RecyclerView.ViewHolder {
        private RelativeLayout rlInCharge;
        private RoundedImageView ivImg;
        private TextView tvName;

        public HistoryVH(View view) {
            super(view);
            ivImg = view.findViewById(R.id.ivImg);
            tvName = view.findViewById(R.id.tvName);
            rlInCharge = view.findViewById(R.id.rlInCharge);
        }
    }
}
