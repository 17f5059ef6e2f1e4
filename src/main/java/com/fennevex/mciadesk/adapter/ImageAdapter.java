/*
 * Feeds a grid with two fixed cells, each an icon with a title, for saving and for sharing an
 * image. mThumbIds and mTitles are parallel arrays: index n of each belongs to the same cell, and
 * getCount follows the length of mThumbIds.
 */
package com.fennevex.mciadesk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.mciadesk.R;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;

    public ImageAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    // inflate a grid cell with icon and title for each item
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // Cells are filled only when first inflated. A recycled convertView is returned unchanged,
        // keeping the title and icon it got then.
        if (convertView == null) {

            // The layout is inflated without a parent, so layout params on the root of grid_single
            // are not resolved against the grid.
            convertView = inflater.inflate(R.layout.grid_single, null);

            TextView textView = (TextView) convertView
                    .findViewById(R.id.grid_textview);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.grid_imageView);
            textView.setText(mTitles[position]);

            imageView.setImageResource(mThumbIds[position]);
        }

        return convertView;
    }

    // references to our images
    private Integer[] mThumbIds = {
           R.drawable.save_image_icon, R.drawable.share_image_icon
    };
    /**
     * Titles must keep the same order and at least the same count as mThumbIds, because getView
     * indexes both arrays with the same position.
     */
    private String[] mTitles = {
            "Save Image",
            "Share Image"
    };
}
