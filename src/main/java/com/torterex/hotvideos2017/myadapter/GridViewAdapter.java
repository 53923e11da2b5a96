/*
 * Shows ChannelItem entries as grid tiles made of a title and a drawable resource image, taken
 * from the list held by ArrayAdapter. Each tile view is inflated once and reused, with its child
 * views cached in a ViewHolder stored as the view's tag.
 */
package com.torterex.hotvideos2017.myadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.hotvideos2017.R;
import com.torterex.hotvideos2017.mymodel.ChannelItem;

import java.util.List;

public class GridViewAdapter extends ArrayAdapter<ChannelItem> {

    public GridViewAdapter(Context context, List<ChannelItem> items) {
        // Resource id 0 is passed because getView inflates channel_item itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // A null convertView means no view to recycle, so one is inflated and its lookups cached;
        // otherwise the cached holder is read from the tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.channel_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            holder.image = (ImageView) view.findViewById(R.id.ivImage);
            view.setTag(holder);

        } else holder = (ViewHolder) view.getTag();

        ChannelItem item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.image.setImageResource(item.getDrawableId());

        return view;
    }

    class ViewHolder {
        TextView title;
        ImageView image;
    }
}
