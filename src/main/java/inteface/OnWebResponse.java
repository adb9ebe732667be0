/*
 * Generic callback: a typed result on success, or an error message.
 */
package inteface;

public interface OnWebResponse<T> {
    void onResult(T obj);

    void onError(String error);
}
