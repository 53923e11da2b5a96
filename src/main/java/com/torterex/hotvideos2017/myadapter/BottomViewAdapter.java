/*
 * Feeds a RecyclerView whose first row describes the current video and whose later rows are
 * suggested videos. getItemViewType maps position 0 to type 0 and every other position to type 1,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder chooses its
 * branch by holder class. Tapping a suggestion card posts a ChangePlayVideoRequestEvent on the
 * default EventBus instead of calling the activity. The constructor copies the given videos, so
 * later changes to the caller's list are not seen here.
 */
package com.torterex.hotvideos2017.myadapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.torterex.hotvideos2017.R;
import com.torterex.hotvideos2017.myevent.ChangePlayVideoRequestEvent;
import com.torterex.hotvideos2017.mymodel.Video;
import com.torterex.hotvideos2017.myservice.CommonUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BottomViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Typed as Object but filled only with Video instances, which onBindViewHolder casts back.
     */
    private List<Object> items;
    private Activity activity;

    public BottomViewAdapter(Activity activity, List<Video> items) {
        this.activity = activity;
        // A fresh ArrayList, so adding to or removing from the caller's list leaves this adapter's
        // rows unchanged.
        this.items = new ArrayList<>();
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View videoDescription = LayoutInflater.from(parent.getContext()).inflate(R.layout.description_video, parent, false);
                viewHolder = new ViewHolderTop(videoDescription);
                break;
            case 1:
                View suggestVideo = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item_detail, parent, false);
                viewHolder = new ViewHolderBottom(suggestVideo);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object item = items.get(position);
        if (viewHolder instanceof ViewHolderTop) {
            Video video = (Video) item;
            ViewHolderTop holder = (ViewHolderTop) viewHolder;
            // StringUtils.isEmpty is true for null or "", so the share title is shown when present
            // and the plain title otherwise.
            holder.title.setText(StringUtils.isEmpty(video.getShareTitle())?video.getTitle():video.getShareTitle());
            holder.sharer.setText(video.getSharerName());
            // The avatar is the sharer's first character, or "A" when the name is null or empty;
            // for a sharer named "video fan" the circle shows "V" once uppercased.
            String avatarName = StringUtils.isEmpty(video.getSharerName()) ? "A" : video.getSharerName().charAt(0) + "";
            TextDrawable drawable = TextDrawable.builder()
                    .buildRound(avatarName.toUpperCase(), Color.CYAN);
            holder.avatar.setImageDrawable(drawable);

        } else if (viewHolder instanceof ViewHolderBottom) {
            final Video video = (Video) item;
            ViewHolderBottom holder = (ViewHolderBottom) viewHolder;
            holder.title.setText(video.getTitle());
            holder.uploader.setText(video.getSharerName());
            holder.info.setText(CommonUtils.getPublishedRelativeTime(video.getPublished()));
            // Both branches are needed because holders are recycled: a row hidden for a
            // zero-duration video would stay hidden for the next video bound into it.
            if (video.getDuration() == 0)
                holder.duration.setVisibility(View.GONE);
            else
                holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(CommonUtils.calculateDuration(video.getDuration()));
            // fit() waits for the ImageView's measured size and centerCrop() fills it, trimming
            // whichever side overflows.
            Picasso.with(activity)
                    .load(video.getThumbnail())
                    .fit()
                    .centerCrop()
                    .into(holder.thumbnail);
            // The listener is replaced on every bind, so a recycled card posts the video bound
            // now; video is final so the anonymous class can capture it.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ChangePlayVideoRequestEvent(video));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolderTop extends RecyclerView.ViewHolder {

        TextView title, sharer;
        ImageView avatar;

        public ViewHolderTop(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.description_video_tvTitle);
            avatar = (ImageView) itemView.findViewById(R.id.description_video_ivAvatar);
            sharer = (TextView) itemView.findViewById(R.id.description_video_tvSharer);
        }
    }

    class ViewHolderBottom extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView thumbnail;
        TextView title, uploader, info, duration;

        public ViewHolderBottom(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.video_list_suggestion_cardView);
            thumbnail = (ImageView) itemView.findViewById(R.id.suggest_video_item_ivThumbnail);
            title = (TextView) itemView.findViewById(R.id.suggest_video_item_tvTitle);
            uploader = (TextView) itemView.findViewById(R.id.suggest_video_item_tvUploader);
            info = (TextView) itemView.findViewById(R.id.suggest_video_item_tvInfo);
            duration = (TextView) itemView.findViewById(R.id.suggest_video_item_tvDuration);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the description header.
        return position == 0 ? 0 : 1;
    }
}
