/*
 * Shows the detail of one lost item, loaded by the id in the fragment arguments, with its reward,
 * owner name and optional picture. onCreateView wires the views and posts a detail request tagged
 * "TAG". onSuccess keeps the LostInfo and binds it. When there is a picture, Glide loads it behind
 * a thumbnail and marks picLoaded, which then lets a tap open a zoomable PhotoView overlay. The
 * action button either dials the item's mobile number or, after a confirm dialog, posts a status
 * update tagged "Found"; success of that update closes the activity.
 */
package app.lost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.HttpMethod;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.CallUtils;
import com.cynemex.base.utils.DensityUtils;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.passengercommon.data.bean.LostInfoBean;
import com.cynemex.passengercommon.data.entity.LostInfo;
import com.cynemex.passengercommon.view.HeaderView;

import app.state.RoleState;
import app.config.ApiUrls;
import app.driver.location.ThumbUrls;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import szaz.taxi.passenger.R;

public class MyLostInfoFragment extends BaseFragment implements OnPhotoTapListener {
    private HeaderView header;
    private TextView titleView;
    private TextView bonusView;
    private TextView timeView;
    private TextView nameView;
    private TextView infoView;
    private ImageView picView;
    private TextView foundButton;
    private PhotoView photoView;
    /**
     * Null until the "TAG" response arrives; onClick returns early while it is still null.
     */
    private LostInfo lostInfo;
    private int lostId;
    private static final String LOST_ID_KEY = "K_LOST_ID";

    /**
     * Becomes true only in the Glide listener, so an item without a picture never opens the
     * overlay.
     */
    private boolean picLoaded = false;

    /**
     * Records whether the loaded item has a non-empty picture URL. It decides between loading the
     * picture and collapsing its space.
     */
    private boolean hasPic;


    private void reportFound(int id) {
        sendRequestWithLoading("Found", ApiUrls.setLostStatusUrl(), HttpMethod.POST, LostInfoBean.class,
                new ParamMap.ParamMapBuilder().withLong("lostArticleId", id).build(), false);
    }

    /**
     * Stores the id boxed as Serializable under the key onCreateView reads with getInt.
     */
    public static Bundle createArgs(int id) {
        Bundle args = new Bundle();
        args.putSerializable(LOST_ID_KEY, id);
        return args;
    }


    /**
     * The "TAG" tag makes onSuccess route the response to bindData.
     */
    private void loadDetail(int id) {
        sendRequestWithLoading("TAG", ApiUrls.lostInfoUrl(), HttpMethod.POST, LostInfoBean.class,
                new ParamMap.ParamMapBuilder().withLong("lostArticleId", id).build(), false);
    }


    /**
     * Shrinks the overlay to scale 0.3 and then hides it. Hiding happens in both the end and
     * cancel callbacks, so an interrupted animation still removes the overlay.
     */
    private void shrinkAndHidePhoto() {
        ObjectAnimator shrinkAnim = ObjectAnimator.ofFloat(photoView, "scale", 0.3f);
        shrinkAnim.addListener(new Animator.AnimatorListener() {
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
        shrinkAnim.start();
    }

    private void initViews() {
        header = (HeaderView) rootView.findViewById(R.id.head_view);
        titleView = (TextView) rootView.findViewById(R.id.tx_my_lost_title);
        bonusView = (TextView) rootView.findViewById(R.id.tx_my_lost_bonus);
        timeView = (TextView) rootView.findViewById(R.id.tx_my_lost_time);
        nameView = (TextView) rootView.findViewById(R.id.tx_my_lost_name);
        infoView = (TextView) rootView.findViewById(R.id.tx_my_lost_info);
        picView = (ImageView) rootView.findViewById(R.id.img_my_lost);
        foundButton = (TextView) rootView.findViewById(R.id.btn_my_lost_found);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        header.setTitle(R.string.str_lost_info);
        header.bindFragment(this);

        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        // Makes the picture square at screen width minus two 15dp margins. For example, a 1080px
        // screen with dpToPx(15) returning 45 gives 990px. bindData may later set this height to
        // 0.
        layoutParams.height = DensityUtils.screenWidth(getContext()) - DensityUtils.dpToPx(15, getContext()) * 2;
        picView.setLayoutParams(layoutParams);

        // Here passengers get the contact label, and onClick dials for passengers as well.
        if (RoleState.isPassenger()) {
            foundButton.setText("联系失主");
        } else {
            foundButton.setText("我已找到失物");
        }

        foundButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
        picView.setOnClickListener(this);

    }

    private void showPhoto() {
        // Without a loaded picture the click on picView is ignored.
        if (!picLoaded) {
            return;
        }
        // The minimum scale is lowered before setScale(0.2) so the start value, and the later 0.3
        // shrink, stay within PhotoView's allowed range.
        this.photoView.setMinimumScale(0.2f);
        this.photoView.setScale(0.2f);
        Glide.with(this)
                .load(lostInfo.getPic())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(photoView);
        photoView.setVisibility(View.VISIBLE);
        // Animates PhotoView's scale setter from 0.2 up to 1.
        ObjectAnimator.ofFloat(photoView, "scale", 1.f).start();
    }

    private void bindData() {
        titleView.setText(lostInfo.getTitle());
        // The reward line appears only for gold above zero, with a label prefixed to the formatted
        // amount.
        if (lostInfo.getGold() > 0) {
            bonusView.setText("感谢金 " + lostInfo.getGoldStr());
            bonusView.setVisibility(View.VISIBLE);
        } else {
            bonusView.setVisibility(View.GONE);
        }
        timeView.setText(lostInfo.getlostStr());
        nameView.setText(lostInfo.getName());
        infoView.setText(lostInfo.getContent());

        hasPic = !TextUtils.isEmpty(lostInfo.getPic());


        // Only a non-empty URL is loaded, first as a thumbnail from the derived URL, then as the
        // full picture.
        if (hasPic) {
            String thumb_url = ThumbUrls.toThumbUrl(lostInfo.getPic());
            DrawableTypeRequest<String> thumbnailRequest = Glide.with(this).load(thumb_url);


            Glide.with(this)
                    .load(lostInfo.getPic())
                    .thumbnail(thumbnailRequest)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener() {
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // Returning false still lets Glide set the picture on picView.
                    picLoaded = true;
                    return false;
                }
            }).into(picView);
        } else {
            //避免ImageView占用空间
            ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
            // A zero height keeps an empty picture from taking up the square space set in
            // initViews.
            layoutParams.height = 0;
            picView.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_my_lost_found) {
            if (lostInfo == null) {
                return;
            }
            // Passengers dial the stored number. Other roles must confirm first, and only the
            // confirm button sends the status update.
            if (RoleState.isPassenger()) {
                CallUtils.callPhone(getContext(), lostInfo.getMobile());
            } else {
                AlertDialogHelper.showDoubleButtonDialog(getContext(), "提示", "确认失物已找到后，失物信息将从失物中心撤下", "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogHelper.dismissCurrentDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the id of the loaded item, not the lostId argument.
                        reportFound(lostInfo.getId());
                        AlertDialogHelper.dismissCurrentDialog();
                    }
                });
            }

        } else if (v.getId() == R.id.img_my_lost) {
            showPhoto();
        } else if (v.getId() == R.id.photo_view) {
            shrinkAndHidePhoto();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lay_my_lost_info, container, false);
        initViews();


        Bundle args = getArguments();
        // Reads the id written by createArgs, or 0 if the key is absent. This expects the fragment
        // to have arguments.
        lostId = args.getInt(LOST_ID_KEY, 0);
        loadDetail(lostId);


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending detail or status request when the fragment is destroyed.
        cancelRequestByUrl(ApiUrls.lostInfoUrl());
        cancelRequestByUrl(ApiUrls.setLostStatusUrl());
    }

    /**
     * A public way to collapse the overlay with the same shrink animation.
     */
    public void closePhoto() {
        shrinkAndHidePhoto();
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig requestConfig) {
        super.onSuccess(response, requestConfig);
        // "TAG" binds the detail. "Found" confirms with a toast and then finishes the hosting
        // activity.
        if ("TAG".equals(response.getRequestTag())) {
            lostInfo = ((LostInfoBean) response).getData();
            bindData();
        } else if ("Found".equals(response.getRequestTag())) {
            ToastUtil.getInstance().showShort("已经找到失物");
            getActivity().finish();
        }
    }

    /**
     * Collapses the overlay for a tap at any position; the coordinates are not used.
     */
    public void onTapAt(View view, float x, float y) {
        shrinkAndHidePhoto();

    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        shrinkAndHidePhoto();
    }
}
