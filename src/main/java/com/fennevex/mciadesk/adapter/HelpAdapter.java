/*
 * Shows a list of HelpBean entries as cards in a RecyclerView, each card holding a heading and its
 * content text. The list is kept by reference and its size drives getItemCount.
 */
package com.fennevex.mciadesk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.bean.HelpBean;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ItemViewHolder> {


    private List<HelpBean> dataHelp;
    /**
     * Reassigned in onCreateViewHolder, so it refers to the card of the most recently created
     * holder, not to any particular row.
     */
    CardView HelpCardView;

    public HelpAdapter(List<HelpBean> dataHelp) {
        this.dataHelp = dataHelp;
    }


    @Override
    public int getItemCount() {
        return dataHelp.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txtHeading, txtContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            txtContent = (TextView) itemView.findViewById(R.id.txtContent);

        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Cards are recycled, so both texts are set on each bind to overwrite what the previous
        // row put there.
        HelpBean currentHelp = dataHelp.get(position);
        holder.txtHeading.setText(currentHelp.getHeading());
        holder.txtContent.setText(currentHelp.getContent());


    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the view to its parent itself. The
        // parent is still passed so that the layout's params are resolved against it.
        view = inflater.inflate(R.layout.cardview_help, viewGroup, false);
        HelpCardView = (CardView) view.findViewById(R.id.HelpCardView);
        return new ItemViewHolder(view);
    }
}
