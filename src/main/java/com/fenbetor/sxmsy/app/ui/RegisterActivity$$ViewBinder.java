/*
 * Puts the registration screen's views into the activity's fields. Each required view ID is looked
 * up through the Finder, cast to the field's widget type and stored. Three of those views also get
 * click listeners that call readMsg, getCaptcha and register on the activity. The returned
 * InnerUnbinder keeps the target and those three clicked views, so unbind can later detach the
 * listeners and null every bound field, once per bind.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  /**
   * Each findRequiredView fails with the given description when the ID is absent from source, so
   * every view listed here must exist in the layout; one local view variable is reused for every
   * lookup.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.<TextView>castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_telephone, "field 'et_telephone'");
    target.et_telephone = finder.<TextView>castView(view, R.id.et_telephone, "field 'et_telephone'");
    view = finder.findRequiredView(source, R.id.et_captcha, "field 'et_captcha'");
    target.et_captcha = finder.<TextView>castView(view, R.id.et_captcha, "field 'et_captcha'");
    view = finder.findRequiredView(source, R.id.et_psw, "field 'et_new_pw'");
    target.et_new_pw = finder.<TextView>castView(view, R.id.et_psw, "field 'et_new_pw'");
    view = finder.findRequiredView(source, R.id.et_psw_again, "field 'et_new_again'");
    target.et_new_again = finder.<TextView>castView(view, R.id.et_psw_again, "field 'et_new_again'");
    view = finder.findRequiredView(source, R.id.checkbox_agree, "field 'checkAgree'");
    target.checkAgree = finder.<CheckBox>castView(view, R.id.checkbox_agree, "field 'checkAgree'");
    view = finder.findRequiredView(source, R.id.tv_read_user_msg, "field 'tv_read_user_msg' and method 'readMsg'");
    target.tv_read_user_msg = finder.<TextView>castView(view, R.id.tv_read_user_msg, "field 'tv_read_user_msg'");
    // Kept on the unbinder so unbind can clear this listener without going through the activity's
    // field.
    unbinder.readMsgView = view;
    // DebouncingOnClickListener filters rapid repeated taps before forwarding to doClick, which
    // calls the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.readMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_captcha, "field 'btnGetCode' and method 'getCaptcha'");
    target.btnGetCode = finder.<Button>castView(view, R.id.btn_get_captcha, "field 'btnGetCode'");
    unbinder.getCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCaptcha();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'register'");
    target.btn_register = finder.<Button>castView(view, R.id.btn_register, "field 'btn_register'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    // The cancel button is bound as a field only, with no click handler attached.
    view = finder.findRequiredView(source, R.id.btn_register_cancle, "field 'btn_register_cancle'");
    target.btn_register_cancle = finder.<Button>castView(view, R.id.btn_register_cancle, "field 'btn_register_cancle'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass can return its own InnerUnbinder subtype that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    View readMsgView;

    View getCaptchaView;

    View registerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is nulled after clearing, so a second call throws IllegalStateException instead
     * of touching the views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the views stored on the unbinder, then the matching fields are
     * nulled.
     */
    protected void unbind(T target) {
      target.et_name = null;
      target.et_telephone = null;
      target.et_captcha = null;
      target.et_new_pw = null;
      target.et_new_again = null;
      target.checkAgree = null;
      readMsgView.setOnClickListener(null);
      target.tv_read_user_msg = null;
      getCaptchaView.setOnClickListener(null);
      target.btnGetCode = null;
      registerView.setOnClickListener(null);
      target.btn_register = null;
      target.btn_register_cancle = null;
    }
  }
}
