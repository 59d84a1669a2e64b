/*
 * Draws VideoItem rows for the video lists, using the layout id given to the constructor and
 * reusing recycled rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

import java.util.List;

/**
 * Rows of videos: the thumbnail, loaded from item.thumb, and the name.
 */
public class VideoListAdapter extends ArrayAdapter<VideoItem> {
    private int resource;

    public VideoListAdapter(Context context, int resource, List<VideoItem> videos) {
        super(context, resource, videos);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row. It is inflated without attaching, because
        // the ListView adds it itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        VideoItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvVideoName)).setText(item.name);
        // Picasso loads the image asynchronously, and a new load into a recycled ImageView
        // replaces that view's earlier request.
        Picasso.with(getContext()).load(item.thumb).into((ImageView) convertView.findViewById(R.id.ivThumb));
        return convertView;
    }
}
