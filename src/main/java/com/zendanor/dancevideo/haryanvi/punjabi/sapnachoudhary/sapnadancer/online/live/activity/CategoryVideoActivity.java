/*
 * Lists the videos of one category named in the launch intent and opens a detail screen for a
 * tapped row, placing an interstitial ad first when one is ready. onCreate inflates the list into
 * the base content area and posts the category id. onResponse(String...) fills the shared videos
 * list that the adapter displays. A tap stores its row in selectedPosition, then openVideo either
 * shows the ad, leaving adReceiver to open the row once App broadcasts the ad's end, or opens the
 * row at once. The receiver is registered in each onResume, with App told to use its second
 * action, and openDescription unregisters it.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.App;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiTask;
import unnamed.Logger;
import unnamed.VideoItem;
import unnamed.VideoListAdapter;

public class CategoryVideoActivity extends BaseActionBar_Activity implements AdapterView.OnItemClickListener, ApiCallback {
    private String appName;
    private ListView listView;
    private List<VideoItem> videos = new ArrayList<VideoItem>();
    private VideoListAdapter adapter;
    private String categoryId;
    private String categoryName;
    TextView categoryTitle;
    /**
     * Fires on App.adBroadcast2, which App sends when the interstitial closes or fails to load. It
     * opens the item last tapped, if one is still waiting.
     */
    BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("App.ONSHOWADBRODCAST2");
            if (selectedPosition >= 0) {
                openDescription(selectedPosition);
            }
        }
    };
    /**
     * Set in onItemClick before openVideo, so the receiver opens the tapped row. It is -1 while no
     * tap is waiting.
     */
    int selectedPosition = -1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(adReceiver);
        } catch (IllegalArgumentException e) {
            // openDescription has unregistered it, with no onResume since
        }
    }

    /**
     * Clears the waiting row and passes the tapped item's fields plus the app name to the detail
     * screen. Because it unregisters adReceiver, the receiver must be registered at this point;
     * onResume registers it again on return.
     */
    public void openDescription(int position) {
        unregisterReceiver(adReceiver);
        selectedPosition = -1;
        Intent intent = new Intent(getActivity(), Video_Description_Activity.class);
        intent.putExtra("keycode", videos.get(position).keycode);
        intent.putExtra("bigThumb", videos.get(position).bigThumb);
        intent.putExtra("name", videos.get(position).name);
        intent.putExtra("description", videos.get(position).description);
        intent.putExtra("app_name", appName);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points App's broadcast at the second action, so the ad's end reaches adReceiver while
        // this screen is in front.
        App.adBroadcastType = 2;
        registerReceiver(adReceiver, new IntentFilter(App.adBroadcast2));
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int id) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("catid");
        categoryName = intent.getStringExtra("name");
        appName = intent.getStringExtra("app_name");
        // Inflated into contentContainer from BaseActivity, which exists only after super.onCreate
        // has run.
        final View view = inflater.inflate(R.layout.fragment_latest, null, false);
        contentContainer.addView(view);
        categoryTitle = (TextView) view.findViewById(R.id.cat_title);
        listView = (ListView) view.findViewById(R.id.lstVideo);
        listView.setOnItemClickListener(this);
        adapter = new VideoListAdapter(getActivity(),
                R.layout.video_list_item, videos);
        listView.setAdapter(adapter);
        categoryTitle.setText(categoryName);
        setFont(categoryTitle);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", "http://videoapi.example/api.php?");
        map.put("cat", categoryId);
        // The 1 passed here is the id that onResponse checks before parsing.
        new ApiTask(getActivity(), map, true, 1, "POST", this);
        setActionTitle(appName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        openVideo(position);
    }

    public void openVideo(final int position) {
        // With no ad loaded, the row opens at once instead of waiting on a broadcast.
        if (App.getInstance().interstitialAd.isLoaded()) {
            // the description is opened by adReceiver once the ad is done
            App.getInstance().showInterstitial();
        } else {
            openDescription(position);
        }
    }

    @Override
    public void onResponse(String response, boolean isSucceed, int id) {
        // Only replies with id 1 and a body are read; others leave the list as it was.
        if (id == 1 && response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // Old rows are cleared first, so a reply that fails part-way leaves only the rows
                // parsed before the failure.
                videos.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoItem videoItem = new VideoItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each object needs id, name, keycode and description. A missing key throws,
                    // ends the loop and reaches the catch below.
                    videoItem.id = jsonObject.getString("id");
                    videoItem.name = jsonObject.getString("name");
                    videoItem.keycode = jsonObject.getString("keycode");
                    videoItem.description = jsonObject.getString("description");
                    // Both thumbnail addresses are built from keycode alone: a small image for the
                    // list and a larger one passed to the detail screen.
                    videoItem.thumb = "http://img.youtube.com/vi/"
                            + videoItem.keycode + "/default.jpg";
                    videoItem.bigThumb = "http://img.youtube.com/vi/"
                            + videoItem.keycode + "/0.jpg";
                    videos.add(videoItem);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // The adapter is notified on failure too, so it shows whatever rows were added
                // before the error.
                adapter.notifyDataSetChanged();
            }

        }

    }
}
