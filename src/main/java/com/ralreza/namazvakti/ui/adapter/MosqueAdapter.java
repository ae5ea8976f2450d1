/*
 * Lists MosqueModel entries as rows of name and distance. A tap on a row goes to the given
 * OnItemClickListener as that row's index. The adapter only reads the caller's list at bind time
 * and never changes it.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.MosqueModel;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;

import java.util.List;

public class MosqueAdapter extends RecyclerView.Adapter<MosqueAdapter.MosqueVH> {

    private Context context;
    private List<MosqueModel> models;
    private OnItemClickListener listener;

    public MosqueAdapter(Context context, List<MosqueModel> models, OnItemClickListener listener) {
        this.context = context;
        this.models = models;
        this.listener = listener;
    }

    @Override
    public MosqueVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mosque, parent, false);
        return new MosqueVH(view);
    }

    @Override
    public void onBindViewHolder(MosqueVH holder, final int position) {
        MosqueModel item = models.get(position);
        holder.nameTxt.setText(item.name);
        // The stored distance, in metres, is shown as is, with " m" appended.
        holder.distanceTxt.setText(item.distance + " m");
        // The listener gets only an index, the position given to this bind call, and no model, so
        // it has to look the item up by that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The id is the position itself; for example, the third row has id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MosqueVH extends RecyclerView.ViewHolder {
        @BindView(R.id.nameTxt)
        public TextView nameTxt;
        @BindView(R.id.distanceTxt)
        public TextView distanceTxt;

        public MosqueVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
