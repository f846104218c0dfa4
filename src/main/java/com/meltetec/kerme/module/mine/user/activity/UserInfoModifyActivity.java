/*
 * Lets the user edit their nickname and avatar, started by jumpUserInfoModifyActivity with the
 * current values as extras. Tapping the avatar area checks storage permission, showing a dialog if
 * needed, then opens an album picker with cropping. The pick is scaled to 150 by 150, saved to a
 * file, and its path kept in mNewPhotoPath. On submit the nickname is validated. If a new photo
 * path exists, the file is uploaded first and the returned URL is chained into the profile update;
 * otherwise the update runs with a null avatar URL. A separate system camera and crop flow,
 * reached through showChoosePicDialog and onActivityResult, only changes the preview.
 */
package com.meltetec.kerme.module.mine.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.BitmapUtil;
import com.meltetec.kerme.common.util.GlideEngine;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.base.BaseFragmentActivity;
import com.meltetec.kerme.module.base.PermissionManager;
import com.meltetec.kerme.module.common.dialog.ISelectDialogHostProvider;
import com.meltetec.kerme.module.mine.user.dialog.PermissionStoreDialog;
import com.meltetec.kerme.network.observer.AbstractHttpRxCallback;
import com.meltetec.kerme.request.UserApi;
import com.meltetec.kerme.request.bean.ResultFileUpload;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class UserInfoModifyActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Extra keys written by jumpUserInfoModifyActivity and read back in init.
     */
    private static final String EXTRA_NICKNAME = "custom_extra_nickname";
    private static final String EXTRA_AVATAR_URL = "custom_extra_avatar_url";

    /**
     * These request codes also equal the item positions in showChoosePicDialog's list (0 for the
     * album, 1 for the camera), so the dialog's which value is switched on them directly.
     */
    protected static final int CHOOSE_PICTURE = 0;
    protected static final int TAKE_PICTURE = 1;// 拍照
    private static final int CROP_SMALL_PICTURE = 2;


    @BindView(R.id.view_status_bar)
    View viewStatusBar;

    @BindView(R.id.et_nickname)
    EditText mNicknameEd;
    @BindView(R.id.edit_count_hint_tv)
    TextView mCountHinttv;
    @BindView(R.id.userinfo_avatar_img)
    CircleImageView mAvaterIv;
    @BindView(R.id.update_avatar_layout)
    View mUpdateAvatarLayout;
    @BindView(R.id.update_info_btn)
    TextView mUpdateInfoBtn;

    private UserApi mUserApi;
    /**
     * Both callbacks are kept so a new submission can cancel the previous upload or update before
     * starting its own.
     */
    private AbstractHttpRxCallback mUpdateRequest;
    private AbstractHttpRxCallback mUploadRequest;

    /**
     * Set to the camera output file before capture, then overwritten by whatever uri
     * startPhotoZoom receives.
     */
    private Uri tempUri;
    /**
     * Path of the resized avatar saved after album picking; when not empty, updateInfo must upload
     * this file before updating the profile.
     */
    private String mNewPhotoPath;

    public UserInfoModifyActivity() {

    }

    public static void jumpUserInfoModifyActivity(Context context, String nickname, String avatarUrl) {
        Intent intent = new Intent(context, UserInfoModifyActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_AVATAR_URL, avatarUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_info_modify;
    }

    @Override
    protected View getStatusBarView() {
        return viewStatusBar;
    }

    @Override
    protected void init() {
        loadStatusBarHeight();
        mNicknameEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 10, for example 4/10 after four characters; the
                // 10 is only displayed and is not enforced here.
                mCountHinttv.setText(editable.length() + "/10");
            }
        });
        mUpdateAvatarLayout.setOnClickListener(this);
        mUpdateInfoBtn.setOnClickListener(this);
        final String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        final String avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR_URL);
        // The watcher was added above, so this setText also fires afterTextChanged and the counter
        // starts at the passed nickname's length.
        mNicknameEd.setText(nickname);
        // An empty or missing URL leaves the layout's default image in place.
        if(!TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderUtils.loadImage(this, avatarUrl, mAvaterIv);
        }
    }

    @Override
    protected void initBundleData() {
        mUserApi = new UserApi();

    }

    @Override
    protected void setHeadTitle() {
        headTitle.setTitleText("修改资料");
        headTitle.setTitleTextSize(16);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the bound fields.
        if(view == mUpdateAvatarLayout) {
            checkStorePermission();
        } else if(view == mUpdateInfoBtn) {
            updateInfo();
        }
    }

    /**
     * Validation cases: an empty nickname with no new photo stops with a no-change toast; a
     * nickname of 2 characters such as ab is rejected, while abc passes; an empty nickname with a
     * new photo passes and is sent as an empty string.
     */
    private void updateInfo() {
        final String nickName = mNicknameEd.getText().toString();
        if(TextUtils.isEmpty(nickName) && TextUtils.isEmpty(mNewPhotoPath)) {
            ToastUtil.show("未做修改");
            return;
        } else if(!TextUtils.isEmpty(nickName) && nickName.length() < 3) {
            ToastUtil.show("昵称长度必须大于3");
            return;
        }
        // Cancels any upload still in flight, so only the latest submission's callback goes on to
        // the update.
        if(mUploadRequest != null)
            mUploadRequest.cancel();
        if(!TextUtils.isEmpty(mNewPhotoPath)) {
            final File avatarFile = new File(mNewPhotoPath);
            showLoading(true);
            mUploadRequest = new AbstractHttpRxCallback() {
                @Override
                public void onSuccess(String responseString) {
                    final ResultFileUpload fileUpload = JsonUtils.jsonToBean(responseString, ResultFileUpload.class);
                    // A parse failure or an empty URL counts as failure; loading is hidden here
                    // because doUserInfoUpdate, which would hide it, is not reached.
                    if(fileUpload != null && !TextUtils.isEmpty(fileUpload.getUrl())) {
                        doUserInfoUpdate(nickName, fileUpload.getUrl());
                    } else {
                        showLoading(false);
                        ToastUtil.show("资料修改失败，请稍后重试");
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    showLoading(false);
                    ToastUtil.show(errorMsg);
                }
            };
            mUserApi.updateUserAvatarFile(this, mUploadRequest, avatarFile);
        } else {
            // With no new photo the update is sent with a null avatar URL.
            doUserInfoUpdate(nickName, null);
        }

    }

    /**
     * Second step of a submission, entered directly or after a successful upload; loading stays
     * shown across the chain and is hidden only in these callbacks.
     */
    private void doUserInfoUpdate(String nickName, String avatarUrl) {
        if(mUpdateRequest != null)
            mUpdateRequest.cancel();
        showLoading(true);
        mUpdateRequest = new AbstractHttpRxCallback() {
            @Override
            public void onSuccess(String responseString) {
                showLoading(false);
                ToastUtil.show("修改成功");
                // The screen closes only on success; on error it stays open with the message
                // shown, so the user can retry.
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                showLoading(false);
                ToastUtil.show(errorMsg);
            }
        };
        mUserApi.updateUserInfo(this, mUpdateRequest, avatarUrl, nickName, "0");
    }

    /**
     * Records the saved path for the next submission and previews it in the avatar view.
     */
    private void setNewPhoto(String path) {
        mNewPhotoPath = path;
        GlideEngine.getInstance().loadPhoto(this, path, mAvaterIv);
    }


    /**
     * When PermissionManager reports the two storage permissions as held, the picker opens at
     * once; otherwise the explanation dialog is shown first.
     */
    private void checkStorePermission () {
        String[] permission = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };

        if (PermissionManager.hasPermission(this, permission)) {
            pickPicture();
        } else {
            showStorePermissionDialog();
        }
    }
    /***
     * 权限提示弹窗
     */
    private void showStorePermissionDialog() {
        // onPositive opens the picker; onPassive does nothing, so the avatar stays unchanged.
        new PermissionStoreDialog(this, new ISelectDialogHostProvider() {
            @Override
            public void onPositive() {
                pickPicture();

            }

            @Override
            public void onPassive() {

            }
        });
    }

    private void pickPicture() {
        final int PICK_PHOTO_COUNT = 1;
        // Single picture, no videos, with a 150 by 150 minimum size and the crop step turned on.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .setPictureCount(PICK_PHOTO_COUNT)
                .setVideoCount(0)
                .setMinHeight(150)
                .setMinWidth(150)
                .isCrop(true)
                .setCircleDimmedLayer(false)
                .setShowCropFrame(true)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
                        if(paths != null && !paths.isEmpty()) {
                            // Only the first path is used: BitmapUtil.fixFile gets a 150 by 150
                            // target, the result is saved under the system camera directory with a
                            // BitmapUtil-made name, and that saved file becomes the new photo.
                            Bitmap bitmap = BitmapUtil.fixFile(paths.get(0),150, 150);
                            String dir = BitmapUtil.getSystemCameraDirectory(getApplicationContext()).getAbsolutePath();
                            String finalPath = BitmapUtil.saveBitToFile(dir, bitmap, BitmapUtil.getPhotoFileName());
                            LogUtils.d("dev_log finalPath:" + finalPath);
                            setNewPhoto(finalPath);
                        }

                    }

                });
    }

    /**
     * The results of both choices come back through onActivityResult under the matching request
     * code.
     */
    protected void showChoosePicDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("设置头像");
        String[] items = {"选择本地照片", "拍照"};
        builder.setNegativeButton("取消", null);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case CHOOSE_PICTURE:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, CHOOSE_PICTURE);
                        break;
                    case TAKE_PICTURE:
                        Intent takePictureFromCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full image to a file at the external storage root,
                        // and tempUri remembers that location for the crop step.
                        tempUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                getPhotoFileName()));
                        // 将拍照所得的相片保存到SD卡根目录
                        takePictureFromCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        startActivityForResult(takePictureFromCaptureIntent, TAKE_PICTURE);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss",
                Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只处理用户完成操作后的返回结果
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // With EXTRA_OUTPUT set the camera result carries no image, so the crop uses
                    // the remembered tempUri.
                    startPhotoZoom(tempUri);
                    break;
                case CHOOSE_PICTURE:
                    // The gallery returns the chosen content uri in data.
                    startPhotoZoom(data.getData());
                    break;
                case CROP_SMALL_PICTURE:
                    // Because return-data is true, the cropped bitmap comes back inside the
                    // result's extras.
                    if(data != null){
                        setImageToView(data);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 剪切大图
     *
     * @param uri
     */
    protected void startPhotoZoom(Uri uri) {
        // A null uri is only logged; execution continues and the crop intent is still sent.
        if (uri == null) {
            LogUtils.e("startPhotoZoom The uri is not exist.");
        }
        tempUri = uri;
        // Asks the system crop action for a 1:1 crop scaled to 150 by 150, returned as a bitmap
        // rather than a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    protected void setImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // Only the preview changes here; mNewPhotoPath is not touched, so updateInfo sees no
            // new photo from this flow.
            mAvaterIv.setImageBitmap(photo);
        }
    }


}
