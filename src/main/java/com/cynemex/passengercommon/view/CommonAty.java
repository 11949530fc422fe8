/*
 * Generic host Activity that shows any BaseFragment chosen by class. start and startForResult put
 * the fragment class into the Intent, and onCreate instantiates it with the Intent extras as
 * arguments and places it in frg_container. Results from the camera, gallery, crop and address or
 * list pickers come back to onActivityResult. That method first forwards them to the fragment,
 * then by request code runs the photo steps or calls the fragment's callback interface when it
 * implements one. onAttachFragment keeps currentFragment pointing at a restored fragment after
 * recreation, so onCreate does not add a second copy.
 */
package com.cynemex.passengercommon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.Fragment;

import com.cynemex.base.BaseAty;
import com.cynemex.base.BaseFragment;
import com.cynemex.base.utils.LogUtils2;
import com.cynemex.base.utils.ViewUtils;
import com.cynemex.base.utils.gallery.BitmapCompressor;
import com.cynemex.base.utils.gallery.PhotoHelper;
import com.cynemex.passengercommon.data.entity.AddressInfo;
import com.cynemex.passengercommon.module.addr.OnAddressSelectedListener;

import app.state.Countable;
import app.driver.location.AddressUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import szaz.taxi.passenger.R;

public class CommonAty extends BaseAty {
    private static final String TAG = "CommonAty";
    public static final String SHOW_TYPE_KEY = "ARG_SHOW_TYPE";

    private Fragment currentFragment;

    public static void start(Context context, Class<? extends BaseFragment> clz) {
        start(context, clz, null);
    }

    public static void start(Context context, Class<? extends BaseFragment> clz, Bundle bundle) {
        Intent intent = new Intent(context, CommonAty.class);
        // Class is Serializable, so the fragment type travels as an extra; the bundle's entries
        // are merged into the same extras.
        intent.putExtra(SHOW_TYPE_KEY, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, Class<? extends BaseFragment> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, CommonAty.class);
        intent.putExtra(SHOW_TYPE_KEY, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The fragment sees every result before the request-code cases below, including the codes
        // this Activity also handles.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            case 1:
                // 拍照反馈
                if (resultCode != RESULT_OK) {
                    return;
                }
                // Reached only with RESULT_OK; a cancelled capture returns before this.
                PhotoHelper.onTakePhotoResult(this);
                break;
            case 2:
                // 相册反馈
                LogUtils2.debug("CommonAty", "------相册反馈------");
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        String path;
                        // API 18 and below use the legacy path lookup, newer versions getPath; a
                        // null path only logs, so cropping starts only with a resolved file.
                        if (Build.VERSION.SDK_INT <= 18) {
                            path = PhotoHelper.getPathLegacy(this, data.getData());
                        } else {
                            path = PhotoHelper.getPath(this, uri);
                        }
                        if (path == null) {
                            LogUtils2.warn(TAG, "onActivityResult --- 获取不到path！");
                        } else {
                            PhotoHelper.startCrop(this, new File(path));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 5003:
                // 裁剪图片反馈
                if (data != null) {
                    LogUtils2.debug("CommonAty", "------裁剪图片反馈------");
                    try {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            // The cropped image is read from the file at getCropImagePath, not
                            // from the returned Intent, whose extras only need to be non-null; it
                            // is re-saved as JPEG to getSaveImagePath, while the fragment is
                            // handed the crop path.
                            Uri uri = Uri.fromFile(new File(PhotoHelper.getCropImagePath()));
                            Bitmap bitmap = loadBitmap(this, uri);
                            BitmapCompressor.saveBitmapAsJpeg(bitmap, PhotoHelper.getSaveImagePath());
                            if (currentFragment instanceof StringCallback) {
                                ((StringCallback) currentFragment).onStringResult(PhotoHelper.getCropImagePath());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 109:
            case 110:
                // Codes 109 and 110 share this branch; AddressUtils.getAddressType turns the
                // request code into the address type passed along with the AddressInfo read from
                // extra "PARAMS".
                if (resultCode == RESULT_OK && currentFragment instanceof OnAddressSelectedListener) {
                    AddressInfo addInfo = (AddressInfo) data.getSerializableExtra("PARAMS");
                    ((OnAddressSelectedListener) currentFragment).onAddressSelected(
                            AddressUtils.getAddressType(requestCode), addInfo);
                }
                break;
            case 111:
                if (resultCode == RESULT_OK && currentFragment instanceof IntegerListCallback) {
                    // The "PARAMS" extra is cast to a list of integers without a check.
                    List<Integer> selectedList = (List<Integer>) data.getSerializableExtra("PARAMS");
                    ((IntegerListCallback) currentFragment).onResult(selectedList);
                }
                break;
            default:
                break;
        }
    }

    public interface StringCallback {
        void onStringResult(String value);
    }

    public interface IntegerListCallback {
        void onResult(List<Integer> list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_common);

        ViewUtils.setStatusBarTransparent(this);

        // When the FragmentManager reattaches a restored fragment during super.onCreate,
        // onAttachFragment has already set currentFragment and this block is skipped.
        if (currentFragment == null) {
            Class<? extends Fragment> clz = (Class<? extends Fragment>) getIntent().
                    getSerializableExtra(SHOW_TYPE_KEY);
            // All extras, SHOW_TYPE_KEY included, become the fragment's arguments.
            Bundle bundle = getIntent().getExtras();
            try {
                // Needs an accessible no-argument constructor; the two caught exceptions only
                // print, leaving currentFragment null and nothing shown.
                currentFragment = clz.newInstance();
                if (bundle != null) {
                    currentFragment.setArguments(bundle);
                }
                switchFragment(R.id.frg_container, currentFragment, "commonFrg");
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        if (currentFragment instanceof Countable){
            // A fragment implementing Countable supplies the window's soft-input mode through
            // count().
            int count = ((Countable) currentFragment).count();
            Window window = getWindow();
            window.setSoftInputMode(count);
        }
    }

    /**
     * Returns null when the Uri cannot be opened or decoded; the stream is closed in finally in
     * both cases.
     */
    private Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the first BaseFragment attached is kept; later attachments don't replace it.
        if (currentFragment == null && fragment instanceof BaseFragment) {
            currentFragment = fragment;
        }
    }
}
