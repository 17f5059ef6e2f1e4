/*
 * Lists NotificationBean items as cards showing a formatted time, a heading, content and an
 * attachment icon, and lets the user remove a card or open its URL. Removing a card changes the
 * in-memory list and then passes an index to NotificationActivity.removeNotification. That index
 * points into the string stored in shared preferences under "notificationArray", which is split on
 * "----" and is in the reverse of display order.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.NotificationActivity;
import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.NotificationBean;
import com.lorvelin.utilities.utils.SharedPrefsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ItemViewHolder> {

    private List<NotificationBean> notidicationArray;
    private View itemView;
    private Context context;

    public NotificationAdapter(Context context, ArrayList<NotificationBean> notidicationArray) {
        this.notidicationArray = notidicationArray;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return notidicationArray.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        final NotificationBean notiBean = notidicationArray.get(position);
        try {
            // The start time is read as day, numeric month, year and a 1-24 hour clock with
            // seconds. It is then shown with a short month name and two-digit year, without
            // seconds.
            Date date1 = new SimpleDateFormat("dd-M-yyyy kk:mm:ss").parse(notiBean.getStartTime());
            String reportDate = new SimpleDateFormat("dd-MMM-yy kk:mm").format(date1);
            holder.dateTimeTextView.setText(reportDate);
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateTimeTextView.setText(notiBean.getStartTime());
        } catch(Exception e){
            e.printStackTrace();
            holder.dateTimeTextView.setText(notiBean.getStartTime());
        }
        holder.removeLayout.setTag(position);

        holder.titleTextView.setText(notiBean.getHeading());
        holder.contentTextView.setText(notiBean.getContent());

        // The icon is shown only when the item has a URL; the click handlers below check the URL
        // again before opening it.
        if(notiBean.getUrl() != null ){
            holder.attachmentImageView.setVisibility(View.VISIBLE);
        } else{
            holder.attachmentImageView.setVisibility(View.GONE);
        }

        holder.removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time. notifyDataSetChanged rebinds every
                // row, so the remaining listeners pick up their new positions.
                notidicationArray.remove(position);
                notifyDataSetChanged();
                String notificationArray = SharedPrefsUtils.getStringPreference(context, "notificationArray");
                // The stored string has not changed yet, so its part count matches the list before
                // removal. With five stored parts, removing displayed row 0 targets stored index
                // 4.
                String notificationParts[] = notificationArray.split("----");
                // stored notifications are in reverse order of the displayed list
                NotificationActivity.removeNotification(context, (notificationParts.length-1)-position);
            }
        });


        holder.attachmentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(notiBean.getUrl() != null){
                    String attachmentUrl = notiBean.getUrl();
                    // Opens the URL with ACTION_VIEW through the adapter's context, so the system
                    // picks the app that handles it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                    context.startActivity(browserIntent);
                }
            }
        });

        holder.contentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the content does the same as tapping the attachment icon.
                if(notiBean.getUrl() != null){
                    String attachmentUrl = notiBean.getUrl();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachmentUrl));
                    context.startActivity(browserIntent);
                }
            }
        });

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // itemView is overwritten on each creation and holds only the last inflated card.
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_notification, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView dateTimeTextView;
        private TextView titleTextView;
        private TextView contentTextView;
        private LinearLayout removeLayout;
        private ImageView attachmentImageView;

        public ItemViewHolder(View v) {
            super(v);
            dateTimeTextView = (TextView) v.findViewById(R.id.dateTimeTextView);
            titleTextView = (TextView) v.findViewById(R.id.titleTextView);
            contentTextView = (TextView) v.findViewById(R.id.contentTextView);
            removeLayout = (LinearLayout) v.findViewById(R.id.removeLayout);
            attachmentImageView = (ImageView) v.findViewById(R.id.attachmentImageView);
        }
    }
}
