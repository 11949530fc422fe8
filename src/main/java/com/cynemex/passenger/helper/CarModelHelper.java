/*
 * Keeps one lazily created instance. Each play method picks a string resource and passes it to
 * SpeechUtil.speakResource with the application context.
 */
package com.cynemex.passenger.helper;

import android.content.Context;

import com.cynemex.base.BaseApplication;
import com.cynemex.base.speech.SpeechUtil;

import szaz.taxi.passenger.R;

/**
 * Speaks the hint for the order's car model (1, 2 or 3).
 */
public class CarModelHelper {
    private static CarModelHelper instance;

    private CarModelHelper() {
    }

    public static CarModelHelper getInstance() {
        if (instance == null) {
            instance = new CarModelHelper();
        }
        return instance;
    }

    public void playModel1() {
        play(R.string.car_model_hint_1);
    }

    public void playModel2() {
        play(R.string.car_model_hint_2);
    }

    public void playModel3() {
        play(R.string.car_model_hint_3);
    }

    private void play(int resId) {
        // With the application context, a hint can play without an activity being passed in.
        Context context = BaseApplication.getContext();
        SpeechUtil.speakResource(context, resId);
    }
}
