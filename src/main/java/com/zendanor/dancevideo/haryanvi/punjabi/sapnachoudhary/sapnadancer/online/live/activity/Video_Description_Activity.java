/*
 * Fills the description layout from the extras that LatestVideoFragment.openDescription sets. It
 * keeps keycode in a field because the Play click reads it after onCreate has returned. The action
 * bar title comes from the "app_name" extra.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

/**
 * One video: its big thumbnail, name and description. Play hands the video's YouTube address to
 * the system, which plays it in the YouTube app or a browser.
 */
public class Video_Description_Activity extends BaseActionBar_Activity {
    private String keycode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        keycode = intent.getStringExtra("keycode");
        // The view is inflated without attaching it and then added to the base activity's
        // container by hand. Nothing is attached twice.
        final View view = inflater.inflate(R.layout.activity_video_description, contentContainer, false);
        contentContainer.addView(view);
        Picasso.with(this).load(intent.getStringExtra("bigThumb")).into((ImageView) view.findViewById(R.id.ivBigThumb));
        ((TextView) view.findViewById(R.id.tvName)).setText(intent.getStringExtra("name"));
        ((TextView) view.findViewById(R.id.tvDescription)).setText(intent.getStringExtra("description"));
        // The activity itself is the click listener, so onClick tells the Play button apart by its
        // id.
        view.findViewById(R.id.btnPlay).setOnClickListener(this);
        setActionTitle(intent.getStringExtra("app_name"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnPlay:
                // The address is a fixed watch prefix followed by keycode. ACTION_VIEW lets
                // whichever app handles that address take the video.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + keycode)));
                break;

            default:
                // Clicks on any view other than Play go to the base class's handler.
                super.onClick(v);
                break;
        }
    }
}
