package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fennevex.mciadesk.bean.GroupObject;

import java.util.ArrayList;

public class AutoCompleteAdapter extends ArrayAdapter<GroupObject> {

    private final ArrayList<GroupObject> mGroupList;
    public ArrayList<GroupObject> filteredGroups = new ArrayList<>();

    public AutoCompleteAdapter(Context context, ArrayList<GroupObject> groups) {
        super(context, 0, groups);
        this.mGroupList = groups;
    }

    @Override
    public int getCount() {
        return filteredGroups.size();
    }

    @Override
    public GroupObject getItem(int position) {
        return filteredGroups.get(position);
    }

    @Override
    public Filter getFilter() {
        return new GroupsFilter(this, mGroupList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item.
        GroupObject group = filteredGroups.get(position);
        // Create the list item.
        View listItem = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1,
                parent, false);
        // Populate the list item.
        TextView name = listItem.findViewById(android.R.id.text1);
        name.setText(group.getGrpName());

        // Return the list item.
        return listItem;
    }

    /**
     * Method to get the group code from the list.
     *
     * @param position
     * @return String
     */
    public String getGroupCode(int position) {
        return filteredGroups.get(position).getGrpCode();
    }

    /**
     * Method to get the group name from the list.
     *
     * @param position
     * @return String
     */
    public String getGroupName(int position) {
        return filteredGroups.get(position).getGrpName();
    }

}
