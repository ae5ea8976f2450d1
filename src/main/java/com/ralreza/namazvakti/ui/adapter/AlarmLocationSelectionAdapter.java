/*
 * Shows saved prayer-time locations as "city, district" rows in a RecyclerView and ticks the one
 * stored as the alarm location. The ticked entry is read once from PrefUtils in the constructor,
 * and rows are matched to it by district id. A change to the stored choice therefore shows only in
 * a new adapter. Taps reach the OnItemClickListener as adapter positions, and the caller maps each
 * position back to its own list.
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
import com.ralreza.namazvakti.data.model.PrayerTimeModel;
import com.ralreza.namazvakti.ui.listener.OnItemClickListener;
import com.ralreza.namazvakti.util.PrefUtils;

import java.util.List;

public class AlarmLocationSelectionAdapter extends RecyclerView.Adapter<AlarmLocationSelectionAdapter.LocationVH> {

    private Context context;
    /**
     * Kept as given, not copied, so the caller's later changes to the list show after a notify
     * call.
     */
    private List<PrayerTimeModel> models;
    private OnItemClickListener itemClickListener;
    private PrayerTimeModel selectedModel;

    public AlarmLocationSelectionAdapter(Context context, List<PrayerTimeModel> models, OnItemClickListener itemClickListener) {
        this.context = context;
        this.models = models;
        this.itemClickListener = itemClickListener;

        // Read once here; later changes to the stored alarm location do not move the tick in this
        // adapter.
        selectedModel = PrefUtils.with(context).getAlarmPrayerTime();
    }

    @Override
    public LocationVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_alarm_location_selection, parent, false);
        return new LocationVH(itemView);
    }

    @Override
    public void onBindViewHolder(final LocationVH holder, int position) {
        final PrayerTimeModel model = models.get(position);

        holder.nameTxt.setText(model.locationModel.cityModel.name() + ", " + model.locationModel.districtModel.name());

        // Matches by district id only, so any model sharing that id is ticked too; both branches
        // are needed because a recycled holder keeps the visibility set for its earlier row.
        if (selectedModel.locationModel.districtModel.id() == model.locationModel.districtModel.id())
            holder.doneImg.setVisibility(View.VISIBLE);
        else
            holder.doneImg.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than taken from the bound position, so it stays right
                // after rows move; it is RecyclerView.NO_POSITION (-1) while the row is being
                // removed.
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
        // The id is the row's position, so it names a slot in the list rather than a location.
        return position;
    }

    /**
     * Its fields are set by ButterKnife.bind in the constructor, so they can be used as soon as
     * the holder exists.
     */
    public class LocationVH extends RecyclerView.ViewHolder {

        @BindView(R.id.nameTxt)
        public TextView nameTxt;
        @BindView(R.id.doneImg)
        public ImageView doneImg;

        public LocationVH(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
