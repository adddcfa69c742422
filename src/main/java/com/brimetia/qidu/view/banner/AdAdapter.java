/*
 * Binds ad banner items into cells with an icon and a title; tapping a cell opens that ad through
 * AdClickManager. A list of more than five items reports twice its length and is indexed modulo
 * its size, so the ads repeat once in a row for continuous scrolling.
 */
package com.brimetia.qidu.view.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.image.ImageLoader;

import com.brimetia.qidu.bean.AdBannerBean;
import com.brimetia.qidu.util.AdClickManager;

import gov.wgcgt.bqlgnp.R;

import java.util.List;

public class AdAdapter extends RecyclerView.Adapter<AdAdapter.AdViewHolder> {
    private List<AdBannerBean> adList;

    public AdAdapter(List<AdBannerBean> list) {
        adList = list;
    }

    @Override
    public int getItemCount() {
        // A null list reports no items, so onBindViewHolder is never reached with it.
        if (adList == null) {
            return 0;
        }
        if (adList.size() <= 5) {
            return adList.size();
        }

        //超过5个时返回两倍数量，用于循环展示
        return adList.size() * 2;
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        // The modulo maps doubled positions back onto the list: with 7 ads there are 14 positions,
        // and position 9 shows ad 2.
        AdBannerBean item = adList.get(position % adList.size());
        ImageLoader.load(holder.icon, item.img_url_full, R.drawable.bg_cover_default);
        holder.title.setText(item.title);
        // The listener captures this position's item; rebinding a recycled holder replaces it with
        // the new ad's listener.
        holder.itemView.setOnClickListener(v -> {
            AdClickManager.getInstance()
                    .openAd(v.getContext(), item.getId(), item.getType(), item.getUrl());
        });
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ad_icon, parent, false);

        return new AdViewHolder(view);
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
