/*
 * Supplies the five tabs of a view pager, creating a new fragment for each position along with its
 * title and icon. Titles and icons sit in parallel arrays indexed by position, and the length of
 * the title array sets the tab count.
 */
package net.almeto.sozlook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.almeto.sozlook.R;
import net.almeto.sozlook.fragment.AgendaFragment;
import net.almeto.sozlook.fragment.EntryPageFragment;
import net.almeto.sozlook.fragment.FavoritesFragment;
import net.almeto.sozlook.fragment.SearchFragment;
import net.almeto.sozlook.fragment.TodayFragment;

public class TabPagerAdapter extends FragmentPagerAdapter implements com.viewpagerindicator.IconPagerAdapter {
    private static final String[] TAB_TITLES = new String[] {
        "Bugün", "Gündem", "Favorilerim", "Rastgele", "Arama"
    };

    private static final int[] TAB_ICONS = new int[] {
        R.drawable.tab1,
        R.drawable.tab2,
        R.drawable.tab3,
        R.drawable.tab4,
        R.drawable.tab5
    };

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 follow the order of TAB_TITLES and TAB_ICONS. Adding a tab means
        // extending both arrays and this chain together.
        if(position == 0)
            return new TodayFragment();
        else if(position == 1)
            return new AgendaFragment();
        else if(position == 2)
            return new FavoritesFragment();
        else if(position == 3)
            return new EntryPageFragment();
        else if(position == 4)
            return new SearchFragment();
        // This is reached only for a position outside 0 to 4.
        return null;
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public int getIconResId(int index) {
        return TAB_ICONS[index];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TAB_TITLES[position];
    }
}
