/*
 * Binds a list of AlertBean items to cardview_alert rows in a RecyclerView, one row per list
 * element. Each row shows the alert title, a content line joining policy holder, plan name and
 * bracketed policy number, and the due date reformatted through DateUtil.
 */
package com.fennevex.mciadesk.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.AlertBean;
import com.lorvelin.utilities.utils.DateUtil;

import java.text.ParseException;
import java.util.List;

public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ItemViewHolder> {

    @SuppressLint("ResourceType")
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView txtHeading, txtContent, txtstatusupdateDate;
        ImageView imgRemove;

        /**
         * Looks up the text views once per inflated row, so binding does not search the view tree
         * again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            txtHeading = itemView.findViewById(R.id.tittleRow);
            txtContent = itemView.findViewById(R.id.txtContent);
            txtstatusupdateDate = itemView.findViewById(R.id.txtstatuschangedate);

        }

    }

    /**
     * Held by reference, not copied. getItemCount reads its current size, so changes to the list
     * need a notify call before they show.
     */
    private List<AlertBean> dataAlert;
    CardView AlertCardView;

    public AlertAdapter(List<AlertBean> data) {
        dataAlert = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cardview_alert, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final AlertBean objAlertBean = dataAlert.get(position);

        // For holder "A", plan "B" and policy "123" this gives "A-B-(123)".
        final String content = objAlertBean.getPolicyHolder()
                + "-" + objAlertBean.getPlanName() + "-" + "(" + objAlertBean.getPolicyNo() + ")";
        holder.txtHeading.setText(objAlertBean.getTitleRow());

        try {
            // Passes the due date with the patterns dd/MM/yyyy and dd-MM-yyyy; a ParseException
            // falls through to the raw value below.
            holder.txtstatusupdateDate.setText(new DateUtil().getString(objAlertBean.getDueDate(), "dd/MM/yyyy", "dd-MM-yyyy"));
        } catch (ParseException e) {
            e.printStackTrace();
            // Shown as received, so a recycled row keeps no other alert's date.
            holder.txtstatusupdateDate.setText(objAlertBean.getDueDate());
        }

        holder.txtContent.setText(content);

    }

    @Override
    public int getItemCount() {
        return dataAlert.size();
    }

}
