/*
 * Lets the user pick travel contacts for a ticket, up to a limit passed in the intent, and hands
 * them back to the calling screen. On start it shows contacts cached locally for the current
 * openId, then fetches the server list, caches it and merges it with the current selection so
 * selected entries keep their checked flags. allContactsCopy holds the full list and allContacts
 * the filtered view given to the adapter; typing in the search box rebuilds allContacts from the
 * copy. Confirm returns the current selection, while the title back button and the back key return
 * the selection the screen started with.
 */
package com.zh.carbyticket.ui.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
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

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import app.data.dao.ContactDao;
import app.util.KeyboardUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zh.carbyticket.R;
import com.zh.carbyticket.data.entity.ContactModel;
import com.zh.carbyticket.service.networks.NetWorks;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.adapter.list.ContactAdapter;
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

/*
 * 选择联系人
 *
 */
@SuppressLint("NonConstantResourceId")
public class ChoiceContact extends BaseActivity {

	@BindView(R.id.titleView)
	Title titleView;

	@BindView(R.id.inputSearch)
	ClearEditText inputSearch;

	@BindView(R.id.listView)
	RecyclerView listView;

	@BindView(R.id.noDataView)
	LinearLayout noDataView;

	@BindView(R.id.addView)
	TextView addView;

	// 列表中显示的联系人及用于搜索的副本
	private final List<ContactModel> allContacts = new ArrayList<>();
	/**
	 * allContactsCopy is the complete merged list, while allContacts is cleared and refilled by
	 * filterContacts and is the list the adapter shows. Both hold the same object references,
	 * which is why a toggled contact is replaced in each of them.
	 */
	private final List<ContactModel> allContactsCopy = new ArrayList<>();

	/**
	 * Set in initListeners from the logged-in user; it keys both the local cache and the server
	 * request, so initListeners must run before loadContacts.
	 */
	private String openId;

	// 初始化选中的人群
	private List<ContactModel> initialSelected = new ArrayList<>();
	// 已经选取的人群
	private final List<ContactModel> selectedContacts = new ArrayList<>();

	/**
	 * Taken from the "limit" extra, 5 when absent; checking a contact is refused once
	 * selectedContacts reaches this size.
	 */
	public int maxSelect;

	private ContactDao contactDao;

	private PriceDetailPopup contactPopup;

	/**
	 * When local is true, cached contacts are shown first if there are any; an empty cache leaves
	 * the views unchanged. The server request is sent in every case and its reply is handled by
	 * onPassengersLoaded.
	 */
	private void loadContacts(boolean local) {
		// 获取本地联系人
		if (local) {
			List<ContactModel> contacts = contactDao.queryContacts(openId);
			if (contacts.size() > 0) {
				noDataView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				mergeContacts(contacts);
			}
		}
		// 更新远程联系人
		Map<String, String> p = new HashMap<>();
		p.put("openId", openId);
		NetWorks.getPassengersV2(true, p, this::onPassengersLoaded);
	}

	private void initViews(){
		// 已选联系人
		Intent i = getIntent();
		// The extra must be present, because addAll throws NullPointerException on null.
		// selectedContacts is a separate list, so later selection changes leave initialSelected as
		// the list to restore on back.
		initialSelected = (List<ContactModel>)getIntent().getSerializableExtra("checkedContact");
		selectedContacts.clear();
		selectedContacts.addAll(initialSelected);

		maxSelect = i.getIntExtra("limit", 5);

		// 联系人列表
		listView.setLayoutManager(new LinearLayoutManager(this));
		contactAdapter = new ContactAdapter(context, allContacts);
		listView.setAdapter(contactAdapter);
		listView.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
			}

			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()){
					case R.id.contacts_check_layout:{
						if(allContacts == null || position >= allContacts.size())
						{ break; }
						// Entries are replaced by a clone with the new flag rather than changed in
						// place. Unchecking is always allowed. Checking is refused with a toast
						// when, say, the limit is 5 and 5 are already selected. A contact without
						// full info is never checked: one with a blank id opens the edit popup,
						// and any other only shows a toast.
						ContactModel m = allContacts.get(position);
						ContactModel p ;
						if(m.isChecked()){
							p = m.clone();
							p.setChecked(false);
						}else {
							if(selectedContacts.size() >= maxSelect){
								ToastUtils.showToast(context, R.string.max_select_tip);
								return;
							}else{
								if(m.isFullInfo()){
									p = m.clone();
									p.setChecked(true);
								}else{
									// 编辑联系人
									if (StringUtils.isBlank(m.getId())) {
										showEditPopup(m);
									} else {
										ToastUtils.showToast(context, R.string.unavailable_contact);
									}
									return;
								}
							}
						}

						allContacts.set(position, p);
						// The clone is written back to the filtered list at the clicked position
						// and, located by indexOf, to the full list, so the new flag survives the
						// next filter.
						int copyIndex = allContactsCopy.indexOf(m);
						if (copyIndex >= 0) { allContactsCopy.set(copyIndex, p); }
						updateSelection(p);
						refreshAdapter();
					}break;

					case R.id.contacts_editor:{
						if(allContacts == null || position >= allContacts.size())
						{ break; }
						ContactModel m = allContacts.get(position);
						// A blank id, or an id equal to the userId, marks the user's own record,
						// which is edited in UpdatePersonalInfo under request 1; other contacts go
						// to AddContact under request 2.
						if (StringUtils.isBlank(m.getId()) || m.getId().equals(m.getUserId())) {
							// 用户本人信息
							Intent i = new Intent(ChoiceContact.this, UpdatePersonalInfo.class);
							i.putExtra("type", 1);
							startActivityForResult(i, 1);
						} else {
							// 联系人信息
							Intent i = new Intent(ChoiceContact.this, AddContact.class);
							i.putExtra("type", 1);
							i.putExtra("contact", m);
							startActivityForResult(i, 2);
						}
					}break;
				}
				super.onItemChildClick(adapter, view, position);
			}
		});
		// 标题栏
		titleView.setTitleResWithMenu(R.string.title_choice_contact, this, getString(R.string.confirm));
	}

	private void initListeners() {
		// 点击添加
		RxView.clicks(addView).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onAddClicked);
		// 点击确认
		RxView.clicks(titleView.getMenuView()).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onConfirmClicked);
		// 点击返回
		RxView.clicks(titleView.getBackView()).throttleFirst(2, TimeUnit.SECONDS).subscribe(this::onBackClicked);
		// 搜索框，软键盘确认
		inputSearch.setOnEditorActionListener(this::onSearchAction);
		// 输入变化
		RxTextView.textChanges(inputSearch)
				.debounce(50, TimeUnit.MILLISECONDS)
				.map(s -> {
					String id = s.toString();
					// Text longer than 10 characters becomes "", and since every name contains "",
					// a long query shows the whole list.
					return (id.length() <= 10) ? id: "";
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::filterContacts);
		openId = MyApplication.getInstance().getUserInfo().getOpenId();
		contactDao = new ContactDao(this);
	}

	// 同步当前选中
	private void syncCheckedFromAll() {
		// Rebuilds the selection from the checked flags in the whole search source, so contacts
		// hidden by a search stay selected.
		selectedContacts.clear();
		// Any selected contact that is not in the full list is dropped, because the selection is
		// rebuilt only from entries found there.
		for (ContactModel p : allContactsCopy) {
			if (p.isChecked()) {
				selectedContacts.add(p);
			}
		}
	}

	// 同步乘车时已经选中的人
	private void syncSelectedFromList(){
		// 已经绑定的联系人
		List<ContactModel> cs = new ArrayList<>();
		// For each initially selected contact, the matching entry in the freshly merged list is
		// replaced by a clone that carries the selected contact's checked and child flags.
		// initialSelected is then replaced by these clones, so a contact with no match in the new
		// list no longer appears in it.
		for (int i=0;i<initialSelected.size();i++) {
			ContactModel selected = initialSelected.get(i);
			for (int j=0;j<allContacts.size();j++) {
				ContactModel p = allContacts.get(j);
				// Matching rule: when both ids are blank, or when the selected id equals both the
				// candidate's id and its userId, the candidate matches only on an equal userId;
				// otherwise it matches only on an equal id.
				if((StringUtils.isBlank(selected.getId()) && StringUtils.isBlank(p.getId()))
						|| (selected.getId().equals(p.getId()) && selected.getId().equals(p.getUserId())))
				{
					if(!selected.getUserId().equals(p.getUserId()))
					{ continue; }
				}else if(!selected.getId().equals(p.getId()))
				{ continue; }
				ContactModel np = p.clone();
				np.setChecked(selected.isChecked());
				np.setChildChecked(selected.isChildChecked());
				cs.add(np);
				initialSelected.set(i, np);
				break;
			}
		}
		initialSelected.clear();
		initialSelected.addAll(cs);
	}

	// 更新数据源
	private void refreshAdapter(){
		contactAdapter.setNewData(allContacts);
	}

	// 搜索联系人
	private void filterContacts(String key){
		allContacts.clear();
		for (ContactModel p : allContactsCopy) {
			// A contact is kept when the key is a substring of its real, full or short name; an
			// empty key keeps every contact.
			if(p.getRealName().contains(key) || p.getFullName().contains(key)
					|| p.getShortName().contains(key))
			{ allContacts.add(p); }
		}
		refreshAdapter();
	}

	// 更新选中的人
	public void updateSelection(ContactModel c){
		// Removes the first selected entry that is either the same own record, meaning both are
		// own and share a userId, or has the same id. It then adds c only if c is checked, so
		// unchecking just removes. The loop breaks straight after remove, so the iteration never
		// continues over the changed list.
		for(ContactModel p: selectedContacts) {
			if((c.isOwn() && p.isOwn() && c.getUserId().equals(p.getUserId()))
					|| p.getId().equals(c.getId())) {
				selectedContacts.remove(p);
				break;
			}
		}
		if(c.isChecked()){
			selectedContacts.add(c);
		}
	}

	// 以当前选中的人调用上一个页面
	private void finishWithResult(List<ContactModel> contacts){
		// 隐藏键盘
		KeyboardUtils.toggleSoftInput(this, inputSearch);

		// The list goes back under "data" with RESULT_CANCELED, and every exit path uses this same
		// result code.
		Intent intent = new Intent(this, TicketShiftDetail.class);
		intent.putExtra("data", (Serializable) contacts);
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	// 合并选中的联系人
	private void mergeContacts(List<ContactModel> contacts) {
		// For each selected contact, the matching entry in the new list (same rule as
		// syncSelectedFromList) becomes a clone carrying the selection flags. The selection then
		// points to that clone, so the list item and the selected entry are one instance.
		for (int i=0;i<selectedContacts.size();i++) {
			ContactModel selected = selectedContacts.get(i);
			for (int j=0;j<contacts.size();j++) {
				ContactModel p = contacts.get(j);
				if((StringUtils.isBlank(selected.getId()) && StringUtils.isBlank(p.getId()))
						|| (selected.getId().equals(p.getId()) && selected.getId().equals(p.getUserId())))
				{
					if(!selected.getUserId().equals(p.getUserId()))
					{ continue; }
				}else if(!selected.getId().equals(p.getId()))
				{ continue; }
				ContactModel np = p.clone();
				np.setChecked(selected.isChecked());
				np.setChildChecked(selected.isChildChecked());
				contacts.set(j, np);
				selectedContacts.set(i, np);
				break;
			}
		}
		allContacts.clear();
		allContacts.addAll(contacts);

		allContactsCopy.clear();
		allContactsCopy.addAll(allContacts);

		refreshAdapter();

		// 同步原始选中的联系人，用于点击返回键时恢复
		syncSelectedFromList();
		// The current query is applied again under the same 10-character rule as the text watcher,
		// so a reload keeps the search the user typed.
		String key = inputSearch.getText().toString();
		filterContacts(key.length() <= 10 ? key : "");
	}

	private void onAddClicked(Void unused){
		Intent i = new Intent(ChoiceContact.this, AddContact.class);
		i.putExtra("type", 3);
		startActivityForResult(i, 2);
	}

	private void onConfirmClicked(Void unused){
		// Confirm needs at least one selected contact; otherwise it only shows a toast.
		if (selectedContacts == null || selectedContacts.size() < 1) {
			ToastUtils.showToast(ChoiceContact.this,
					context.getResources()
							.getString(R.string.must_select_contact));
		} else {
			finishWithResult(selectedContacts);
		}
	}

	private void onBackClicked(Void unused){
		finishWithResult(initialSelected);
	}

	private boolean onSearchAction(TextView view, int actionId, KeyEvent event){
		// Both the Done action and an Enter key hide the keyboard and consume the event. Filtering
		// itself is driven by the text watcher, not by this action.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			return true;
		}
		return false;
	}

	private void onPassengersLoaded(ContactModel.Passenger passengerResult){
		// A failed reply changes nothing on screen. On success the user's own record heads the
		// list, and the list is cached before merging.
		if (passengerResult.isSucceed()) {
			List<ContactModel> contacts = new ArrayList<>();
			contacts.add(passengerResult.getUser());
			contacts.addAll(passengerResult.passengers);
			if (contacts.size() <= 0) {
				noDataView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				noDataView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				contactDao.saveContacts(openId, contacts);
				mergeContacts(contacts);
			}
		}
	}

	/**
	 * Uses the same routing as the list's edit button and is called from the popup's confirm
	 * button for the contact that opened it.
	 */
	private void onEditClicked(ContactModel m, View v){
		// 编辑联系人
		if (StringUtils.isBlank(m.getId()) || m.getId().equals(m.getUserId())) {
			// 联系人本人
			Intent i = new Intent(ChoiceContact.this, UpdatePersonalInfo.class);
			i.putExtra("type", 1);
			startActivityForResult(i, 1);
		} else {
			// 联系人
			Intent i = new Intent(ChoiceContact.this, AddContact.class);
			i.putExtra("type", 1);
			i.putExtra("contact", m);
			startActivityForResult(i, 2);
		}
	}

	// 显示可编辑联系人弹框
	public void showEditPopup(ContactModel contact){
		// The popup is created only on the first call; its confirm listener is set on every call
		// for this contact. Later calls toggle it between shown and dismissed.
		View popView = getLayoutInflater().inflate(R.layout.instructions_dialog, null);
		if(contactPopup == null){
			contactPopup = new PriceDetailPopup(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			contactPopup.setTitleHtml(getString(R.string.contact_unavailable));
		}
		contactPopup.setConfirmListener(v->onEditClicked(contact, v));
		if(contactPopup.isShowing()){
			contactPopup.dismiss();
		}else{
			contactPopup.showAtLocation(popView, Gravity.CENTER, 0, 0);
		}
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		setContentView(R.layout.activity_choice_contact);
		ButterKnife.bind(this);

		applyStatusBarColor(R.color.white);

		// 初始化控件
		initViews();
		// 初始化事件
		initListeners();

		// Runs last because it needs openId and contactDao from initListeners and the adapter from
		// initViews.
		loadContacts(true);
	}

	private ContactAdapter contactAdapter;

	/**
	 * Runs for any request and result code: the selection is first rebuilt from the checked flags,
	 * then only the server list is reloaded, and that list is merged with the rebuilt selection.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 同步当前选中的联系人
		syncCheckedFromAll();

		// 更新最新的联系人信息
		loadContacts(false);

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 重写按键事件，点击返回键时返回初始选中的联系人 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns the starting selection, the same as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(initialSelected);
		}
		return super.onKeyDown(keyCode, event);
	}
}
