/*
 * Shows one lost-and-found record fetched by id and lets the user act on it according to app role.
 * onCreateView reads the id from the arguments and posts the detail request. onRequestSuccess
 * routes by request tag: a detail reply is stored and pushed into the views by bindInfo, and a
 * found reply shows a toast and closes the activity. The Glide listener sets photoLoaded once the
 * full image arrives, and only then can showPhoto open the zoomable PhotoView overlay, which
 * tapping or dismissPhoto animates away. onDestroy cancels both requests by URL.
 */
package com.cynemex.passengercommon.module.lostcenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.HttpMethod;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.request.ResponseCallback;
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

public class LostAndFoundInfoFrg extends BaseFrg implements OnPhotoTapListener {

    /**
     * Argument key written by createArguments and read back in onCreateView.
     */
    private static final String ARG_LOST_ID = "K_LOST_ID";

    private HeaderView headerView;
    private TextView foundTitle;
    private ImageView foundImage;
    private TextView foundTime;
    private TextView foundInfo;
    private TextView foundDriver;

    private PhotoView photoView;

    private TextView tellDriverButton;

    /**
     * Null until the detail request succeeds, which is why onClick returns early on the button
     * while it is null.
     */
    private LostInfo lostInfo;

    private int lostId;
    /**
     * Set only by the Glide listener once the full-size picture is ready; until then showPhoto
     * does nothing.
     */
    private boolean photoLoaded = false;

    public LostAndFoundInfoFrg() {
        // Required empty public constructor
    }

    /**
     * Callers pass this Bundle along with the fragment class, as LostCenterFrg does with
     * createArguments(info.getId()).
     */
    public static Bundle createArguments(int lostId) {
        Bundle frgArgs = new Bundle();
        frgArgs.putSerializable(ARG_LOST_ID, lostId);
        return frgArgs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_lost_and_found_info, container, false);
        initViews();
        // Falls back to 0 when the argument is absent; the value is sent as lostArticleId.
        lostId = getArguments().getInt(ARG_LOST_ID, 0);
        requestLostInfo(lostId);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any in-flight detail or found-notification request, matched by the URL each was
        // sent to.
        cancelRequestByUrl(ApiUrls.getLostInfoUrl());
        cancelRequestByUrl(ApiUrls.getLostFoundUrl());
    }

    /**
     * The "TAG" tag is what onRequestSuccess matches to store the record and bind the views.
     */
    private void requestLostInfo(int id) {
        request("TAG", ApiUrls.getLostInfoUrl(), HttpMethod.POST, LostInfoBean.class, new RequestParams.ParamsBuilder()
                .put("lostArticleId", id).build(), false);
    }

    /**
     * The "Found" tag selects the toast-and-finish branch in onRequestSuccess; the reply is parsed
     * as LostInfoBean like the detail reply.
     */
    private void notifyFound(int id) {
        request("Found", ApiUrls.getLostFoundUrl(), HttpMethod.POST, LostInfoBean.class, new RequestParams.ParamsBuilder()
                .put("lostArticleId", id).build(), false);
    }

    private void initViews() {
        headerView = (HeaderView) rootView.findViewById(R.id.headerView);
        foundTitle = (TextView) rootView.findViewById(R.id.tx_found_title);
        foundImage = (ImageView) rootView.findViewById(R.id.img_found);
        foundTime = (TextView) rootView.findViewById(R.id.tx_found_time);
        foundDriver = (TextView) rootView.findViewById(R.id.tx_found_driver);
        foundInfo = (TextView) rootView.findViewById(R.id.tx_found_info);
        tellDriverButton = (TextView) rootView.findViewById(R.id.btn_found_tell_driver);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        headerView.setTitle(R.string.str_lost_and_found);
        headerView.bindFragment(this);
        // Gives the image a height of screen width minus 15dp on each side; for example, if 15dp
        // is 45px on a 1080px-wide screen, the height is 1080 - 90 = 990px.
        ViewGroup.LayoutParams layoutParams = foundImage.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(getContext()) - 2 * ScreenUtils.dp2px(15.0F, getContext());
        foundImage.setLayoutParams(layoutParams);

        // onClick branches on the same role, so the label and the action stay matched.
        if (AppRole.isDriver()) {
            tellDriverButton.setText("已找到失主");
        } else {
            tellDriverButton.setText("联系司机");
        }
        // The fragment is the click listener for the button, the inline image and the overlay, and
        // onClick dispatches on view id.
        tellDriverButton.setOnClickListener(this);
        foundImage.setOnClickListener(this);
        photoView.setOnClickListener(this);
        // Taps on the displayed photo go to onPhotoTap, which also hides the overlay.
        photoView.setOnPhotoTapListener(this);
    }

    @Override
    public void onRequestSuccess(BaseResponse response, ResponseCallback callback) {
        super.onRequestSuccess(response, callback);
        // Both POST requests come back as LostInfoBean, so only the tag tells them apart.
        if ("TAG".equals(response.getRequestTag())) {
            lostInfo = ((LostInfoBean) response).getData();
            bindInfo();
        } else if ("Found".equals(response.getRequestTag())) {
            ToastUtils.getInstance().show("已经联系到失主");
            getActivity().finish();
        }
    }

    private void bindInfo() {
        foundTitle.setText(lostInfo.getTitle());
        DrawableTypeRequest<String> thumbnailRequest = Glide.with(this)
                .load(ImageUrls.toThumbnailUrl(lostInfo.getPic()));
        // SOURCE caches the original download, so showPhoto's second load of the same URL can be
        // served from disk.
        Glide.with(this).load(lostInfo.getPic())
                .thumbnail(thumbnailRequest)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        photoLoaded = true;
                        // Returning false lets Glide set the resource on the target itself.
                        return false;
                    }
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide; photoLoaded stays
                        // false, so the overlay cannot be opened.
                        return false;
                    }
                })
                .into(foundImage);
        foundTime.setText(lostInfo.getlostStr());
        foundInfo.setText(lostInfo.getContent());
        foundDriver.setText(lostInfo.getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_found_tell_driver) {
            if (lostInfo == null) return;
            // Passengers dial the mobile number from the record; any other role must confirm in a
            // dialog before notifyFound is sent.
            if (AppRole.isPassenger()) {
                PhoneUtils.call(getContext(), lostInfo.getMobile());
            } else {
                DialogUtils.showConfirmDialog(getContext(), "提示", "确认联系到失主后，失物信息将从失物中心撤下", "确认", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the id from the fetched record, not the argument id.
                        notifyFound(lostInfo.getId());
                        DialogUtils.dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                    }
                });
            }
        } else if (v.getId() == R.id.img_found) {
            showPhoto();
        } else if (v.getId() == R.id.photo_view) {
            hidePhoto();
        }
    }

    /**
     * Public entry for closing the overlay from outside the fragment; it runs the same
     * shrink-and-hide animation.
     */
    public void dismissPhoto() {
        hidePhoto();
    }

    private void showPhoto() {
        if (!photoLoaded) return;
        // The minimum scale is lowered first so the 0.2 scale is allowed; the animator then grows
        // it to 1 for a zoom-in effect.
        photoView.setMinimumScale(.2f);
        photoView.setScale(.2f);
        Glide.with(this).load(lostInfo.getPic())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(photoView);
        photoView.setVisibility(View.VISIBLE);
        // ObjectAnimator drives PhotoView's setScale through the "scale" property, animating from
        // the current scale to 1.
        ObjectAnimator.ofFloat(photoView, "scale", 1)
                .start();
    }

    private void hidePhoto() {
        // Shrinks to 0.3 and then hides the view; the cancel callback also hides it so an
        // interrupted animation does not leave the overlay showing.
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

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        hidePhoto();
    }
}
