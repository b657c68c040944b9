/*
 * Collects a feedback message, an optional phone and email, and up to five photos, then uploads
 * them and closes with a result. A text watcher caps the message length by deleting any overflow
 * and updating the remaining-count label. Photos come from the camera or the gallery after runtime
 * permission checks. Each chosen file path is appended to imagePaths, and refreshImages rebuilds
 * the thumbnail row from that list with the add button last. Submission validates the fields, then
 * the UploadThread callback posts to resultHandler, which shows a toast and, on success, finishes
 * the screen.
 */
package com.zh.carbyticket.ui.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.caltevan.xzp.ticket.R;
import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.UTakePhoto;
import com.sl.utakephoto.exception.TakeException;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zh.carbyticket.service.UploadThread;
import com.zh.carbyticket.service.interfaces.ChoiceCallBack;
import com.zh.carbyticket.service.interfaces.RequestCallBack;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.LoadingDialog;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.ListPopup;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity - 意见反馈
 */
@SuppressLint("NonConstantResourceId")
public class FeedBack extends BaseActivity{
    @BindView(R.id.feed_back_title)
    Title title;

    @BindView(R.id.feed_back_content)      //意见
    EditText inputContent;

    @BindView(R.id.feed_back_images)    //选择的图片
    LinearLayout imageLayout;

    @BindView(R.id.feed_back_limit)     //“还能输入xx字”
    TextView inputLimit;

    @BindView(R.id.feed_back_phone)     //手机
    InputText inputPhone;

    @BindView(R.id.feed_back_email)     //邮箱
    InputText inputEmail;

    private LoadingDialog loadingDialog;

    /**
     * Chosen photo paths in the order they were added. Each thumbnail's tag is its index in this
     * list, and that index is what the delete popup removes. The add button refuses to add a sixth
     * entry.
     */
    private List<String> imagePaths = new ArrayList<>();
    private int maxLength = 180;       //最多输入字数
    /**
     * Index into imagePaths of the thumbnail that was last long-pressed. It is set before
     * showDeletePopup runs and read when the user confirms the deletion.
     */
    private int selectedIndex;

    /**
     * Both popups are created the first time they are needed and then reused for the life of the
     * activity.
     */
    private PriceDetailPopup confirmPopup;
    private ListPopup choicePopup;

    private int takePhotoCode = 1;

    private int pickPhotoCode = 2;

    private static final int SUCCESS = 0;
    private static final int FAIL = -1;

    private List<String> pendingPaths = new ArrayList<>();

    /**
     * Shared by openCamera and openGallery. Only takeSuccess adds anything: it keeps the first Uri of a
     * non-empty list, resolves it to a file path, appends it and rebuilds the thumbnails.
     */
    ITakePhotoResult takeListener = new ITakePhotoResult() {
        @Override
        public void takeFailure(TakeException exception) {
        }

        @Override
        public void takeCancel() {

        }

        @Override
        public void takeSuccess(List<Uri> list) {
            if (list.size() > 0) {
                Uri uri = list.get(0);
                String path = getPathFromUri(uri);
                if (path == null) {
                    return;
                }
                File outputfile = new File(path);
                imagePaths.add(outputfile.getPath());
                refreshImages();
            }
        }
    };

    /**
     * Upload results arrive in a callback and are routed through this handler, so the toast and
     * finish run on the thread that built it, which is the one that constructed the activity.
     * SUCCESS finishes the screen. FAIL shows msg.obj, the server's message, and keeps the form
     * open.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    ToastUtils.showToast(FeedBack.this, getResources().getString(R.string.post_success));
                    finishWithResult();
                    break;
                case FAIL:
                    ToastUtils.showToast(FeedBack.this, String.valueOf(msg.obj));
                    break;
            }
        }
    };

    /**
     * Binds the views, routes the title's back arrow and the submit button to onClick, installs
     * the length limit, and puts the first add-photo button into the empty image row.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.bg_colorful);
        title.setTitleResWithBackListener(R.string.feedback, this);
        findViewById(R.id.submit).setOnClickListener(this);

        inputContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text fits, the label shows maxLength minus the length; for example, 30
                // characters gives 150 left.
                int length = s.length();
                if (length <= maxLength) {
                    inputLimit.setText(context.getResources().getString(R.string.feedback_content_limit_1) + (maxLength - length) + context.getResources().getString(R.string.feedback_content_limit_2));
                } else {
                    // Over the limit, the characters just typed sit directly before the cursor.
                    // With 180 characters, the cursor at 100 and 3 typed: length is 183, selEnd is
                    // 103, newLen is 80 (the text after the cursor), so delete(100, 103) removes
                    // exactly the insert. With the cursor at the end, newLen is 0 and delete(180,
                    // 183) trims the tail. With the cursor at 0, everything past maxLength is cut.
                    // The deletion fires this watcher again with the trimmed length, which
                    // refreshes the label.
                    int selEndIndex = inputContent.getSelectionEnd();
                    int newLen = 0;
                    if (selEndIndex != 0) {
                        if (length > selEndIndex) {
                            newLen = length - selEndIndex;
                        }
                        length = selEndIndex;
                    }

                    //删除新加入的字符
                    s.delete(maxLength - newLen, length);
                }
            }
        });

        addAddButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the title's back arrow (R.id.back) are handled here.
        int id = v.getId();
        if (id == R.id.submit) {
            validateAndSubmit();
        } else if (id == R.id.back) {
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also leaves through finishWithResult, so the caller gets result
        // code 12 on this path too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Below API 23 permissions are granted at install time, so the choice popup opens at once.
     * Otherwise request() folds the three permissions into one Boolean, which is true only if all
     * of them are granted.
     */
    public void requestChoicePermissions() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 23) {
            showChoicePopup();
            return;
        }

        @SuppressLint("CheckResult") RxPermissions permissionRequest = new RxPermissions(this);
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        permissionRequest.request(permissions)
                .subscribe(this::onStoragePermissionResult);
    }

    /**
     * After the source is chosen, each source asks again for its own permission with requestEach,
     * which emits one Permission per name. Only a granted result opens the source; a denial shows
     * a toast.
     */
    private void onCameraPermissionResult(Permission permissionResult) throws Exception {
        if (permissionResult.granted) {
            openCamera();
        } else {
            ToastUtils.showToast(this, R.string.permission_denied);
        }
    }

    private void onGalleryPermissionResult(Permission permissionResult) throws Exception {
        if (permissionResult.granted) {
            openGallery();
        } else {
            ToastUtils.showToast(this, R.string.permission_denied);
        }
    }

    private void onStoragePermissionResult(Boolean granted) throws Exception {
        if (granted) {
            //打开照片选择框
            showChoicePopup();
        } else {
            ToastUtils.showToast(this, R.string.permission_denied);
        }
    }

    /**
     * Sets result code 12 with an Intent naming Main, toggles the soft keyboard through
     * KeyboardUtils, then finishes. Submit success, the back arrow and the back key all end here.
     */
    private void finishWithResult() {
        Intent intent = new Intent(this, Main.class);
        setResult(12, intent);
        KeyboardUtils.toggleSoftInput(this, inputContent);
        finish();
    }

    //添加图片长按删除提示框
    private void showDeletePopup() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputContent.getWindowToken(), 0);
        View deleteView = getLayoutInflater().inflate(R.layout.popup_confirm, null);
        if (confirmPopup == null) {
            confirmPopup = new PriceDetailPopup(deleteView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            confirmPopup.setTitleHtml(getResources().getString(R.string.delete_confirmed));
            confirmPopup.setConfirmListener(new PriceDetailPopup.OnConfirmListener() {
                @Override
                public void onConfirm(View view) {
                    // The bounds check guards against a list that has shrunk since the long press.
                    // The row is rebuilt either way, so the thumbnail tags match the new indexes.
                    // Example: with paths [a,b,c], a long press on b sets index 1; confirming
                    // removes b, and c's tag becomes 1.
                    int removeIndex = selectedIndex;
                    if (removeIndex < imagePaths.size()) {
                        imagePaths.remove(removeIndex);
                    }
                    refreshImages();
                }
            });
        }
        // Calling this while the popup is showing dismisses it instead of showing it again;
        // showChoicePopup toggles the same way.
        if (confirmPopup.isShowing()) {
            confirmPopup.dismiss();
        } else {
            confirmPopup.showAtLocation(deleteView, Gravity.TOP, 0, 0);
        }

    }

    private void showChoicePopup() {
        View pickView = getLayoutInflater().inflate(R.layout.popup_string_list, null);
        if (choicePopup == null) {
            choicePopup = new ListPopup(this, pickView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            choicePopup.setChoiceCallback(new ChoiceCallBack() {
                @Override
                public void choiceItem(int position) {
                    // Position 0 in the list is the camera and position 1 is the gallery; any
                    // other position does nothing.
                    if (position == 0) {
                        takeCameraPhoto();
                    } else if (position == 1) {
                        pickGalleryPhoto();
                    }
                }
            });
        }
        if (choicePopup.isShowing()) {
            choicePopup.dismiss();
        } else {
            choicePopup.showAtLocation(pickView, Gravity.TOP, 0, 0);
        }
    }

    //打开相机
    private void openCamera() {
        // Camera and gallery both report to takeListener with the same compress settings, so their
        // photos land in imagePaths the same way.
        UTakePhoto.with(this)
                .openCamera()
                .setCompressConfig(new CompressConfig.Builder()
                        .setFocusAlpha(false)
                        .setLeastCompressSize(200)
                        .create())
                .build(takeListener);
    }

    //打开相册
    private void openGallery() {
        UTakePhoto.with(this)
                .openAlbum()
                .setCompressConfig(new CompressConfig.Builder()
                        .setFocusAlpha(false)
                        .setLeastCompressSize(200)
                        .create())
                .build(takeListener);
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. With no cursor it
     * falls back to the Uri's own path; with no row or no data path it gives null. managedQuery
     * ties the cursor to this activity's lifecycle.
     */
    private String getPathFromUri(Uri uri) {
        String path;
        Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        }
        return path;
    }

    //添加添加图片按钮
    private void addAddButton() {
        // A square 60 dp tile with 5 dp margins on each side, the same size refreshImages gives
        // the thumbnails. Because it is added last, it always follows the photos.
        int length = DensityUtils.dpToPx(this, 60.0F);
        int margin = DensityUtils.dpToPx(this, 5.0F);
        ImageView img;
        LinearLayout.LayoutParams params;
        img = new ImageView(this);
        params = new LinearLayout.LayoutParams(length, length);
        params.setMargins(margin, 0, margin, 0);
        img.setLayoutParams(params);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageResource(R.drawable.icon_add_photo);
        img.setTag(5);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The five-photo limit is checked against imagePaths when the tile is tapped,
                // before any permission request is made.
                if (imagePaths.size() >= 5) {
                    ToastUtils.showToast(FeedBack.this, context.getResources().getString(R.string.photo_limit_5));
                } else {
                    //打开系统相册或拍照，选择图片
                    requestChoicePermissions();
                }

            }
        });
        imageLayout.addView(img);
    }

    private void refreshImages() {
        // Rebuilds the row from scratch: it clears it, adds a thumbnail for each non-blank path,
        // then appends a new add button. Skipped blank paths leave gaps in the tag sequence,
        // because the tags are list indexes, not child positions.
        imageLayout.removeAllViews();

        if (imagePaths.size() > 0) {
            int length = DensityUtils.dpToPx(this, 60.0F);
            int margin = DensityUtils.dpToPx(this, 5.0F);
            //添加上传的图片
            for (int i=0; i<imagePaths.size(); i++) {
                String path = imagePaths.get(i);
                if (!StringUtils.isBlank(path)) {
                    ImageView photoImg = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                    params.setMargins(margin, 0, margin, 0);
                    photoImg.setLayoutParams(params);
                    photoImg.setTag(i);
                    photoImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    Bitmap orginalBitmap = null;
                    // A decode failure is printed and the ImageView is still added without a
                    // bitmap, so that entry can still be long-pressed and deleted.
                    try {
                        orginalBitmap = BitmapUtils.decodeSampledBitmap(path);
                        photoImg.setImageBitmap(orginalBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    photoImg.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int index = (int) v.getTag();
                            selectedIndex = index;
                            showDeletePopup();
                            return true;
                        }
                    });
                    imageLayout.addView(photoImg);
                }
            }
        }
        addAddButton();
    }

    /**
     * Below API 23 this skips the permission request and opens the camera directly;
     * pickGalleryPhoto does the same for the gallery.
     */
    private void takeCameraPhoto() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 23) {
            openCamera();
            return;
        }

        @SuppressLint("CheckResult") RxPermissions permissionRequest = new RxPermissions(this);
        permissionRequest.requestEach(Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermissionResult);
    }

    private void pickGalleryPhoto() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 23) {
            openGallery();
            return;
        }

        @SuppressLint("CheckResult") RxPermissions permissionRequest = new RxPermissions(this);
        permissionRequest.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::onGalleryPermissionResult);
    }

    //检查信息
    private void validateAndSubmit() {
        // The checks run in order and the first failure shows its message. Either text or at least
        // one photo is required. Phone and email are optional but must pass their format check
        // when filled. Example: blank text, one photo and a phone that fails isPhoneNumber gives
        // phone_is_wrong.
        String content = inputContent.getText().toString();
        String phone = inputPhone.getText().toString();
        String email = inputEmail.getText().toString();
        int errorRes;
        if (StringUtils.isBlank(content) && imagePaths.size() == 0) {
            //内容为空，返回
            errorRes = R.string.content_check;
        } else if (!StringUtils.isBlank(phone) && !StringUtils.isPhoneNumber(phone)) {
            //手机填了但是格式不对，返回
            errorRes = R.string.phone_is_wrong;
        } else if (!StringUtils.isBlank(email) && !StringUtils.isEmail(email)) {
            //邮箱填了但是格式不对，返回
            errorRes = R.string.email_is_wrong;
        } else {
            //开始上传
            upload2(content, phone, email);
            return;
        }
        ToastUtils.showToast(this, errorRes);
    }

    //提交数据
    private void upload2(String content, String phone, String email) {
        // Requires a logged-in user: a blank openId stops with a login prompt before the loading
        // dialog appears.
        String currentUserId = MyApplication.getInstance().getUserInfo().getOpenId();
        if (StringUtils.isBlank(currentUserId)) {
            ToastUtils.showToast(this, getResources().getString(R.string.login_first));
            return;
        }

        // Form fields sent along with the photo files; phone and email may be empty strings.
        Map<String, String> vars = new HashMap<>();
        vars.put("openId", currentUserId);
        vars.put("phone", phone);
        vars.put("email", email);
        vars.put("content", content);

        loadingDialog = new LoadingDialog(this);
        loadingDialog.showIfCurrent();
        UploadThread uploadThread = new UploadThread();
        // Code 1 means success; any other code carries serverMessage to the FAIL branch. The
        // dialog is dismissed after the message is queued, whatever the outcome.
        uploadThread.upload(context, imagePaths, vars, new RequestCallBack<String>() {
            @Override
            public void onResult(String result, int code, String serverMessage) {
                if (code == 1) {
                    resultHandler.sendEmptyMessage(SUCCESS);
                } else {
                    Message message = new Message();
                    message.what = FAIL;
                    message.obj = serverMessage;
                    resultHandler.sendMessage(message);
                }
                if (loadingDialog != null) {
                    loadingDialog.dismissIfCurrent();
                }
            }
        });
    }
}
