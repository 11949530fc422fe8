/*
 * Message-center screen that only shows its layout; launch opens it from any given context with an
 * explicit intent naming this class.
 */
package com.cynemex.passenger.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import szaz.taxi.passenger.R;

/**
 * 消息中心
 */
public class MsgAty extends Activity {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MsgAty.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_msg);
    }
}
