/*
 * Shared screen base that sets one fixed layout with a content area and a bottom banner ad.
 * Subclasses call super.onCreate first, then inflate their own views into contentContainer. The
 * banner's pause, resume and destroy follow the activity's own lifecycle callbacks.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

public class BaseActivity extends AppCompatActivity {
    public LayoutInflater inflater;
    public RelativeLayout contentContainer;
    protected LinearLayout adContainer;
    /**
     * Created in onCreate, so the lifecycle overrides below assume onCreate has completed.
     */
    private AdView adView;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        inflater = LayoutInflater.from(this);
        contentContainer = (RelativeLayout) findViewById(R.id.rlAddView);
        adContainer = (LinearLayout) findViewById(R.id.lladverties);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admobbottom));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner goes into its container before the request is sent.
        adContainer.addView(adView);
        adView.loadAd(adRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }

    public void setFont(TextView view) {
        // Each call reads the font asset anew; nothing is cached between calls.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");
        view.setTypeface(typeface);
    }

    public BaseActivity getActivity() {
        return this;
    }

}
