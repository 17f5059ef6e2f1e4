/*
 * Fills RecyclerView rows for a client's policies using the row_client_policy layout. Each row
 * gets a policy title line and a sum assured line with the currency and the Utils.toIndianFormat
 * amount. It also gets a risk coverage line whose wording depends on the policy type passed to the
 * constructor. "N" shows an expired message with that word highlighted, and any other value shows
 * a "till" message.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.ClientPolicyBean;
import com.fennevex.mciadesk.common.Utils;

import java.util.List;

public class ClientHistoryAdapter extends RecyclerView.Adapter<ClientHistoryAdapter.ItemViewHolder> {
    public List<ClientPolicyBean> dataList;
    private Context mContext;
    /**
     * Fixed for the adapter's life and compared with "N" on every bind; it must not be null,
     * because equals is called on it.
     */
    private String mPolicyType;

    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView, row3TextView, row4TextView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.titleTextView);
            row3TextView = itemView.findViewById(R.id.row3TextView);
            row4TextView = itemView.findViewById(R.id.row4TextView);
        }
    }

    public ClientHistoryAdapter(Context context, List<ClientPolicyBean> list, String policyType) {
        this.dataList = list;
        this.mContext = context;
        this.mPolicyType = policyType;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_client_policy, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Reads the holder's adapter position rather than the position argument.
        final int pos = holder.getAdapterPosition();
        ClientPolicyBean objClientPolicyBean = dataList.get(pos);

        StringBuilder policyDetails = new StringBuilder();
        StringBuilder sumAssured = new StringBuilder();

        policyDetails.append(objClientPolicyBean.getPlanTypeDesc()).append(" - ").append(objClientPolicyBean.getPlanAbb())
                .append(" (Policy No. - ")
                .append(objClientPolicyBean.getPolicyNo()).append(")");

        // Example: currency "C" and a formatted amount "F" give "SA of C F /-".
        sumAssured.append("SA of ").append(objClientPolicyBean.getCurrency())
                .append(" ").append(Utils.toIndianFormat(objClientPolicyBean.getSumAssured()))
                .append(" /-");


        String dispRiskExpDate = objClientPolicyBean.getRiskExpirationDate();

        // Empty dates and the "-" placeholder stay as received; anything else is reformatted by
        // Utils.formatDate.
        if (!TextUtils.isEmpty(dispRiskExpDate) && !"-".equals(dispRiskExpDate)) {
            dispRiskExpDate = Utils.formatDate(dispRiskExpDate);
        }

        if (mPolicyType.equals("N")) {
            String riskExpMsg = "Risk Coverage Expired : " + dispRiskExpDate;

            // Highlight the word "Expired" in red
            Spannable spanRiskExpMsg = new SpannableString(riskExpMsg);
            // In "Risk Coverage Expired : ...", "Risk " fills indexes 0–4 and "Coverage " fills
            // 5–13, so "Expired" sits at 14–20; the end index 21 is exclusive. These offsets
            // depend on the fixed prefix, so rewording it needs new indexes.
            spanRiskExpMsg.setSpan(new ForegroundColorSpan(Color.RED), 14, 21,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // BufferType.SPANNABLE keeps the color span on the displayed text.
            holder.row4TextView.setText(spanRiskExpMsg, TextView.BufferType.SPANNABLE);
        } else {
            holder.row4TextView.setText("Risk Coverage till " + dispRiskExpDate);
        }

        holder.titleTextView.setText(policyDetails);
        holder.row3TextView.setText(sumAssured);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


}
