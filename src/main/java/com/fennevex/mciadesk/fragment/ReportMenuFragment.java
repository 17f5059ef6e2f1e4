/*
 * Shows a three-column grid of six report tiles and starts a screen when one is tapped.
 * getAllItemList builds the fixed tile list, and onCreateView hands it to a RecyclerView through
 * the inner adapter, whose view holders listen for clicks on the whole card. A tap on the sixth
 * tile opens ClientHistoryActivity. Any other tap logs a tracking event chosen by the tile's
 * label, then opens ReportActivity with the tile's position as the report type and a color from a
 * resource array. The order of the list therefore fixes both the report types and which slot opens
 * client history.
 */
package com.fennevex.mciadesk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennevex.mciadesk.R;
import com.fennevex.mciadesk.ReportActivity;
import com.fennevex.mciadesk.clienthistory.ClientHistoryActivity;
import com.fennevex.mciadesk.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportMenuFragment extends Fragment {

    public ReportMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        List<ItemObject> allItems = getAllItemList();
        // Three tiles per row, so the six items form two rows.
        RecyclerView.LayoutManager lLayout = new GridLayoutManager(getActivity(), 3);
        RecyclerView rView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // The adapter keeps the activity as its Context, and the click handler uses it to read the
        // tracking strings and the color array.
        RecyclerViewAdapter rcAdapter = new RecyclerViewAdapter(getActivity(), allItems);
        rView.setAdapter(rcAdapter);
        return rootView;
    }


    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.RecyclerViewHolders> {

        private List<ItemObject> itemList;
        private Context context;

        public RecyclerViewAdapter(Context context, List<ItemObject> itemList) {
            this.itemList = itemList;
            this.context = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup viewGroup, int i) {
            View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_list, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders recyclerViewHolders, int i) {
            recyclerViewHolders.nameTextView.setText(itemList.get(i).getName());
            recyclerViewHolders.iconImageView.setImageResource(itemList.get(i).getPhoto());
            // The position is stored as the card's tag so onClick can read it back as the report
            // type sent to ReportActivity.
            recyclerViewHolders.mainView.setTag(i);

        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }


        public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView nameTextView;
            public ImageView iconImageView;
            public View mainView;

            public RecyclerViewHolders(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                nameTextView = (TextView) itemView.findViewById(R.id.country_name);
                iconImageView = (ImageView) itemView.findViewById(R.id.country_photo);
                mainView = itemView;
            }

            @Override
            public void onClick(View view) {
                // Position 5 is the last entry built by getAllItemList, the client history tile,
                // which opens its own activity instead of a report; moving that tile in the list
                // changes which tap opens it.
                if (getAdapterPosition() == 5) {
                    Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_client_history));
                    startActivity(new Intent(getActivity(), ClientHistoryActivity.class));
                } else {

                    // The tracking event is chosen by the label on the tapped card, compared
                    // against the same strings used to build the list; the All tile is matched by
                    // its literal label because it was built from a literal, and a label with no
                    // match logs nothing but still opens the report.
                    String name = ((TextView) view.findViewById(R.id.country_name)).getText().toString();
                    if (getString(R.string.proposed).equals(name))
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_proposed_report));
                    else if (getString(R.string.inforce).equals(name))
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_inforced_report));
                    else if (getString(R.string.rejected).equals(name))
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_rejected_report));
                    else if (getString(R.string.renewals).equals(name))
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_renewals_report));
                    else if ("All".equals(name))
                        Utils.setScreenTracking(getActivity(), context.getString(R.string.fb_overall_report));


                    Intent i = new Intent(getActivity(), ReportActivity.class);
                    // The tag set in onBindViewHolder holds the position, so positions 0 to 4
                    // become report types: tapping the third tile sends type 2.
                    int position = Integer.parseInt(view.getTag().toString());
                    i.putExtra("type", position);
                    // position % 6 keeps the index within 0 to 5, so type 2 takes the third entry
                    // of menu_colors.
                    i.putExtra("color", context.getResources().getIntArray(R.array.menu_colors)[position % 6]);
                    startActivity(i);
                }
            }
        }
    }

    //Create All the Items you want to display
    private List<ItemObject> getAllItemList() {

        // Builds the tiles in display order; each index doubles as the report type sent on a tap,
        // and index 5 must stay the client history entry that onClick checks for.
        List<ItemObject> allItems = new ArrayList<ItemObject>();
        allItems.add(new ItemObject(getString(R.string.proposed), R.drawable.proposed_blue));

        allItems.add(new ItemObject(getString(R.string.inforce), R.drawable.inforce_blue));

        allItems.add(new ItemObject(getString(R.string.rejected), R.drawable.rejected_blue));

        allItems.add(new ItemObject(getString(R.string.renewals), R.drawable.renewals_blue));

        allItems.add(new ItemObject("All", R.drawable.all_blue));

        allItems.add(new ItemObject(getString(R.string.clienthistory), R.drawable.recent_blue));


        return allItems;
    }

    /**
     * Label text and drawable resource id of one grid tile, read by onBindViewHolder.
     */
    public class ItemObject {
        private String name;
        private int photo;

        public ItemObject(String name, int photo) {
            this.name = name;
            this.photo = photo;
        }

        public int getPhoto() {
            return photo;
        }

        public void setPhoto(int photo) {
            this.photo = photo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


}
