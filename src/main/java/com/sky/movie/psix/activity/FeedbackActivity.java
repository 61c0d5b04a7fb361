/*
 * Feedback screen with a content field and a contact field. The submit click reaches onViewClick
 * through the view binding, and the view returned by topBar.q() gets a listener that closes the
 * screen.
 */
package com.sky.movie.psix.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sky.movie.psix.R;
import com.sky.movie.psix.d.ActivityHost;

/**
 * 描述:建议反馈页面
 */
public class FeedbackActivity extends ActivityHost {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etphonenum)
    EditText etphonenum;


    private void closeActivity(View v) {
        finish();
    }

    @Override
    protected void initViews() {
        topBar.t("建议反馈");
        topBar.q().setOnClickListener(this::closeActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    /**
     * The annotation lists no ids; the view binding wires only btnSubmit to this method.
     */
    @OnClick
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Both fields must be non-empty; if either one is blank, the warning is shown and
                // the screen stays open.
                if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())) {
                    showWarning(etContent, "请先填写意见或者联系方式");
                    return;
                }
                showTip(etContent, "提交成功");
                // The content is cleared and the screen is finished without any further call, once
                // the tip has been shown.
                etContent.setText("");
                finish();
                break;
        }
    }
}
