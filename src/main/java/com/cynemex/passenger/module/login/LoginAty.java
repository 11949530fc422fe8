/*
 * Hosts the login fragment in a shared container layout with a transparent status bar, and clears
 * the temporary addresses held by AddressUtils each time it is created.
 */
package com.cynemex.passenger.module.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.base.utils.ViewUtils;

import app.driver.location.AddressUtils;

import szaz.taxi.passenger.R;

/**
 * 登录界面
 */
public class LoginAty extends BaseAty {

    private LoginFrg loginFrg;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Captures a LoginFrg that the fragment manager re-attaches after recreation, so the check
        // in onCreate does not add a second copy.
        if (this.loginFrg == null && fragment instanceof LoginFrg) {
            this.loginFrg = (LoginFrg) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common);
        ViewUtils.setStatusBarTransparent(this);

        if (this.loginFrg == null) {
            this.loginFrg = new LoginFrg();
            addFragmentNow(R.id.frg_container, this.loginFrg, "loginFrg");
        }

        // 清空本地临时地址
        AddressUtils.clearTemporaryAddresses();

    }
}
