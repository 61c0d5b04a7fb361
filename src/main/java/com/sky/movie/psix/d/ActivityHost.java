/*
 * Runs the shared screen life cycle for every subclass and keeps at most one loading dialog in a
 * single field. Tips are plain short toasts, whatever view is passed.
 */
package com.sky.movie.psix.d;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * Base of every screen: sets the layout, binds the views, then runs initViews and initData.
 * A screen with @Subscribe methods is registered with EventBus while it lives.
 */
public abstract class ActivityHost extends ComponentActivity {
    protected Context context;
    private ProgressDialog loading;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Must follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        // EventBus register rejects a class with no @Subscribe methods, hence the check.
        // Registering before initViews lets events posted during set-up arrive.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
        }
        initViews();
        initData();
    }

    private boolean hasSubscriber() {
        // getDeclaredMethods sees only the concrete class, so a @Subscribe method inherited from a
        // superclass does not trigger registration.
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void showLoading(String msg) {
        // Dismisses any open dialog first, so its reference is not lost and only one dialog shows
        // at a time.
        hideLoading();
        loading = ProgressDialog.show(this, null, msg);
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /**
     * The view is the anchor the tip belongs to; the tip itself is a toast.
     */
    public void showTip(View view, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showWarning(View view, String msg) {
        showTip(view, msg);
    }
}
