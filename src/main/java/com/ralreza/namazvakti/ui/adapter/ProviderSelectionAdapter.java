/*
 * Lists ProviderModel entries by name and shows a check image on the one whose id equals the
 * provider read from PrefUtils. That provider is read once, in the constructor, and no method here
 * changes it. A tap passes the row's current index to the OnItemClickListener.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.ProviderModel;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;

public class ProviderSelectionAdapter extends RecyclerView.Adapter<ProviderSelectionAdapter.ProviderVH> {

    private Context context;
    private List<ProviderModel> models;
    private OnItemClickListener itemClickListener;
    private ProviderModel selectedModel;

    public ProviderSelectionAdapter(Context context, List<ProviderModel> models, OnItemClickListener itemClickListener) {
        this.context = context;
        this.models = models;
        this.itemClickListener = itemClickListener;
        // Must be set before any bind, since onBindViewHolder calls selectedModel.id() for every
        // row.
        this.selectedModel = PrefUtils.with(context).getProvider();
    }

    @Override
    public ProviderVH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the item_alarm_location_selection layout, which must hold views with the ids
        // nameTxt and doneImg.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_location_selection, parent, false);
        return new ProviderVH(view);
    }

    @Override
    public void onBindViewHolder(final ProviderVH holder, int position) {
        ProviderModel model = models.get(position);
        holder.nameTxt.setText(model.name());
        // Visibility is set both ways on each bind, since a recycled row may still show the mark
        // from an earlier item.
        if (selectedModel.id() == model.id())
            holder.doneImg.setVisibility(View.VISIBLE);
        else
            holder.doneImg.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so a row that moved since its bind still
                // reports its current index.
                itemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ProviderVH extends RecyclerView.ViewHolder {

        @BindView(R.id.nameTxt)
        public TextView nameTxt;
        @BindView(R.id.doneImg)
        public ImageView doneImg;

        public ProviderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
