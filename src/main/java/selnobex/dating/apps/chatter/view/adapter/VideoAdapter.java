/*
 * Shows the video ParseObjects from the given list. Each row has a thumbnail built from the part
 * of its "link" after the first '=', plus its "title" text. Tapping a row starts VideoActivity for
 * a result, with request code 202 and the row position as the "position" extra, so the context
 * must be an Activity.
 */
package selnobex.dating.apps.chatter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.activity.VideoActivity;

import com.parse.ParseObject;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
 * {@link RecyclerView} adapter that lists the videos with their YouTube
 * preview image and title.
 *
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference as passed in; a null list shows zero rows.
     */
    private List<ParseObject> mVideoList;
    private final Context mContext;

    public VideoAdapter(Context context, List<ParseObject> list) {
        mContext = context;
        mVideoList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return mVideoList == null ? 0 : mVideoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ParseObject video = mVideoList.get(position);

        String link = video.getString("link").trim();
        // Example: a trimmed link ending in "?v=abc123" gives "abc123"; a link with no '=' gives
        // indexOf -1, so the whole link is used.
        String youtubePreviewImage = link.substring(link.indexOf('=') + 1);
        ViewHolder mHolder = (ViewHolder) holder;

        // The thumbnail address is the YouTube image path for that id with its "1.jpg" frame; the
        // launcher icon is shown until the image loads.
        Picasso.with(mContext)
                .load("http://img.youtube.com/vi/" + youtubePreviewImage + "/1.jpg")
                .placeholder(R.drawable.ic_launcher)
                .into(mHolder.videoIcon);
        mHolder.videoTitle.setText(video.getString("title"));

        // The whole row root is clickable, and position is captured at bind time, so the extra is
        // the index this row had then.
        mHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("position", position);
                ((Activity) mContext).startActivityForResult(intent, 202);
            }
        });
    }

    /*
     * Inner class for keeping references to the views of the item layout.
     *
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView videoIcon;
        public TextView videoTitle;
        public View videoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row root is kept so onBindViewHolder can make the entire item clickable.
            videoLayout = itemView;
            videoIcon = (ImageView) itemView.findViewById(R.id.list_item_preview);
            videoTitle = (TextView) itemView.findViewById(R.id.list_item_title);
        }
    }

}
