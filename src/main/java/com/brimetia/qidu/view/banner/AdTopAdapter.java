/*
 * Binds ads into the top-row cell layout: each cell loads the ad image with a default cover
 * drawable, sets the title and opens the ad through AdClickManager on tap. Counts and positions
 * follow the same doubling rule as the bottom-row adapter.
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

public class AdTopAdapter extends RecyclerView.Adapter<AdTopAdapter.AdViewHolder> {
    private List<AdBannerBean> adList;

    public AdTopAdapter(List<AdBannerBean> list) {
        adList = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder never reads it.
        if (adList == null) {
            return 0;
        }
        // Up to five items are shown once each; more than five are reported doubled and wrapped in
        // onBindViewHolder.
        if (adList.size() <= 5) {
            return adList.size();
        }

        //超过5个时返回两倍数量，用于循环展示
        return adList.size() * 2;
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        // Position modulo list size keeps doubled positions in range: 6 ads give 12 positions, and
        // position 8 shows ad 2.
        AdBannerBean item = adList.get(position % adList.size());
        ImageLoader.load(holder.icon, item.img_url_full, R.drawable.bg_cover_default);
        holder.title.setText(item.title);
        // The click handler captures the bound item, so each rebind replaces it with the new ad.
        holder.itemView.setOnClickListener(v -> AdClickManager.getInstance()
                .openAd(v.getContext(), item.getId(), item.getType(), item.getUrl()));
    }

    @NonNull
    @Override
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ad_icon_top, parent, false);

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
