package com.cynemex.passenger.module.video.fragment;

import android.os.Bundle;

import com.cynemex.base.BaseFragment;

/**
 * One tab page of the video screen (VideoTabAdapter), made for the tab's title.
 */
public class VideoInfoFragment extends BaseFragment {

    public static VideoInfoFragment newInstance(String title) {
        VideoInfoFragment fragment = new VideoInfoFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }
}
