/*
 * Feeds a view pager its tab fragments and labels from one titles array. getCount, getPageTitle
 * and the fragment cache are all sized by that array, so the tab count, the labels and the
 * fragment slots stay in step.
 */
package com.cynemex.passenger.module.video;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cynemex.passenger.module.video.fragment.VideoInfoFragment;

/**
 * Five fixed tabs, each a VideoInfoFragment created with its title on first request.
 */
public class VideoMainAdapter extends FragmentPagerAdapter {

    private final String[] titles = new String[]{"生活", "餐饮", "旅行", "交通", "教育"};
    /**
     * Cache indexed by position, so repeated getItem calls for one tab return the same instance. A
     * position outside the array throws on access.
     */
    private Fragment[] fragments = new Fragment[titles.length];

    public VideoMainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            // The cases are identical. A sixth title would reach default and leave its slot null,
            // so getItem would return null.
            switch (position) {
                case 0:
                    fragments[position] = VideoInfoFragment.newInstance(titles[position]);
                    break;
                case 1:
                    fragments[position] = VideoInfoFragment.newInstance(titles[position]);
                    break;
                case 2:
                    fragments[position] = VideoInfoFragment.newInstance(titles[position]);
                    break;
                case 3:
                    fragments[position] = VideoInfoFragment.newInstance(titles[position]);
                    break;
                case 4:
                    fragments[position] = VideoInfoFragment.newInstance(titles[position]);
                    break;
                default:
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The label comes straight from the array: position 2 gives the third entry.
        return titles[position];
    }


}
