/*
 * Renders Video entries in a ListView as cards showing thumbnail, title, sharer name, relative
 * publish time and duration. It uses the same child view ids as the suggestion rows in
 * BottomViewAdapter but inflates the video_item layout. Each row view is inflated once and reused,
 * with its child views cached in a ViewHolder kept as the view's tag; no click handling is
 * attached here.
 */
package com.torterex.hotvideos2017.myadapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.hotvideos2017.R;
import com.torterex.hotvideos2017.mymodel.Video;
import com.torterex.hotvideos2017.myservice.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoListAdapter extends ArrayAdapter<Video> {


    public VideoListAdapter(Context context, List<Video> items) {
        // Resource id 0 is passed because getView inflates video_item itself.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // No view to recycle, so inflate one and cache its child lookups in the tag for later
        // calls.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.video_item, parent, false);
            holder = new ViewHolder();
            holder.cardView = (CardView) view.findViewById(R.id.video_list_suggestion_cardView);
            holder.thumbnail = (ImageView) view.findViewById(R.id.suggest_video_item_ivThumbnail);
            holder.title = (TextView) view.findViewById(R.id.suggest_video_item_tvTitle);
            holder.uploader = (TextView) view.findViewById(R.id.suggest_video_item_tvUploader);
            holder.info = (TextView) view.findViewById(R.id.suggest_video_item_tvInfo);
            holder.duration = (TextView) view.findViewById(R.id.suggest_video_item_tvDuration);
            view.setTag(holder);

        } else holder = (ViewHolder) view.getTag();

        final Video video = getItem(position);
        holder.title.setText(video.getTitle());
        holder.uploader.setText(video.getSharerName());
        holder.info.setText(CommonUtils.getPublishedRelativeTime(video.getPublished()));
        // Visibility is set in both branches so a recycled row hidden for a zero-duration video
        // reappears for a video with a duration.
        if(video.getDuration()==0)
            holder.duration.setVisibility(View.GONE);
        else
            holder.duration.setVisibility(View.VISIBLE);
        holder.duration.setText(CommonUtils.calculateDuration(video.getDuration()));

        // Loads the thumbnail into the reused ImageView, scaled to its measured size and
        // center-cropped.
        Picasso.with(getContext())
                .load(video.getThumbnail())
                .fit()
                .centerCrop()
                .into(holder.thumbnail);
        return view;
    }

    class ViewHolder {
        CardView cardView;
        ImageView thumbnail;
        TextView title, uploader, info, duration;
    }
}
