/*
 * Shows ReligiousDayModel items as rows with a title, a combined date line and a description.
 * onCreateViewHolder inflates the row, and the holder binds its three text views through
 * ButterKnife. onBindViewHolder fills the text and sets a click handler that passes the row's
 * position to the OnItemClickListener from the constructor.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.ReligiousDayModel;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;

import java.util.List;

/**
 * Lists religious days with their title, gregorian and hijri dates and description.
 */
public class ReligiousDaysAdapter extends RecyclerView.Adapter<ReligiousDaysAdapter.DayVH> {

    /**
     * The adapter keeps the caller's list itself, so changes to it need a notify call to appear.
     */
    private List<ReligiousDayModel> models;
    private OnItemClickListener listener;

    public ReligiousDaysAdapter(List<ReligiousDayModel> models, OnItemClickListener listener) {
        this.models = models;
        this.listener = listener;
    }

    @Override
    public DayVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_religious_day, parent, false);
        return new DayVH(view);
    }

    @Override
    public void onBindViewHolder(final DayVH holder, int position) {
        ReligiousDayModel item = models.get(position);
        holder.titleTxt.setText(item.title);
        // The line is built from five fields joined by spaces, with a slash between the gregorian
        // and hijri parts. With fields A, B, C, D and E it reads "A B C / D E".
        holder.dateTxt.setText(item.gregorianDate + " " + item.gregorianYear + " " + item.daysOfWeek
                + " / " + item.islamicDate + " " + item.islamicYear);
        holder.descriptionTxt.setText(item.description);
        // A new listener is set on every bind, and it replaces the one left from the row's earlier
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not captured at bind time, so a row
                // that moved since binding still reports where it now is.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class DayVH extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTxt)
        public TextView titleTxt;
        @BindView(R.id.dateTxt)
        public TextView dateTxt;
        @BindView(R.id.descriptionTxt)
        public TextView descriptionTxt;

        /**
         * Binding once here lets each bind call simply set text on the three views.
         */
        public DayVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
