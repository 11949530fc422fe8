/*
 * Shows the detail of one lost-and-found item whose id arrives in the fragment arguments.
 * onCreateView wires the views and posts a detail request tagged "TAG". onSuccess stores the
 * returned LostInfo and binds it, loading the picture with Glide behind a thumbnail. Once the full
 * picture is ready, tapping it opens a zoomable PhotoView overlay that grows in and shrinks away
 * on tap. The action button either dials the item's mobile number or, after a confirm dialog,
 * posts a status update tagged "Found"; success of that update closes the activity.
 */
package app.lost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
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

public class FoundInfoFragment extends BaseFragment implements OnPhotoTapListener {
    private HeaderView header;
    private TextView titleView;
    private ImageView picView;
    private TextView timeView;
    private TextView driverView;
    private TextView infoView;
    private TextView tellDriverButton;
    private PhotoView photoView;

    /**
     * Null until the "TAG" response arrives; onClick returns early while it is still null.
     */
    private LostInfo lostInfo;
    private int lostId;
    private static final String LOST_ID_KEY = "K_LOST_ID";

    /**
     * Set by the Glide listener in bindData once the main picture is ready; showPhoto does nothing
     * until then.
     */
    private boolean picLoaded = false;
    /**
     * Tagged "Found" so onSuccess can tell this status update apart from the detail response and
     * close the screen.
     */
    private void reportFound(int id) {
        sendRequestWithLoading("Found", ApiUrls.setLostStatusUrl(), HttpMethod.POST, LostInfoBean.class,
                new ParamMap.ParamMapBuilder().withLong("lostArticleId", id).build(),false);
    }

    /**
     * Builds the arguments this fragment needs. The int is boxed and stored as Serializable, and
     * onCreateView reads it back with getInt under the same key.
     */
    public static Bundle createArgs(int id) {
        Bundle args = new Bundle();
        args.putSerializable(LOST_ID_KEY, id);
        return args;
    }


    /**
     * The "TAG" tag routes the response to bindData in onSuccess. The final false is a flag passed
     * through to the base request helper.
     */
    private void loadDetail(int id) {
        sendRequestWithLoading("TAG", ApiUrls.lostInfoUrl(), HttpMethod.POST, LostInfoBean.class,
                new ParamMap.ParamMapBuilder().withLong("lostArticleId", id).build(),false);
    }


    /**
     * Animates PhotoView's "scale" property down to 0.3, then hides the overlay. It is hidden in
     * both the end and cancel callbacks, so an interrupted shrink still leaves it GONE.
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
        titleView = (TextView) rootView.findViewById(R.id.tx_found_title);
        picView = (ImageView) rootView.findViewById(R.id.img_found);
        timeView = (TextView) rootView.findViewById(R.id.tx_found_time);
        driverView = (TextView) rootView.findViewById(R.id.tx_found_driver);
        infoView = (TextView) rootView.findViewById(R.id.tx_found_info);
        tellDriverButton = (TextView) rootView.findViewById(R.id.btn_found_tell_driver);
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);

        header.setTitle(R.string.str_lost_and_found);
        header.bindFragment(this);

        ViewGroup.LayoutParams layoutParams = picView.getLayoutParams();
        // Sizes the picture as a square as wide as the screen minus two 15dp margins. For example,
        // with a 1080px screen and dpToPx(15) returning 45, the height is 1080 - 90 = 990px.
        layoutParams.height = DensityUtils.screenWidth(getContext()) - DensityUtils.dpToPx(15, getContext()) * 2;
        picView.setLayoutParams(layoutParams);

        // The label depends on role, while onClick picks its action with isDriverRole.
        if (RoleState.isPassenger()) {
            tellDriverButton.setText("已找到失主");
        } else {
            tellDriverButton.setText("联系司机");
        }

        // This one listener serves the button, the picture and the overlay; onClick tells them
        // apart by view id.
        tellDriverButton.setOnClickListener(this);
        picView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        photoView.setOnPhotoTapListener(this);
    }

    private void showPhoto() {
        // This blocks opening the overlay before the picture exists, for example while only the
        // thumbnail has been shown.
        if (!picLoaded) {
            return;
        }
        // The minimum is lowered first so that the 0.2 start scale, and the 0.3 target of the
        // later shrink, fall inside PhotoView's allowed range.
        this.photoView.setMinimumScale(0.2f);
        this.photoView.setScale(0.2f);
        // The picture is loaded again from the same URL; with SOURCE disk caching this can be
        // served from the copy cached by bindData.
        Glide.with(this)
                .load(lostInfo.getPic())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(photoView);
        photoView.setVisibility(View.VISIBLE);
        // Grows the overlay from 0.2 to full size through PhotoView's scale setter.
        ObjectAnimator.ofFloat(photoView, "scale", 1.f).start();
    }

    private void bindData() {
        titleView.setText(lostInfo.getTitle());
        // The thumbnail request is built from a derived URL and shown while the full picture
        // downloads.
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
                // This is the only place picLoaded becomes true. Returning false still lets Glide
                // put the picture into picView.
                picLoaded = true;
                return false;
            }
        }).into(picView);

        timeView.setText(lostInfo.getlostStr());
        infoView.setText(lostInfo.getContent());
        driverView.setText(lostInfo.getName());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_found_tell_driver) {
            if (lostInfo == null) {
                return;
            }
            // Drivers dial the item's mobile number directly. Every other role must confirm first,
            // and only the confirm button posts the status update.
            if (RoleState.isDriverRole()) {
                CallUtils.callPhone(getContext(), lostInfo.getMobile());
            } else {
                AlertDialogHelper.showDoubleButtonDialog(getContext(), "提示", "确认联系到失主后，失物信息将从失物中心撤下", "取消", "确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialogHelper.dismissCurrentDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the id from the loaded LostInfo, not the lostId argument.
                        reportFound(lostInfo.getId());
                        AlertDialogHelper.dismissCurrentDialog();
                    }
                });
            }

        } else if (v.getId() == R.id.img_found) {
            showPhoto();
        } else if (v.getId() == R.id.photo_view) {
            shrinkAndHidePhoto();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.lay_lost_and_found_info, container, false);
        initViews();

        Bundle args = getArguments();
        // Reads the id stored by createArgs, or 0 if the key is absent. This expects the fragment
        // to have been started with arguments.
        lostId = args.getInt(LOST_ID_KEY, 0);
        loadDetail(lostId);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any detail or status request still pending once the fragment goes away.
        cancelRequestByUrl(ApiUrls.lostInfoUrl());
        cancelRequestByUrl(ApiUrls.setLostStatusUrl());
    }

    /**
     * A public entry point that collapses the overlay in the same way a tap does.
     */
    public void closePhoto() {
        shrinkAndHidePhoto();
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig requestConfig) {
        super.onSuccess(response, requestConfig);
        // The request tag decides the branch. "TAG" binds the detail, and "Found" shows a toast
        // and finishes the hosting activity.
        if ("TAG".equals(response.getRequestTag())) {
            lostInfo = ((LostInfoBean) response).getData();
            bindData();
        } else if ("Found".equals(response.getRequestTag())) {
            ToastUtil.getInstance().showShort("已经联系到失主");
            getActivity().finish();
        }
    }


    /**
     * A tap on the photo itself collapses the overlay, the same as a click on the view.
     */
    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        shrinkAndHidePhoto();
    }
}
