/*
 * Shows one lost-item record fetched by its id and lets the user act on it. onCreateView wires the
 * views in initViews, reads the id from the bundle built by newInstance and posts the detail
 * request. onRequestSuccess routes each response by its tag: the detail response fills lostInfo
 * and calls bindLostInfo, and the mark-found response closes the activity. lostInfo and picLoaded
 * are shared between the callbacks: the found button does nothing until lostInfo arrives, and the
 * full-screen PhotoView opens only after the picture has loaded. Drivers and passengers get
 * different button labels and click actions.
 */
package com.cynemex.passengercommon.module.lostcenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.g.b.m;
import com.bumptech.glide.g.f;
import com.bumptech.glide.g_2;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.http.BaseResponse;
import com.cynemex.base.http.HttpMethod;
import com.cynemex.base.http.RequestParams;
import com.cynemex.base.http.ResponseCallback;
import com.cynemex.base.utils.DialogUtils;
import com.cynemex.base.utils.PhoneUtils;
import com.cynemex.base.utils.ScreenUtils;
import com.cynemex.base.utils.ToastUtils;
import com.cynemex.passengercommon.AppRole;
import com.cynemex.passengercommon.api.ApiUrls;
import com.cynemex.passengercommon.utils.ImageUrls;
import com.cynemex.passengercommon.data.bean.LostInfoBean;
import com.cynemex.passengercommon.data.entity.LostInfo;
import com.cynemex.passengercommon.view.HeaderView;

import szaz.taxi.passenger.R;

public class LostInfoFrg extends BaseFrg implements OnPhotoTapListener
{
    /**
     * Key written by newInstance and read back by onCreateView.
     */
    private static final String ARG_LOST_ID = "K_LOST_ID";

    private HeaderView headerView;

    private TextView titleView;
    private TextView bonusView;
    private TextView timeView;
    private TextView nameView;
    private TextView infoView;

    private ImageView imageView;

    private TextView foundButton;

    private PhotoView photoView;

    /**
     * Read from the arguments and sent unchanged to the detail request; it is 0 when the key is
     * absent.
     */
    private int lostId;
    /**
     * Null until the detail response arrives, which is why onClick checks it before acting on the
     * found button.
     */
    private LostInfo lostInfo;
    private boolean hasPic;
    /**
     * Set by the load callback in bindLostInfo and checked by expandPhoto. It starts false, so
     * taps on the image area are ignored until the picture has loaded, and it stays false when the
     * record has no picture.
     */
    private boolean picLoaded = false;

    /**
     * Returns an arguments bundle, not a fragment; MyIssueFrg passes it to CommonAty.start
     * together with this class. The int is stored boxed through putSerializable, and getInt still
     * reads it back as an int.
     */
    public static Bundle newInstance(int lostId)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_LOST_ID, lostId);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.lay_my_lost_info, container, false);
        initViews();
        // The caller must supply arguments. The request goes out after initViews, so the response
        // always binds into views that already exist.
        lostId = getArguments().getInt(ARG_LOST_ID, 0);
        requestLostInfo(lostId);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // drop any requests still pending for this screen
        cancelRequest(ApiUrls.getLostDetailUrl());
        cancelRequest(ApiUrls.getLostFoundUrl());
    }

    private void initViews()
    {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);

        titleView = (TextView) rootView.findViewById(R.id.tx_my_lost_title);
        bonusView = (TextView) rootView.findViewById(R.id.tx_my_lost_bonus);
        timeView = (TextView) rootView.findViewById(R.id.tx_my_lost_time);
        nameView = (TextView) rootView.findViewById(R.id.tx_my_lost_name);
        infoView = (TextView) rootView.findViewById(R.id.tx_my_lost_info);

        imageView = (ImageView) rootView.findViewById(R.id.img_my_lost);

        foundButton = (TextView) rootView.findViewById(R.id.btn_my_lost_found);

        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_info);
        headerView.bindFragment(this);

        // The image area is the screen width minus a 15dp margin on each side. For example, on a
        // 1080 px wide screen where 15dp is 45 px, the height is 1080 - 90 = 990 px.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dp2px(15.0f, getContext()) * 2;
        imageView.setLayoutParams(params);

        if (AppRole.isDriver())
            foundButton.setText("联系失主");
        else
            foundButton.setText("我已找到失物");

        // One listener serves the button, the thumbnail and the full-screen view; onClick tells
        // them apart by view id.
        foundButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
        imageView.setOnClickListener(this);
    }

    private void bindLostInfo()
    {
        titleView.setText(lostInfo.getTitle());

        // The bonus line is hidden when the amount is zero or negative.
        if (lostInfo.getGold() > 0f)
        {
            bonusView.setText("感谢金 " + lostInfo.getGoldStr());
            bonusView.setVisibility(View.VISIBLE);
        }
        else
            bonusView.setVisibility(View.GONE);

        timeView.setText(lostInfo.getlostStr());

        nameView.setText(lostInfo.getName());

        infoView.setText(lostInfo.getContent());

        // A null or empty pic string counts as no picture.
        hasPic = !TextUtils.isEmpty(lostInfo.getPic());

        if (hasPic)
        {

            // A second request is built from the ImageUrls.getThumbnailUrl form of the same
            // picture and passed into the chain that loads the full picture.
            g_2<String> thumbnailRequest = com.bumptech.glide.l.a(this)
                    .a(ImageUrls.getThumbnailUrl(lostInfo.getPic()));

            com.bumptech.glide.l.a(this)
                    .a(lostInfo.getPic())
                    .a(thumbnailRequest)
                    .a(com.bumptech.glide.d.b.c_2.SOURCE)
                    .a(new f()
                    {
                        @Override
                        public boolean a(Exception e, Object model, m target,
                                                       boolean isFirstResource)
                        {
                            return false;
                        }

                        @Override
                        public boolean a(Object resource, Object model,
                                                       m target, boolean isFromMemoryCache, boolean isFirstResource)
                        {
                            // the full-size view may only be opened once the picture is loaded
                            picLoaded = true;
                            return false;
                        }
                    })
                    .a(imageView);
        }
        else
        {
            // With no picture the image area collapses to zero height. picLoaded is never set, so
            // expandPhoto cannot open.
            ViewGroup.LayoutParams params =  imageView.getLayoutParams();
            params.height = 0;
            imageView.setLayoutParams(params);
        }
    }

    private void requestLostInfo(int lostId)
    {
        // The tag "TAG" is how onRequestSuccess recognises the detail response.
        request("TAG", ApiUrls.getLostDetailUrl(), HttpMethod.POST, LostInfoBean.class, new RequestParams.ParamsBuilder()
                .put("lostArticleId", lostId)
                .build(), false);
    }

    private void requestMarkFound(int lostId)
    {
        // The tag "Found" selects the finish-and-close branch in onRequestSuccess.
        request("Found", ApiUrls.getLostFoundUrl(), HttpMethod.POST, LostInfoBean.class, new RequestParams.ParamsBuilder()
                .put("lostArticleId", lostId)
                .build(), false);
    }

    @Override
    public void onRequestSuccess(BaseResponse baseResponse, ResponseCallback responseCallback)
    {
        super.onRequestSuccess(baseResponse, responseCallback);

        // Any response carrying another tag only reaches the base class handling above.
        if ("TAG".equals(baseResponse.getRequestTag()))
        {
            lostInfo = ((LostInfoBean) baseResponse).getData();

            bindLostInfo();
        }
        else if ("Found".equals(baseResponse.getRequestTag()))
        {
            ToastUtils.getInstance().show("已经找到失物");
            // Closes the host activity once the server confirms. When the previous screen is
            // MyIssueFrg, its onResume reloads the list.
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks on the button before the detail has loaded fall through every branch and do
        // nothing.
        if (v.getId() == R.id.btn_my_lost_found && lostInfo != null)
        {
            if (AppRole.isDriver())
                PhoneUtils.call(getContext(), lostInfo.getMobile());
            else
            {
                DialogUtils.show(getContext(), "提示", "确认失物已找到后，失物信息将从失物中心撤下", "确认", "取消", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Sends the id from the loaded record, not the lostId field read from the
                        // arguments.
                        LostInfoFrg.this.requestMarkFound(lostInfo.getId());
                        DialogUtils.dismiss();
                    }
                }, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        DialogUtils.dismiss();
                    }
                });
            }
        }
        else if (v.getId() == R.id.img_my_lost)
        {
            expandPhoto();
        }
        else if (v.getId() == R.id.photo_view)
        {
            collapsePhoto();
        }
    }

    /**
     * Every tap on the open PhotoView collapses it, whether it arrives here, through onViewTap,
     * through onPhotoTap or as a plain click.
     */
    public void onViewTapAt(View view, float v, float v2)
    {
        collapsePhoto();
    }

    public void onViewTap()
    {
        collapsePhoto();
    }

    private void expandPhoto()
    {
        // This guard also stops a null lostInfo from being used, because picLoaded can only become
        // true after bindLostInfo has run.
        if (!picLoaded)
            return;

        // The minimum scale is lowered first, so the PhotoView can be set to 0.2. The animator
        // then goes from that current 0.2 up to 1.0, and the picture grows to full size.
        photoView.setMinimumScale(0.2f);
        photoView.setScale(0.2f);
        com.bumptech.glide.l.a(this)
                .a(lostInfo.getPic())
                .a(com.bumptech.glide.d.b.c_2.SOURCE)
                .a(photoView);
        photoView.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(photoView, "scale", 1.0f).start();
    }

    private void collapsePhoto()
    {
        // Animates from the current scale down to 0.3, which is still above the 0.2 minimum set in
        // expandPhoto. The view is then hidden whether the animation ends or is cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(photoView, "scale", 0.3f);
        animator.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }
        });
        animator.start();
    }

    @Override
    public void onPhotoTap(ImageView imageView, float v, float v2)
    {
        collapsePhoto();
    }
}
