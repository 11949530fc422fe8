/*
 * Feeds the home view pager from a fragment list handed in at construction.
 */
package com.cynemex.passenger.module.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {


    List<Fragment> fragments;

    public HomePagerAdapter(FragmentManager fm,List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }



    /**
     * Returns null for a null or empty list; otherwise position indexes the list directly.
     */
    @Override
    public Fragment getItem(int position) {

        if(fragments != null && fragments.size()>0){
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Fixed at 2 whatever the list size, so the pager asks for positions 0 and 1 and the list
     * needs at least two fragments.
     */
    @Override
    public int getCount() {

        return 2;
    }
}
