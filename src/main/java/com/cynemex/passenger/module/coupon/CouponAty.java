package com.cynemex.passenger.module.coupon;

import com.cynemex.base.BaseAty;

/**
 * The page MyCouponFragment's top-right button opens; nothing more of it is called.
 */
public class CouponAty extends BaseAty {
}
