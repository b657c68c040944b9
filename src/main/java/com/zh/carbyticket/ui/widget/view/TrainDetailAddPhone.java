/*
 * Phone number input row with a contact-book button. Tapping the button asks for READ_CONTACTS
 * through RxPermissions and, once granted, starts the system contact picker from the hosting
 * activity. The picked contact is delivered to that activity's onActivityResult, not to this view.
 * getInputPhoneView, getInputText and setInputText give outside code access to the field.
 */
package com.zh.carbyticket.ui.widget.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.util.ToastUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ClearEditText;

import io.reactivex.functions.Consumer;

public class TrainDetailAddPhone extends RelativeLayout {

    /**
     * Cast both to FragmentActivity and to Activity, so the view must be inflated with such an
     * activity as its context.
     */
    private Context context;
    private ClearEditText phoneInput;

    public TrainDetailAddPhone(Context context) {
        super(context);
        initView(context);
    }

    public TrainDetailAddPhone(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainDetailAddPhone(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void pickContact() {
        // Request code 1 identifies this pick in the activity's result callback.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 请求联系人权限
     */
    private void requestContactPermission() {
        new RxPermissions((FragmentActivity) context).requestEach(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Granted opens the picker; denied with "don't ask again" (no rationale to show)
                // shows a toast because the system dialog will not appear again; a plain denial
                // does nothing.
                if (permission.granted) {
                    pickContact();
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    ToastUtils.showToast(TrainDetailAddPhone.this.context, R.string.permissionContact);
                }
            }
        });
    }

    private void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.train_detail_add_phone, this, true);
        findViewById(R.id.item_add_phone_contact).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestContactPermission();
            }
        });

        phoneInput = findViewById(R.id.item_add_contact_phone_input);
    }

    public ClearEditText getInputPhoneView() {
        return phoneInput;
    }

    /**
     * Returns an empty string rather than null when the field is absent.
     */
    public String getInputText() {
        if (phoneInput != null) {
            return phoneInput.getText().toString();
        }

        return "";
    }

    public void setInputText(String text) {
        if (phoneInput != null) {
            phoneInput.setText(text);
        }
    }
}
