/*
 * Collects a passenger contact in two tabs, adult (name, ID type, ID number, optional phone,
 * birthday) and child (name, birthday), and either creates it or edits an existing one through
 * NetWorks. initContent reads the "contact" and "type" extras; type 1 means edit, which pre-fills
 * the form and locks it to the record's tab. The ensure button runs validateAndSubmit, then
 * submitPassenger picks add or update, and the result handlers hand a ContactModel back through
 * setResult and finish. childMode is the shared switch that decides which name, birthday and ID
 * type are checked and sent.
 */
package com.zh.carbyticket.ui.ticket;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.permission.request.PermissionRequest;
import app.permission.request.PermissionResult;
import app.data.dao.ContactDao;

import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.data.enums.IdType;
import com.zh.carbyticket.service.interfaces.ChoiceCallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.widget.ChoiceText;
import com.zh.carbyticket.ui.widget.CustomDatePickerDialog;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.ChoicePopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint warning raised because onClick switches on R.id values.
 */
@SuppressLint("NonConstantResourceId")
public class AddContact extends BaseActivity {

    @BindView(R.id.input_adult_birthday)
    ChoiceText inputAdultBirthday;

    @BindView(R.id.input_phone)
    InputText inputPhone;

    @BindView(R.id.input_card_number)
    InputText inputCardNumber;

    @BindView(R.id.input_child_birthday)
    ChoiceText inputChildBirthday;

    @BindView(R.id.input_name)
    InputText inputName;


    @BindView(R.id.child_click_layout)
    LinearLayout childClickLayout;

    /**
     * Header of the adult tab; onClick shows the adult form when it is tapped.
     */
    @BindView(R.id.contact_click_layout)
    LinearLayout ContactClickLayout;

    @BindView(R.id.input_child_name)
    InputText inputChildName;

    @BindView(R.id.layout_contact_child)
    LinearLayout layoutContactChild;

    @BindView(R.id.layout_contact)
    LinearLayout layoutContact;

    @BindView(R.id.title)
    Title title;

    @BindView(R.id.click_ensure)
    TextView clickEnsure;

    @BindView(R.id.choice_card_type)
    ChoiceText choiceCardType;

    @BindView(R.id.line_contact)
    TextView lineContact;

    @BindView(R.id.line_contact_child)
    TextView lineContactChild;

    @BindView(R.id.text_contact)
    TextView textContact;

    @BindView(R.id.text_contact_child)
    TextView textContactChild;

    /**
     * Adult birthday row, hidden only for ID_CARD by updateCardNumberLimit.
     */
    @BindView(R.id.layout_contact_birthday)
    LinearLayout layoutContactBirthday;

    /**
     * Hidden in edit mode once a contact is loaded.
     */
    @BindView(R.id.title_bar)
    LinearLayout titleBar;

    /**
     * Value of the "type" extra, or -1 when absent. 1 selects update, 3 sends a new contact back
     * with code 2, and any other value is passed unchanged to setResult (-1 equals
     * Activity.RESULT_OK).
     */
    private int requestType = -1;
    /**
     * 1 while the child tab is active, 0 for adult; every validation, request and result branch
     * reads it.
     */
    private int childMode = 0;

    private final List<IdType> idTypes = new ArrayList<>();
    /**
     * Adult ID type; the popup or the loaded contact changes it, and the child tab always sends
     * childCardType instead.
     */
    private IdType cardType = IdType.ID_CARD;
    private final IdType childCardType = IdType.CHILD;
    private ChoicePopup cardTypePopup;
    /**
     * Birthdays as yyyy-MM-dd strings, empty until picked or loaded; an empty value fails
     * validation where a birthday is required.
     */
    private String adultBirthday = "";
    private String childBirthday = "";

    /**
     * Comes from the "contact" extra and may be null when adding; an update changes it in place, a
     * plain add replaces it, and returnResult sends whatever it holds.
     */
    private ContactModel contactModel;
    
    /**
     * Filled by validateAndSubmit and read later by the request builders and the success handlers.
     */
    private String realName;
    private String phone;
    private String idNumber;
    private String openId;

    /**
     * Date the picker opens on; month is kept 1-based, so showBirthdayPicker passes month - 1.
     */
    private int year;
    private int month;
    private int day;

    private CustomDatePickerDialog birthdayDialog;

    /**
     * Local contact store, written only after a successful update.
     */
    private ContactDao contactStore;

    // Formats the picked date as yyyy-MM-dd into the birthday of the current tab
    CustomDatePickerDialog.DateSetCallback dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
        KeyboardUtils.toggleSoftInput(this, inputName);
        KeyboardUtils.toggleSoftInput(this, inputChildName);
        // Keeping the picked date means the next dialog reopens on it. monthOfYear is 0-based, so
        // picking 5 March 2010 gives 2 → month 3, and the string becomes "2010-03-05".
        this.year = year;
        this.month = monthOfYear + 1;
        this.day = dayOfMonth;
        // The picked date goes only to the active tab's birthday.
        if (childMode == 1) {
            childBirthday = year + "-";
            childBirthday += this.month < 10 ? "0" + this.month + "-" : this.month + "-";
            childBirthday += this.day < 10 ? "0" + this.day : String.valueOf(dayOfMonth);
            inputChildBirthday.setHintText(childBirthday);
        } else {
            adultBirthday = year + "-";
            adultBirthday += this.month < 10 ? "0" + this.month + "-" : this.month + "-";
            adultBirthday += this.day < 10 ? "0" + this.day : String.valueOf(dayOfMonth);
            inputAdultBirthday.setHintText(adultBirthday);
        }
    };

    /**
     * Refills the list the card-type popup indexes into; clearing first keeps repeated calls from
     * duplicating entries.
     */
    private void loadIdTypes(){
        idTypes.clear();
        idTypes.addAll(IdType.allOf());
    }


    /**
     * Sends contactModel back under "contact" with requestType as the result code, then closes;
     * back navigation and a successful add or update all end here.
     */
    private void returnResult() {
        Intent intent = new Intent(this, ContactList.class);
        intent.putExtra("contact", contactModel);
        setResult(requestType, intent);
        KeyboardUtils.toggleSoftInput(this, inputName);
        KeyboardUtils.toggleSoftInput(this, inputChildName);
        finish();
    }

    /**
     * Seeds the picker with today's date, with the month shifted to 1-based.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Resets both tab underlines to a 0.5dp light line with a 2.5dp top margin and gray text, then
     * gives the chosen tab a 3dp main_blue line with no margin and blue text. Both inactive lines
     * share one LayoutParams instance.
     */
    private void highlightTab(TextView target, TextView line) {
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 0.5f));
        lineParams.setMargins(0, DensityUtils.dp2px(this, 2.5f), 0, 0);
        lineContact.setBackgroundColor(ContextCompat.getColor(this, R.color.light));
        lineContactChild.setBackgroundColor(ContextCompat.getColor(this, R.color.light));
        textContact.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        textContactChild.setTextColor(ContextCompat.getColor(this, R.color.font_gray));
        lineContactChild.setLayoutParams(lineParams);
        lineContact.setLayoutParams(lineParams);
        LinearLayout.LayoutParams lineActiveParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 3f));
        lineActiveParams.setMargins(0, 0, 0, 0);
        line.setLayoutParams(lineActiveParams);
        line.setBackgroundResource(R.color.main_blue);
        target.setTextColor(ContextCompat.getColor(this, R.color.main_blue));
    }

    /**
     * Only requestType 1 updates; every other type creates a new passenger.
     */
    private void submitPassenger() {
        if (requestType != 1) {
            addPassenger();
        } else {
            updatePassenger();
        }
    }

    /**
     * Builds the add request from the fields validateAndSubmit captured; the child tab sends the
     * CHILD alias and childBirthday, the adult tab the chosen type's alias and adultBirthday.
     */
    private void addPassenger() {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("username", realName);
        params.put("phone", phone);
        params.put("idNumber", idNumber);
        if (childMode == 1) {
            params.put("idType", childCardType.getAlias());
            params.put("birthday", childBirthday);
        } else {
            params.put("idType", cardType.getAlias());
            params.put("birthday", adultBirthday);
        }

        NetWorks.addPassenger(true,params, this::handleAddPassengerResult);
    }

    /**
     * When the result does not succeed, nothing happens and the form stays open.
     */
    private void handleAddPassengerResult(BaseResult result) {
        if (result.isSucceed()){
            // Type 3 returns a contact without a phone to the chooser with the fixed code 2
            // instead of using returnResult.
            if (requestType==3){
                ContactModel c = new ContactModel();
                c.setRealName(realName);
                c.setIdType(childMode==1?childCardType:cardType);
                c.setBirthday(childMode==1?childBirthday:adultBirthday);
                c.setIdNumber(idNumber);
                Intent intent = new Intent(this, ChoiceContact.class);
                intent.putExtra("contact", c);
                setResult(2, intent);
                KeyboardUtils.toggleSoftInput(context, inputName);
                KeyboardUtils.toggleSoftInput(context, inputChildName);
                finish();
            }else {
                // Any other type replaces contactModel with the submitted values and returns
                // through returnResult.
                contactModel = new ContactModel();
                contactModel.setPhone(phone);
                contactModel.setIdNumber(idNumber);
                contactModel.setIdType(childMode==1?childCardType:cardType);
                contactModel.setBirthday(childMode==1?childBirthday:adultBirthday);
                contactModel.setRealName(realName);
                returnResult();
            }
        }
    }

    /**
     * Requires contactModel, because its id becomes passengerId; only edit mode reaches here.
     */
    private void updatePassenger() {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("passengerId", String.valueOf(contactModel.getId()));
        params.put("username", realName);
        params.put("phone", phone);
        if (childMode == 1) {
            params.put("idType", childCardType.getAlias());
            params.put("birthday", childBirthday);
        } else {
            params.put("idType", cardType.getAlias());
            params.put("birthday", adultBirthday);
        }
        params.put("idNumber", idNumber);
        NetWorks.updatePassenger(true,params, this::handleUpdatePassengerResult);
    }

    /**
     * On success the submitted values are copied into the existing model and stored locally under
     * openId before returning it.
     */
    private void handleUpdatePassengerResult(BaseResult result) {
        if (result.isSucceed()){
            contactModel.setPhone(phone);
            contactModel.setIdNumber(idNumber);
            contactModel.setIdType(childMode==1?childCardType:cardType);
            contactModel.setBirthday(childMode==1?childBirthday:adultBirthday);
            contactModel.setRealName(realName);
            contactStore.update(openId, contactModel);
            returnResult();
        }
    }

    /**
     * ID_CARD hides the birthday row and allows 18 characters; HKM and MTP show it and allow 30;
     * every other type shows it and allows 20.
     */
    private void updateCardNumberLimit(IdType type) {
        if (type == IdType.ID_CARD) {
            layoutContactBirthday.setVisibility(View.GONE);
            inputCardNumber.setLimit(18);
        } else if (type == IdType.HKM || type == IdType.MTP) {
            layoutContactBirthday.setVisibility(View.VISIBLE);
            inputCardNumber.setLimit(30);
        } else {
            layoutContactBirthday.setVisibility(View.VISIBLE);
            inputCardNumber.setLimit(20);
        }
    }

    /**
     * A status other than 0 (PERMISSION_GRANTED) stops here with a toast, so on any API level the
     * picker opens only once READ_CALENDAR is granted.
     */
    private void showBirthdayPicker() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != 0) {
            ToastUtils.showToast(this, R.string.toast_calendar_permission);
            return;
        }
        // A new dialog is built on each call, starting at the stored date.
        birthdayDialog = new CustomDatePickerDialog(this, R.style.DialogTheme, dateSetListener, year, month - 1, day);
        birthdayDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> onBirthdayCancel(dialog, which));
        birthdayDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ensure), (dialog, which) -> onBirthdayConfirm(dialog, which));
        birthdayDialog.show();

    }

    /**
     * Callback for the runtime permission request: opens the picker when granted, and shows a
     * toast otherwise.
     */
    private void onCalendarPermissionResult(PermissionResult permissionResult) throws Exception {
        if (permissionResult.granted) {
            showBirthdayPicker();
        } else {
            ToastUtils.showToast(AddContact.this, R.string.toast_calendar_permission);
        }
    }

    private void onBirthdayCancel(DialogInterface dialog, int which) {
        birthdayDialog.dismiss();
    }

    /**
     * Passes the positive click to the dialog's own onClick handling.
     */
    private void onBirthdayConfirm(DialogInterface dialog, int which) {
        birthdayDialog.onClick(dialog, which);
    }

    /**
     * The popup is built and wired once, on the first call, over the current idTypes list; later
     * calls only toggle it between shown and hidden.
     */
    private void showCardTypePopup() {
        KeyboardUtils.toggleSoftInput(this, inputName);
        View popView = getLayoutInflater().inflate(R.layout.popup_choice, null);
        if (cardTypePopup == null) {
            cardTypePopup = new ChoicePopup<>(this, popView, "", -1, -1);
            cardTypePopup.setItems(idTypes);
            cardTypePopup.setSelectedType(cardType);
            cardTypePopup.setChoiceCallback(new ChoiceCallBack() {
                @Override
                public void choiceItem(int selectId) {
                    // Ignores an index outside the list, so a stale selection cannot throw.
                    if (idTypes==null||selectId>=idTypes.size()) return;
                    cardType = idTypes.get(selectId);
                    cardTypePopup.setSelectedType(cardType);
                    // Choosing a type also updates the label and the ID number limit and birthday
                    // row.
                    choiceCardType.setHintText(cardType.getType(context));
                    updateCardNumberLimit(cardType);
                }
            });
        }

        if (cardTypePopup.isShowing()) {
            cardTypePopup.dismiss();
        } else {
            cardTypePopup.showAtLocation(popView, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Reads the active tab's fields and stops at the first failed check with a toast, so nothing
     * is sent unless every check passes. The child tab checks only the name and birthday; the
     * adult tab also checks the ID number, the phone and a birthday for non-ID_CARD types.
     */
    private void validateAndSubmit() {
        if (childMode == 1) {
            realName = inputChildName.getText();
            if (StringUtils.isBlank(realName)) {
                ToastUtils.showToast(this, R.string.toast_input_contact_name);
                return;
            }
            if (!StringUtils.isChineseName(realName)) {
                ToastUtils.showToast(this, R.string.toast_input_right_contact);
                return;
            }
            if (StringUtils.isBlank(childBirthday)) {
                ToastUtils.showToast(this, R.string.birthday_toast);
                return;
            }
        } else {
            realName = inputName.getText();
            if (StringUtils.isBlank(realName)) {
                ToastUtils.showToast(this, R.string.toast_input_contact_name);
                return;
            }
            if (!StringUtils.isChineseName(realName)) {
                ToastUtils.showToast(this, R.string.toast_input_right_contact);
                return;
            }

            idNumber = inputCardNumber.getText();
            if (StringUtils.isBlank(idNumber)) {
                ToastUtils.showToast(this, R.string.toast_input_credits);
                return;
            }

            // An ID_CARD number must be exactly 18 alphanumeric characters; "12345" has length 5
            // and is rejected.
            if (cardType == IdType.ID_CARD && (idNumber.length() != 18 || !StringUtils.isAlphanumeric(idNumber))) {
                ToastUtils.showToast(this, R.string.toast_credits_error);
                return;
            }

            if (cardType == IdType.PASSPORT && (!StringUtils.isAlphanumeric(idNumber) || idNumber.length() < 2)) {
                ToastUtils.showToast(this, R.string.toast_credits_error);
                return;
            }

            if (cardType == IdType.MILITARY_CARD && (!StringUtils.isAlphanumeric(idNumber) || idNumber.length() < 2)) {
                ToastUtils.showToast(this, R.string.toast_credits_error);
                return;
            }

            phone = inputPhone.getText();

            // Phone is optional: blank passes, while a non-blank value must be a valid phone
            // number.
            if (!StringUtils.isBlank(phone) && !StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showToast(this, R.string.phone_toast);
                return;
            }

            // ID_CARD skips this check, matching the hidden birthday row.
            if (cardType != IdType.ID_CARD && StringUtils.isBlank(adultBirthday)) {
                ToastUtils.showToast(this, R.string.birthday_toast);
                return;
            }

        }
        submitPassenger();
    }

    /**
     * Below API 23 permissions are granted at install, so the picker opens at once; newer versions
     * ask at runtime.
     */
    private void checkCalendarPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showBirthdayPicker();
            return;
        }
        new PermissionRequest(this)
                .permission(Manifest.permission.READ_CALENDAR)
                .request(this::onCalendarPermissionResult);
    }

    /**
     * Binds the views, reads the extras, routes every click to onClick, and pre-fills the form in
     * edit mode.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_contact);
        ButterKnife.bind(this);

        applyStatusBarColor(R.color.main_blue);
        contactStore = new ContactDao(this);
        contactModel = (ContactModel) getIntent().getSerializableExtra("contact");
        openId = MyApplication.getInstance().getUserInfo().getOpenId();

        clickEnsure.setOnClickListener(this);
        choiceCardType.setOnClickListener(this);
        inputChildBirthday.setOnClickListener(this);
        ContactClickLayout.setOnClickListener(this);
        childClickLayout.setOnClickListener(this);
        inputAdultBirthday.setOnClickListener(this);

        initDate();
        // Type 1 without a contact still gets the update title but leaves the form empty.
        requestType = getIntent().getIntExtra("type", -1);
        if (requestType == 1) {
            if (contactModel != null) {
                cardType = contactModel.getIdType();
                realName = contactModel.getRealName();
                inputChildName.setText(realName);
                titleBar.setVisibility(View.GONE);
                if (cardType == IdType.CHILD) {
                    childBirthday = contactModel.getBirthday();
                    // A stored "2015-07-09" seeds the picker with year 2015, month 7 and day 9; a
                    // birthday without "-" leaves today's date.
                    if (childBirthday.contains("-")) {
                        String[] birthdays = childBirthday.split("-");
                        year = Integer.parseInt(birthdays[0]);
                        month = Integer.parseInt(birthdays[1]);
                        day = Integer.parseInt(birthdays[2]);
                    }
                    childMode = 1;
                    layoutContact.setVisibility(View.GONE);
                    // Making the other tab unclickable keeps the edit on the record's own kind of
                    // contact.
                    ContactClickLayout.setClickable(false);
                    layoutContactChild.setVisibility(View.VISIBLE);
                    inputChildBirthday.setHintText(childBirthday);
                    highlightTab(textContactChild, lineContactChild);
                } else {
                    adultBirthday = contactModel.getBirthday();
                    if (adultBirthday.contains("-")) {
                        String[] birthdays = adultBirthday.split("-");
                        year = Integer.parseInt(birthdays[0]);
                        month = Integer.parseInt(birthdays[1]);
                        day = Integer.parseInt(birthdays[2]);
                    }
                    childMode = 0;
                    layoutContact.setVisibility(View.VISIBLE);
                    // For types other than ID_CARD the row is shown here, and
                    // updateCardNumberLimit below shows it again.
                    if (cardType != IdType.ID_CARD) {
                        layoutContactBirthday.setVisibility(View.VISIBLE);
                    }
                    inputAdultBirthday.setHintText(adultBirthday);
                    layoutContactChild.setVisibility(View.GONE);
                    childClickLayout.setClickable(false);
                    inputName.setText(realName);
                    inputPhone.setText(contactModel.getPhone());
                    choiceCardType.setHintText(cardType.getType(context));
                    updateCardNumberLimit(cardType);
                    inputCardNumber.setText(contactModel.getNullIdNumber());
                    highlightTab(textContact, lineContact);
                }
            }
            title.setTitleResWithBackListener(R.string.action_update_contact, this);
            clickEnsure.setText(R.string.ensure_update);
        } else {
            title.setTitleResWithBackListener(R.string.add_contact_title, this);
            clickEnsure.setText(R.string.ensure_add);
        }

        // Runs last; the popup reads this list only when it is first opened.
        loadIdTypes();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Switching tabs changes only visibility, styling and childMode; values typed in the other tab
     * are kept.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Back arrow of the title bar, wired through setTitleResWithBackListener.
            case R.id.back:
                returnResult();
                break;
            case R.id.input_child_birthday:
            case R.id.input_adult_birthday:
                checkCalendarPermission();
                break;
            case R.id.click_ensure:
                validateAndSubmit();
                break;
            case R.id.choice_card_type:
                showCardTypePopup();
                break;
            case R.id.child_click_layout:
                layoutContact.setVisibility(View.GONE);
                layoutContactChild.setVisibility(View.VISIBLE);
                highlightTab(textContactChild, lineContactChild);
                childMode = 1;
                break;
            case R.id.contact_click_layout:
                layoutContact.setVisibility(View.VISIBLE);
                layoutContactChild.setVisibility(View.GONE);
                highlightTab(textContact, lineContact);
                childMode = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for every key, so all key-up events are consumed; only BACK has an effect,
     * closing the screen through returnResult.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
        }
        return true;
    }
}
