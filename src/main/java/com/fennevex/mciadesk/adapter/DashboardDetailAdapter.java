/*
 * Binds a list of DashboardDetailObject rows into a RecyclerView with sticky section headers. Each
 * row shows holder, plan and policy number, net premium and, for rows that have a code, a risk
 * date. Grouping depends on getCCode(): getHeaderId and onBindHeaderViewHolder both branch on it.
 * A row with a code is keyed by that code and labelled with its description; a row without one is
 * keyed and labelled by its risk date. The list passed in is held by reference, so callers who
 * change it must notify the adapter.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.DashboardDetailObject;
import com.fennevex.mciadesk.common.Utils;
import com.lorvelin.utilities.utils.DateUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.util.List;

public class DashboardDetailAdapter extends RecyclerView.Adapter<DashboardDetailAdapter.ItemViewHolder> implements StickyRecyclerHeadersAdapter<DashboardDetailAdapter.ItemViewHolder> {
    private Context mContext;
    private List<DashboardDetailObject> dataList;

    public DashboardDetailAdapter(Context context, List<DashboardDetailObject> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView column1TextView;
        private TextView dateTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            column1TextView = (TextView) itemView.findViewById(R.id.subTitleTextView);
            dateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        DashboardDetailObject object = dataList.get(position);

        holder.titleTextView.setText(object.getPolicyHolder()+" - "+object.getPlanNameAbb()+" - "+object.getPolicyNo());
        holder.column1TextView.setText("Net Pr. - " + Utils.toIndianRupeeFormat(object.getNetPremium()));

        // The date line uses the same condition as the header branch. Rows with a code show their
        // risk date here; rows without one hide it because their header already shows that date.
        if(object.getCCode() != null) {
            holder.dateTextView.setVisibility(View.VISIBLE);

            try {
                // A new DateUtil is made for each bind and given the slash pattern, then the dash
                // pattern. If parsing fails, the stack trace is printed and the view stays visible
                // with the text from its previous binding.
                holder.dateTextView.setText("Risk Date - " + new DateUtil().getString(object.getRiskDate(), "dd/MM/yyyy", "dd-MM-yyyy"));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else{
            holder.dateTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        view = inflater.inflate(R.layout.row_dashboard_detail, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // The last row reports view type 1 and all others 0. RecyclerView pools holders by type,
        // so the last row's holder is recycled apart from the rest, even though onCreateViewHolder
        // inflates the same layout for both types.
        if (position == getItemCount() - 1)
            return 1;
        else
            return 0;
    }

    @Override
    public long getHeaderId(int position) {

        // Consecutive rows with equal header ids share one header. A code is read as a base-36
        // number, so "A1" gives 10*36+1 = 361; a code with characters outside 0-9 and A-Z makes
        // parseLong throw.
        if(dataList.get(position).getCCode() != null) {
            return Long.parseLong(dataList.get(position).getCCode(), 36);
        }else{
            // Without a code, the risk date loses its slashes and is parsed as a decimal number. A
            // dd/MM/yyyy value becomes an eight-digit string, and a leading zero in the day drops
            // out of the number.
            return  Long.parseLong(dataList.get(position).getRiskDate().replace("/",""));
        }
    }

    @Override
    public DashboardDetailAdapter.ItemViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Headers reuse ItemViewHolder with the header layout, and onBindHeaderViewHolder looks up
        // the title view again from itemView.
        return new DashboardDetailAdapter.ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_header, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(DashboardDetailAdapter.ItemViewHolder viewHolder, int position) {
        TextView titleTextView = (TextView) viewHolder.itemView.findViewById(R.id.titleTextView);

        DateUtil dateUtil = new DateUtil();

        if(dataList.get(position).getCCode() != null) {
            // The label follows the same branches as getHeaderId. A section keyed by code shows
            // the code's description, and a section keyed by date shows that date with dashes.
            titleTextView.setText(dataList.get(position).getCDesc());
        }else{
            try {
                titleTextView.setText(dateUtil.getString(dataList.get(position).getRiskDate(), "dd/MM/yyyy", "dd-MM-yyyy"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return i;
    }
}
