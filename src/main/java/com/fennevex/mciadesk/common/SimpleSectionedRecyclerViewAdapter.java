/*
 * Wraps a base adapter and inserts section header rows, so each position in the list maps either
 * to a header or to a position in the base adapter. setSections works out each header's place in
 * the combined list and keys the headers by that place. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then send each position either to the header layout or to the base adapter,
 * with the position translated back. Until setSections is called, the list shows the base rows
 * unchanged.
 */
package com.fennevex.mciadesk.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows the rows of a base adapter with a header row (title and subtotal) before the first row of
 * each section. A section placed at base position p shows at p plus the number of sections before
 * it, so with sections at 0 and 3 the list reads: header, rows 0-2, header, rows 3 on.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header rows use view type 0, and each base view type is raised by one, so the two never
     * collide.
     */
    private static final int SECTION_TYPE = 0;

    private final LayoutInflater mInflater;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final int mSubTotalResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    private final SparseArray<Section> mSections = new SparseArray<Section>();

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId, int subTotalResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mInflater = LayoutInflater.from(context);
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mSubTotalResourceId = subTotalResourceId;
        mBaseAdapter = baseAdapter;
        // Only full data-set changes of the base adapter are passed on, and they refresh the whole
        // combined list.
        mBaseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subTotal;

        public SectionViewHolder(View view, int textResourceId, int subTotalResourceId) {
            super(view);
            title = view.findViewById(textResourceId);
            subTotal = view.findViewById(subTotalResourceId);
        }
    }

    public static class Section {
        /**
         * firstPosition is the base-adapter position the section starts at; sectionedPosition is
         * its header's place in the combined list, filled in by setSections.
         */
        int firstPosition;
        int sectionedPosition;
        CharSequence title;
        String subTotal;

        public Section(int firstPosition, CharSequence title, String subTotal) {
            this.firstPosition = firstPosition;
            this.title = title;
            this.subTotal = subTotal;
        }
    }

    public void setSections(Section[] sections) {
        mSections.clear();
        // Sorting is required because each header's offset counts the headers before it; the
        // caller's array is sorted in place.
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return Integer.compare(a.firstPosition, b.firstPosition);
            }
        });
        int offset = 0;
        for (Section section : sections) {
            // With sections at base positions 0 and 3, the headers land at 0 + 0 = 0 and 3 + 1 =
            // 4. Two sections with the same start, such as 3 and 3, give two headers in a row, at
            // 3 and 4.
            section.sectionedPosition = section.firstPosition + offset;
            // The keys come in ascending order here, which is what SparseArray.append handles
            // cheaply.
            mSections.append(section.sectionedPosition, section);
            ++offset;
        }
        notifyDataSetChanged();
    }

    private boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /**
     * Subtracts one for every header at or before the position. With headers at 0 and 4, position
     * 5 gives base row 3 and position 2 gives base row 1.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (int i = 0; i < mSections.size(); i++) {
            // SparseArray keeps its values sorted by key, so the loop can stop at the first header
            // past the position.
            if (mSections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = mInflater.inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId, mSubTotalResourceId);
        }
        // Undoes the shift applied in getItemViewType before the base adapter builds its holder.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            Section section = mSections.get(position);
            ((SectionViewHolder) holder).title.setText(section.title);
            ((SectionViewHolder) holder).subTotal.setText(section.subTotal);
        } else {
            // The holder here was made by the base adapter, because this position's view type was
            // not 0.
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        // Each section adds exactly one row to the count: 10 base rows with 2 sections give 12.
        return mBaseAdapter.getItemCount() + mSections.size();
    }
}
