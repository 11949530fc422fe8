/*
 * Static helpers that set Activity transition animations and start or stop XML view animations on
 * an ImageView. The transition methods only take effect when called right after startActivity or
 * finish, because overridePendingTransition applies to the next transition.
 */
package com.cynemex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.cynemex.base.R;

public class AnimationHelper {


    /**
     * Activity 转场动画
     * @param forward 向前：向后推移
     */
    public static void playActivityTransition(Activity activity,boolean forward) {
        if(forward){
            // forward picks the push_up pair; any other call picks the push_down pair.
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }else{
            activity.overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    }

    /**
     * 雷达动画
     */
    public static void startRadarAnimation(ImageView imageView, Context context){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.tip_radar);
        //使用ImageView显示动画
        LinearInterpolator lin = new LinearInterpolator();
        // Overrides whatever interpolator the XML declared, so the animation runs at a constant
        // rate.
        animation.setInterpolator(lin);
        imageView.startAnimation(animation);
    }

    /**
     * 消除Activity转场动画
     */
    public static void clearActivityTransition(Activity activity){
        // Passing 0 for both resources means the next transition plays with no animation.
        activity.overridePendingTransition(0, 0);
    }

    //启动动画
    public static void startTipAnimation(ImageView imageView, Context context){
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        imageView.startAnimation(animation);
    }

    //归还或重置动画
    public static void stopAnimation(ImageView imageView){
        // Stops any animation running on the view, whether it came from the radar or the tip
        // method.
        imageView.clearAnimation();
    }

}
