/*
 * Activity screen where the signed-in user edits real name, sex, ID type and number, birthday,
 * phone and avatar. On start it binds the views and fills the form from the cached result stored
 * under the user's openId. It then requests fresh data from the server and refills the form when
 * that succeeds. Sex and ID type come from popups that write the sex and idType fields, and the
 * birthday comes from a date dialog opened after calendar permission. The avatar is picked from
 * the album, uploaded, and applied through uiHandler. Submitting validates the form, posts it,
 * updates the application-wide user info and cache, and then finishes with a result chosen by the
 * "type" extra.
 */
package com.zh.carbyticket.ui.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.userinfo.UserInfoStore;

import app.util.ImageLoader;
import app.util.IntentUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.sl.utakephoto.exception.TakeException;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.UTakePhoto;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.UserInfo;
import com.zh.carbyticket.data.entity.UserInfoResult;
import com.zh.carbyticket.data.enums.IdType;
import com.zh.carbyticket.data.enums.Sex;
import com.zh.carbyticket.service.UploadThread;
import com.zh.carbyticket.service.interfaces.ChoiceCallBack;
import com.zh.carbyticket.service.interfaces.RequestCallBack;
import com.zh.carbyticket.service.networks.CallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.ChangePhone;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.CustomDatePickerDialog;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.LoadingDialog;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.ChoicePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更新个人信息
 */
@SuppressLint("NonConstantResourceId")
public class UpdatePersonalInfo extends BaseActivity {
    /**
     * The bound views are assigned by UpdatePersonalInfo_ViewBinding when ButterKnife.bind runs,
     * so they must not be private.
     */
    @BindView(R.id.title) Title title;
    @BindView(R.id.head) ImageView head;
    @BindView(R.id.input_name) InputText inputName;
    @BindView(R.id.input_true_name) InputText inputTrueName;
    @BindView(R.id.input_sex) ChoiceText inputSex;
    @BindView(R.id.input_card_type) ChoiceText inputCardType;
    @BindView(R.id.input_card_number) InputText inputCardNumber;
    @BindView(R.id.input_phone) ChoiceText inputPhone;
    @BindView(R.id.input_birthday) ChoiceText inputBirthday;
    @BindView(R.id.layout_birthday) LinearLayout layoutBirthday;

    /**
     * Assigned only in fillUserInfo and onActivityResult from the application-wide user info.
     * Submit, birthday selection and avatar upload change it and push it back with setUserInfo.
     */
    private UserInfo userInfo;
    private ChoicePopup sexPopup;
    private ChoicePopup idTypePopup;
    private UserInfoStore userInfoCache;
    private LoadingDialog loadingDialog;
    /**
     * These four values are read from the form in validateAndSubmit and posted by submitUserInfo.
     */
    private String userName;
    private String realName;
    private String idNumber;
    private String phone;
    /**
     * Kept as yyyy-MM-dd text. It is set from the stored user info, from the date dialog, or
     * derived from an 18-digit ID number on submit.
     */
    private String birthday = "";
    private int modeNone = 0;
    private int modeSingle = 1;
    private int modeMulti = 2;
    private Sex sex = Sex.Null;
    private IdType idType = IdType.ID_CARD;
    private CustomDatePickerDialog birthdayDialog;
    /**
     * The birthday dialog opens on this date. It starts as today, and a stored birthday or the
     * last pick replaces it. The month is 1-based here, so showBirthdayDialog subtracts 1.
     */
    private int year;
    private int month;
    private int dayOfMonth;
    /**
     * Read from the "type" extra, and stays 0 when the extra is absent. Only the value 2 changes
     * what finishWithResult returns.
     */
    private int type;
    /**
     * These lists back the two popups, and the index a popup reports is looked up in them, so
     * their order decides which value is chosen.
     */
    private List<Sex> sexList = new ArrayList<>();
    private List<IdType> idTypeList = new ArrayList<>();

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.update_personal_info);
        ButterKnife.bind(this);
        title.setTitleResWithBackListener(R.string.update_personal_info, this);
        applyStatusBarColor(R.color.white);
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", -1);
        }
        // Clicks on these views go to onClick below, which dispatches on the view id.
        findViewById(R.id.btn_sure).setOnClickListener(this);
        inputPhone.setOnClickListener(this);
        inputSex.setOnClickListener(this);
        inputCardType.setOnClickListener(this);
        inputBirthday.setOnClickListener(this);
        // Tapping the avatar opens the album, and the picked image arrives in takePhotoCallback.
        head.setOnClickListener(v -> UTakePhoto.with(this).openAlbum().build(takePhotoCallback));
        inputName.setEditAble(false, this);
        initSexList();
        initIdTypeList();
        // initDate must run before loadUserInfo so that a stored birthday overwrites today's date
        // as the dialog's start.
        initDate();
        loadUserInfo();
    }

    /**
     * 初始化日期数据
     */
    private void initDate() {
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);// 当前年份
        // Calendar.MONTH is zero-based, so in March it returns 2 and month becomes 3.
        month = ca.get(Calendar.MONTH) + 1;// 当前月份
        dayOfMonth = ca.get(Calendar.DAY_OF_MONTH);// 当前月中的第几天
    }

    /**
     * 初始化性别数据
     */
    private void initSexList() {
        sexList.clear();
        // The popup lists MAN, WOMAN, Null in this order, so index 1 selects WOMAN.
        sexList.add(Sex.MAN);
        sexList.add(Sex.WOMAN);
        sexList.add(Sex.Null);
    }

    /**
     * 初始化证件类型数据
     */
    private void initIdTypeList() {
        idTypeList.clear();
        idTypeList.addAll(IdType.allOf());
    }

    /**
     * 请求日历权限后弹出生日选择控件
     */
    private void requestBirthdayPicker() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Before API 23 permissions are granted at install, so the dialog opens directly. From API
        // 23 on, READ_CALENDAR is requested at runtime and the answer goes to onPermissionResult2.
        if (sdkVersion < Build.VERSION_CODES.M) {
            showBirthdayDialog();
        } else {
            new RxPermissions(this).requestEach(Manifest.permission.READ_CALENDAR).subscribe(p -> onPermissionResult2(p));
        }
    }

    /**
     * The birthday dialog opens only when p.granted is true; otherwise a calendar_access toast is shown
     * and nothing else changes.
     */
    private void onPermissionResult2(Permission p) throws Exception {
        if (p.granted) {
            showBirthdayDialog();
        } else {
            ToastUtils.showToast(this, R.string.calendar_access);
        }
    }

    /**
     * 生日-日期选择器回调函数
     */
    CustomDatePickerDialog.DateSetCallback birthdaySetListener = new CustomDatePickerDialog.DateSetCallback() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            KeyboardUtils.toggleSoftInput(UpdatePersonalInfo.this, inputName);
            onBirthdaySet(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * 弹出生日选择控件
     */
    private void showBirthdayDialog() {
        // The dialog expects a zero-based month, so a stored month of 5 (May) is passed as 4.
        birthdayDialog = new CustomDatePickerDialog(UpdatePersonalInfo.this, R.style.custom_dialog, birthdaySetListener, year, month - 1, dayOfMonth);
        birthdayDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                birthdayDialog.dismiss();
            }
        });
        birthdayDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button passes the click on to the dialog's own onClick handler
                // instead of closing the dialog itself.
                birthdayDialog.onClick(dialog, which);
            }
        });
        birthdayDialog.show();
        birthdayDialog.show();
    }

    /**
     * 弹出性别选择控件
     */
    private void showSexPicker() {
        KeyboardUtils.toggleSoftInput(UpdatePersonalInfo.this, inputName);
        // A fresh view is inflated on each call to anchor showAtLocation. The popup itself is
        // built only on the first call, with that first view.
        View parent = getLayoutInflater().inflate(R.layout.sex, null);
        if (sexPopup == null) {
            sexPopup = new ChoicePopup<Sex>(this, parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            sexPopup.setChoiceCallback(new ChoiceCallBack() {
                @Override
                public void choiceItem(int index) {
                    sex = sexList.get(index);
                    inputSex.setHintText(sex.getType(context));
                }
            });
        }
        sexPopup.setItems(sexList);
        // A tap while the popup is showing closes it, so the field toggles the popup.
        if (sexPopup.isShowing()) {
            sexPopup.dismiss();
        } else {
            sexPopup.showAtLocation(parent, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 弹出证件类型选择控件
     */
    private void showIdTypePicker() {
        KeyboardUtils.toggleSoftInput(UpdatePersonalInfo.this, inputName);
        View parent = getLayoutInflater().inflate(R.layout.sex, null);
        if (idTypePopup == null) {
            idTypePopup = new ChoicePopup<IdType>(this, parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            idTypePopup.setChoiceCallback(new ChoiceCallBack() {
                @Override
                public void choiceItem(int index) {
                    idType = idTypeList.get(index);
                    inputCardType.setHintText(idType.getType(context));
                    // For an ID card the birthday is derived from the number, so the birthday row
                    // is hidden and input is limited to 18 characters. Other types show the row
                    // and allow 20 characters.
                    if (idType == IdType.ID_CARD) {
                        layoutBirthday.setVisibility(View.GONE);
                        inputCardNumber.setLimit(18);
                    } else {
                        layoutBirthday.setVisibility(View.VISIBLE);
                        inputCardNumber.setLimit(20);
                    }
                }
            });
        }
        idTypePopup.setItems(idTypeList);
        if (idTypePopup.isShowing()) {
            idTypePopup.dismiss();
        } else {
            idTypePopup.showAtLocation(parent, Gravity.TOP, 0, 0);
        }
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        // Reads the application-wide user info rather than a result argument. Both callers in
        // loadUserInfo call saveUserInfo with the result just before this.
        userInfo = MyApplication.getInstance().getUserInfo();
        idType = userInfo.getIdType();
        sex = Sex.matchType(userInfo.getGender());
        inputCardType.setHintText(idType.getType(context));
        inputCardNumber.setText(userInfo.getIdNumber());
        // The login field shows the phone if it is set, otherwise the email, otherwise the user
        // name.
        if (!StringUtils.isBlank(userInfo.getPhone())) {
            inputName.setText(userInfo.getPhone());
        } else if (!StringUtils.isBlank(userInfo.getEmail())) {
            inputName.setText(userInfo.getEmail());
        } else {
            inputName.setText(userInfo.getUserName());
        }
        inputTrueName.setText(userInfo.getRealName());
        inputPhone.setHintText(userInfo.getPhone());
        inputSex.setHintText(userInfo.getGenderName(context));
        ImageLoader.loadTransformedImage(context, userInfo.getAccessHeadUrl(), R.mipmap.avatar_placeholder, head);
        birthday = userInfo.getBirthday();
        inputBirthday.setHintText(userInfo.getBirthday());
        // Applies the same visibility and length rule as the ID-type popup. A null ID type is
        // treated like an ID card.
        if (userInfo.getIdType() != null && userInfo.getIdType() != IdType.ID_CARD) {
            layoutBirthday.setVisibility(View.VISIBLE);
            inputCardNumber.setLimit(20);
        } else {
            layoutBirthday.setVisibility(View.GONE);
            inputCardNumber.setLimit(18);
        }
        // Splits the stored date into the dialog's start date and keeps only the first two
        // characters of the day part. For example, "1990-05-12 00:00:00" gives 1990, 5 and 12. A
        // non-numeric part makes parseInt throw NumberFormatException.
        if (!StringUtils.isBlank(birthday)) {
            if (birthday.contains("-")) {
                String[] birs = birthday.split("-");
                if (birs.length > 2) {
                    year = Integer.parseInt(birs[0]);
                    month = Integer.parseInt(birs[1]);
                    int day = Integer.parseInt(birs[2].length() > 2 ? birs[2].substring(0, 2) : birs[2]);
                    dayOfMonth = day;
                }
            }
        }
    }

    /**
     * 加载用户信息,优先展示缓存
     */
    private void loadUserInfo() {
        // The openId of the current user keys both the local cache and the request.
        final String openId = MyApplication.getInstance().getUserInfo().getOpenId();
        userInfoCache = new UserInfoStore(this);
        UserInfoResult cachedInfo = userInfoCache.getUserInfo(openId);
        // A cached copy fills the form at once, and the network request below may refresh it
        // later.
        if (cachedInfo != null) {
            saveUserInfo(cachedInfo);
            fillUserInfo();
        }
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        NetWorks.getUserInfo(true, params, new CallBack<UserInfoResult>() {
            @Override
            public void onResult(UserInfoResult result) {
                // Because of short-circuit evaluation, the cache is written only when the request
                // succeeded. The form is refilled only when that write also returns true;
                // otherwise the form keeps its earlier state.
                if (result.isSucceed() && userInfoCache.saveUserInfo(openId, result)) {
                    saveUserInfo(result);
                    fillUserInfo();
                }
            }
        });
    }

    /**
     * 提交个人基础信息
     */
    private void submitUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("openId", userInfo.getOpenId());
        params.put("username", userName);
        // ID type and gender are sent as their enum alias strings.
        params.put("certificateType", idType.getAlias());
        params.put("certificateCode", idNumber);
        params.put("name", realName);
        params.put("gender", sex.getAlias());
        params.put("phone", phone);
        params.put("birthday", birthday);
        NetWorks.updateUserInfo(true, params, new CallBack<UserInfo>() {
            @Override
            public void onResult(UserInfo result) {
                if (result.isSucceed()) {
                    ToastUtils.showToast(UpdatePersonalInfo.this, context.getResources().getString(R.string.update_success));
                    // After success the shared user object and the cache get the submitted values,
                    // so other screens see them without fetching again. The phone is not written
                    // here.
                    userInfo.setIdNumber(idNumber);
                    userInfo.setIdType(idType);
                    userInfo.setGender(sex.getAlias());
                    userInfo.setRealName(realName);
                    userInfo.setUserName(userName);
                    userInfo.setBirthday(birthday);
                    MyApplication.getInstance().setUserInfo(userInfo);
                    // 更新缓存
                    String openId = MyApplication.getInstance().getUserInfo().getOpenId();
                    UserInfoResult cachedInfo = userInfoCache.getUserInfo(openId);
                    // The cache is patched only if it already holds an entry for this openId.
                    if (cachedInfo != null) {
                        cachedInfo.setIdNumber(idNumber);
                        cachedInfo.setIdType(idType);
                        cachedInfo.setGender(sex.getAlias());
                        cachedInfo.setRealName(realName);
                        cachedInfo.setUserName(userName);
                        cachedInfo.setBirthday(birthday);
                        userInfoCache.saveUserInfo(openId, cachedInfo);
                    }
                    // The screen closes only on success; after a failed request it stays open.
                    finishWithResult();
                }
            }
        });
    }

    /**
     * 检查输入数据并提交
     */
    private void validateAndSubmit() {
        // Checks run in order, and the first failure shows a toast and returns without submitting.
        userName = inputName.getText();
        realName = inputTrueName.getText();
        if (StringUtils.isBlank(realName)) {
            ToastUtils.showToast(this, context.getResources().getString(R.string.name_null));
            return;
        }
        // 验证姓名字符数不能小于2个
        if (realName.length() < 2) {
            ToastUtils.showToast(this, context.getResources().getString(R.string.name_less));
            return;
        }
        if (!StringUtils.isChineseName(realName)) {
            ToastUtils.showToast(this, context.getResources().getString(R.string.name_check));
            return;
        }
        // Only the ID number is trimmed before it is checked.
        idNumber = inputCardNumber.getText().trim();
        if (StringUtils.isBlank(idNumber)) {
            ToastUtils.showToast(this, context.getResources().getString(R.string.card_number_null));
            return;
        }
        if (idType == IdType.PASSPORT && !StringUtils.isAlphanumeric(idNumber)) {
            ToastUtils.showToast(this, R.string.id_number_err);
            return;
        }
        if (idType == IdType.MILITARY_CARD && idNumber.length() <  1) {
            ToastUtils.showToast(this, R.string.id_number_err);
            return;
        }
        // An ID card number must be exactly 18 characters and pass StringUtils.isIdCard. This also
        // guarantees the substrings taken below are in range.
        if (idType == IdType.ID_CARD && (idNumber.length() != 18 || !StringUtils.isIdCard(idNumber))) {
            ToastUtils.showToast(this, R.string.id_number_err);
            return;
        }
        // Every type other than ID card needs a birthday from the dialog or from the stored info.
        if (idType != IdType.ID_CARD && StringUtils.isBlank(birthday)) {
            ToastUtils.showToast(this, R.string.birthday_null);
            return;
        }
        if (idType == IdType.ID_CARD) {
            // The birth date is taken from characters 7 to 14 of the number. For example,
            // "11010119900307123X" gives "1990-03-07", which replaces any birthday picked in the
            // dialog.
            birthday = idNumber.substring(6, 10) + "-" + idNumber.substring(10, 12) + "-" + idNumber.substring(12, 14);
        }
        phone = inputPhone.getText();
        submitUserInfo();
    }

    /**
     * 处理生日获取结果
     */
    private void onBirthdaySet(int year, int month, int day) {
        this.year = year;
        // The picker month is zero-based, so it is stored plus one. Month and day are zero-padded;
        // for example, (2001, 0, 5) becomes "2001-01-05".
        this.month = month + 1;
        this.dayOfMonth = day;
        birthday = year + "-";
        if (this.month < 10) {
            birthday += "0";
        }
        birthday += this.month + "-";
        if (dayOfMonth < 10) {
            birthday += "0";
        }
        birthday += dayOfMonth;
        inputBirthday.setHintText(birthday);
        // The picked date goes into the shared user info at once, before any submit.
        userInfo.setBirthday(birthday);
        MyApplication.getInstance().setUserInfo(userInfo);
    }

    private void uploadHead2(String fileName) {
        String userId = MyApplication.getInstance().getUserInfo().getOpenId();
        // The upload is keyed by openId, so a blank id shows an error toast and nothing is
        // uploaded.
        if (StringUtils.isBlank(userId)) {
            ToastUtils.showToast(this, context.getResources().getString(R.string.load_head_err));
            return;
        }
        // The loading dialog stays up until the upload callback fires.
        loadingDialog = new LoadingDialog(UpdatePersonalInfo.this);
        loadingDialog.showIfCurrent();
        new UploadThread().uploadHead(context, fileName, userId, new RequestCallBack() {
            @Override
            public void onResult(Object obj, int code, String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismissIfCurrent();
                }
                // Code 1 means success. Success sends what 0 with the new head URL, and anything
                // else sends what -1 with the message, so the toast and view updates run in
                // uiHandler.
                if (code == 1) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = obj;
                    uiHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = -1;
                    message.obj = msg;
                    uiHandler.sendMessage(message);
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1: {
                    ToastUtils.showToast(UpdatePersonalInfo.this, msg.obj.toString());
                    break;
                }
                case 0: {
                    ToastUtils.showToast(UpdatePersonalInfo.this, context.getResources().getString(R.string.head_load_success));
                    // The new URL updates the shared user info and reloads the avatar. The cached
                    // entry is patched only if one exists.
                    userInfo.setAccessHeadUrl(msg.obj.toString());
                    MyApplication.getInstance().setUserInfo(userInfo);
                    ImageLoader.loadTransformedImage(context, userInfo.getAccessHeadUrl(), R.mipmap.avatar_placeholder, head);
                    // 更新缓存
                    String openId = MyApplication.getInstance().getUserInfo().getOpenId();
                    UserInfoResult cachedInfo = userInfoCache.getUserInfo(openId);
                    if (cachedInfo != null) {
                        cachedInfo.setAccessHeadUrl(msg.obj.toString());
                        userInfoCache.saveUserInfo(openId, cachedInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private String getImagePath(Uri uri) {
        // Reads the file path from the DATA column. If there is no cursor, it falls back to
        // uri.getPath(); with no row or no data path it gives null.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        String url;
        if (cursor == null) {
            url = uri.getPath();
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            url = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        }
        return url;
    }

    /**
     * Failure and cancel are ignored. Only the first picked image is used, and a null path stops
     * the upload without any message.
     */
    ITakePhotoResult takePhotoCallback = new ITakePhotoResult() {
        @Override
        public void takeFailure(TakeException e) {
        }

        @Override
        public void takeCancel() {
        }

        @Override
        public void takeSuccess(List<Uri> images) {
            if (images.size() > 0) {
                Uri imageUri = images.get(0);
                String url = getImagePath(imageUri);
                if (url == null) {
                    return;
                }
                File head = new File(url);
                uploadHead2(head.getPath());
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets the result and finishes, and super.onKeyDown still runs
            // afterwards.
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure: {
                validateAndSubmit();
                break;
            }
            case R.id.input_sex: {
                showSexPicker();
                break;
            }
            case R.id.input_card_type: {
                showIdTypePicker();
                break;
            }
            case R.id.input_phone: {
                // ChangePhone is opened for a result, and onActivityResult re-reads the phone when
                // request code 3 returns.
                IntentUtils.startActivityForResult(UpdatePersonalInfo.this, ChangePhone.class, 0, 3);
                break;
            }
            case R.id.input_birthday: {
                requestBirthdayPicker();
                break;
            }
            case R.id.back: {
                finishWithResult();
                break;
            }
            default:
                break;
        }
    }

    private void finishWithResult() {
        KeyboardUtils.toggleSoftInput(UpdatePersonalInfo.this, inputName);
        Intent intent;
        int resultCode;
        // For type 2 the result code is 2 with a ContactList intent. Otherwise it is 13 with a
        // Main intent carrying isUpdate=true. The intent is only result data for the caller and
        // starts nothing.
        if (type == 2) {
            intent = new Intent(UpdatePersonalInfo.this, ContactList.class);
            resultCode = 2;
        } else {
            intent = new Intent(UpdatePersonalInfo.this, Main.class);
            intent.putExtra("isUpdate", true);
            resultCode = 13;
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the phone for request code 3 whatever the result code is, since ChangePhone may
        // already have updated the shared user info.
        if (requestCode == 3) {
            userInfo = MyApplication.getInstance().getUserInfo();
            inputPhone.setHintText(userInfo.getPhone());
            inputName.setText(userInfo.getPhone());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
