package api;

/**
 * T is bound per call, so implementations get values without compile-time type checking.
 */
public interface SuccessListener {

    /**
     * @param genericValue generic value that could contain any type of information depending on the
     *                     success callback
     */
    <T> void onSuccess(T genericValue);
}
