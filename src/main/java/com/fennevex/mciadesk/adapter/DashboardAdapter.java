/*
 * Shows InsuranceObject summary rows in a RecyclerView and reports taps back to the owning
 * DashboardFragment. Each row has a header colored from the colorArray resource, a count and a
 * premium value. Clicking a row calls showDetailScreen with that row's position and "R". add and
 * remove change the backing list and send the matching insert or remove notification.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.InsuranceObject;
import com.fennevex.mciadesk.fragment.DashboardFragment;

import java.util.ArrayList;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.SimpleViewHolder> {

    private final Context mContext;
    private int[] colorArray;
    private DashboardFragment dashboardFragment;
    private ArrayList<InsuranceObject> mData;

    public void add(InsuranceObject insuranceObject, int position) {
        // -1 means append: with 5 items the object goes to index 5. Any other value inserts at
        // that index and shifts later items down.
        position = position == -1 ? getItemCount() : position;
        mData.add(position, insuranceObject);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        // Positions at or beyond the end are ignored, so nothing is removed or notified.
        if (position < getItemCount()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public DashboardAdapter(Context context, DashboardFragment dashboardFragment, ArrayList<InsuranceObject> data) {
        mContext = context;
        this.dashboardFragment = dashboardFragment;
        // Loaded once here; rows index it modulo 10.
        colorArray = context.getResources().getIntArray(R.array.colorArray);
        // A null list is replaced by an empty one, so add and getItemCount work without a null
        // check.
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<InsuranceObject>();
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView nopTextView;
        public final TextView premiumTextView;
        public final LinearLayout mainLayout;

        public SimpleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.headerTextView);
            nopTextView = view.findViewById(R.id.nopTextView);
            premiumTextView = view.findViewById(R.id.premiumTextView);
            mainLayout = view.findViewById(R.id.mainLayout);
        }
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.simple_item, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.title.setText(mData.get(position).getRowHeader());
        holder.nopTextView.setText(mData.get(position).getCountNop());
        holder.premiumTextView.setText(mData.get(position).getConverttoLakhs());

        // Header colors cycle every ten rows: position 13 uses colorArray[3].
        holder.title.setTextColor(colorArray[position % 10]);
        holder.nopTextView.setTag(position);
        // The row position is stored as the tag and read back on click, because holders are reused
        // and the listener is rebuilt on each bind.
        holder.mainLayout.setTag(position);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the tag set at bind time; this local name hides the outer position
                // parameter.
                int position = Integer.parseInt(v.getTag().toString());
                dashboardFragment.showDetailScreen(position, "R");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
