/*
 * Shows one lost-and-found notice whose id comes in the fragment arguments: the details are
 * requested on creation and bound to the views when the reply arrives. Replies are told apart by
 * request tag. The detail reply fills lostInfo and the views, and the mark-found reply shows a
 * toast and closes the activity. The bottom button either phones the poster or, after a
 * confirmation dialog, marks the item found. Tapping the picture opens it in a zoomable overlay
 * that any tap hides again, but only once the picture has finished loading.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.b.BaseResponse;
import com.cynemex.base.b.HttpMethod;
import com.cynemex.base.b.RequestOptions;
import com.cynemex.base.b.RequestParams;
import com.cynemex.base.e.DialogUtil;
import com.cynemex.base.e.PhoneUtil;
import com.cynemex.base.e.ScreenUtil;
import com.cynemex.base.e.ToastUtil;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.a.ApiUrls;
import com.cynemex.taxicommon.b.ImageUrlUtil;
import com.cynemex.taxicommon.data.bean.LostInfoBean;
import com.cynemex.taxicommon.data.entity.LostInfo;
import com.cynemex.taxicommon.view.HeaderView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 失物招领详情
 */

public class LostAndFoundInfoFrg extends BaseFrg implements PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Argument key written by createArguments and read back in onCreateView.
     */
    private static final String lostIdKey = "K_LOST_ID";

    private HeaderView headerView;
    private TextView titleText;
    private ImageView foundImage;
    private TextView infoText;
    private TextView timeText;
    private TextView driverText;
    private TextView tellDriverBtn;
    private PhotoView photoView;
    /**
     * Set by the Glide listener once the picture is ready; showFullImage does nothing while it is
     * false, which includes the case where loading failed.
     */
    private boolean imageLoaded = false;

    /**
     * Null until the detail reply arrives; the bottom button ignores taps until then.
     */
    private LostInfo lostInfo;

    private int lostId;

    /**
     * The id is stored boxed as an Integer; onCreateView reads it back with getInt, which gives 0
     * if the key is absent.
     */
    public static Bundle createArguments(int lostId) {
        Bundle args = new Bundle();
        args.putSerializable(lostIdKey, lostId);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_and_found_info, container, false);

        initViews();

        // The detail request starts only after the views have been looked up, since onDataLoaded
        // binds straight into them.
        lostId = getArguments().getInt(lostIdKey, 0);
        requestLostInfo(lostId);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled when the fragment is destroyed, keyed by the two endpoint
        // URLs this screen calls.
        cancelRequest(ApiUrls.lostInfoUrl());
        cancelRequest(ApiUrls.lostFoundUrl());
    }

    private void requestLostInfo(int lostId) {
        // Tagged "TAG"; onDataLoaded matches this tag to bind the details.
        requestData("TAG", ApiUrls.lostInfoUrl(),
                HttpMethod.POST,
                LostInfoBean.class,
                new RequestParams.Builder()
                        .put("lostArticleId", lostId)
                        .build(),
                false);
    }

    private void requestMarkFound(int lostId) {
        // Tagged "Found" so onDataLoaded can tell this reply from the detail reply; it is parsed
        // as LostInfoBean too, but only its arrival is used.
        requestData("Found", ApiUrls.lostFoundUrl(),
                HttpMethod.POST,
                LostInfoBean.class,
                new RequestParams.Builder()
                        .put("lostArticleId", lostId)
                        .build(),
                false);
    }


    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        titleText = (TextView) rootView.findViewById(R.id.tx_found_title);
        foundImage = (ImageView) rootView.findViewById(R.id.img_found);
        timeText = (TextView) rootView.findViewById(R.id.tx_found_time);
        driverText = (TextView) rootView.findViewById(R.id.tx_found_driver);
        infoText = (TextView) rootView.findViewById(R.id.tx_found_info);
        tellDriverBtn = (TextView) rootView.findViewById(R.id.btn_found_tell_driver);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_and_found);
        headerView.bindFragment(this);

        // The picture's height is the screen width less 15dp on each side; for example, a
        // 1080px-wide screen at 3x density gives 1080 − 2·45 = 990px.
        ViewGroup.LayoutParams params = foundImage.getLayoutParams();
        params.height = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(15.0F, getContext()) * 2;
        foundImage.setLayoutParams(params);

        // Drivers see the label "found the owner" and everyone else sees "contact driver";
        // onClick, however, chooses the action with isPassenger().
        if (AppUserUtils.isDriver()) {
            tellDriverBtn.setText("已找到失主");
        } else {
            tellDriverBtn.setText("联系司机");
        }

        // One onClick handles all three views by id; taps on the PhotoView also reach onPhotoTap.
        tellDriverBtn.setOnClickListener(this);
        foundImage.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
    }

    @Override
    public void onDataLoaded(BaseResponse response, RequestOptions requestOptions) {
        super.onDataLoaded(response, requestOptions);
        if ("TAG".equals(response.getRequestTag())) {
            lostInfo = ((LostInfoBean) response).getData();
            bindData();
        } else if ("Found".equals(response.getRequestTag())) {
            ToastUtil.getInstance().show("已经联系到失主");
            // Closes the hosting activity once the server accepts the mark-found request.
            getActivity().finish();
        }
    }

    private void bindData() {
        titleText.setText(lostInfo.getTitle());
        // A thumbnail URL loads alongside the full picture so something shows early. SOURCE caches
        // the downloaded original, so showFullImage's second load of the same URL can be served
        // from disk.
        DrawableRequestBuilder<String> thumbnailsBuilder = Glide.with(this).load(ImageUrlUtil.thumbnailUrl(lostInfo.getPic()));
        Glide.with(this).load(lostInfo.getPic()).thumbnail(thumbnailsBuilder)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener() {

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // Returning false keeps Glide's default failure handling; imageLoaded stays false,
                // so the picture cannot be enlarged.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                imageLoaded = true;
                // Returning false lets Glide still place the image into foundImage.
                return false;
            }
        }).into(foundImage);
        timeText.setText(lostInfo.getlostStr());
        infoText.setText(lostInfo.getContent());
        driverText.setText(lostInfo.getName());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_found_tell_driver) {
            // Taps are ignored until the detail reply has filled lostInfo.
            if (lostInfo == null) {
                return;
            }
            if (AppUserUtils.isPassenger()) {
                PhoneUtil.call(getContext(), lostInfo.getMobile());
            } else {
                // Non-passengers get a confirmation saying the notice will be taken off the lost
                // center once the owner has been reached; only the confirm button sends the
                // request.
                DialogUtil.showDialog(getContext(),
                        "提示",
                        "确认联系到失主后，失物信息将从失物中心撤下",
                        "确认",
                        "取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the id from the loaded details, not the id from the
                                // arguments.
                                requestMarkFound(lostInfo.getId());
                                DialogUtil.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtil.dismiss();
                            }
                        }
                );
            }
        } else if (v.getId() == R.id.img_found) {
            showFullImage();
        } else if (v.getId() == R.id.photo_view) {
            hideFullImage();
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        hideFullImage();
    }

    @Override
    public void onOutsideTap() {
        hideFullImage();
    }

    /**
     * The overlay starts at scale 0.2 and grows to 1; an ObjectAnimator given one value reads its
     * start from getScale. The same URL is loaded again into the overlay.
     */
    private void showFullImage() {
        if (imageLoaded) {
            photoView.setScale(0.2f);
            Glide.with(this).load(lostInfo.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(photoView);
            photoView.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(photoView, "scale", 1).start();
        }
    }

    private void hideFullImage() {
        // Shrinks to 0.3 and then hides the overlay, whether the animation ends or is cancelled,
        // so it is left GONE in either case.
        ObjectAnimator animator = ObjectAnimator.ofFloat(photoView, "scale", .3f);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                photoView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
