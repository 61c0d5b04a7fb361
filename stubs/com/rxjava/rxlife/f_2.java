// Stand-in for RxHttp/RxLife's call bound to a lifecycle (no registry serves these names): the
// POST runs on a worker thread, the JSON answer is parsed with Gson, and the observer is called
// on the main thread unless its owner is destroyed by then.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.reactivex.rxjava3.core.Observer;
import l.f.i.r;

public class f_2<T> {
    private final r request;
    private final Class<T> type;
    private h_2 scope;

    public f_2(r request, Class<T> type) {
        this.request = request;
        this.type = type;
    }

    public f_2<T> g(h_2 scope) {
        this.scope = scope;
        return this;
    }

    public void a(Observer<? super T> observer) {
        // Runs on a plain thread and never calls the observer's onSubscribe, which RxJava always
        // calls first, so there is nothing to dispose.
        new Thread(() -> {
            try {
                T result = new Gson().fromJson(post(), type);
                if (result == null) {
                    throw new IOException("empty answer from " + request.url);
                }
                deliver(() -> {
                    observer.onNext(result);
                    observer.onComplete();
                });
            } catch (Exception e) {
                deliver(() -> observer.onError(e));
            }
        }).start();
    }

    private void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The request itself runs on after the owner is destroyed and only its callbacks are
            // dropped, whereas RxLife disposes the call.
            if (scope == null || scope.owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                runnable.run();
            }
        });
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.form().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + request.url);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
