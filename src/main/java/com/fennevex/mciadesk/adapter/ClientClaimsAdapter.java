/*
 * Fills RecyclerView rows for a list of client claims, reusing the row_client_policy layout that
 * ClientHistoryAdapter also inflates. Each bound row shows a policy title line, the claim amount
 * in rupee format, and a line with the loss or event date and the claim status.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.ClientClaimsBean;
import com.fennevex.mciadesk.common.Utils;

import java.util.List;

public class ClientClaimsAdapter extends RecyclerView.Adapter<ClientClaimsAdapter.ItemViewHolder> {
    /**
     * Public and held by reference, so callers may replace or change it, after which the adapter
     * must be notified.
     */
    public List<ClientClaimsBean> dataList;
    private Context mContext;

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView, row3TextView, row4TextView;

        ItemViewHolder(View itemView) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.titleTextView);
            row3TextView = itemView.findViewById(R.id.row3TextView);
            row4TextView = itemView.findViewById(R.id.row4TextView);
        }
    }

    public ClientClaimsAdapter(Context context, List<ClientClaimsBean> list) {
        this.dataList = list;
        this.mContext = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_client_policy, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The item is looked up by the holder's adapter position rather than by the position
        // argument.
        final int pos = holder.getAdapterPosition();
        ClientClaimsBean objClientClaimsBean = dataList.get(pos);

        StringBuilder policyDetails = new StringBuilder();
        StringBuilder claimAmount = new StringBuilder();

        // Example: plan type "X", abbreviation "Y" and policy 42 give "X - Y (Policy No. - 42)".
        policyDetails.append(objClientClaimsBean.getPlanTypeDesc()).append(" - ").append(objClientClaimsBean.getPlanAbb())
                .append(" (Policy No. - ")
                .append(objClientClaimsBean.getPolicyNo()).append(")");

        // Prefixes "Claim Amt. " to the string produced by Utils.toIndianRupeeFormat for the claim
        // amount.
        claimAmount.append("Claim Amt. ").append(Utils.toIndianRupeeFormat(objClientClaimsBean.getClaimAmt()));

        String lossEventDate = objClientClaimsBean.getLossDate();
        // Empty dates and the "-" placeholder are shown as received; only other values go through
        // Utils.formatDate.
        if (!TextUtils.isEmpty(lossEventDate) && !"-".equals(lossEventDate)) {
            lossEventDate = Utils.formatDate(lossEventDate);
        }


        holder.titleTextView.setText(policyDetails);
        holder.row3TextView.setText(claimAmount);
        holder.row4TextView.setText("Loss/Event Date: " + lossEventDate + " | Status: " + objClientClaimsBean.getClaimStatus());

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


}
