/*
 * Lets the user choose one of five text scale factors and stores the choice as a string under
 * "font_size" in AppPrefs. onCreate inflates the layout, then initViews finds the header and five
 * radio buttons, makes this activity their click listener and checks the button matching the
 * stored value. Clicking a radio button only changes selectedScale in memory. The submit view
 * writes it, shows a toast and, a second later, schedules a relaunch of the app and ends the
 * process.
 */
package com.cynemex.passenger.module.fontsize;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.AppPrefs;
import com.cynemex.passengercommon.view.HeaderView;

import szaz.taxi.passenger.R;

public class SetingFontSizeAty extends BaseAty implements HeaderView.HeaderListener,View.OnClickListener {

    private HeaderView headerView;

    private RadioButton radioSmall;
    private RadioButton radioNormal;
    private RadioButton radioLarge;
    private RadioButton radioLarger;
    private RadioButton radioLargest;


    /**
     * The stored value is compared to these with exact float equality. This holds because submit
     * writes String.valueOf(float) and Float.parseFloat reads it back to the same float, e.g.
     * 1.15f is written as "1.15" and parses to 1.15f again.
     */
    private final float SCALE_SMALL= 0.85f;
    private final float SCALE_NORMAL =1.0f;
    private final float SCALE_LARGE=1.15f;
    private final float SCALE_LARGER=1.3f;
    private final float SCALE_LARGEST=1.45f;
    /**
     * Pending choice: it starts at 1.0, is replaced by the stored value in initSelectedScale, and
     * is only written to AppPrefs on submit.
     */
    private float selectedScale=1.0f;


    /**
     * Reads the stored "font_size", keeps it as the selection and checks the matching button. If
     * the value is missing or cannot be parsed, it stores "1" and falls back to 1.0. A value equal
     * to none of the five scales leaves no button checked.
     */
    private void initSelectedScale() {
        float fs;
        try {
             fs = Float.parseFloat(AppPrefs.getInstance().getString("font_size"));
        } catch (Exception fe) {
            AppPrefs.getInstance().putString("font_size","1");
            fs = 1.0f;
        }
        selectedScale = fs;

        if(fs==SCALE_SMALL) {
            radioSmall.setChecked(true);
        }
        else if(fs==SCALE_NORMAL){
            radioNormal.setChecked(true);
        }
        else if(fs==SCALE_LARGE){
            radioLarge.setChecked(true);
        }
        else if(fs==SCALE_LARGER){
            radioLarger.setChecked(true);
        }
        else if(fs==SCALE_LARGEST){
            radioLargest.setChecked(true);
        }
    }



    /**
     * initSelectedScale runs last because it checks the radio buttons, which are only assigned
     * here.
     */
    private void initViews() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.setTitle("选择字体大小");
        headerView.setLeftImage(R.drawable.sel_topleft);
        headerView.setListener(this);

        radioSmall= (RadioButton) findViewById(R.id.rbtn1);
        radioNormal= (RadioButton) findViewById(R.id.rbtn2);
        radioLarge=(RadioButton) findViewById(R.id.rbtn3);
        radioLarger=(RadioButton) findViewById(R.id.rbtn4);
        radioLargest=(RadioButton) findViewById(R.id.rbtn5);



        radioSmall.setOnClickListener(this);
        radioNormal.setOnClickListener(this);
        radioLarge.setOnClickListener(this);
        radioLarger.setOnClickListener(this);
        radioLargest.setOnClickListener(this);

        findViewById(R.id.tv_sumbit).setOnClickListener(this);

        initSelectedScale();
    }

    @Override
    public void onLeftClick() {
        // Leaves without saving, so a selection that was clicked but not submitted is dropped.
        finish();

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.rbtn1) {
            selectedScale = SCALE_SMALL;
        } else if (id == R.id.rbtn2) {
            selectedScale = SCALE_NORMAL;
        } else if (id == R.id.rbtn3) {
            selectedScale = SCALE_LARGE;
        } else if (id == R.id.rbtn4) {
            selectedScale = SCALE_LARGER;
        } else if (id == R.id.rbtn5) {
            selectedScale = SCALE_LARGEST;
        } else if (id == R.id.tv_sumbit) {
            AppPrefs.getInstance().putString("font_size",String.valueOf(selectedScale));
            Toast.makeText(this,"设置成功",Toast.LENGTH_LONG).show();
            // The Handler is created on the UI thread during a click, so the delayed task runs
            // there. The one-second wait gives the toast time to appear before the process ends.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                    // FLAG_ONE_SHOT lets this pending intent fire only once, and FLAG_IMMUTABLE
                    // keeps the launch intent from being altered by whoever fires it.
                    PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                    // The alarm is held by the system AlarmManager, so it still fires after this
                    // exit and opens the launch activity in a new process, about two seconds after
                    // submit in total.
                    System.exit(0);
                }
            },1000);//1000毫秒后执行这个方法
        }


    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_fontsizze);
        initViews();
    }




}
