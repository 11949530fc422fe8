/*
 * Lets a passenger post a lost item. A title, a lost time from a two-wheel picker, an optional
 * description, an optional reward and an optional photo are sent as one multipart upload. Picking
 * a time fills the text field and sets the loseOn millis and period bucket that are sent, and only
 * name and time text enable the submit button. The reward is checked against 0 to 10000 before
 * upload. A parsed reply goes to onSuccess, which shows a progress dialog driven by the reply's
 * driver count, then opens the lost-item details and closes this screen.
 */
package app.lost;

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
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.upload.MultipartUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.utils.AlertDialogHelper;
import com.cynemex.base.utils.KeyboardUtils;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.LoginUtil;
import com.cynemex.base.utils.ToastUtil;
import com.cynemex.base.utils.gallery.GalleryPicker;
import com.cynemex.passengercommon.data.bean.LostIssueBean;
import com.cynemex.passengercommon.view.CommonAty;
import com.cynemex.passengercommon.view.HeaderView;
import com.cynemex.passengercommon.view.WheelAty;

import com.bumptech.glide.Glide;

import app.state.RoleState;
import app.config.ApiUrls;

import java.io.File;
import java.util.List;

import szaz.taxi.passenger.R;

public class IssueLostPassengerFragment extends BaseFragment implements TextWatcher, CommonAty.IntegerListCallback, GalleryPicker.PickListener {
    private static final String LOG_TAG = "IssueLostPassengerFrg";
    HeaderView headerView;
    EditText nameEdit;
    EditText timeEdit;
    EditText descEdit;
    EditText goldEdit;
    ImageView photoView;
    TextView submitButton;
    /**
     * Null until an image is picked; without one, the upload carries a null file.
     */
    private String photoPath;
    private DateTimeWheelAdapter timePicker;
    private long loseOnTime;
    private String bucket;
    /**
     * Last chosen wheel indices, passed back into the picker so it reopens at the previous choice.
     */
    private int selectedIndex = 0;
    private int selectedSubIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_issue_lost_presenger, container, false);
        headerView = (HeaderView) view.findViewById(R.id.lay_header);
        nameEdit = (EditText) view.findViewById(R.id.et_issue_name);
        timeEdit = (EditText) view.findViewById(R.id.et_issue_time);
        descEdit = (EditText) view.findViewById(R.id.et_issue_desc);
        photoView = (ImageView) view.findViewById(R.id.img_issue);
        submitButton = (TextView) view.findViewById(R.id.btn_issue);
        goldEdit = (EditText) view.findViewById(R.id.et_issue_gold);
        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        // A tap on an empty area of the form reaches the else branch of onClick and hides the
        // keyboard.
        view.setOnClickListener(this);
        nameEdit.addTextChangedListener(this);
        timeEdit.addTextChangedListener(this);
        headerView.setTitle(R.string.str_issue_lost);
        headerView.setListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels, by URL, any save request still in flight once the views are gone, since its
        // listener touches submitButton.
        cancelRequestByUrl(ApiUrls.saveLostArticleUrl());
    }

    /**
     * Name and time must be non-blank after trimming; reward, description and photo are optional
     * here.
     */
    public boolean isFormValid() {
        if (TextUtils.isEmpty(getName())) {
            return false;
        }
        if (TextUtils.isEmpty(getTime())) {
            return false;
        }
        return true;
    }

    @Override
    public void onResult(List<Integer> values) {
        selectedIndex = values.get(0);
        selectedSubIndex = values.get(1);
        // Index 0 is the date wheel and index 1 the period wheel. Setting the text fires
        // afterTextChanged, which re-checks the submit button.
        timeEdit.setText(timePicker.getDateTimeText(selectedIndex, selectedSubIndex));
        loseOnTime = timePicker.getDateMillis(selectedIndex);
        bucket = timePicker.getPeriod(selectedSubIndex);
    }
    @Override
    public void onClick(View view) {
        // While the loading indicator is showing, every tap is ignored, including taps on the
        // submit button.
        if (isLoadingShowing()) {
            return;
        }
        if (view.getId() == R.id.et_issue_time) {
            WheelAty.WheelConfig config = new WheelAty.WheelConfig
                    .Builder(2, "丢失时间")
                    .build();
            timePicker = new DateTimeWheelAdapter(selectedIndex, selectedSubIndex);
            WheelAty.start(getActivity(), config, timePicker);
        } else if (view.getId() == R.id.btn_issue) {
            submitIssue();
        } else if (view.getId() == R.id.img_issue) {
            GalleryPicker.pick(getContext(), false, this);
        } else {
            // Other clicks, such as on the root view registered in onCreateView, hide the
            // keyboard.
            KeyboardUtils.hideKeyboard(view);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        submitButton.setEnabled(isFormValid());
    }

    private String getName() {
        return nameEdit.getText().toString().trim();
    }

    private String getDescription() {
        return descEdit.getText().toString().trim();
    }

    private int getGold() {
        // An empty or blank field means a reward of 0. Text that is not a plain int, such as a
        // value beyond int range, gives -1 so the range check rejects it.
        if (TextUtils.isEmpty(goldEdit.getText().toString().trim())) {
            return 0;
        }
        try {
            return Integer.valueOf(goldEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String getTime() {
        return timeEdit.getText().toString().trim();
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {

        // Returns early when the fragment is no longer attached, because the dialog and the next
        // screen both need its activity.
        if (getActivity() == null) {
            return;
        }
        LostIssueBean bean = JSON.parseObject(response.beanJson, LostIssueBean.class);
        int carrierNumber = bean.getData().getDriverCount();
        final int lostId = bean.getData().getLostArticleId();
        // The dialog runs for the driver count in the reply, and the details screen opens only
        // when the dialog completes.
        AlertDialogHelper.showProgressDialog(getContext(), carrierNumber, new AlertDialogHelper.ProgressCompleteListener() {

            @Override
            public void onComplete() {
                ToastUtil.getInstance().showShort("您发布的物品推送完成~");
                AlertDialogHelper.dismissCurrentDialog();
                Bundle bundle = MyLostInfoFragment.createArgs(lostId);
                // The activity is checked again because the dialog can complete after the fragment
                // has been detached.
                if (getActivity() != null) {
                    CommonAty.start(getContext(), MyLostInfoFragment.class, bundle);
                    getActivity().finish();
                }

            }
        });
        super.onSuccess(response, config);
    }

    private void submitIssue() {
        // The range is 0 to 10000 inclusive. "10000" passes, while "10001" or unparsable text (-1)
        // shows the toast and nothing is uploaded.
        if (getGold() > 10000 || getGold() < 0) {
            ToastUtil.getInstance().showShort("感谢金只能在0到10000之间");
            return;
        }
        // Without a picked photo the file is null, and the path string also serves as the file
        // name.
        File photoFile = photoPath != null ? new File(photoPath) : null;
        String fileName = photoPath;
        String formName = "pic";
        String mimeType = "multipart/form-data;boundary=---------------------------7da2137580612\n";
        UploadFile uploadFile = new UploadFile(fileName, photoFile, formName, mimeType, null);
        MultipartUploader.UploadListener listener = new MultipartUploader.UploadListener() {
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                LogUtils2.d(LOG_TAG, "MyCenterAty ---- 已上传:" + bytesWritten + "/总量:" + totalSize);
            }

            @Override
            public void onResult(String result) {
                LogUtils2.d(LOG_TAG, "response=" + result);
                // The button is disabled through the view's message queue so the change runs on
                // the UI thread. This happens for every reply, including empty or failed ones.
                submitButton.post(new Runnable() {
                    @Override
                    public void run() {
                        submitButton.setEnabled(false);
                    }
                });
                // An empty reply only dismisses the loading indicator, with no message.
                if (TextUtils.isEmpty(result)) {
                    dismissLoading();
                    return;
                }
                LostIssueBean lostBean = JSON.parseObject(result, LostIssueBean.class);
                // A reply that does not parse into a bean with data counts as a failure.
                if (lostBean == null || lostBean.getData() == null) {
                    dismissLoading();
                    ToastUtil.getInstance().showShort("发布失败");
                    return;
                }
                // The raw reply is stored on the bean because onSuccess parses beanJson again
                // rather than using the bean's fields.
                lostBean.beanJson = result;

                onSuccess(lostBean, new RequestConfig(true, false));
            }
        };

        UploadFile[] uploadFiles = new UploadFile[]{uploadFile};
        // The login token goes under "name" and the role code under "isDriver". Bucket and loseOn
        // stay null and 0 until a time is picked, and the reward is sent as a long.
        ParamMap paramsMap = new ParamMap.ParamMapBuilder()
                .withString("isDriver", RoleState.getRoleCode())
                .withString("name", LoginUtil.getToken())
                .withString("title", getName())
                .withString("bucket", bucket)
                .withLong("loseOn", loseOnTime)
                .withString("content", getDescription())
                .withLong("gold", getGold())
                .build();
        // The loading indicator stays up until the reply is handled, and it blocks onClick
        // meanwhile.
        activity.showLoading();
        requestWithParams(ApiUrls.saveLostArticleUrl(), paramsMap, uploadFiles, listener);
    }

    @Override
    public void onImagePicked(String imagePath) {
        this.photoPath = imagePath;
        // The new image replaces the preview, and its path is used by the next submit.
        Glide.with(this).load(imagePath).into(photoView);
    }

    @Override
    public void onPickFailed(String messageIfFailed) {
        // A failed pick shows the picker's message as a toast.
        ToastUtil.getInstance().showShort(messageIfFailed);
    }
}
