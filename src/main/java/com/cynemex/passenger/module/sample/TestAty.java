package com.cynemex.passenger.module.sample;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynemex.base.BaseAty;

import szaz.taxi.passenger.R;

public class TestAty extends BaseAty {

    /**
     * Opens this screen with a plain intent. No extras are read when it is created.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context,TestAty.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_test);
        // On a fresh start, a new TestFragment is added into layContainer with the tag
        // "TestFrg".
        if (savedInstanceState == null) {
            addFragmentAllowingLoss(R.id.layContainer, TestFragment.newInstance(),"TestFrg");
        }
    }
}
