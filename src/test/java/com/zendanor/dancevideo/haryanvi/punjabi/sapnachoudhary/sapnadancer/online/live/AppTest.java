/*
 * Drives the whole app under Robolectric from the launcher onward, against a VideoApiServer that
 * each test starts and then stops. The config registers three custom shadows and instruments the
 * ads package so its classes can be shadowed. start() checks that the launcher finished and builds
 * the home screen from the intent it sent, and follow() does the same for any later screen.
 * Answers and images arrive on other threads, so tests poll with waitFor, which also moves the
 * main looper's clock. rows() reads names through a list's adapter for both kinds of row.
 */
package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.CategoryVideoActivity;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.Launcher_Activity;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.MainTab_Activity;
import com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live.activity.Video_Description_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.CategoryListFragment;
import unnamed.LatestVideoFragment;
import videoapi.VideoApiServer;

/**
 * Runs the app from its launcher, with a loading interstitial and the video API stand-in of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class, LoadedInterstitialShadow.class},
        instrumentedPackages = "com.google.android.gms.ads")
public class AppTest {
    private VideoApiServer api;

    @Before
    public void startApi() throws Exception {
        // A fresh server per test. listsStayEmptyWithoutTheServer stops it early to make every
        // request fail.
        api = VideoApiServer.start();
        // Picasso's singleton outlives a test, and Robolectric drops the messages of its loads
        // still running then, so those images would never arrive: each test gets a new one.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @After
    public void stopApi() {
        // @After runs even when a test fails, so no server is left running into the next test.
        api.stop();
    }

    /** Opens the launcher and the home screen that it starts. */
    private ActivityController<MainTab_Activity> start() {
        // setupActivity runs create through resume, so by now the launcher has already started
        // home and finished.
        Activity launcher = Robolectric.setupActivity(Launcher_Activity.class);
        assertTrue(launcher.isFinishing());
        // Building from the launcher's own intent gives the home screen the same "category" extra
        // it gets in the app.
        return Robolectric.buildActivity(MainTab_Activity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** Opens the screen that `from` started last, which must be of the given type. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a later call yields the next
        // start or null, which several tests check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing the class names first makes a wrong screen fail here with a readable message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Requests and images answer on other threads, and Picasso's delivery waits on the clock. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds: 100 × 20 ms is about 2 s of real time and 100 × 300 ms is 30 s of
        // looper time. On a timeout it returns quietly, and the caller's assertion reports the
        // failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Moving the clock lets delayed main-thread posts run, such as Picasso's deliveries
            // and ApiTask's onPostExecute.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time, whatever the
            // ListView has laid out.
            View row = list.getAdapter().getView(i, null, list);
            // The category list's simple_list_item_1 row is itself a TextView; a VideoListAdapter
            // row holds tvVideoName.
            TextView name = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.tvVideoName);
            rows.add(name.getText().toString());
        }
        return rows;
    }

    private static Fragment shown(MainTab_Activity home) {
        // The fragment a tab shows lives in the tabcontent container.
        return home.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    private static void tapTab(MainTab_Activity home, int index) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        // Idling commits the fragment transaction the tap queued before anything checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHomeWithActionBarBannerAndTabs() throws Exception {
        MainTab_Activity home = start().get();
        TabHost tabHost = (TabHost) home.findViewById(android.R.id.tabhost);
        ListView list = (ListView) home.findViewById(R.id.lstVideo);
        // Waits for the first answer so the printed rows are real.
        waitFor(() -> list.getAdapter().getCount() > 0);

        assertEquals("Sapna Dance Video", home.titleView.getText().toString());
        // The action bar title is set in the font read from this asset path.
        assertEquals("fonts/Sansation-Regular.ttf", shadowOf(home.titleView.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(View.INVISIBLE, home.backButton.getVisibility());
        View banner = ((ViewGroup) home.findViewById(R.id.lladverties)).getChildAt(0);
        // A positive height shows the banner was laid out with a size, not just added.
        assertTrue(banner instanceof AdView && banner.getHeight() > 0);
        assertEquals("New Video", tabHost.getCurrentTabTag());
        assertTrue(shown(home) instanceof LatestVideoFragment);

        // These lines print the screen for a reader and assert nothing.
        System.out.println("Action bar: " + home.titleView.getText());
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            TextView tab = (TextView) tabHost.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tvTabTitle);
            System.out.println("Tab: " + tab.getText() + (i == tabHost.getCurrentTab() ? " (selected)" : ""));
        }
        System.out.println("Category: " + ((TextView) home.findViewById(R.id.cat_title)).getText());
        for (String row : rows(list)) {
            System.out.println("Row: " + row);
        }
    }

    @Test
    public void tabsKeepTheirOwnFragmentStacks() {
        MainTab_Activity home = start().get();
        tapTab(home, 1);
        assertTrue(shown(home) instanceof CategoryListFragment);

        Fragment deeper = new Fragment();
        // Pushes a fragment onto the Category tab's own stack.
        home.showFragment("  Category  ", deeper, true, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(deeper, shown(home));
        // Back pops only that tab's stack, bringing back its root list.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof CategoryListFragment);

        home.showFragment("  Category  ", new Fragment(), true, true);
        // Tapping the already selected tab brings back its root fragment, over the one just
        // pushed.
        tapTab(home, 1);
        assertTrue(shown(home) instanceof CategoryListFragment);
        tapTab(home, 0);
        // Tab 0 still shows its own root, untouched by tab 1's stack.
        assertTrue(shown(home) instanceof LatestVideoFragment);
    }

    @Test
    public void backAtTabRootAsksToRateThenLeaves() {
        MainTab_Activity home = start().get();
        // At a tab's root, back opens the rating dialog instead of leaving.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page for this package and finishes home.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());

        // A second, separate home screen for the negative case.
        MainTab_Activity again = start().get();
        again.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button starts nothing but still finishes.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void newVideoTabListsTheCategorysVideosNewestFirst() throws Exception {
        MainTab_Activity home = start().get();
        ListView list = (ListView) home.findViewById(R.id.lstVideo);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // All six videos of the app's category, in the order the API returned them.
        assertEquals(Arrays.asList("Practice Session", "Festival Stage", "Wedding Dance Song",
                "Night Stage Show", "Monsoon Song", "Village Fair Dance"), rows(list));

        ImageView thumb = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.ivThumb);
        // The first row's thumbnail has to come through Picasso before its drawable is set.
        waitFor(() -> thumb.getDrawable() != null);
        assertNotNull(thumb.getDrawable());
    }

    @Test
    public void categoryTabOpensACategorysVideos() throws Exception {
        MainTab_Activity home = start().get();
        tapTab(home, 1);
        ListView categories = (ListView) home.findViewById(R.id.lstVideo);
        // Waits for the interstitial as well, so the tap below takes the ad path.
        waitFor(() -> categories.getAdapter().getCount() > 0 && App.getInstance().interstitialAd.isLoaded());
        assertEquals(Arrays.asList("Haryanvi Songs", "Stage Shows", "Punjabi Beats"), rows(categories));

        // With an ad loaded, the category opens on App's broadcast once the ad is closed.
        categories.performItemClick(null, 1, 1);
        // Idling lets the ad open and close and App broadcast; CategoryListFragment's receiver
        // then runs openCategory(1), which is "Stage Shows".
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<CategoryVideoActivity> controller = follow(home, CategoryVideoActivity.class);
        CategoryVideoActivity category = controller.get();
        ListView list = (ListView) category.findViewById(R.id.lstVideo);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // An ad broadcast with no tap waiting, as on a failed load, opens nothing.
        App.getInstance().sendAdBroadcast();
        shadowOf(Looper.getMainLooper()).idle();
        // The category screen starts nothing from that broadcast.
        assertNull(shadowOf(category).getNextStartedActivity());
        assertEquals("Stage Shows", ((TextView) category.findViewById(R.id.cat_title)).getText().toString());
        assertEquals("Sapna Dance Video", category.titleView.getText().toString());
        // Only two of the six videos belong to this category.
        assertEquals(Arrays.asList("Festival Stage", "Night Stage Show"), rows(list));
        // The second row's thumbnail is checked, not only the first.
        ImageView thumb = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.ivThumb);
        waitFor(() -> thumb.getDrawable() != null);
        assertNotNull(thumb.getDrawable());

        // With no ad loaded, a video opens at once.
        App.getInstance().interstitialAd = new InterstitialAd(App.getInstance());
        list.performItemClick(null, 1, 1);
        // No idling is needed: with no ad, startActivity runs inside the tap itself.
        assertEquals("Night Stage Show", shadowOf(category).getNextStartedActivity().getStringExtra("name"));
        // The screen can then be destroyed with no resume in between.
        controller.pause().stop().destroy();
    }

    @Test
    public void listsStayEmptyWithoutTheServer() throws Exception {
        // Stopped before start, so ApiTask gets an exception and calls back with null.
        api.stop();
        MainTab_Activity home = start().get();
        // The progress dialog closes in onPostExecute even on failure.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) home.findViewById(R.id.lstVideo)).getAdapter().getCount());
        // A failed load leaves the app open on an empty list.
        assertFalse(home.isFinishing());
    }

    @Test
    public void tappedVideoOpensOnceAfterTheAd() throws Exception {
        ActivityController<MainTab_Activity> controller = start();
        MainTab_Activity home = controller.get();
        ListView list = (ListView) home.findViewById(R.id.lstVideo);
        waitFor(() -> list.getAdapter().getCount() > 0 && App.getInstance().interstitialAd.isLoaded());
        // Clears the log so only this tap's entries are read below.
        ShadowLog.clear();
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> adEvents = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("")) {
            adEvents.add(item.msg);
        }
        // The ad must open and then close, in that order.
        assertTrue(adEvents.indexOf("onAdOpened") >= 0 && adEvents.indexOf("onAdOpened") < adEvents.indexOf("onAdClosed"));
        // An ad is loaded again after the close, so the next tap also goes through the ad.
        assertTrue(App.getInstance().interstitialAd.isLoaded());
        assertEquals("Practice Session", follow(home, Video_Description_Activity.class).get().getIntent().getStringExtra("name"));
        // Exactly one screen opened for the one tap.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Back on the list, another row opens its own description.
        controller.pause().resume();
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 is "Festival Stage", so the stored position, not the earlier one, decides what
        // opens.
        assertEquals("Festival Stage", shadowOf(home).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void descriptionShowsTheVideoAndPlaysIt() throws Exception {
        MainTab_Activity home = start().get();
        ListView list = (ListView) home.findViewById(R.id.lstVideo);
        waitFor(() -> list.getAdapter().getCount() > 0);
        App.getInstance().interstitialAd = new InterstitialAd(App.getInstance());
        // Row 2 is "Wedding Dance Song", which the description shows.
        list.performItemClick(null, 2, 2);
        Video_Description_Activity description = follow(home, Video_Description_Activity.class).get();
        assertEquals("Wedding Dance Song", ((TextView) description.findViewById(R.id.tvName)).getText().toString());
        assertEquals("A song from a wedding, with the whole family dancing.",
                ((TextView) description.findViewById(R.id.tvDescription)).getText().toString());
        ImageView bigThumb = (ImageView) description.findViewById(R.id.ivBigThumb);
        waitFor(() -> bigThumb.getDrawable() != null);
        assertNotNull(bigThumb.getDrawable());

        description.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(description).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The play address is the watch prefix followed by the video's keycode.
        assertEquals("https://www.youtube.com/watch?v=pL2aU6oNq8t", play.getDataString());
        description.backButton.performClick();
        // The base class's back button finishes the description screen.
        assertTrue(description.isFinishing());
    }
}
