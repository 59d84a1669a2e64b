/*
 * Base screen for tabbed pages that replaces the standard action bar title with a custom bar
 * holding a title and a back image. onCreate builds the bar after BaseActivity has set the content
 * layout, then wires the back image to onBackPressed through onClick. Pressing back here, by key
 * or by image, does not close the screen at once. It opens a dialog asking for a store rating and
 * finishes the activity whichever button is chosen. Subclasses call setActionTitle after
 * super.onCreate, once titleView exists.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

public class BaseActionBarTab_Activity extends BaseActivity implements View.OnClickListener {

    public String title = "", subtitle = "";
    public ActionBar actionBar;
    public TextView titleView;
    public ImageView backButton;


    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a theme that supplies an action bar. With none, getSupportActionBar returns null
        // and the next line throws.
        actionBar = getSupportActionBar();
        actionBar.setCustomView(R.layout.actionbar_custom_view);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // The custom view's parent is the support Toolbar, which the cast on the following line
        // relies on. Zero insets there remove the default start gap before the custom view.
        actionBar.setDisplayShowHomeEnabled(false);
        ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);

        // These ids are found through the window because the custom view is now attached under the
        // bar.
        titleView = (TextView) findViewById(R.id.tvActionTitle);
        backButton = (ImageView) findViewById(R.id.ivActionBtnBack);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.ivActionBtnBack:
                onBackPressed();
                break;


            default:
                break;
        }
    }

    /**
     * Shows the title view and sets its font on each call. titleView is null until onCreate has
     * run.
     */
    public void setActionTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        setFont(titleView);
    }


    @Override
    public void onBackPressed() {


        AlertDialog.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(BaseActionBarTab_Activity.this);
        } else builder = new AlertDialog.Builder(BaseActionBarTab_Activity.this);
        // Cancelling the dialog with back or an outside touch leaves the activity open, since only
        // the two buttons call finish.
        builder.setTitle("Rate App")
                .setMessage("Any other feedback? Tell us")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store page for this app's own package through the market
                        // scheme, if an app on the device handles it.
                        try {
                            startActivity(new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        BaseActionBarTab_Activity.this.finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseActionBarTab_Activity.this.finish();
            }
        }).setIcon(R.mipmap.ic_launcher).show();
    }

}
