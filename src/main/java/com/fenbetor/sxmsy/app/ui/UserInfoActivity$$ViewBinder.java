/*
 * Binds the five text views of a UserInfoActivity by resource id and clears them again on unbind.
 * bind looks up each view through the Finder, casts it into the matching field and returns an
 * InnerUnbinder that holds the target. unbind nulls the same five fields and then drops the
 * target, so calling unbind a second time throws.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, and the quoted field name labels the failure if the layout lacks
    // that id; the same pair of calls repeats for every field below.
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");

    view = finder.findRequiredView(source, R.id.tv_realUsername, "field 'tv_realUsername'");
    target.tv_realUsername = finder.castView(view, R.id.tv_realUsername, "field 'tv_realUsername'");

    view = finder.findRequiredView(source, R.id.tv_cardNumber, "field 'tv_cardNumber'");
    target.tv_cardNumber = finder.castView(view, R.id.tv_cardNumber, "field 'tv_cardNumber'");

    view = finder.findRequiredView(source, R.id.tv_relateNumber, "field 'tv_relateNumber'");
    target.tv_relateNumber = finder.castView(view, R.id.tv_relateNumber, "field 'tv_relateNumber'");

    view = finder.findRequiredView(source, R.id.tv_siNumber, "field 'tv_siNumber'");
    target.tv_siNumber = finder.castView(view, R.id.tv_siNumber, "field 'tv_siNumber'");

    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder subclass that clears
   * extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final and one-shot: after the first call target is null, so a repeated unbind fails fast
     * instead of touching a destroyed activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null exactly the fields assigned in bind, so a field added there also needs clearing
     * here.
     */
    protected void unbind(T target) {
      target.tvTelephone = null;
      target.tv_realUsername = null;
      target.tv_cardNumber = null;
      target.tv_relateNumber = null;
      target.tv_siNumber = null;
    }
  }
}
