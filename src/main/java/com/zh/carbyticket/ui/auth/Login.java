/*
 * Hosts the login screen, where a two-page ViewPager holds a password-login fragment and a
 * code-login fragment. A TabLayout stays in step with the pager in both directions, and the
 * selected tab's label is coloured primary while the other is grey. The title's back button hides
 * both fragments' keyboards and closes the screen. Its menu button opens Register, and result 10
 * from Register triggers finishWithResult. finishWithResult maps the "type" extra read at start to
 * the result code and intent returned to the caller.
 */
package com.zh.carbyticket.ui.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.SharedPrefsUtils;

import com.google.android.material.tabs.TabLayout;
import com.zh.carbyticket.R;
import com.zh.carbyticket.ui.BaseActivity;
import com.zh.carbyticket.ui.Main;
import com.zh.carbyticket.ui.fragment.LoginAccount;
import com.zh.carbyticket.ui.fragment.LoginCode;
import com.zh.carbyticket.ui.ticket.AccountSecurity;
import com.zh.carbyticket.ui.ticket.TicketShiftDetail;
import com.zh.carbyticket.ui.ticket.Web;
import com.zh.carbyticket.ui.widget.Title;

@SuppressLint("NonConstantResourceId")
public class Login extends BaseActivity {
    @BindView(R.id.tabs)
    public TabLayout tabLayout;
    @BindView(R.id.loginTitle)
    public Title title;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    /**
     * Value of the "type" extra, -1 when absent.
     */
    private int loginType;
    /**
     * Set by the adapter. onBackClick and onKeyDown call hideKeyboard on both fragments, so both
     * pages must be instantiated first.
     */
    private LoginAccount accountFragment;
    private LoginCode codeFragment;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

        ButterKnife.bind(Login.this);

        loginType = getIntent().getIntExtra("type", -1);

        applyStatusBarColor(R.color.colorPrimary);

        TabAdapter tabAdapter = new TabAdapter(getSupportFragmentManager(), 2);

        // Initial colours match page 0 being shown: the first tab is primary and the second is
        // grey.
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabAdapter.createTabView(R.string.password_login, R.color.colorPrimary)));
        tabLayout.addTab(tabLayout.newTab().setCustomView(tabAdapter.createTabView(R.string.verification_code_login, R.color.gray)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        title.setOnBackClickListener(this::onBackClick);
        title.setOnMenuClickListener(this::openRegister);

        viewPager.setAdapter(tabAdapter);
        // Swipes select the matching tab, and the listener below moves the pager on taps, so the
        // two stay in sync either way.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    View tab0 = getTabView(0);
                    if (tab0 != null) {
                        ((TextView) tab0).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    }

                    View tab1 = getTabView(1);
                    if (tab1 != null) {
                        ((TextView) tab1).setTextColor(ContextCompat.getColor(context, R.color.gray));
                    }
                } else {
                    View tab0 = getTabView(0);
                    if (tab0 != null) {
                        ((TextView) tab0).setTextColor(ContextCompat.getColor(context, R.color.gray));
                    }
                    View tab1 = getTabView(1);
                    if (tab1 != null) {
                        ((TextView) tab1).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    }
                }
            }
        });
    }

    /**
     * Returns the custom label view for a tab index, or null if the tab or its custom view is
     * missing.
     */
    private View getTabView(int type) {
        TabLayout.Tab tab = tabLayout.getTabAt(type);
        return (tab != null) ? tab.getCustomView() : null;
    }

    private void onBackClick(View view) {
        accountFragment.hideKeyboard();
        codeFragment.hideKeyboard();
        finish();
    }

    private void openRegister(View view) {
        startActivityForResult(new Intent(context, Register.class), 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 10 ends the login screen; other codes are ignored here.
        if (resultCode == 10) {
            finishWithResult();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides both keyboards, then lets the default back handling run on the same event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            accountFragment.hideKeyboard();
            codeFragment.hideKeyboard();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Types 1 to 7 each map to one result code; for example, type 2 gives 16 and type 4 gives 10.
     * Type 7 also forwards the title and url extras this screen was started with. Any other type,
     * including the default -1, finishes with no result set.
     */
    public void finishWithResult() {
        if (loginType == 1) {
            setResult(11, new Intent(this, TicketShiftDetail.class));
        } else if (loginType == 2) {
            setResult(16, new Intent(this, Main.class));
        } else if (loginType == 3) {
            setResult(15, new Intent(this, Main.class));
        } else if (loginType == 4) {
            setResult(10, new Intent(this, Web.class));
        } else if (loginType == 5) {
            setResult(18, new Intent(this, Main.class));
        } else if (loginType == 6) {
            setResult(1, new Intent(this, AccountSecurity.class));
        } else if (loginType == 7) {
            Intent intent = new Intent(this, Main.class);
            intent.putExtra("title", getIntent().getStringExtra("title"));
            intent.putExtra("url", getIntent().getStringExtra("url"));
            setResult(21, intent);
        }

        finish();
    }

    public class TabAdapter extends FragmentPagerAdapter {
        int pageCount;

        TabAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        /**
         * Creates and records a new fragment for positions 0 and 1. Other positions return null,
         * but with a count of 2 the pager never asks for them.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    accountFragment = new LoginAccount();
                    return accountFragment;
                case 1:
                    codeFragment = new LoginCode();
                    return codeFragment;
                default:
                    break;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                accountFragment = (LoginAccount) fragment;
            } else if (position == 1) {
                codeFragment = (LoginCode) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        /**
         * Builds a centred 15dp label. Below API 23, when the stored language is "xz", it loads a
         * typeface from the app's assets.
         */
        public TextView createTabView(int text, int textColor) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(text);
            textView.setTextColor(getResources().getColor(textColor));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

            String language = SharedPrefsUtils.getString(context, "language");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && language.equals("xz")) {
                Typeface tibTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/TibetanMachineUniAlpha.ttf");
                textView.setTypeface(tibTypeface);
            }

            return textView;
        }
    }
}
