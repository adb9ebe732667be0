/*
 * Generic three-way result callback for OkHttp calls, typed by the success body T and the error
 * body E.
 */
package ir.tapsell.plus.api;

import okhttp3.Call;

/**
 * The answer of one ad server call: the parsed body, the server's error body, or a failure to
 * reach the server at all.
 */
public interface ApiCallback<T, E> {
    void onSuccess(Call call, T data);

    void onError(Call call, E errorModel);

    void onFailure(Call call, Throwable t);
}
