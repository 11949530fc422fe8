/*
 * Lets a passenger post a lost item with a name, a loss time from a two-column wheel, a
 * description, a photo and a reward amount. Submit first checks the reward range, then uploads all
 * fields plus the photo as multipart data. A reply with data goes to onSuccess, which shows a push
 * dialog given the driver count; when the dialog finishes, it opens the lost item's detail screen
 * and closes this one. The wheel indices, lostTime and bucket are shared between onClick,
 * onWheelSelected and submit, and the submit button tracks the name and time fields.
 */
package com.cynemex.taxicommon.module.lostcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.cynemex.base.utils.DialogUtil;
import com.cynemex.base.utils.KeyboardUtil;
import com.cynemex.base.utils.LogUtil;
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

public class IssueLostPassengerFrg extends BaseFrg implements TextWatcher, PhotoPicker.Listener, CommonAty.Callback {
    EditText goldEdit;
    HeaderView headerView;
    EditText nameEdit;
    EditText timeEdit;
    EditText descEdit;
    ImageView photoView;
    TextView submitButton;

    private String photoPath;

    /**
     * Last wheel indices, used to reopen the wheel at the previous choice.
     */
    private int pickerIndex = 0;
    private int pickerSubIndex = 0;
    private LostTimeSelector timeSelector;
    /**
     * Set only by onWheelSelected; without a pick they are sent as 0 and null.
     */
    private long lostTime;
    private String bucket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_issue_lost_presenger, container, false);
        headerView = (HeaderView) view.findViewById(R.id.headerView);
        nameEdit = (EditText) view.findViewById(R.id.et_issue_name);
        timeEdit = (EditText) view.findViewById(R.id.et_issue_time);
        descEdit = (EditText) view.findViewById(R.id.et_issue_desc);
        photoView = (ImageView) view.findViewById(R.id.img_issue);
        submitButton = (TextView) view.findViewById(R.id.btn_issue);
        goldEdit = (EditText) view.findViewById(R.id.et_issue_gold);

        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        // Taps on the bare layout reach the else branch of onClick, which hides the keyboard.
        view.setOnClickListener(this);
        nameEdit.addTextChangedListener(this);
        timeEdit.addTextChangedListener(this);

        headerView.setTitle(R.string.str_issue_lost);
        headerView.setBackListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The key is the same URL that submit uploads to.
        cancelRequest(ApiUrls.getIssueLostUrl());
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (isFastClick()) return;
        if (v.getId() == R.id.et_issue_time) {
            // A new selector, seeded with the last indices, is made each time, and onWheelSelected
            // reads from it.
            WheelAty.Options options = new WheelAty.Options.Builder(2, "丢失时间").build();
            timeSelector = new LostTimeSelector(pickerIndex, pickerSubIndex);
            WheelAty.start(getActivity(), options, timeSelector);
        } else if (v.getId() == R.id.btn_issue) {
            submit();
        } else if (v.getId() == R.id.img_issue) {
            PhotoPicker.pick(getContext(), false, this);
        } else {
            KeyboardUtil.hideKeyboard(v);
        }
    }

    private void submit() {
        // The reward must be between 0 and 10000 inclusive. For example, empty text gives 0 and
        // passes, 20000 fails, and letters give -1 and fail. getGoldValue parses the field again
        // for each use.
        if (getGoldValue() > 10000 || getGoldValue() < 0) {
            ToastUtil.getInstance().showToast("感谢金只能在0到10000之间");
        } else {
            // The photo is sent in the form field named pic.
            File file = photoPath != null ? new File(photoPath) : null;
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
                    // View.post moves the change onto the UI thread. The button is disabled on
                    // every reply, error or not, and only a later edit of the name or time
                    // re-enables it.
                    submitButton.post(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.setEnabled(false);
                        }
                    });
                    // An empty body or missing data goes to onRequestError; otherwise the raw JSON
                    // is carried in beanJson for onSuccess to parse again.
                    if (TextUtils.isEmpty(response)) {
                        onRequestError();
                    } else {
                        LostIssueBean issueBean = JSON.parseObject(response, LostIssueBean.class);
                        if (issueBean == null || issueBean.getData() == null) {
                            onRequestError();
                            return;
                        }
                        BaseResponse beanResponse = JSON.parseObject(response, BaseResponse.class);
                        beanResponse.beanJson = response;
                        IssueLostPassengerFrg.this.onSuccess(beanResponse, new RequestOptions(true, false));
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
                    .put("gold", getGoldValue())
                    .build();
            hostActivity.showLoading();
            upload(ApiUrls.getIssueLostUrl(), params, files, uploadListener);
        }
    }

    @Override
    public void onSuccess(BaseResponse bean, RequestOptions options) {
        // Skips everything if the fragment has left its activity before the reply arrives.
        if (getActivity() == null) return;
        LostIssueBean resultBean = JSON.parseObject(bean.beanJson, LostIssueBean.class);
        int driverCount = resultBean.getData().getDriverCount();
        final int lostArticleId = resultBean.getData().getLostArticleId();
        // The dialog is given the number of drivers from the reply. Its finish callback re-checks
        // the activity because it can run later.
        DialogUtil.showPushDialog(getContext(), driverCount, new DialogUtil.OnFinishListener() {
            @Override
            public void onFinish() {
                ToastUtil.getInstance().showToast("您发布的物品推送完成~");
                DialogUtil.dismiss();
                // Builds the arguments for the item's detail screen from the id in the reply.
                Bundle bundle = LostInfoFrg.createArguments(lostArticleId);
                if (getActivity() != null) {
                    CommonAty.start(getContext(), LostInfoFrg.class, bundle);
                    getActivity().finish();
                }
            }
        });
        super.onSuccess(bean, options);
    }

    /**
     * Name and time must be non-empty after trimming; the description and reward are not checked
     * here.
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

    private int getGoldValue() {
        // An empty field counts as 0. Text made only of spaces, non-digits, or a number beyond the
        // int range counts as -1, which falls outside the accepted range.
        try {
            return TextUtils.isEmpty(goldEdit.getText().toString()) ? 0 : Integer.valueOf(goldEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Called after each edit of the name or time field, including the text that
        // onWheelSelected sets.
        submitButton.setEnabled(isFormValid());
    }

    @Override
    public void onWheelSelected(List<Integer> selectedIndexList) {
        // Element 0 is the first wheel's index, which gives loseOn; element 1 is the second
        // wheel's index, which gives bucket.
        pickerIndex = selectedIndexList.get(0);
        pickerSubIndex = selectedIndexList.get(1);
        timeEdit.setText(timeSelector.getDisplayText(pickerIndex, pickerSubIndex));
        lostTime = timeSelector.getLoseOn(pickerIndex);
        bucket = timeSelector.getBucket(pickerSubIndex);
    }

    @Override
    public void onPhotoSelected(String photoPath) {
        // The newly picked photo replaces the one that submit will upload.
        this.photoPath = photoPath;
        Glide.with(this).load(photoPath).into(photoView);
    }

    @Override
    public void onPhotoFailed(String error) {
        // The picker's error message is shown as is.
        ToastUtil.getInstance().showToast(error);
    }
}
