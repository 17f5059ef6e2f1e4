/*
 * Shows report rows in a RecyclerView grouped under sticky date headers, with each row's text
 * chosen by the report type fixed at construction. The header date comes from the due date for
 * Renewals, the reject date for Rejected and the login date otherwise. getHeaderId turns that date
 * into a number, and onBindHeaderViewHolder shows it formatted. The inner ItemFilter searches a
 * snapshot copy taken in the constructor. It writes its matches back into the displayed list,
 * which is the same list object the caller passed in.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.ReportObject;
import com.fennevex.mciadesk.common.Constants;
import com.fennevex.mciadesk.common.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ItemViewHolder>
        implements StickyRecyclerHeadersAdapter<ReportAdapter.ItemViewHolder>, Filterable {

    /**
     * The rows on screen. This is the caller's own list object, so filtering clears and refills
     * that list in place.
     */
    public List<ReportObject> dataList;
    /**
     * Snapshot of the rows at construction that the filter searches, so a narrowing search can be
     * undone by an empty query.
     */
    public List<ReportObject> originalList = new ArrayList<>();
    private Context mContext;
    /**
     * A single filter instance, returned by every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Decides the row text, the header date source and the search key. It is only assigned in the
     * constructor.
     */
    private Constants.ReportType reportType;

    public ReportAdapter(Context cx, List<ReportObject> data, Constants.ReportType type) {
        // A reference assignment, not a copy: publishResults later clears and refills this same
        // list. Only originalList gets its own copy of the rows.
        dataList = data;
        originalList.addAll(data);
        mContext = cx;
        reportType = type;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ReportObject object = dataList.get(position);
        // row1 and row2 start as holder-plan and the formatted gross premium. The All case keeps
        // this row2, and every other listed case replaces it.
        String row1 = object.getPolicyHolder() + " - " + object.getPlanAbb();
        String row2 = "Gross Pr. : " + Utils.toIndianRupeeFormat(object.getGrossPremium());

        switch (reportType) {
            case Inforce:
                row2 = mContext.getString(R.string.label_policy_no) + object.getPolicyNo();
                holder.dateTextView.setVisibility(View.VISIBLE);

                // Without a risk date the text is emptied, so a recycled row shows no other
                // policy's date.
                if (object.getRiskDate() != null) {
                    holder.dateTextView.setText(mContext.getString(R.string.label_risk_date) + Utils.formatDate(object.getRiskDate()));
                } else {
                    holder.dateTextView.setText("");
                }

                break;
            case Renewals:
                row2 = mContext.getString(R.string.label_policy_no) + object.getPolicyNo() + " - " +
                        Utils.toIndianRupeeFormat(object.getLastGrossPremium());

                // The constant-first equals keeps a null status from throwing. The new policy
                // number line appears only for renewed rows whose insurance type is not L, and it
                // is hidden otherwise so a recycled row drops it.
                if ("Renewed".equals(object.getStatus()) && !object.getInsType().equals("L")) {
                    holder.row3TextView.setVisibility(View.VISIBLE);
                    holder.row3TextView.setText(mContext.getString(R.string.label_new_policy_no) + object.getNewPolicyno());
                } else {
                    holder.row3TextView.setVisibility(View.GONE);
                }

                break;
            case Proposed:
                row2 = mContext.getString(R.string.label_application) + object.getAppNo();
                break;
            case Rejected:
                row2 = mContext.getString(R.string.label_policy_app_no) + object.getPolappNo();
                // Rejected rows use the third and fourth lines for the rejection reason and the
                // login date.
                holder.row3TextView.setVisibility(View.VISIBLE);
                holder.row4TextView.setVisibility(View.VISIBLE);
                holder.row3TextView.setText(mContext.getString(R.string.label_reason) + object.getRejReason());

                holder.row4TextView.setText(mContext.getString(R.string.label_login) + Utils.formatDate(object.getLoginDate()));
                break;
            case All:
                row1 = object.getPolicyHolder() + " - " + object.getPlanAbb() + " - (" + object.getPolappNo() + ")";
                holder.dateTextView.setVisibility(View.VISIBLE);
                holder.dateTextView.setText(object.getStatus());
                // setPadding takes pixels, so this leaves room to the right of the status text.
                holder.dateTextView.setPadding(0, 5, 30, 0);
                break;

        }

        // Title and subtitle are set after the switch, so each case only has to choose the
        // strings.
        holder.titleTextView.setText(row1);
        holder.column1TextView.setText(row2);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_detail, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    public long getHeaderId(int position) {
        String headerDate;

        // Each report type takes its header date from a different field. onBindHeaderViewHolder
        // repeats the same choice, so both must change together or the ids and the shown titles
        // drift apart.
        if (reportType == Constants.ReportType.Renewals)
            headerDate = dataList.get(position).getDueDate();
        else if (reportType == Constants.ReportType.Rejected)
            headerDate = dataList.get(position).getRejectDate();
        else
            headerDate = dataList.get(position).getLoginDate();

        // Rows with no date or with a '-' placeholder all get id 0 and share one header. Otherwise
        // the slashes are stripped and the digits parsed, e.g. '12/345' gives 12345, so equal date
        // strings give equal ids.
        if (headerDate == null || headerDate.equals("-")) {
            return 0;

        } else {
            // The header id is the date with its slashes removed
            return Long.parseLong(headerDate.replace("/", ""));
        }
    }

    @Override
    public ItemViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_header, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ItemViewHolder holder, int position) {
        // Header views reuse the item holder class, and only their title view is looked up here.
        TextView titleTextView = (TextView) holder.itemView.findViewById(R.id.titleTextView);
        String headerDate;

        if (reportType == Constants.ReportType.Renewals)
            headerDate = dataList.get(position).getDueDate();
        else if (reportType == Constants.ReportType.Rejected)
            headerDate = dataList.get(position).getRejectDate();
        else
            headerDate = dataList.get(position).getLoginDate();

        // Missing or '-' dates are shown as they are. Only real dates go through Utils.formatDate.
        if (headerDate == null || headerDate.equals("-"))
            titleTextView.setText(headerDate);
        else
            titleTextView.setText(Utils.formatDate(headerDate));

    }

    @Override
    public long getItemId(int position) {
        // The id is the row's current position, so after filtering the same id can belong to a
        // different object.
        return position;
    }

    /**
     * Holds the text views of one inflated row. For header views only titleTextView is read, by
     * onBindHeaderViewHolder.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView column1TextView;
        private TextView dateTextView, row3TextView, row4TextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            column1TextView = (TextView) itemView.findViewById(R.id.subTitleTextView);
            dateTextView = (TextView) itemView.findViewById(R.id.dateTextView);
            row3TextView = (TextView) itemView.findViewById(R.id.row3TextView);
            row4TextView = (TextView) itemView.findViewById(R.id.row4TextView);
        }
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing the query once makes matching ignore case. The query is not trimmed, so
            // a leading or trailing space must also appear in the name or number.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<ReportObject> list = new ArrayList<>();

            // An empty or all-blank query restores every row of the snapshot.
            if ("".equals(filterString.trim())) {
                list.addAll(originalList);
            } else {
                // match on policy holder name or on the policy/application number
                for (final ReportObject object : originalList) {
                    String name = object.getPolicyHolder().toLowerCase();
                    String poNumber = "";

                    // The number searched depends on the report type. A Proposed row with no
                    // application number keeps the empty string, which no non-blank query matches,
                    // so only its name can match.
                    switch (reportType) {
                        case Inforce:
                        case Renewals:
                            poNumber = object.getPolicyNo().toLowerCase();
                            break;
                        case Proposed:
                            if (object.getAppNo() != null)
                                poNumber = object.getAppNo().toLowerCase();
                            break;
                        case Rejected:
                        case All:
                            poNumber = object.getPolappNo().toLowerCase();
                            break;
                    }

                    // Substring match on either field, e.g. the query '45' keeps a row whose
                    // policy number is 'P1245'.
                    if (name.contains(filterString) || poNumber.contains(filterString)) {
                        list.add(object);
                    }
                }
            }

            results.values = list;
            results.count = list.size();
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown rows in place with the matches and redraws the whole list, since
            // the changes are not tracked row by row.
            dataList.clear();
            dataList.addAll((ArrayList<ReportObject>) results.values);
            notifyDataSetChanged();
        }
    }
}
