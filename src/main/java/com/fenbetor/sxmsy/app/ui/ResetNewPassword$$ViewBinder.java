/*
 * Binds the reset screen's two password boxes as EditText fields and attaches a debounced click
 * listener to the reset button that calls resetPassword; the button is not stored on the activity.
 * The returned InnerUnbinder keeps the button view so it can remove that listener and nulls both
 * fields on unbind, which throws if called a second time.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class ResetNewPassword$$ViewBinder<T extends ResetNewPassword> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_resrt_password, "field 'et_resrt_password'");
    target.et_resrt_password = finder.<EditText>castView(view, R.id.et_resrt_password, "field 'et_resrt_password'");
    view = finder.findRequiredView(source, R.id.et_resrt_repassword, "field 'et_resrt_repassword'");
    target.et_resrt_repassword = finder.<EditText>castView(view, R.id.et_resrt_repassword, "field 'et_resrt_repassword'");
    // Looked up only to receive the listener, so the description names the method rather than a
    // field.
    view = finder.findRequiredView(source, R.id.btn_reset_password, "method 'resetPassword'");
    unbinder.resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetPassword();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ResetNewPassword> implements Unbinder {
    private T target;

    View resetPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the listener is cleared for the button, since no field holds it.
     */
    protected void unbind(T target) {
      target.et_resrt_password = null;
      target.et_resrt_repassword = null;
      resetPasswordView.setOnClickListener(null);
    }
  }
}
