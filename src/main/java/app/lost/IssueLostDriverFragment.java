/*
 * Lets a driver report a found item. The form collects a title, a found time from a two-wheel
 * picker, an optional description and a photo, then uploads them as one multipart request. The
 * photo path arrives through the hosting activity's intent, can be replaced through the gallery
 * picker, and is previewed with Glide. Picking a time sets the visible text and the loseOn millis
 * and period bucket that are sent. A parsed upload reply is fed into onSuccess, which opens the
 * found-item details and closes this screen.
 */
package app.lost;

import android.content.Intent;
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
import com.cynemex.base.BaseFragment;
import com.cynemex.base.button.BaseResponse;
import com.cynemex.base.button.ParamMap;
import com.cynemex.base.button.RequestConfig;
import com.cynemex.base.upload.MultipartUploader;
import com.cynemex.base.upload.UploadFile;
import com.cynemex.base.utils.DensityUtils;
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

public class IssueLostDriverFragment extends BaseFragment implements TextWatcher, CommonAty.IntegerListCallback, GalleryPicker.PickListener {
    private static final String LOG_TAG = "IssueLostDriverFrg";
    /**
     * Key for the photo path. createArguments stores it in a Bundle, while onCreateView reads it
     * from the hosting activity's intent extras.
     */
    public static String EXTRA_PHOTO_PATH = "PHOTO_PATH";
    public static Bundle createArguments(String path) {
        Bundle bd = new Bundle();
        bd.putString(EXTRA_PHOTO_PATH, path);
        return bd;
    }
    HeaderView headerView;
    EditText nameEdit;
    EditText timeEdit;
    EditText descEdit;
    ImageView photoView;
    View reUploadButton;
    TextView submitButton;
    private String photoPath;
    /**
     * Created anew each time the time field is tapped, and kept so onResult can turn the chosen
     * indices into text, millis and bucket.
     */
    private DateTimeWheelAdapter timePicker;
    private long loseOnTime;
    private String bucket;
    /**
     * Last chosen wheel indices, passed back into the picker so it reopens at the previous choice;
     * both start at 0.
     */
    private int selectedIndex = 0;
    private int selectedSubIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lay_issue_lost_driver, container, false);
        initViews(view);
        Intent intent = getActivity().getIntent();
        String photoPath = intent.getStringExtra(EXTRA_PHOTO_PATH);
        // The image is loaded from the path given in the intent, and the same path is kept as the
        // file to upload.
        Glide.with(getActivity()).load(new File(photoPath)).into(photoView);
        this.photoPath = photoPath;
        return view;
    }

    /**
     * Name and time must be non-blank after trimming; description and photo are not checked here.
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

    private void initViews(View view) {
        headerView = (HeaderView) view.findViewById(R.id.lay_header);
        nameEdit = (EditText) view.findViewById(R.id.et_issue_name);
        timeEdit = (EditText) view.findViewById(R.id.et_issue_time);
        descEdit = (EditText) view.findViewById(R.id.et_issue_desc);
        photoView = (ImageView) view.findViewById(R.id.img_issue);
        submitButton = (TextView) view.findViewById(R.id.btn_issue);
        reUploadButton = view.findViewById(R.id.btn_re_upload);
        photoView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeEdit.setOnClickListener(this);
        reUploadButton.setOnClickListener(this);
        // Only name and time have watchers, so only those two fields change the submit button's
        // state.
        nameEdit.addTextChangedListener(this);
        timeEdit.addTextChangedListener(this);
        headerView.setTitle(R.string.str_issue_lost);
        headerView.setListener(this);

        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        int screenWidth = DensityUtils.screenWidth(getContext());
        float margin = getContext().getResources().getDimension(R.dimen.dim_default_margin);
        // The preview is made square, with a side of screen width minus a default margin on each
        // side. For example, a 1080 px screen with a 32 px margin gives 1016 × 1016.
        params.width = (int) (screenWidth - margin * 2.0F);
        params.height = params.width;
        photoView.setLayoutParams(params);
        descEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Stops the parent from taking over the gesture so the description field can
                // scroll its own text. Returning false lets the EditText handle the touch as
                // usual.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while a loading indicator is showing, such as during the upload started
        // in submitIssue, so no second upload is started.
        if (isLoadingShowing()) {
            return;
        }
        if (view.getId() == R.id.img_issue) {
            pickPhoto();
        } else if (view.getId() == R.id.btn_issue) {
            submitIssue();
        } else if (view.getId() == R.id.et_issue_time) {
            // Two wheels are used: the first picks the date and the second the period. The chosen
            // indices come back through onResult.
            WheelAty.WheelConfig config = new WheelAty.WheelConfig
                    .Builder(2, "捡到时间")
                    .build();
            timePicker = new DateTimeWheelAdapter(selectedIndex, selectedSubIndex);
            WheelAty.start(getActivity(), config, timePicker);
        } else if (view.getId() == R.id.btn_re_upload) {
            pickPhoto();
        }
    }

    private void pickPhoto() {
        GalleryPicker.pick(getContext(), false, this);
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

    private String getTime() {
        return timeEdit.getText().toString().trim();
    }

    @Override
    public void onSuccess(BaseResponse response, RequestConfig config) {
        if (getActivity() == null) {
            return;
        }
        super.onSuccess(response, config);
        LostIssueBean bean = JSON.parseObject(response.beanJson, LostIssueBean.class);
        int carrierNumber = bean.getData().getDriverCount();
        int lostId = bean.getData().getLostArticleId();
        // The server's lost-article id is handed to the details screen, and finishing this screen
        // means back does not return to the filled form.
        Bundle bundle = FoundInfoFragment.createArgs(lostId);
        CommonAty.start(getContext(), FoundInfoFragment.class, bundle);
        ToastUtil.getInstance().showShort("发布成功");
        getActivity().finish();
    }

    private void submitIssue() {
        // With no photo path the file is null, and the path string also serves as the file name.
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
        // stay null and 0 until a time is picked.
        ParamMap paramsMap = new ParamMap.ParamMapBuilder()
                .withString("isDriver", RoleState.getRoleCode())
                .withString("name", LoginUtil.getToken())
                .withString("title", getName())
                .withString("bucket", bucket)
                .withLong("loseOn", loseOnTime)
                .withString("content", getDescription())
                .build();
        // The loading indicator stays up until the reply is handled, and while it shows, onClick
        // ignores taps.
        activity.showLoading();
        requestWithParams(ApiUrls.saveLostArticleUrl(), paramsMap, uploadFiles, listener);
    }

    @Override
    public void onResult(List<Integer> values) {
        // Index 0 is the date wheel and index 1 the period wheel. Setting the text also fires
        // afterTextChanged, which re-checks the submit button.
        selectedIndex = values.get(0);
        selectedSubIndex = values.get(1);
        timeEdit.setText(timePicker.getDateTimeText(selectedIndex, selectedSubIndex));
        loseOnTime = timePicker.getDateMillis(selectedIndex);
        bucket = timePicker.getPeriod(selectedSubIndex);
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onImagePicked(String imagePath) {
        this.photoPath = imagePath;
        // The new image replaces the preview, and the new path is used by the next submit.
        Glide.with(getActivity()).load(imagePath).into(photoView);
    }

    @Override
    public void onPickFailed(String messageIfFailed) {

    }
}
