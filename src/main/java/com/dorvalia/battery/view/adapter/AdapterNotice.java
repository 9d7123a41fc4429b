/*
 * Shows notice sound entries, each with a cover image, a title and an optional badge, and forwards
 * two actions to IAdapterNotice. A tap on the play icon passes the entry's content string, and a
 * tap on the cover passes the whole entry. Both taps go through OnMultiClickListener with the
 * position captured at bind time, and they are ignored while no callback is set.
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
import com.dorvalia.battery.bean.NoticeSoundBean;
import com.dorvalia.common.util.ImageLoader;
import com.dorvalia.common.util.OnMultiClickListener;
import com.dorvalia.common.weight.roundimage.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterNotice extends RecyclerView.Adapter<AdapterNotice.NoticeVH> {

    private Context context;
    private IAdapterNotice iAdapterNotice;
    /**
     * Replaced wholesale by setDataList; the adapter holds the caller's list reference.
     */
    private List<NoticeSoundBean.DataBean.ListBeanX.ListBean> dataList = new ArrayList<>();

    /**
     * Callback for the two per-row actions; each method receives the row index together with its
     * data.
     */
    public interface IAdapterNotice {
        void clickPlay(int position, String content);
        void clickSet(int position, NoticeSoundBean.DataBean.ListBeanX.ListBean listBean);
    }

    public void setIAdapterNotice(IAdapterNotice iAdapterNotice) {
        this.iAdapterNotice = iAdapterNotice;
    }

    public AdapterNotice(Context context) {
        this.context = context;
    }

    public void setDataList(List<NoticeSoundBean.DataBean.ListBeanX.ListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public NoticeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeVH(LayoutInflater.from(context).inflate(R.layout.item_notice, null));
    }

    @Override
    public void onBindViewHolder(NoticeVH holder, int position) {
        ImageLoader.load(dataList.get(position).getImg(), holder.ivNotice, R.drawable.default_img_9);
        holder.tvName.setText(dataList.get(position).getTitle());
        holder.ivPlay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iAdapterNotice != null) {
                    // Looks the entry up again at click time by the bound position, so it reads
                    // dataList as it is then.
                    iAdapterNotice.clickPlay(position, dataList.get(position).getContent());
                }
            }
        });
        holder.ivNotice.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (iAdapterNotice != null) {
                    // The cover image, not the whole row, is the tap target for the set action.
                    iAdapterNotice.clickSet(position, dataList.get(position));
                }
            }
        });
        // The badge is shown only when g_flag equals 1. Any other value, for example 0, sets GONE,
        // which also frees the badge's space in the row.
        holder.ivAd.setVisibility(dataList.get(position).getG_flag() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class NoticeVH extends RecyclerView.ViewHolder {
        private RoundedImageView ivNotice;
        private ImageView ivPlay;
        private TextView tvName;
        private ImageView ivAd;

        public NoticeVH(View view) {
            super(view);
            ivNotice = view.findViewById(R.id.ivNotice);
            ivPlay = view.findViewById(R.id.ivPlay);
            tvName = view.findViewById(R.id.tvName);
            ivAd = view.findViewById(R.id.ivAd);
        }
    }

}
