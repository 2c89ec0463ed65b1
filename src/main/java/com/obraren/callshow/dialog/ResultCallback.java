package com.obraren.callshow.dialog;

/**
 * Tells a dialog's caller that its positive or its negative button was clicked.
 */
public interface ResultCallback {
    /**
     * Either method may be left empty, as TaskCenterFragment does with onNegativeClick.
     */
    void onPositiveClick();

    void onNegativeClick();
}
