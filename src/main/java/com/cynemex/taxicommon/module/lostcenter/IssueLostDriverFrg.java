/*
 * Lets a driver post a found item with a photo, an item name, a pick-up time chosen on a wheel,
 * and a description. The photo path comes from the host activity's intent and can be replaced
 * through PhotoPicker. The time wheel returns two indices, which LostTimeSelector turns into
 * display text, a loseOn timestamp and a bucket. Submitting sends all fields with the photo as a
 * multipart upload; a response with data is forwarded to onSuccess, which opens the item's detail
 * screen and closes this one. The submit button's enabled state follows the name and time fields
 * through the TextWatcher callbacks.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cynemex.base.BaseFrg;
import com.cynemex.base.request.BaseResponse;
import com.cynemex.base.request.RequestOptions;
import com.cynemex.base.request.RequestParams;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.upload.Uploader;
import com.cynemex.base.utils.LogUtil;
import com.cynemex.base.utils.ScreenUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.UserUtil;
import com.cynemex.base.utils.photo.PhotoPicker;
import com.cynemex.passenger.R;
import com.cynemex.taxicommon.AppUserUtils;
import com.cynemex.taxicommon.api.ApiUrls;
import com.cynemex.taxicommon.data.bean.LostIssueBean;
import com.cynemex.taxicommon.view.CommonAty;
import com.cynemex.taxicommon.view.HeaderView;
import com.cynemex.taxicommon.view.WheelAty;

import java.io.File;
import java.util.List;

public class IssueLostDriverFrg extends BaseFrg implements TextWatcher, PhotoPicker.Listener, CommonAty.Callback {
    /**
     * Extra key for the photo path. onCreateView reads it from the activity intent, and
     * newArguments packs the same key into a Bundle.
     */
    public static String EXTRA_PHOTO_PATH = "PHOTO_PATH";

    HeaderView headerView;
    EditText nameEdit;
    EditText timeEdit;
    EditText descEdit;
    ImageView photoView;
    TextView submitButton;
    View reuploadButton;

    private String photoPath;

    /**
     * Last wheel choice, kept so that the next LostTimeSelector opens at the same rows.
     */
    private int pickerIndex = 0;
    private int pickerSubIndex = 0;
    private LostTimeSelector timeSelector;
    /**
     * Time and bucket are set by onWheelSelected; until a time is picked they stay 0 and null and
     * are sent that way.
     */
    private long lostTime;
    private String bucket;

    public static Bundle newArguments(String photoPath) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_PHOTO_PATH, photoPath);
        return arguments;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_issue_lost_driver, container, false);
        bindViews(view);

        String photoPath = getActivity().getIntent().getStringExtra(EXTRA_PHOTO_PATH);
        Glide.with(getActivity())
                .load(new File(photoPath))
                .into(photoView);
        this.photoPath = photoPath;

        return view;
    }

    private void bindViews(View view) {
        headerView = (HeaderView) view.findViewById(R.id.headerView);
        nameEdit = (EditText) view.findViewById(R.id.et_issue_name);
        timeEdit = (EditText) view.findViewById(R.id.et_issue_time);
        descEdit = (EditText) view.findViewById(R.id.et_issue_desc);
        photoView = (ImageView) view.findViewById(R.id.img_issue);
        submitButton = (TextView) view.findViewById(R.id.btn_issue);
        reuploadButton = view.findViewById(R.id.btn_re_upload);

        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        reuploadButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(this);
        timeEdit.addTextChangedListener(this);

        headerView.setTitle(R.string.str_issue_lost);
        headerView.setBackListener(this);

        // Makes the image square and as wide as the screen minus a default margin on each side.
        // For example, a 1080 px screen with 32 px margins gives 1016 × 1016.
        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        params.width = (int) (ScreenUtil.getScreenWidth(getContext()) - getContext().getResources().getDimension(R.dimen.dim_default_margin) * 2);
        params.height = params.width;
        photoView.setLayoutParams(params);

        // 让描述输入框自己处理滑动
        descEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Blocks the parent from intercepting this gesture. Returning false leaves the
                // EditText's normal touch handling in place.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops taps that isFastClick reports as too soon after the last one, so a double tap
        // cannot start two uploads or open two wheels.
        if (isFastClick()) return;
        if (v.getId() == R.id.img_issue) {
            choosePhoto();
        } else if (v.getId() == R.id.btn_issue) {
            submit();
        } else if (v.getId() == R.id.et_issue_time) {
            // Uses two wheel columns. The selector is recreated each time from the last chosen
            // indices, and onWheelSelected later reads from it.
            WheelAty.Options options = new WheelAty.Options.Builder(2, "捡到时间").build();
            timeSelector = new LostTimeSelector(pickerIndex, pickerSubIndex);
            WheelAty.start(getActivity(), options, timeSelector);
        } else if (v.getId() == R.id.btn_re_upload) {
            choosePhoto();
        }
    }

    private void choosePhoto() {
        PhotoPicker.pick(getContext(), false, this);
    }

    /**
     * Does not recheck the form; it relies on the submit button being enabled only while
     * isFormValid holds.
     */
    private void submit() {
        File file = photoPath != null ? new File(photoPath) : null;
        // The photo is sent in the form field named pic.
        final UploadFile uploadFile = new UploadFile(photoPath, file, "pic",
                "multipart/form-data;boundary=---------------------------7da2137580612\n", null);
        Uploader.UploadListener uploadListener = new Uploader.UploadListener() {
            @Override
            public void onProgress(int contribute, int count) {
                LogUtil.debug("MyCenterAty ---- 已上传:" + contribute + "/总量:" + count);
            }

            @Override
            public void onResponse(String response) {
                LogUtil.debug("response=" + response);
                // An empty body, or a body whose data part is missing, is reported through
                // onRequestError instead of onSuccess.
                if (TextUtils.isEmpty(response)) {
                    onRequestError();
                } else {
                    LostIssueBean issueBean = JSON.parseObject(response, LostIssueBean.class);
                    if (issueBean == null || issueBean.getData() == null) {
                        onRequestError();
                        return;
                    }
                    // The raw JSON is kept in beanJson because onSuccess receives a plain
                    // BaseResponse and parses the LostIssueBean again from it.
                    BaseResponse beanResponse = JSON.parseObject(response, BaseResponse.class);
                    beanResponse.beanJson = response;
                    IssueLostDriverFrg.this.onSuccess(beanResponse, new RequestOptions(true, false));
                }
            }
        };
        UploadFile[] files = uploadFile != null ? new UploadFile[]{uploadFile} : null;
        RequestParams params = new RequestParams.Builder()
                .put("isDriver", AppUserUtils.getIsDriver())
                .put("name", UserUtil.getUserName())
                .put("title", getNameText())
                .put("bucket", bucket)
                .put("loseOn", lostTime)
                .put("content", getDescText())
                .build();

        hostActivity.showLoading();
        upload(ApiUrls.getIssueLostUrl(), params, files, uploadListener);
    }

    @Override
    public void onSuccess(BaseResponse bean, RequestOptions options) {
        // The upload reply may arrive after the fragment has left its activity; without this check
        // getActivity().finish() would fail.
        if (getActivity() == null) return;
        super.onSuccess(bean, options);
        LostIssueBean resultBean = JSON.parseObject(bean.beanJson, LostIssueBean.class);
        int driverCount = resultBean.getData().getDriverCount();
        int lostArticleId = resultBean.getData().getLostArticleId();
        // Opens the detail screen for the new article id, then finishes this screen so that back
        // does not return to the filled form.
        Bundle bundle = LostAndFoundInfoFrg.createArguments(lostArticleId);
        CommonAty.start(getContext(), LostAndFoundInfoFrg.class, bundle);
        ToastUtil.getInstance().showToast("发布成功");
        getActivity().finish();
    }

    /**
     * Name and time are required after trimming, so a name made only of spaces keeps the button
     * disabled; the description is optional.
     */
    public boolean isFormValid() {
        return !(TextUtils.isEmpty(getNameText()) || TextUtils.isEmpty(getTimeText()));
    }

    private String getNameText() {
        return nameEdit.getText().toString().trim();
    }

    private String getDescText() {
        return descEdit.getText().toString().trim();
    }

    private String getTimeText() {
        return timeEdit.getText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit to the name or time field, including the text set by
        // onWheelSelected.
        submitButton.setEnabled(isFormValid());
    }

    @Override
    public void onWheelSelected(List<Integer> selectedIndexList) {
        // The list holds the first wheel's index, then the second's. The first gives loseOn and
        // the second gives bucket.
        pickerIndex = selectedIndexList.get(0);
        pickerSubIndex = selectedIndexList.get(1);
        timeEdit.setText(timeSelector.getDisplayText(pickerIndex, pickerSubIndex));
        lostTime = timeSelector.getLoseOn(pickerIndex);
        bucket = timeSelector.getBucket(pickerSubIndex);
    }

    @Override
    public void onPhotoSelected(String photoPath) {
        // Replaces the photo that submit will upload and shows it.
        this.photoPath = photoPath;
        Glide.with(this).load(photoPath).into(photoView);
    }

    @Override
    public void onPhotoFailed(String message) {

    }
}
