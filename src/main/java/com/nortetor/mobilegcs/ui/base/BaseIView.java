/*
 * Shared view callbacks: a not-connected toast and showing or hiding a loading dialog.
 */
package com.nortetor.mobilegcs.ui.base;

public interface BaseIView {
    void showNoConnectedToast();

    void showLoadDialog();

    void hideLoadDialog();
}
