/*
 * Hosts three pages in a ViewPager built on the child fragment manager, so the pages belong to
 * this fragment. BirdPagerAdapter creates each page fragment on demand and supplies its tab title.
 * The position order 0 Home, 1 Colour, 2 Size must match in getItem and getPageTitle.
 */
package aldaria.com.vasai_virarbirds.SlidingTabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import aldaria.com.vasai_virarbirds.Fragments.Color_Bird;
import aldaria.com.vasai_virarbirds.Fragments.Home;
import aldaria.com.vasai_virarbirds.Fragments.Size_Bird;
import aldaria.com.vasai_virarbirds.R;

/**
 * The three tabs of HomeScreen: Home, Colour and Size, in a ViewPager with a tab strip.
 */
public class SlidingTabsBasicFragment extends Fragment {

    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sliding_tabs, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        // Keeps both other pages alive, so all three exist from the start.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new BirdPagerAdapter(getChildFragmentManager()));
        return view;
    }

    class BirdPagerAdapter extends FragmentPagerAdapter {

        BirdPagerAdapter(FragmentManager fm) {
            // Only the visible page reaches resumed; the pages kept offscreen stay at most
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the pager has no fragment for that position yet, so each page is
            // normally built once.
            switch (position) {
                case 0:
                    return Home.newInstance(0, "Home");
                case 1:
                    return Color_Bird.newInstance(1, "Colour");
                // Position 2 falls here, as would any position beyond the count.
                default:
                    return Size_Bird.newInstance(2, "Size");
            }
        }

        @Override
        public int getCount() {
            // Must equal the number of positions that getItem and getPageTitle serve.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Home";
                case 1:
                    return "Colour";
                default:
                    return "Size";
            }
        }
    }
}
