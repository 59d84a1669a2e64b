/*
 * Builds the app's own Category from its id and name string resources. Because Category is
 * Serializable, it can travel as the "category" extra of the intent that starts the home tab
 * screen.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

import unnamed.Category;

/**
 * The app's start. It opens the home screen with the app's own category and finishes.
 */
public class Launcher_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Category category = new Category(getString(R.string.category_id), getString(R.string.category_name));
        Intent intent = new Intent(this, MainTab_Activity.class);
        intent.putExtra("category", category);
        startActivity(intent);
        // Finishing removes the launcher from the back stack, so pressing back on the home screen
        // leaves the app instead of coming back here.
        finish();
    }
}
