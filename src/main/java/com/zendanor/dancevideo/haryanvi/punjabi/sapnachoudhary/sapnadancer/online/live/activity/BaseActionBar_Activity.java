/*
 * Base screen for single pages, with the same custom bar as the tabbed base, built from an
 * inflated view given match-parent size. The back image calls onBackPressed, which this class does
 * not override, so it acts as the platform back with no rating dialog. setActionTitle sets only
 * the text and font, not visibility.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

public class BaseActionBar_Activity extends BaseActivity implements View.OnClickListener {

    public String title = "";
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

        actionBar = getSupportActionBar();
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_view, null);
        // Match-parent layout params let the custom view fill the bar's width and height instead
        // of wrapping its content.
        actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        ((Toolbar) view.getParent()).setContentInsetsAbsolute(0, 0);

        // Looked up after setCustomView, since these views are in the window only once the bar
        // holds the inflated layout.
        backButton = (ImageView) findViewById(R.id.ivActionBtnBack);
        titleView = (TextView) findViewById(R.id.tvActionTitle);
        backButton.setOnClickListener(this);
    }

    public void setActionTitle(String title) {
        titleView.setText(title);
        setFont(titleView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivActionBtnBack:
                onBackPressed();
                break;
        }
    }


}
