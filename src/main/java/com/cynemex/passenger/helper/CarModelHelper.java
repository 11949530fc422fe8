package com.cynemex.passenger.helper;

import com.cynemex.base.BaseApplication;
import com.cynemex.base.speech.SpeechUtil;

import szaz.taxi.passenger.R;

/**
 * 车型语音提示：车型 "1"、"2"、"3" 各播一句
 */
public class CarModelHelper {

    private static final CarModelHelper instance = new CarModelHelper();

    public static CarModelHelper getInstance() {
        return instance;
    }

    public void playModel1() {
        SpeechUtil.speakResource(BaseApplication.getContext(), R.string.orderhost_car_model_1);
    }

    public void playModel2() {
        SpeechUtil.speakResource(BaseApplication.getContext(), R.string.orderhost_car_model_2);
    }

    public void playModel3() {
        SpeechUtil.speakResource(BaseApplication.getContext(), R.string.orderhost_car_model_3);
    }
}
