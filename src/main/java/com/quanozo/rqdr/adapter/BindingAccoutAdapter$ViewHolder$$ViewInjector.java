/*
 * Binds the three views of a BindingAccoutAdapter row to its ViewHolder and clears them again.
 * inject looks up each id through the Finder, casts the view and stores it, and reset nulls the
 * same three fields.
 */
package com.quanozo.rqdr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;

public class BindingAccoutAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindingAccoutAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the row, and the quoted field name goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.tv_accout_name, "field 'tvAccoutName'");
    target.tvAccoutName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_accout_status, "field 'tvAccoutStatus'");
    target.tvAccoutStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = (ImageView) view;
  }

  public static void reset(BindingAccoutAdapter.ViewHolder target) {
    target.tvAccoutName = null;
    target.tvAccoutStatus = null;
    target.imageView = null;
  }
}
