/*
 * Reuses the base map presenter unchanged, with its view type left raw.
 */
package com.nortetor.mobilegcs.ui.mvp;

public class FlyPointsPresenter extends BaseMapPresenter {

}
