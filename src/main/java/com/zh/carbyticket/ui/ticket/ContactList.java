/*
 * Shows the signed-in user's contacts and lets them be searched, edited, added and deleted, then
 * hands the checked ones back to the caller. loadContacts first shows the list cached by
 * ContactDao, then asks the server, saves the reply with the user's own entry at the top, and
 * shows it again. showContacts keeps a full copy in allContacts, and filterContacts rebuilds
 * shownContacts (the list the adapter draws) from the current search text. The edit, add and
 * delete screens come back through onActivityResult, which reloads the list and records that a
 * result must be passed on when this screen closes.
 */
package com.zh.carbyticket.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.KeyboardUtils;
import app.util.StringUtils;

import app.data.dao.ContactDao;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.BaseResult;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.service.networks.CallBack;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.adapter.list.ContactNoCheckAdapter;
import com.zh.carbyticket.ui.widget.ClearEditText;
import com.zh.carbyticket.ui.widget.Title;
import com.zh.carbyticket.ui.widget.popup.PriceDetailPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 联系人列表
 */
public class ContactList extends BaseActivity {

    /**
     * These fields are filled by ContactList_ViewBinding during ButterKnife.bind in initContent,
     * so every view is null before that call.
     */
    @BindView(R.id.input_search)
    ClearEditText inputSearch;
    @BindView(R.id.list_view)
    RecyclerView listView;
    @BindView(R.id.nodata_view)
    LinearLayout noDataView;
    @BindView(R.id.add_view)
    TextView addView;
    @BindView(R.id.title_view)
    Title titleView;

    /**
     * This is the same list object that is handed to the adapter, so filterContacts edits it in
     * place and then notifies the adapter.
     */
    private List<ContactModel> shownContacts = new ArrayList<>();
    private ContactNoCheckAdapter contactAdapter;
    /**
     * Holds every contact from the last load, unfiltered; filterContacts reads only this list, so
     * one search never loses entries hidden by an earlier one.
     */
    private List<ContactModel> allContacts = new ArrayList<>();

    private ContactDao contactDao;
    private PriceDetailPopup popupWindow;
    /**
     * Set from the user info on each loadContacts and reused when the local copy of a deleted
     * contact is removed.
     */
    private String openId = "";
    /**
     * Holds the id of the contact long-pressed last; it is read when the delete is confirmed, not
     * when the menu opens.
     */
    private String selectedContactId;
    private boolean resultReceived; // 有页面返回后为true，关闭时需回传结果

    /**
     * Puts the checked contacts under "data" with result code 0 and then closes. closeActivity
     * runs after this setResult, so when resultReceived is true its code 17 with a Main intent is
     * the result that is kept.
     */
    private void returnSelectedContacts() {
        Intent it = new Intent(this, TicketShiftDetail.class);
        it.putExtra("data", (Serializable) getCheckedContacts());
        setResult(0, it);
        closeActivity();

    }

    /**
     * Shared exit for the back key and the menu action: it toggles the soft keyboard for the
     * search box, sets result 17 only if a started screen has returned, then finishes.
     */
    private void closeActivity() {
        KeyboardUtils.toggleSoftInput(this, inputSearch);
        if (resultReceived) {
            Intent intent = new Intent(this, Main.class);
            setResult(17, intent);
        }
        this.finish();
    }

    /**
     * Does nothing until a contact has been long-pressed. On a successful reply the contact is
     * removed from the local store under the cached openId and the whole list is reloaded; a
     * failed reply leaves the store and the list unchanged.
     */
    private void deleteSelectedContact() {
        if (StringUtils.isBlank(selectedContactId)) return;

        Map<String, String> map = new HashMap<>();
        map.put("openId", MyApplication.getInstance().getUserInfo().getOpenId());
        map.put("passengerId", selectedContactId);
        NetWorks.deletePassenger(true, map, new CallBack<BaseResult>() {
            @Override
            public void onResult(BaseResult data) {
                if (data.isSucceed()) {
                    contactDao.deleteContact(selectedContactId, openId);
                    loadContacts();
                }
            }
        });

    }

    /**
     * Scans shownContacts rather than allContacts, so a checked contact hidden by the current
     * search text is not returned.
     */
    private List<ContactModel> getCheckedContacts() {
        List<ContactModel> checks = new ArrayList<>();
        for (ContactModel model : shownContacts) {
            if (model.isChecked()) {
                checks.add(model);
            }
        }
        return checks;
    }

    private void bindEvents() {
        // The 2-second throttle drops repeated taps. The add screen opens with type 2 and request
        // code 2, and its return reloads the list through onActivityResult.
        RxView.clicks(addView)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        KeyboardUtils.toggleSoftInput(ContactList.this, inputSearch);
                        Intent intent = new Intent(ContactList.this, AddContact.class);
                        intent.putExtra("type", 2);
                        startActivityForResult(intent, 2);
                    }
                });
        inputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Done or Enter only hides the keyboard and consumes the event, because searching
                // already happens as the text changes.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) ContactList.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(ContactList.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        // A key longer than 10 characters becomes the empty string, which every name contains, so
        // an 11-character key shows all contacts. debounce emits on RxJava's computation
        // scheduler, so observeOn moves back to the main thread before the adapter is touched.
        RxTextView.textChanges(inputSearch)
                .debounce(50, TimeUnit.MILLISECONDS)
                .map(new Func1<CharSequence, String>() {
                    @Override
                    public String call(CharSequence charSequence) {
                        String key = charSequence.toString();
                        if (key.length() <= 10) {
                            return key;
                        }
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String key) {
                        filterContacts(key);

                    }
                });

        // The back arrow in the title finishes directly without going through closeActivity, so no
        // result code is set on this path.
        RxView.clicks(titleView.getBackView())
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        KeyboardUtils.toggleSoftInput(ContactList.this, inputSearch);
                        finish();
                    }
                });

        // The title menu action returns the checked contacts to the caller.
        RxView.clicks(titleView.getMenuView())
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        returnSelectedContacts();
                    }
                });
    }

    /**
     * The cached list is shown only when it is non-empty, so with an empty cache the views stay
     * unchanged until the server replies. On success the user's own entry goes to index 0, ahead
     * of the passengers, and that combined list replaces the cache.
     */
    private void loadContacts() {
        openId = MyApplication.getInstance().getUserInfo().getOpenId();

        List<ContactModel> contacts = contactDao.getContacts(openId);
        if (contacts.size() > 0) {
            showContacts(contacts);
        }

        Map<String, String> map = new HashMap<>();
        map.put("openId", openId);
        NetWorks.getPassengersV2(true, map, new CallBack<ContactModel.Passenger>() {
            @Override
            public void onResult(ContactModel.Passenger data) {
                if (data.isSucceed()) {
                    List<ContactModel> list = new ArrayList<>();
                    list.addAll(data.passengers);
                    list.add(0, data.getUser());
                    contactDao.saveContacts(openId, list);
                    showContacts(list);
                }
            }
        });


    }

    /**
     * Also hides the title menu view. Rows react to the edit icon and to a long press; a plain tap
     * does nothing.
     */
    private void initRecyclerView() {
        titleView.setMenuViewVisable(View.INVISIBLE);
        contactAdapter = new ContactNoCheckAdapter(this, shownContacts);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(contactAdapter);
        listView.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.contacts_editor:
                        // Ignores a position that lies beyond the currently shown list.
                        if (shownContacts == null || position >= shownContacts.size()) break;

                        Intent it;
                        ContactModel contact = shownContacts.get(position);
                        // A blank id, or an id equal to userId, marks the user's own entry, which
                        // is edited in the personal-info screen. Any other contact opens the add
                        // screen in edit mode (type 1) with the contact attached; both paths use
                        // request code 0.
                        if (StringUtils.isBlank(contact.getId()) || contact.getId().equals(contact.getUserId())) {
                            it = new Intent(ContactList.this, UpdatePersonalInfo.class);
                            it.putExtra("type", 1);
                            startActivityForResult(it, 0);
                        } else {

                            it = new Intent(ContactList.this, AddContact.class);
                            it.putExtra("type", 1);
                            it.putExtra("contact", contact);
                            startActivityForResult(it, 0);
                        }
                        break;
                }
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < shownContacts.size()) {
                    ContactModel model = shownContacts.get(position);

                    // Only other contacts can be deleted: the user's own entry (blank id, or id
                    // equal to userId) gets no menu.
                    if (!StringUtils.isBlank(model.getId()) && !model.getId().equals(model.getUserId())) {
                        selectedContactId = model.getId();
                        showContactMenu();
                    }
                }
                super.onItemLongClick(adapter, view, position);
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * Keeps a contact when the key appears in its real, full or short name, and an empty key keeps
     * everyone. For example, key "Li" keeps a contact whose full name contains "Li" even if its
     * other names do not.
     */
    private void filterContacts(String key) {
        shownContacts.clear();
        for (ContactModel model : allContacts) {
            if (model.getRealName().contains(key) ||
                    model.getFullName().contains(key) ||
                    model.getShortName().contains(key)) {
                shownContacts.add(model);
            }
        }
        contactAdapter.setNewData(shownContacts);
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the list into both shownContacts and allContacts, so later filtering starts from the
     * full set. The empty view is chosen from the full list's size; then the current search text
     * is applied again, using the same over-10-characters rule as the search stream, so a reload
     * keeps the user's filter.
     */
    private void showContacts(List<ContactModel> list) {
        shownContacts.clear();
        shownContacts.addAll(list);
        allContacts.clear();
        allContacts.addAll(shownContacts);

        if (shownContacts.size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        String key = inputSearch.getText().toString();
        if (key.length() > 10) key = "";
        filterContacts(key);
    }

    /**
     * The popup is built once and reused, so its confirm listener calls deleteSelectedContact,
     * which reads selectedContactId at confirm time. A new anchor view is inflated on every call,
     * and a call made while the popup is open dismisses it instead of showing it.
     */
    private void showContactMenu() {
        View dimView = LayoutInflater.from(context).inflate(R.layout.activity_ticket, null);
        if (popupWindow == null) {
            popupWindow = new PriceDetailPopup(dimView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setTitleHtml(getString(R.string.sure_to_del));
            popupWindow.setConfirmListener(new PriceDetailPopup.OnConfirmListener() {
                @Override
                public void onConfirm(View view) {
                    deleteSelectedContact();
                }
            });
        }
        if (popupWindow.isShowing())
            popupWindow.dismiss();
        else
            popupWindow.showAtLocation(dimView, Gravity.TOP, 0, 0);
    }

    /**
     * Views must be bound before initRecyclerView and bindEvents use them, and contactDao must
     * exist before loadContacts reads the cache.
     */
    @Override
    protected void initContent(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_contact_list);
        ButterKnife.bind(this);
        this.applyStatusBarColor(R.color.status_bar_bg_color);

        initRecyclerView();
        bindEvents();
        contactDao = new ContactDao(this);
        loadContacts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from a started screen, whatever its request or result code, sets the flag and
        // reloads the list, because an edit, add or delete may have changed it.
        resultReceived = true;
        loadContacts();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through closeActivity so the pending result is set, and
        // super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) closeActivity();
        return super.onKeyDown(keyCode, event);
    }
}
