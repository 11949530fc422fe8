/*
 * Pager adapter with five fixed tabs, each a VideoInfoFragment created from its title on first
 * request. The fragment is cached in a parallel array, so getItem returns the same instance for a
 * position.
 */
package com.cynemex.passenger.module.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cynemex.passenger.module.video.fragment.VideoInfoFragment;

public class VideoTabAdapter extends FragmentPagerAdapter {
  /**
   * The tab count and order come from this array. getCount(), the page titles and the fragments cache all
   * depend on its length.
   */
  private final String[] titles = {"生活", "餐饮", "旅行", "交通", "教育"};
  private Fragment[] fragments = new Fragment[titles.length];

  public VideoTabAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    return titles.length;
  }

  @Override
  public Fragment getItem(int position) {
    // Every case does the same thing; a title added to the array also needs a case here, or
    // getItem returns null for it. Positions beyond the array throw
    // ArrayIndexOutOfBoundsException.
    if (fragments[position] == null) {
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
      }
    }
    return fragments[position];
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }
}
