/*
 * Drives account screens end to end under Robolectric against the test backend. The flows are
 * register with a code, password and code login, binding a phone, recovery by phone and by e-mail,
 * changing password and phone, logging out, closing the account, editing the profile with an
 * avatar, and reset edge cases. setUp resets the backend before each test so accounts and codes
 * from earlier tests do not carry over. Helpers type into inputs, wait for debounced buttons and
 * read the latest custom toast. Each flow follows every started activity, so it moves screen by
 * screen as a user would; verification codes are read back from the backend.
 */
package com.zh.carbyticket.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.MyApplication;
import com.zh.carbyticket.ui.auth.Login;
import com.zh.carbyticket.ui.widget.InputPhoneEdit;
import com.zh.carbyticket.ui.widget.InputText;
import com.zh.carbyticket.ui.fragment.LoginAccount;
import com.zh.carbyticket.ui.fragment.LoginCode;
import com.zh.carbyticket.ui.ticket.Set;
import com.zh.carbyticket.ui.ticket.UpdatePersonalInfo;
import com.zh.carbyticket.ui.auth.ResetPassword;
import com.sl.utakephoto.manager.UTakePhoto;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import org.robolectric.shadows.ShadowDialog;
import com.zh.carbyticket.data.entity.UserInfo;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static com.zh.carbyticket.Screens.follow;
import static com.zh.carbyticket.Screens.loaded;
import static com.zh.carbyticket.Screens.texts;
import static com.zh.carbyticket.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, recover and change the password, phone, profile, log out, close. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Screens.backend starts one server for all tests, so this field points at the same instance
     * in every test.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = com.zh.carbyticket.Screens.backend();
        backend.reset();
    }

    /** Login as the mine tab opens it (type 3). */
    private static Login openLogin() {
        // The type extra 3 is what decides, in Login, that it was opened from the mine tab.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Login.class).putExtra("type", 3);
        return Robolectric.buildActivity(Login.class, intent).setup().get();
    }

    /**
     * Returns the view of the first fragment of the given type that the activity's FragmentManager
     * holds, and fails the test when there is none, for example a tab page not yet created.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The view is cast to InputPhoneEdit, so only ids of that widget can be typed into here.
     */
    private static void type(View root, int id, String text) {
        ((InputPhoneEdit) root.findViewById(id)).setText(text);
    }

    /** Waits until the (debounced) button is enabled, then taps it as the user would. */
    private static void tap(View root, int id) {
        View v = root.findViewById(id);
        // waitUntil runs the main looper on each round, so a delayed enable posted there gets the
        // chance to run before the click.
        waitUntil(v::isClickable);
        v.performClick();
    }

    private static String toast() {
        // Reads R.id.toast_text inside the latest toast's custom view; null while no toast has
        // been shown. Because only the latest toast is read, an earlier toast with the same text
        // also satisfies waitToast.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    private static android.widget.PopupWindow popup() {
        // The latest popup window shown anywhere in the application, or null before any.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Login menu → Register: phone, code (with its countdown), agreement; returns AddPassword. */
    private Activity registerUpToAddPassword(String phone) {
        Login login = openLogin();
        TextView entry = login.findViewById(R.id.title_menu_button);
        // On a Login opened with type 3, the title menu must read 注册 and be visible, because it is
        // the way into registration.
        assertEquals("注册", entry.getText().toString());
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Activity register = follow(login);
        View root = register.getWindow().getDecorView();
        type(root, R.id.input_name, phone);
        root.findViewById(R.id.click_code).performClick();
        // The countdown is checked only after the code-sent toast, which shows that the backend
        // has answered.
        waitToast(str(R.string.toast_code_sent));
        TextView clickCode = root.findViewById(R.id.click_code);
        // The countdown starts at 60. Advancing the main looper by 3 s brings it to 57, and the
        // button stays unclickable while it counts.
        assertTrue(clickCode.getText().toString().startsWith("60"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(clickCode.getText().toString().startsWith("57"));
        assertTrue(!clickCode.isClickable());
        // The code is read from the backend under the key regist_code for this phone, so the flow
        // uses the code the server issued.
        type(root, R.id.input_code, backend.code(phone, "regist_code"));
        root.findViewById(R.id.secret_icon).performClick();
        tap(root, R.id.register);
        // Registering goes through the backend, so the test waits until the next activity has been
        // started before following it.
        waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        return follow(register);
    }

    @Test
    public void registerWithCodeAndAgreementThenSetPassword() {
        Activity addPassword = registerUpToAddPassword("13700000001");
        View pw = addPassword.getWindow().getDecorView();
        type(pw, R.id.input_password, "newpass88");
        type(pw, R.id.input_password_repeat, "newpass88");
        tap(pw, R.id.ensure);
        waitUntil(addPassword::isFinishing);
        // Result code 10 together with a logged-in user with the registered phone marks a
        // completed registration.
        assertEquals(10, shadowOf(addPassword).getResultCode());
        assertTrue(MyApplication.getInstance().getUserInfo().isLogin());
        assertEquals("13700000001", MyApplication.getInstance().getUserInfo().getPhone());
    }

    /** Back on AddPassword keeps the screen under its popup; confirming logs in with the default password. */
    @Test
    public void backOnAddPasswordLogsInWithDefaultPassword() {
        Activity addPassword = registerUpToAddPassword("13700000004");
        // Back is sent as a key down and a key up. The screen does not finish but shows a popup,
        // and confirming that popup still logs the user in with result 10.
        addPassword.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        addPassword.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(!addPassword.isFinishing());
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.confirm_btn).performClick();
        waitUntil(addPassword::isFinishing);
        assertEquals(10, shadowOf(addPassword).getResultCode());
        assertTrue(MyApplication.getInstance().getUserInfo().isLogin());
    }

    /** Password login as the app does it; returns the Login screen. */
    private static Login loginByPassword(String account, String password) {
        Login login = openLogin();
        View page = page(login, LoginAccount.class);
        type(page, R.id.input_name, account);
        type(page, R.id.input_password, password);
        page.findViewById(R.id.secret_icon).performClick();
        tap(page, R.id.login);
        return login;
    }

    @Test
    public void loginByPasswordByCodeAndBindPhone() {
        // A password login from the mine tab finishes Login with result 15 and stores the real
        // name from the reply.
        Login login = loginByPassword("13800138000", "abc12345");
        waitUntil(login::isFinishing);
        assertEquals(15, shadowOf(login).getResultCode());
        assertEquals("张三", MyApplication.getInstance().getUserInfo().getRealName());
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayoutView)).getTabAt(2).select();
        // Selecting the third tab shows Main's mine page. The service phone line must come from
        // the login reply, and no separate bare label may show beside it.
        waitUntil(() -> texts(main).contains("客服电话：0571-8765000")); // the phone the login answered
        assertFalse(texts(main).contains("客服电话 ")); // no second label beside it

        // A new empty UserInfo logs out locally, so the next login starts from scratch.
        MyApplication.getInstance().setUserInfo(new UserInfo());
        login = openLogin();
        ((TabLayout) login.findViewById(R.id.tabs)).getTabAt(1).select();
        // The second tab holds the LoginCode page; it is looked up only after that tab is
        // selected.
        View page = page(login, LoginCode.class);
        type(page, R.id.input_name, "13800138000");
        page.findViewById(R.id.click_code).performClick();
        // The code request is asynchronous, so the test waits until the backend has issued the
        // code before reading it.
        waitUntil(() -> backend.code("13800138000", "dynamic_login_code") != null);
        type(page, R.id.input_code, backend.code("13800138000", "dynamic_login_code"));
        page.findViewById(R.id.secret_icon).performClick();
        tap(page, R.id.login);
        // The lambda needs an effectively final variable, so the reassigned login is copied; third
        // below serves the same purpose.
        Login byCode = login;
        waitUntil(byCode::isFinishing);
        assertTrue(MyApplication.getInstance().getUserInfo().isLogin());

        // an account without a phone: login says none is bound and asks to bind one
        MyApplication.getInstance().setUserInfo(new UserInfo());
        // For an account with no phone, login starts a bind screen instead of finishing, so the
        // test waits for that started activity.
        login = loginByPassword("wangwu@example.com", "abc12345");
        Login third = login;
        waitUntil(() -> shadowOf(third).peekNextStartedActivity() != null);
        Activity bind = follow(login);
        View root = bind.getWindow().getDecorView();
        type(root, R.id.input_name, "13700000002");
        root.findViewById(R.id.click_code).performClick();
        waitUntil(() -> backend.code("13700000002", "complete_phone_code") != null);
        type(root, R.id.input_code, backend.code("13700000002", "complete_phone_code"));
        tap(root, R.id.login);
        waitUntil(bind::isFinishing);
        // Binding finishes with result 10, stores the new phone and leaves the user logged in.
        assertEquals(10, shadowOf(bind).getResultCode());
        assertEquals("13700000002", MyApplication.getInstance().getUserInfo().getPhone());
        assertTrue(MyApplication.getInstance().getUserInfo().isLogin());
    }

    @Test
    public void recoverByPhoneThenLoginAndByEmail() {
        Login login = openLogin();
        // forget_password on the password page opens the phone recovery screen that follow then
        // builds.
        page(login, LoginAccount.class).findViewById(R.id.forget_password).performClick();
        Activity find = follow(login);
        View root = find.getWindow().getDecorView();
        type(root, R.id.inputPhone, "13800138000");
        root.findViewById(R.id.clickCode).performClick();
        waitUntil(() -> backend.code("13800138000", "reset_pwd_code") != null);
        type(root, R.id.inputCode, backend.code("13800138000", "reset_pwd_code"));
        tap(root, R.id.findPassword);
        waitUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
        Activity reset = follow(find);
        View pw = reset.getWindow().getDecorView();
        type(pw, R.id.input_password, "fresh6789");
        type(pw, R.id.input_password_repeat, "fresh6789");
        pw.findViewById(R.id.secret_icon).performClick();
        tap(pw, R.id.ensure);
        waitUntil(reset::isFinishing);
        // The reset screen finishes with result 10. Logging in with the new password afterwards
        // shows the server stored it.
        assertEquals(10, shadowOf(reset).getResultCode());
        MyApplication.getInstance().setUserInfo(new UserInfo());
        Login again = loginByPassword("13800138000", "fresh6789");
        waitUntil(again::isFinishing);
        assertTrue(MyApplication.getInstance().getUserInfo().isLogin());

        // The recovery screen stays open after the phone flow, so its e-mail link can still be
        // used from the same root view.
        root.findViewById(R.id.findByEmail).performClick();
        Activity byMail = follow(find);
        View mail = byMail.getWindow().getDecorView();
        type(mail, R.id.inputEmail, "zhangsan@example.com");
        tap(mail, R.id.submit);
        // The test waits first for the backend to record a code for the address, then for the
        // popup the screen shows after the reply.
        waitUntil(() -> backend.lastCode("zhangsan@example.com") != null);
        waitUntil(() -> popup() != null);
        // Confirming the popup finishes the e-mail screen at once with result 11.
        popup().getContentView().findViewById(R.id.confirm_btn).performClick();
        assertTrue(byMail.isFinishing());
        assertEquals(11, shadowOf(byMail).getResultCode());
        find.findViewById(R.id.back).performClick(); // the title's back arrow
        assertTrue(find.isFinishing());
    }

    @Test
    public void accountSecurityPasswordPhoneLogoutAndClose() {
        // Login finishes only on success, so waiting for isFinishing waits for the login reply.
        waitUntil(loginByPassword("13800138000", "abc12345")::isFinishing);
        Activity set = Robolectric.buildActivity(Set.class, new Intent().putExtra("type", 0)).setup().get();
        set.findViewById(R.id.exit_login).performClick();
        // The popup's complete button confirms the logout: Set finishes and the user is no longer
        // logged in.
        popup().getContentView().findViewById(R.id.tpd_button_complete).performClick();
        assertTrue(set.isFinishing());
        assertTrue(!MyApplication.getInstance().getUserInfo().isLogin());

        // A new login is needed because the logout above cleared the user.
        waitUntil(loginByPassword("13800138000", "abc12345")::isFinishing);
        set = Robolectric.buildActivity(Set.class, new Intent().putExtra("type", 0)).setup().get();
        set.findViewById(R.id.set_account_security).performClick();
        Activity security = follow(set);
        security.findViewById(R.id.change_login_password).performClick();
        Activity update = follow(security);
        ((InputText) update.findViewById(R.id.input_old_password)).setText("abc12345");
        ((InputText) update.findViewById(R.id.input_new_password)).setText("other4321");
        ((InputText) update.findViewById(R.id.input_new_password_repeat)).setText("other4321");
        update.findViewById(R.id.submit).performClick();
        waitUntil(update::isFinishing);
        // The success toast is read after the update screen finishes, so it belongs to this
        // change.
        assertEquals(str(R.string.toast_update_success), toast());

        security.findViewById(R.id.phone_number).performClick();
        Activity change = follow(security);
        View root = change.getWindow().getDecorView();
        type(root, R.id.input_name, "13700000003");
        root.findViewById(R.id.click_code).performClick();
        waitUntil(() -> backend.code("13700000003", "change_phone_code") != null);
        type(root, R.id.input_code, backend.code("13700000003", "change_phone_code"));
        tap(root, R.id.login);
        waitUntil(change::isFinishing);
        assertEquals("13700000003", MyApplication.getInstance().getUserInfo().getPhone());
        // After the phone change, the stored openId must equal the backend's record for the new
        // number, so the account identity follows the phone.
        assertEquals(backend.openIdOf("13700000003"), MyApplication.getInstance().getUserInfo().getOpenId());

        security.findViewById(R.id.close_account).performClick();
        Activity close = follow(security);
        RecyclerView reasons = close.findViewById(R.id.rv_content);
        // Each reason row is tapped in turn, and next stays disabled before every tap; it becomes
        // enabled only once all rows have been picked.
        for (int i = 0; i < reasons.getAdapter().getItemCount(); i++) {
            assertFalse(close.findViewById(R.id.tv_next).isEnabled());
            // The RecyclerView gets no real layout pass here, so it is measured and laid out at
            // 1080×4000 before each tap. This makes child views exist for every row, which
            // getChildAt needs.
            reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            reasons.layout(0, 0, 1080, 4000);
            reasons.getChildAt(i).performClick();
        }
        assertTrue(close.findViewById(R.id.tv_next).isEnabled());
        close.findViewById(R.id.tv_next).performClick();
        Activity confirm = follow(close);
        // The confirm screen shows the new phone with its middle digits masked; the full text list
        // is the failure message.
        assertTrue(texts(confirm).toString(), texts(confirm).toString().contains("137******03"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Closing is asynchronous: the test waits until the backend no longer has the account and
        // then until the app has logged out.
        waitUntil(() -> backend.openIdOf("13700000003") == null);
        waitUntil(() -> !MyApplication.getInstance().getUserInfo().isLogin());

    }

    private static void choose(int index) {
        // The rows are not laid out, so the row view is built from the popup list's adapter and
        // its city_item is clicked directly.
        android.widget.ListView list = popup().getContentView().findViewById(R.id.list_popup_list);
        list.getAdapter().getView(index, null, list).findViewById(R.id.city_item).performClick();
    }

    @Test
    public void updatePersonalInfoWithAvatar() throws Exception {
        waitUntil(loginByPassword("13800138000", "abc12345")::isFinishing);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        Activity info = Robolectric.buildActivity(UpdatePersonalInfo.class).setup().get();
        // loaded waits for the loading dialog to close, so the profile fields are filled before
        // they are read.
        loaded(); // the profile has loaded
        assertEquals("张三", ((InputText) info.findViewById(R.id.input_true_name)).getText());
        ((InputText) info.findViewById(R.id.input_true_name)).setText("张三丰");
        info.findViewById(R.id.input_sex).performClick();
        // Index 1 in the sex list is later saved as F; index 1 is also picked in the card type
        // list.
        choose(1);
        info.findViewById(R.id.input_card_type).performClick();
        choose(1);
        ((InputText) info.findViewById(R.id.input_card_number)).setText("E12345678");
        info.findViewById(R.id.input_birthday).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is the fifth month and the saved birthday has
        // month 05.
        picker.updateDate(1991, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the date-set callback fill the birthday before btn_sure saves
        // the form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        info.findViewById(R.id.btn_sure).performClick();
        waitUntil(info::isFinishing);
        assertEquals(str(R.string.update_success), toast());

        java.io.File photo = java.io.File.createTempFile("head", ".png");
        java.nio.file.Files.write(photo.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // The photo set here is what the head tap is expected to upload. Success shows
        // head_load_success, and the stored head URL then points at the test backend.
        UTakePhoto.setTestPhoto(android.net.Uri.fromFile(photo));
        Activity again = Robolectric.buildActivity(UpdatePersonalInfo.class).setup().get();
        again.findViewById(R.id.head).performClick();
        waitToast(str(R.string.head_load_success));
        UserInfo user = MyApplication.getInstance().getUserInfo();
        assertTrue(user.getAccessHeadUrl(), user.getAccessHeadUrl().startsWith(backend.baseUrl()));
        // These checks show that the profile saved earlier kept every field, and that the e-mail
        // from the login reply survived the avatar update.
        assertEquals("张三丰", user.getRealName());
        assertEquals("F", user.getGender());
        assertEquals("E12345678", user.getIdNumber());
        assertEquals("1991-05-06", user.getBirthday());
        assertEquals("zhangsan@example.com", user.getEmail());
    }

    /** ResetPassword as FindPassword opens it for 13800138000. */
    private Activity openReset() {
        // ResetPassword is opened directly with the openId and phone extras the recovery screen
        // would pass.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ResetPassword.class)
                .putExtra("openId", backend.openIdOf("13800138000")).putExtra("phone", "13800138000");
        return Robolectric.buildActivity(ResetPassword.class, intent).setup().get();
    }

    @Test
    public void mismatchedPasswordsOnResetAreToldToTheUser() {
        Activity reset = openReset();
        View pw = reset.getWindow().getDecorView();
        type(pw, R.id.input_password, "fresh6789");
        type(pw, R.id.input_password_repeat, "fresh6788");
        pw.findViewById(R.id.secret_icon).performClick();
        tap(pw, R.id.ensure);
        // Mismatched passwords give the same-password toast and leave the screen open, with no
        // request made.
        assertEquals(str(R.string.toast_password_same), toast());
        assertTrue(!reset.isFinishing());
    }

    @Test
    public void backOnALoginScreenRebuiltAfterRotationClosesIt() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Login.class).putExtra("type", 3);
        // recreate rebuilds the activity as a rotation would; back on the rebuilt screen must
        // still finish it.
        Login login = Robolectric.buildActivity(Login.class, intent).setup().recreate().get();
        login.findViewById(R.id.back).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetAfterRefusingTheAgreementOnceSetsThePasswordTypedLast() {
        Activity reset = openReset();
        View pw = reset.getWindow().getDecorView();
        type(pw, R.id.input_password, "fresh6789");
        type(pw, R.id.input_password_repeat, "fresh6789");
        tap(pw, R.id.ensure);
        // Refusing leaves the screen open with its inputs still editable. The second attempt must
        // therefore send the passwords typed then, which the final login with them checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm_btn).performClick(); // 不同意
        type(pw, R.id.input_password, "other4321");
        type(pw, R.id.input_password_repeat, "other4321");
        tap(pw, R.id.ensure);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_negative_btn).performClick(); // 同意并登录
        waitUntil(reset::isFinishing);
        MyApplication.getInstance().setUserInfo(new UserInfo());
        Login again = loginByPassword("13800138000", "other4321");
        waitUntil(again::isFinishing);
        assertTrue(MyApplication.getInstance().getUserInfo().isLogin());
    }
}
