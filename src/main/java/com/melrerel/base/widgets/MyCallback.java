package com.melrerel.base.widgets;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback split into success (any HTTP answer; the body may be null) and failed (no
 * answer: the transport error's message).
 */
public abstract class MyCallback<T> implements Callback<T> {

    public abstract void success(Call<T> call, Response<T> response);

    public abstract void failed(String errMsg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        success(call, response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String msg = t.getMessage();
        failed(msg == null ? t.getClass().getSimpleName() : msg);
    }
}
