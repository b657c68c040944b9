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

import app.util.ToastUtils;

import c.c.a.a_2;
import c.c.a.b_2;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.widget.ClearEditText;

import d.a.j.d_2;

/**
 * Phone input row with a button that picks a number from contacts.
 */
public class TrainDetailAddPhone extends RelativeLayout {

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

    /**
     * context must be an Activity. The picked contact comes back to that Activity's
     * onActivityResult with request code 1.
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 请求联系人权限
     */
    private void requestContactPermission() {
        // The picker opens from the callback of the READ_CONTACTS request, never directly from the
        // tap. The toast appears only in the second branch.
        new b_2((Activity) context).l(Manifest.permission.READ_CONTACTS).o(new d_2<a_2>() {
            @Override
            public void accept(a_2 permission) throws Exception {
                if (permission.b) {
                    pickContact();
                } else if (!permission.c) {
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
     * Returns "" when the input view is absent; otherwise it returns the text untrimmed.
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
