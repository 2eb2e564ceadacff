/*
 * Routes each Retrofit reply to exactly one of three hooks, and a subclass has to implement only
 * on200Resp.
 */
package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that splits a reply by the envelope code: 200 goes to on200Resp, any other
 * code (or an HTTP error, which has no body, so null is passed) to onNon200Resp, and a transport
 * failure to onFailure(Throwable). The two error hooks only log by default.
 */
public abstract class BaseCallback<E extends BaseModel> implements Callback<E> {

    @Override
    public void onResponse(Call<E> call, Response<E> response) {
        // Retrofit gives a null body for a non-2xx HTTP status, so the null check comes before
        // getCode is read.
        E body = response.body();
        if (body != null && body.getCode() == 200) {
            on200Resp(body);
        } else {
            if (body == null) {
                // With no body there is no envelope code, so the HTTP status and the URL are
                // logged instead.
                LogUtils.i("HTTP " + response.code() + " " + call.request().url());
            }
            onNon200Resp(body);
        }
    }

    @Override
    public void onFailure(Call<E> call, Throwable t) {
        // Retrofit's two-argument hook forwards here, so subclasses override only the Throwable
        // form.
        onFailure(t);
    }

    protected abstract void on200Resp(E resp);

    /**
     * An override must accept a null resp, which arrives on HTTP errors.
     */
    protected void onNon200Resp(E resp) {
        LogUtils.i("接口返回异常:" + (resp == null ? "null" : String.valueOf(resp.getCode())));
    }

    protected void onFailure(Throwable t) {
        LogUtils.i("接口请求失败:" + (t == null ? "null" : t.getMessage()));
    }
}
