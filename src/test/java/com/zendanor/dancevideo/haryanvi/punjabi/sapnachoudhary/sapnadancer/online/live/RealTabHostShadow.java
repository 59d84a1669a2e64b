package com.zendanor.dancevideo.haryanvi.punjabi.sapnachoudhary.sapnadancer.online.live;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and leaves the TabWidget empty, while
 * MainTab_Activity sets click listeners on the tab views. With these two the real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
