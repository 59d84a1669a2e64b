/*
 * Shows the sub-categories of the category given to newInstance and opens the tapped one in
 * CategoryVideoActivity. onCreateView sends the category id as the "parent" field through ApiTask.
 * onResponse then refills two parallel lists, categories and the names the adapter shows, so a
 * row's position indexes both. A tap stores that position and either shows the interstitial,
 * leaving adReceiver to call openCategory when App's broadcast comes, or opens the category at
 * once. adReceiver is registered in onResume and removed by openCategory, so no broadcast reaches
 * it between an opening and the next resume.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.App;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.BaseActivity;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.CategoryVideoActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The "  Category  " tab: the categories under the app's category, by name. A tap shows the
 * shared interstitial first, and the category's videos open once the ad broadcast arrives.
 */
public class CategoryListFragment extends Fragment implements AdapterView.OnItemClickListener, ApiCallback {
    /**
     * Read from the fragment's arguments in onCreateView.
     */
    private Category category;
    /**
     * Kept index-for-index with names, so row n of the list is categories.get(n).
     */
    private List<Category> categories = new ArrayList<Category>();
    private List<String> names = new ArrayList<String>();
    /**
     * Built over names itself, so changes to names show up after notifyDataSetChanged.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Fires on App.adBroadcast3 and opens the category last tapped, if one is still waiting.
     */
    BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("App.ONSHOWADBRODCAST3");
            // A broadcast with no tap waiting, such as after openCategory has reset the position,
            // opens nothing.
            if (selectedPosition >= 0) {
                openCategory(selectedPosition);
            }
        }
    };
    /**
     * Set in onItemClick, so the receiver opens the tapped row. It is -1 while no tap is waiting.
     */
    int selectedPosition = -1;

    /**
     * Arguments outlive the framework re-creating the fragment, which a constructor parameter
     * would not.
     */
    public static CategoryListFragment newInstance(Category category) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the argument that newInstance sets; a fragment built any other way has no
        // arguments here.
        category = (Category) getArguments().getSerializable("category");
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        TextView categoryTitle = (TextView) view.findViewById(R.id.cat_title);
        categoryTitle.setText(category.name);
        ((BaseActivity) getActivity()).setFont(categoryTitle);
        ListView listView = (ListView) view.findViewById(R.id.lstVideo);
        listView.setOnItemClickListener(this);
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", "http://videoapi.example/api.php?");
        map.put("parent", category.id);
        // Id 1 is the one onResponse accepts. The request is repeated each time the view is
        // rebuilt.
        new ApiTask(getActivity(), map, true, 1, "POST", this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 3 makes App send adBroadcast3, the action registered here.
        App.adBroadcastType = 3;
        // This runs on every resume, which re-arms the receiver after openCategory has removed it.
        getActivity().registerReceiver(adReceiver, new IntentFilter(App.adBroadcast3));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // On the normal path this is the removal that balances the registration in onResume.
            getActivity().unregisterReceiver(adReceiver);
        } catch (IllegalArgumentException e) {
            // openCategory has unregistered it, with no onResume since
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before either branch so the receiver, running later, knows which row was tapped.
        selectedPosition = position;
        if (App.getInstance().interstitialAd.isLoaded()) {
            // the category is opened by adReceiver once the ad is done
            App.getInstance().showInterstitial();
        } else {
            openCategory(position);
        }
    }

    public void openCategory(int position) {
        // Removed first, so a later ad broadcast cannot open a second screen for the same tap.
        getActivity().unregisterReceiver(adReceiver);
        selectedPosition = -1;
        Intent intent = new Intent(getActivity(), CategoryVideoActivity.class);
        // position indexes categories, which stays parallel to the names the row showed.
        intent.putExtra("catid", categories.get(position).id);
        intent.putExtra("name", categories.get(position).name);
        intent.putExtra("app_name", getString(R.string.app_name));
        startActivity(intent);
    }

    @Override
    public void onResponse(Object response, boolean isSucceed, int id) {

    }

    @Override
    public void onResponse(String response, boolean isSucceed, int id) {
        // A failed request leaves the lists unchanged, so a first load that fails shows an empty
        // list.
        if (id == 1 && response != null) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // Both lists are cleared together so they stay parallel.
                categories.clear();
                names.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when a key is missing, which jumps to the catch.
                    Category subCategory = new Category(jsonObject.getString("id"), jsonObject.getString("name"));
                    // Both adds happen only after both reads, so an object that fails adds to
                    // neither list.
                    categories.add(subCategory);
                    names.add(subCategory.name);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                // Rows parsed before a failure still show. For example, if the third of three
                // objects lacks "id", the first two are listed.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
