/*
 * Settings screen offering the privacy policy, the user agreement (PrivacyActivity types 0 and 1),
 * the feedback screen and a personalized-recommendation toggle. The toggle image reads and writes
 * AdManager's personalized flag, and its icon shows the flag's state on entry and after each tap.
 * The toggle is visible only when the channel resource equals one fixed value.
 */
package com.sky.movie.psix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sky.movie.psix.R;
import com.sky.movie.psix.b.AdBaseActivity;
import com.sky.movie.psix.b.AdManager;

/**
 * 描述:设置页面
 */
public class SettingActivity extends AdBaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    private void closeActivity(View v) {
        finish();
    }

    @Override
    protected void initViews() {
        topBar.t("我的");
        topBar.q().setOnClickListener(this::closeActivity);
        // The icon is chosen from the stored flag, so it matches the setting each time the screen
        // opens.
        if (AdManager.isPersonalizedEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // On every other channel the toggle is GONE, so its click case cannot be reached there.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @OnClick
    public void viewClick(View v) {
        // Only the four ids wired in the view binding reach this switch.
        switch (v.getId()) {
            case R.id.layoutPrivacy:
                PrivacyActivity.start(context, 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(context, 1);
                break;
            case R.id.feedback:
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
            case R.id.qib_user_notice:
                // Each tap flips the flag: the icon is switched to the new state, the flag is
                // written, and a toast confirms the result.
                if (AdManager.isPersonalizedEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdManager.setPersonalizedEnabled(false);
                    Toast.makeText(context, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdManager.setPersonalizedEnabled(true);
                    Toast.makeText(context, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
