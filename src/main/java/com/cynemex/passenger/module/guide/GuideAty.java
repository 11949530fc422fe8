/*
 * Shows a first-run guide as swipeable pages, one per entry of the guide_names string array, each
 * showing the drawable found by reflection as guide1, guide2 and so on. The pages are built once
 * in onCreate and kept in pageViews, and the adapter adds and removes these same View objects. A
 * page listener keeps the Indicator in step with scrolling. Tapping the page built for the last
 * array index opens HomeAty, writes start-up flags to AppPrefs and finishes this screen.
 */
package com.cynemex.passenger.module.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.base.widget.Indicator;
import com.cynemex.passenger.module.home.HomeAty;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import szaz.taxi.passenger.R;

public class GuideAty extends BaseAty {

    ViewPager viewPager;
    Indicator indicator;
    private List<View> pageViews;
    String[] guideNames;


    /**
     * Each page View is its own key, so isViewFromObject is an identity test. getCount reads
     * pageViews, which must be filled before setAdapter.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_guide);

        viewPager = (ViewPager) findViewById(R.id.guide_viewpage);
        indicator = (Indicator) findViewById(R.id.guide_indicator);
        pageViews = new ArrayList<>();
        guideNames = getResources().getStringArray(R.array.guide_names);
        for (int i = 0; i < guideNames.length; i++) {
            try {
                // Guide images are looked up by name: guide1, guide2, ...
                int guideId = R.drawable.class.getField("guide" + (i + 1)).getInt(null);
                // R fields are static, hence getInt(null). A missing drawable throws
                // NoSuchFieldException, which is printed, and that page is skipped.
                if (guideId > 0) {
                    pageViews.add(createGuidePage(R.layout.lay_guide, guideId, i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        viewPager.setAdapter(pagerAdapter);
        // The count comes from the pages actually built, not from the array length, so skipped
        // drawables shrink it.
        indicator.setCount(pageViews.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {
                indicator.setOffset(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.setC(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createGuidePage(@LayoutRes int layoutId, @DrawableRes int drawableId, int index) {
        // Inflated against viewPager for its layout params but not attached, because
        // instantiateItem adds it to the container.
        View pageView = getLayoutInflater().inflate(layoutId, viewPager, false);
        ImageView imgGuide = (ImageView) pageView.findViewById(R.id.img_guide);
        if (index == guideNames.length - 1) {
            pageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuideAty.this, HomeAty.class);
                    startActivity(intent);
                    // All three values are stored as strings, and app_time and app_time_count are
                    // reset to fixed starting values alongside first-open.
                    AppPrefs.getInstance().putString("first-open", "false");
                    AppPrefs.getInstance().putString("app_time", "2008-01-01");
                    AppPrefs.getInstance().putString("app_time_count", "0");
                    // Zero for both resources turns off the transition animation into HomeAty.
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }
        // Glide loads the resource id asynchronously into the page's image.
        Glide.with(this).load(Integer.valueOf(drawableId)).into(imgGuide);
        return pageView;
    }

}
