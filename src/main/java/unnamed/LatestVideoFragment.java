/*
 * Lists the videos of the category given to newInstance and opens the tapped one in
 * Video_Description_Activity. onCreateView sends the category id as the "cat" field through
 * ApiTask. onResponse turns each JSON object into a VideoItem, deriving both thumbnail addresses
 * from its keycode, into the same list VideoListAdapter draws from. A tap records its position and
 * shows the interstitial when one is loaded, leaving adReceiver to open the description after
 * App's broadcast; otherwise it opens at once. openDescription unregisters adReceiver, and only
 * onResume registers it again.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.App;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.BaseActivity;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.Video_Description_Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "New Video" tab: the videos of the app's category. A tap shows the shared interstitial
 * first, and the description opens once the ad broadcast arrives.
 */
public class LatestVideoFragment extends Fragment implements AdapterView.OnItemClickListener, ApiCallback {
    private Category category;
    /**
     * Filled only by onResponse; the adapter reads this same list, so row n is videos.get(n).
     */
    private List<VideoItem> videos = new ArrayList<VideoItem>();
    private VideoListAdapter adapter;
    /**
     * Fires on App.adBroadcast1 and opens the item last tapped, if one is still waiting.
     */
    BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("App.ONSHOWADBRODCAST1");
            // Opens nothing when no tap is waiting, which happens once openDescription has reset
            // the position to -1.
            if (selectedPosition >= 0) {
                openDescription(selectedPosition);
            }
        }
    };
    /**
     * Set in onItemClick, so the receiver opens the tapped row. It is -1 while no tap is waiting.
     */
    int selectedPosition = -1;

    public static LatestVideoFragment newInstance(Category category) {
        LatestVideoFragment fragment = new LatestVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the argument that newInstance stores; without it this line fails.
        category = (Category) getArguments().getSerializable("category");
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        TextView categoryTitle = (TextView) view.findViewById(R.id.cat_title);
        categoryTitle.setText(category.name);
        ((BaseActivity) getActivity()).setFont(categoryTitle);
        ListView listView = (ListView) view.findViewById(R.id.lstVideo);
        listView.setOnItemClickListener(this);
        // Passing videos makes the adapter's rows follow this list after each notify.
        adapter = new VideoListAdapter(getActivity(), R.layout.video_list_item, videos);
        listView.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", "http://videoapi.example/api.php?");
        map.put("cat", category.id);
        // Id 1 matches the check in onResponse. Every rebuild of the view fetches the list again.
        new ApiTask(getActivity(), map, true, 1, "POST", this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 makes App send adBroadcast1, the action registered here.
        App.adBroadcastType = 1;
        // Re-registers on each resume, after openDescription has taken the receiver off.
        getActivity().registerReceiver(adReceiver, new IntentFilter(App.adBroadcast1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // On the normal path this balances the registration made in onResume.
            getActivity().unregisterReceiver(adReceiver);
        } catch (IllegalArgumentException e) {
            // openDescription has unregistered it, with no onResume since
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded before branching so the receiver can find the row later.
        selectedPosition = position;
        if (App.getInstance().interstitialAd.isLoaded()) {
            // the description is opened by adReceiver once the ad is done
            App.getInstance().showInterstitial();
        } else {
            openDescription(position);
        }
    }

    public void openDescription(int position) {
        // Unregistering first keeps one tap from opening two descriptions if another broadcast
        // arrives.
        getActivity().unregisterReceiver(adReceiver);
        selectedPosition = -1;
        Intent intent = new Intent(getActivity(), Video_Description_Activity.class);
        // These extra names are the ones Video_Description_Activity reads.
        intent.putExtra("keycode", videos.get(position).keycode);
        intent.putExtra("bigThumb", videos.get(position).bigThumb);
        intent.putExtra("name", videos.get(position).name);
        intent.putExtra("description", videos.get(position).description);
        // Becomes the description screen's action bar title.
        intent.putExtra("app_name", getString(R.string.app_name));
        startActivity(intent);
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int id) {

    }

    @Override
    public void onResponse(String response, boolean isSucceed, int id) {
        // On a failed request the list keeps what it had, which is empty on a first load.
        if (id == 1 && response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // Cleared before refilling so a repeated load does not duplicate rows.
                videos.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    VideoItem videoItem = new VideoItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    videoItem.id = jsonObject.getString("id");
                    videoItem.name = jsonObject.getString("name");
                    // keycode later drives both the play address and the two thumbnails.
                    videoItem.keycode = jsonObject.getString("keycode");
                    videoItem.description = jsonObject.getString("description");
                    // Both image addresses share one path built from keycode and differ only in
                    // the file name: default.jpg for the list row and 0.jpg for the description.
                    videoItem.thumb = "http://img.youtube.com/vi/"
                            + videoItem.keycode + "/default.jpg";
                    videoItem.bigThumb = "http://img.youtube.com/vi/"
                            + videoItem.keycode + "/0.jpg";
                    // Added only after every getString succeeded, so an object missing a key adds
                    // nothing.
                    videos.add(videoItem);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // Videos parsed before the bad object still show. For example, if object 4 of 6
                // lacks "description", three rows appear.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
