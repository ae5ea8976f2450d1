/*
 * Shows one settings row per ReminderModel: its name, its alarm sound, and two toggles, one for a
 * reminder on time and one for a reminder some minutes before. Taps on the before-time box, the
 * on-time box or the sound text go to the ReminderCallback with the row's index. Nothing here
 * changes a model, so a change only shows once the rows are rebound. A null callback makes every
 * tap do nothing.
 */
package com.ralreza.namazvakti.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralreza.namazvakti.R;
import com.ralreza.namazvakti.data.model.ReminderModel;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderVH> {

    private Context context;
    private List<ReminderModel> models;
    /**
     * May be null; each click handler checks it before calling.
     */
    private ReminderCallback callback;

    public ReminderAdapter(Context context, List<ReminderModel> items, ReminderCallback callback) {
        this.context = context;
        this.models = items;
        this.callback = callback;
    }

    @Override
    public ReminderVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reminder_settings, parent, false);
        return new ReminderVH(view);
    }

    @Override
    public void onBindViewHolder(final ReminderVH holder, int position) {
        final ReminderModel item = models.get(position);
        holder.titleTxt.setText(item.name);
        // The sound name is passed as the format argument of the alarm_sound string resource.
        holder.alarmTxt.setText(context.getString(R.string.alarm_sound, item.soundName));
        // Both branches set the background and the image, so a recycled row never keeps the other
        // state. Active gives a filled purple box and the second icon; inactive gives a purple
        // outline and the first icon.
        if (item.isRemindOnTimeActive) {
            holder.onTimeLayout.setBackgroundResource(R.drawable.bg_purple_3dp);
            holder.onTimeImg.setImageResource(R.drawable.vaktinde_hatirlat2);
        } else {
            holder.onTimeLayout.setBackgroundResource(R.drawable.bg_purple_stroke_3dp);
            holder.onTimeImg.setImageResource(R.drawable.vaktinde_hatirlat);
        }
        // When active, a filled orange box shows the minute text in place of the icon; for
        // example, beforeMinute 15 is formatted into remind_before_minute. When inactive, an
        // orange outline shows only the icon. Each branch sets both views' visibility, as recycled
        // rows may carry the other state.
        if (item.isRemindBeforeTimeActive) {
            holder.beforeTimeLayout.setBackgroundResource(R.drawable.bg_orange_3dp);
            holder.beforeTimeTxt.setText(context.getString(R.string.remind_before_minute, item.beforeMinute));
            holder.beforeTimeTxt.setVisibility(View.VISIBLE);
            holder.beforeTimeImg.setVisibility(View.GONE);
        } else {
            holder.beforeTimeLayout.setBackgroundResource(R.drawable.bg_orange_stroke_3dp);
            holder.beforeTimeTxt.setVisibility(View.GONE);
            holder.beforeTimeImg.setVisibility(View.VISIBLE);
        }
        // The handlers read the holder's position at click time, so they report the row's current
        // index even after rows shift.
        holder.beforeTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onBeforeTime(holder.getAdapterPosition());
            }
        });
        holder.onTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onTime(holder.getAdapterPosition());
            }
        });
        holder.alarmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null)
                    callback.onAlarmSound(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    public class ReminderVH extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTxt)
        public TextView titleTxt;
        @BindView(R.id.alarmTxt)
        public TextView alarmTxt;
        @BindView(R.id.beforeTimeTxt)
        public TextView beforeTimeTxt;
        @BindView(R.id.onTimeImg)
        public ImageView onTimeImg;
        @BindView(R.id.beforeTimeImg)
        public ImageView beforeTimeImg;
        @BindView(R.id.beforeTimeLayout)
        public RelativeLayout beforeTimeLayout;
        @BindView(R.id.onTimeLayout)
        public RelativeLayout onTimeLayout;

        public ReminderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One method per tappable area of a row; each receives the adapter position of the tapped row.
     */
    public interface ReminderCallback {
        void onBeforeTime(int index);

        void onTime(int index);

        void onAlarmSound(int index);
    }
}
