/*
 * Binds the three DropboxSelectedItem fields of RainbowSettingView to their layout ids and sets
 * them back to null on unbind. A missing id or a wrong view type fails at bind time, and the
 * quoted field name labels that error.
 */
package com.nortetor.mobilegcs.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import com.nortetor.mobilegcs.R;

public class RainbowSettingView$$ViewBinder<T extends RainbowSettingView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sp_tx_power, "field 'spTxPower'");
    target.spTxPower = finder.castView(view, R.id.sp_tx_power, "field 'spTxPower'");
    view = finder.findRequiredView(source, R.id.sp_band_width, "field 'spBandWidth'");
    target.spBandWidth = finder.castView(view, R.id.sp_band_width, "field 'spBandWidth'");
    view = finder.findRequiredView(source, R.id.sp_frequency, "field 'spFrequency'");
    target.spFrequency = finder.castView(view, R.id.sp_frequency, "field 'spFrequency'");
  }

  @Override public void unbind(T target) {
    target.spTxPower = null;
    target.spBandWidth = null;
    target.spFrequency = null;
  }
}
