/*
 * Filters the group list for an AutoCompleteAdapter. performFiltering collects the groups whose
 * names contain the typed text, and publishResults copies that result into the adapter's
 * filteredGroups and refreshes it. mGroupsList is only read, never changed.
 */
package com.fennevex.mciadesk.adapter;

import android.widget.Filter;

import com.fennevex.mciadesk.bean.GroupObject;

import java.util.ArrayList;

public class GroupsFilter extends Filter {

    AutoCompleteAdapter mAutoCompleteAdapter;
    ArrayList<GroupObject> mGroupsList;
    ArrayList<GroupObject> mFilteredList;

    public GroupsFilter(AutoCompleteAdapter autoCompleteAdapter, ArrayList<GroupObject> mGroupsList) {
        super();
        this.mAutoCompleteAdapter = autoCompleteAdapter;
        this.mGroupsList = mGroupsList;
        mFilteredList = new ArrayList<GroupObject>();
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        // Each call fills a new list, so a pass never clears the list that publishResults is still
        // copying into filteredGroups.
        mFilteredList = new ArrayList<GroupObject>();
        final Filter.FilterResults results = new Filter.FilterResults();

        // At least three characters are needed. A null or shorter constraint gives an empty
        // result, which clears the adapter's suggestions.
        if (constraint != null && constraint.length() > 2) {
            // The pattern is lowercased and trimmed, and names are lowercased, so "  Abc " matches
            // any name containing "abc" in any case.
            final String filterPattern = constraint.toString().toLowerCase().trim();

            for (final GroupObject group : mGroupsList) {
                if (group.getGrpName().toLowerCase().contains(filterPattern)) {
                    mFilteredList.add(group);
                }
            }
        }

        results.values = mFilteredList;
        results.count = mFilteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // Android's Filter calls publishResults on the UI thread, so the adapter's list is
        // replaced and notified there.
        mAutoCompleteAdapter.filteredGroups.clear();
        mAutoCompleteAdapter.filteredGroups.addAll((ArrayList<GroupObject>)results.values);
        mAutoCompleteAdapter.notifyDataSetChanged();
    }
}
