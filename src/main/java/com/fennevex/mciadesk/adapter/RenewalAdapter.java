/*
 * Shows renewal rows from a list of ReportObject in a RecyclerView, grouped under sticky month
 * headers. Each row gives plan type and abbreviation with the policy number, the last gross
 * premium, and a due-date line whose colour shows the renewal state. Both the header id and the
 * header label come from the due date through Utils.formatRenewDate: the id from its MM-yyyy form,
 * the label from MMM-yyyy. As a result, adjacent rows due in the same month share a header.
 * mReportsList is public and held by reference.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.ReportObject;
import com.fennevex.mciadesk.common.Utils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.ParseException;
import java.util.List;

public class RenewalAdapter extends RecyclerView.Adapter<RenewalAdapter.ItemViewHolder> implements StickyRecyclerHeadersAdapter<RenewalAdapter.ItemViewHolder> {
    private Context mContext;
    public List<ReportObject> mReportsList;

    public RenewalAdapter(Context context, List<ReportObject> reportsList) {
        mContext = context;
        mReportsList = reportsList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        view = inflater.inflate(R.layout.row_renewal_history, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ReportObject data = mReportsList.get(holder.getAdapterPosition());

        String planType = data.getPlanTypeDesc();
        // "-" marks a missing plan type and is dropped; any other value gets a separator. Plan
        // type "Term" with abbreviation "XY" gives "Term - XY (Policy No. - ...)".
        if(!"-".equals(planType)){
            planType = planType + " - ";
        }else{
            planType = "";
        }

        holder.titleTextView.setText(planType+data.getPlanAbb()+" (Policy No. - "+data.getPolicyNo()+")");
        holder.row3TextView.setText("Premium "+Utils.toIndianRupeeFormat(data.getLastGrossPremium()));

        String dueDateString = data.getDueDate();

        // Empty and "-" due dates are shown as they are after the label; any other value goes
        // through Utils.formatDate first.
        if(!TextUtils.isEmpty(dueDateString) && !"-".equals(dueDateString)){
            dueDateString = Utils.formatDate(dueDateString);
        }

        holder.renewalDueDate.setText("Renewal Due on "+dueDateString);

        // Renewed rows show the status text and a black due date.
        if("Renewed".equals(data.getStatus())) {
            holder.renewalStatus.setVisibility(View.VISIBLE);
            holder.renewalStatus.setText(data.getStatus());
            holder.renewalDueDate.setTextColor(ContextCompat.getColor(mContext, android.R.color.black));
        } else{
            holder.renewalStatus.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(data.getDueDate().trim()) && !"-".equals(data.getDueDate().trim())){
                try {
                    // A compareDates result of 1 colours the due date blue and 2 colours it dark
                    // red. Any other result, and a parse failure, leaves the colour from this
                    // recycled view's previous binding.
                    int flag = Utils.compareDates(data.getDueDate());
                    if(flag == 1){
                        holder.renewalDueDate.setTextColor(ContextCompat.getColor(mContext, R.color.bluecolor));
                    } else if(flag == 2){
                        holder.renewalDueDate.setTextColor(ContextCompat.getColor(mContext, R.color.darkred));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return mReportsList.size();
    }

    @Override
    public long getHeaderId(int i) {
        String dueDateString = mReportsList.get(i).getDueDate();
        if(dueDateString != null && !dueDateString.equals("-")) {
            // The month and year are joined without the dash and parsed as one number. The month
            // digits come first, so a leading zero in the month drops: month 07 gives a number
            // starting with 7 and ending in the four year digits.
            return Long.parseLong(Utils.formatRenewDate(mReportsList.get(i).getDueDate(), "MM-yyyy").replace("-", ""));
        }else{
            // Rows with a null or "-" due date all share header id 0.
            return 0;
        }
    }

    @Override
    public ItemViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_header, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(ItemViewHolder viewHolder, int i) {
        TextView titleTextView = (TextView) viewHolder.itemView.findViewById(R.id.titleTextView);
        String dueDateString = mReportsList.get(i).getDueDate();
        // An empty or "-" due date is used as the header text directly; any other value is shown
        // as a short month name with the year.
        if (TextUtils.isEmpty(dueDateString.trim())||"-".equals(dueDateString.trim())){
            titleTextView.setText(dueDateString);
        }else {
            titleTextView.setText(Utils.formatRenewDate(dueDateString, "MMM-yyyy"));
        }
    }

    @Override
    public long getItemId(int i) {
        // Ids equal positions, so an item's id changes when earlier rows are added or removed.
        return i;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView row3TextView;
        private TextView renewalDueDate;
        private TextView renewalStatus;

        ItemViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            row3TextView = (TextView) itemView.findViewById(R.id.row3TextView);
            renewalDueDate = (TextView) itemView.findViewById(R.id.renewalDueDate);
            renewalStatus = (TextView) itemView.findViewById(R.id.renewalStatus);
        }

    }
}
