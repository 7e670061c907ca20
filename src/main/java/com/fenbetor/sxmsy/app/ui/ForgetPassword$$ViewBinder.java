/*
 * Connects ForgetPassword's four text fields and its captcha button to views found in the layout.
 * It also routes clicks on the captcha and modify-password buttons to getCaptcha and
 * modifyPasswordByTele. bind fills the target and returns an InnerUnbinder that keeps both
 * clickable views. That unbinder's unbind later nulls the fields, detaches both listeners, and may
 * run only once.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class ForgetPassword$$ViewBinder<T extends ForgetPassword> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent, so the layout
    // passed as source must hold every id bound here.
    view = finder.findRequiredView(source, R.id.et_telephone, "field 'et_telephone'");
    target.et_telephone = finder.castView(view, R.id.et_telephone, "field 'et_telephone'");
    view = finder.findRequiredView(source, R.id.et_captcha, "field 'et_captcha'");
    target.et_captcha = finder.castView(view, R.id.et_captcha, "field 'et_captcha'");
    view = finder.findRequiredView(source, R.id.et_new_pw, "field 'et_new_pw'");
    target.et_new_pw = finder.castView(view, R.id.et_new_pw, "field 'et_new_pw'");
    view = finder.findRequiredView(source, R.id.et_new_again, "field 'et_new_again'");
    target.et_new_again = finder.castView(view, R.id.et_new_again, "field 'et_new_again'");
    // The captcha button is both a field and a click target, so its view is kept in the unbinder
    // for later listener removal.
    view = finder.findRequiredView(source, R.id.btn_get_captcha, "field 'btnGetCode' and method 'getCaptcha'");
    target.btnGetCode = finder.castView(view, R.id.btn_get_captcha, "field 'btnGetCode'");
    unbinder.getCaptchaView = view;
    // ButterKnife's DebouncingOnClickListener drops a repeat click that arrives before the
    // previous one has been handled, so a double tap sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getCaptcha();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_modify_password, "method 'modifyPasswordByTele'");
    unbinder.modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.modifyPasswordByTele();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ForgetPassword> implements Unbinder {
    private T target;

    View getCaptchaView;

    View modifyPasswordView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the cleared flag: it is nulled after unbinding, so a second call throws
     * instead of touching views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.et_telephone = null;
      target.et_captcha = null;
      target.et_new_pw = null;
      target.et_new_again = null;
      // Listeners are removed through the saved views because the modify-password button has no
      // field on the target.
      getCaptchaView.setOnClickListener(null);
      target.btnGetCode = null;
      modifyPasswordView.setOnClickListener(null);
    }
  }
}
