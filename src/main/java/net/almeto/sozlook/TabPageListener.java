/*
 * Reloads a section when its tab is tapped again while already selected. The tab index is used
 * directly as an index into AppState.sections, so every tab needs a matching entry.
 */
package net.almeto.sozlook;

import com.viewpagerindicator.TabPageIndicator;

import net.almeto.sozlook.remote.AppState;

class TabPageListener implements TabPageIndicator.OnTabReselectedListener {

    final Activity02_PagerWithTabs pagerActivity;

    TabPageListener(final Activity02_PagerWithTabs activity02PagerWithTabs) {
        pagerActivity = activity02PagerWithTabs;
    }

    @Override
    public void onTabReselected(final int whichPage) {
        AppState.sections[whichPage].reload();
    }

}
