/*
 * Supplies the two block screens to a ViewPager, with position 0 as the blocked-contact list and 1
 * as the block log, and matching tab titles.
 */
package com.example.asp_win_6.phonetracker.block;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class BlockViewPagerAdapter extends FragmentPagerAdapter {

    BlackListFragment tab1;
    BlackLogFragment tab2;

    public BlockViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is made on each call; FragmentPagerAdapter calls getItem only when the
        // FragmentManager holds no fragment for that position yet.
        if (position == 0 ) {
            tab1=new BlackListFragment();
            return tab1;
        }
        else if (position == 1) {
            tab2=new BlackLogFragment();
            return tab2;
        }

        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        if (position == 0) {
            return "Block List";
        }
        else if (position == 1) {
            return "Block Log";
        }

        return null;
    }

}
