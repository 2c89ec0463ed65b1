package com.obraren.callshow.dialog;

/**
 * Tells a dialog's caller which of its two buttons closed it.
 */
public interface DialogCallback {
    /**
     * onConfirm is called for the confirming button and onCancel for the other.
     */
    void onConfirm();

    void onCancel();
}
