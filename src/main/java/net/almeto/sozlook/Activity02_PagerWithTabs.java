/*
 * Builds the main screen. A ViewPager gets its pages from a TabPagerAdapter on the support
 * FragmentManager, a TabPageIndicator draws one tab per page, and a TabPageListener handles a tap
 * on the tab already showing; SectionsTest shows that such a tap reloads the section. The single
 * menu item opens Activity05_Settings.
 */
package net.almeto.sozlook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.viewpagerindicator.TabPageIndicator;

import net.almeto.sozlook.adapter.TabPagerAdapter;

/**
 * The five sections as pages under a row of tabs; the menu opens the settings screen.
 */
public class Activity02_PagerWithTabs extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity02pagerwithtabs);

        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));

        final TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The adapter has to be set before this call, because the indicator builds its tabs from
        // the pager's adapter.
        indicator.setViewPager(pager);
        indicator.setOnTabReselectedListener(new TabPageListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The only item, at index 0, which is the one SettingsTest clicks.
        menu.add(R.string.settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Without the startPagerOnExit extra, saving the settings reloads Today and Popular.
        startActivity(new Intent(this, Activity05_Settings.class));
        // Every item opens settings, since the menu holds only one item.
        return true;
    }
}
