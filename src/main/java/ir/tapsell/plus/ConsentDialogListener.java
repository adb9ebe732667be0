/*
 * Callback pair through which a consent dialog hands back the user's choice.
 */
package ir.tapsell.plus;

/**
 * In ConsentDialog, onNo is the No action and onYes is the Yes action.
 */
public interface ConsentDialogListener {
    void onNo();

    void onYes();
}
