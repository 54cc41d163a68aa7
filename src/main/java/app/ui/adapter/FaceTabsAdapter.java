/*
 * Supplies four fragment pages in a fixed order to a pager, with tab titles taken from the array
 * given at construction. getItem builds a new fragment on each call and keeps it in the field for
 * that position.
 */
package app.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lannolor.Views.Activity.dashboard.FunClocksFragment;
import com.lannolor.Views.Activity.dashboard.MainClocksFragment;
import com.lannolor.Views.Activity.dashboard.SettingsFragment;
import com.lannolor.Views.Activity.dashboard.ThemeClocksFragment;

/**
 * The tabs adapter of the dashboard
 */
public class FaceTabsAdapter extends FragmentPagerAdapter {

    /**
     * Must hold at least four entries, since getPageTitle indexes it with each of the four
     * positions.
     */
    private final String[] titles;


    private SettingsFragment settingsFragment;
    private FunClocksFragment funClocksFragment;
    private ThemeClocksFragment themeClocksFragment;
    private MainClocksFragment mainClocksFragment;

    public FaceTabsAdapter(FragmentManager fragmentManager, String[] tabTitles) {
        super(fragmentManager);
        titles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentPagerAdapter calls this only when that page's fragment is not already in the
        // fragment manager, so each field holds the last instance created for its position.
        switch (position){
            case 0:
                mainClocksFragment = new MainClocksFragment();
                return mainClocksFragment;
            case 1:
                themeClocksFragment = new ThemeClocksFragment();
                return themeClocksFragment;
            case 2:
                funClocksFragment = new FunClocksFragment();
                return funClocksFragment;
            case 3:
                settingsFragment = new SettingsFragment();
                return settingsFragment;

            // Not reached while getCount returns 4, since positions 0 to 3 cover every page.
            default:
                return null;
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return 4;
    }
}
