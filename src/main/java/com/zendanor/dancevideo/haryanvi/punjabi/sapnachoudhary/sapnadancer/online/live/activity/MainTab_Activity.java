/*
 * Shows two tabs, latest videos and categories, and each tab keeps its own stack of fragments
 * inside one shared content frame. The tag strings "New Video" and "  Category  ", spaces
 * included, key every map and must match exactly. onTabChanged records the current tab and shows
 * the top of its stack, creating the root fragment when the stack is empty; showFragment replaces
 * the frame and can push. Back pops within the current tab through popFragment, and only at a root
 * does it fall through to the base class's rating dialog. Tapping a tab that is already selected
 * resets its stack to the root.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Category;
import unnamed.CategoryListFragment;
import unnamed.LatestVideoFragment;
import unnamed.Logger;

@SuppressLint("NewApi")
public class MainTab_Activity extends BaseActionBarTab_Activity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {


    private TabHost tabHost;
    private TabHost.TabSpec tabSpec;
    /**
     * Index given to setCurrentTab after the tabs are added; 0 selects the latest-videos tab.
     */
    int currentTabIndex = 0;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    Fragment tabFragment, categoryFragment;
    /**
     * Tag of the selected tab, set only in onTabChanged. resetTab, popFragment and onBackPressed
     * read it.
     */
    private String currentTab;
    private HashMap<String, Integer> tabIcons = new HashMap<String, Integer>();

    private HashMap<String, String> tabTitles = new HashMap<String, String>();
    /**
     * One stack of fragments per tab, with the root at index 0 and the shown fragment last.
     */
    private HashMap<String, ArrayList<Fragment>> tabFragments;

    private Category category;
    int tabHostId = android.R.id.tabhost;
    int tabContentId = android.R.id.tabcontent;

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

        // The launching intent must carry a Category under "category". Without extras this line
        // throws.
        category = (Category) getIntent().getExtras().getSerializable("category");

        subtitle = category.name;
        // The back image is hidden on this screen, so the system back key alone drives popFragment
        // and the exit dialog.
        backButton.setVisibility(View.INVISIBLE);
        setActionTitle(getString(R.string.app_name));
        final View view = inflater.inflate(R.layout.activity_main, null, false);
        contentContainer.addView(view);

        tabIcons.put("New Video", R.drawable.tab_latest);
        tabIcons.put("  Category  ", R.drawable.tab_cat);

        tabTitles.put("New Video", "New Video");
        tabTitles.put("  Category  ", "  Category  ");


        viewPager = (ViewPager) view.findViewById(R.id.pager);
        pagerAdapter = new TabPagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // The pager stays hidden. Its page count follows tabTitles, and onPageSelected keeps the
        // TabHost in step.
        viewPager.setVisibility(View.INVISIBLE);

        // Filled before any tab is added, since onTabChanged reads these lists as soon as a tab
        // becomes current.
        tabFragments = new HashMap<String, ArrayList<Fragment>>();
        tabFragments.put("New Video", new ArrayList<Fragment>());
        tabFragments.put("  Category  ", new ArrayList<Fragment>());

        tabHost = (TabHost) view.findViewById(tabHostId);
        tabHost.setOnTabChangedListener(this);
        // setup must come before addTab when the TabHost is taken from a layout rather than from a
        // TabActivity.
        tabHost.setup();

        tabSpec = tabHost.newTabSpec("New Video");
        tabSpec.setIndicator(createTabIndicator(tabHost.getContext(), "New Video"));
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // Each tab's content is the same shared frame, so switching tabs changes only
                // which fragment showFragment puts there.
                return findViewById(tabContentId);
            }
        });
        tabHost.addTab(tabSpec);


        tabSpec = tabHost.newTabSpec("  Category  ");
        tabSpec.setIndicator(createTabIndicator(tabHost.getContext(), "  Category  "));
        tabSpec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return findViewById(tabContentId);
            }
        });
        tabHost.addTab(tabSpec);

        tabHost.setCurrentTab(currentTabIndex);


        // Tapping the tab that is already selected, when its stack holds more than the root, drops
        // back to the root before the tab is set again.
        tabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabFragments.size() > 0) {
                    if (tabHost.getTabWidget().getChildAt(0).isSelected() && tabFragments.get("New Video").size() > 1) {
                        resetTab();
                    }
                    tabHost.getTabWidget().setCurrentTab(0);
                    tabHost.setCurrentTab(0);
                }
            }
        });

        tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabFragments.size() > 0) {
                    if (tabHost.getTabWidget().getChildAt(1).isSelected() && tabFragments.get("  Category  ").size() > 1) {
                        resetTab();
                    }
                    tabHost.getTabWidget().setCurrentTab(1);
                    tabHost.setCurrentTab(1);
                }
            }
        });


    }

    /**
     * Replaces the shared frame with fragment and, when shouldAdd is true, first pushes it on
     * tabName's stack. Callers that show again a fragment already on the stack pass false, so it
     * is not stored twice.
     */
    public void showFragment(String tabName, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        Logger.log("hMapTabs size " + tabFragments.get(tabName).size());
        if (shouldAdd) {
            tabFragments.get(tabName).add(fragment);
            Logger.log("hMapTabs size " + tabFragments.get(tabName).size());
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (shouldAnimate) {
            ft.setCustomAnimations(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

        // replace removes whatever fragment of either tab was in the frame. The tab stacks keep
        // the objects, so they can be shown again.
        ft.replace(tabContentId, fragment);
        ft.commit();
    }

    /**
     * Keeps only the root of the current tab's stack and shows it, sliding in from the left like a
     * back step. Example: a stack of root, list, detail becomes just root.
     */
    private void resetTab() {
        Fragment fragment = tabFragments.get(currentTab).get(0);
        tabFragments.get(currentTab).clear();
        tabFragments.get(currentTab).add(fragment);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left,
                R.anim.slide_out_right);
        ft.replace(tabContentId, fragment);
        ft.commit();
    }

    public void popFragment() {
        // Needs at least two entries; onBackPressed calls this only when the size is above one.
        // Example: with size 3, the fragment at index 1 is shown and index 2 is removed.
        Fragment fragment = tabFragments.get(currentTab).get(tabFragments.get(currentTab).size() - 2);
        tabFragments.get(currentTab).remove(tabFragments.get(currentTab).size() - 1);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left,
                R.anim.slide_out_right);
        ft.replace(tabContentId, fragment);
        ft.commit();
    }

    /**
     * Inflates one tab indicator. Only the two known tab names get a title, a colour selector and
     * the font; any other name gets the bare layout.
     */
    public View createTabIndicator(final Context context, String tabName) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tvTabTitle = (TextView) view.findViewById(R.id.tvTabTitle);

        if (tabName.equals("New Video")) {


            try {
                // If the colour selector cannot be read, the error is ignored and the text keeps
                // the layout's colour.
                tvTabTitle.setTextColor(ColorStateList.createFromXml(getResources(), getResources().getXml(R.drawable.tab_text_selector)));
            } catch (Exception e) {
            }
            tvTabTitle.setGravity(Gravity.CENTER);
            tvTabTitle.setText(tabTitles.get(tabName));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");
            tvTabTitle.setTypeface(typeface);
        } else if (tabName.equals("  Category  ")) {
            try {
                tvTabTitle.setTextColor(ColorStateList.createFromXml(getResources(), getResources().getXml(R.drawable.tab_text_selector)));
            } catch (Exception e) {
            }
            tvTabTitle.setGravity(Gravity.CENTER);
            tvTabTitle.setText(tabTitles.get(tabName));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Sansation-Regular.ttf");
            tvTabTitle.setTypeface(typeface);
        }


        return view;
    }

    @Override
    public void onTabChanged(String tabName) {
        Logger.log("tabName::" + tabName);
        currentTab = tabName;
        // A tab seen before shows its top fragment without pushing it again. A first visit builds
        // the tab's root from category and pushes it.
        if (tabFragments.get(tabName).size() != 0) {
            Fragment tempFragment = tabFragments.get(tabName).get((tabFragments.get(tabName).size() - 1));
            showFragment(tabName, tempFragment, false, false);

        } else {
            if (tabName.equals("New Video")) {

                tabFragment = LatestVideoFragment.newInstance(category);
                showFragment(tabName, tabFragment, false, true);
            } else if (tabName.equals("  Category  ")) {

                categoryFragment = CategoryListFragment.newInstance(category);
                showFragment(tabName, categoryFragment, false, true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes on the pager select the matching tab, since page positions equal tab indexes.
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onBackPressed() {

        Logger.log("currentSelectedTab ::: " + tabFragments.get(currentTab).size());

        // At a tab's root, back goes to the base class, which asks for a rating and finishes.
        // Deeper in the stack, back returns one fragment within the tab.
        if (tabFragments.get(currentTab).size() <= 1) {
            super.onBackPressed();
        } else {
            popFragment();
        }
    }

    /**
     * Minimal adapter whose pages are the container itself. Its count is the number of tab titles,
     * 2 here.
     */
    class TabPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The container is returned as the page object, and isViewFromObject matches it by
            // identity.
            return container;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }
}
