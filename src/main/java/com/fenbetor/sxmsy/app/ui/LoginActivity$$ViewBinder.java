/*
 * Connects LoginActivity's icons, text fields, password checkbox and buttons to views found in the
 * layout. It routes clicks on six views to showPassword, login, clearUserName, clearPassword,
 * forgetPwd and register. bind fills the ten target fields in turn and returns an InnerUnbinder
 * that keeps each clickable view. That unbinder's unbind nulls the fields, detaches those click
 * listeners, and works only once.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with its description if the id is missing, and castView fails if the
    // view does not match the field's type. The layout must therefore hold every id here with
    // matching widget classes.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_username, "field 'ivUsername'");
    target.ivUsername = finder.castView(view, R.id.iv_username, "field 'ivUsername'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.iv_pw, "field 'ivPw'");
    target.ivPw = finder.castView(view, R.id.iv_pw, "field 'ivPw'");
    view = finder.findRequiredView(source, R.id.et_pw, "field 'etPw'");
    target.etPw = finder.castView(view, R.id.et_pw, "field 'etPw'");
    // iv_show_pw is a CheckBox that also gets a check-change listener in the activity's onCreate,
    // so one tap reaches both that listener and showPassword.
    view = finder.findRequiredView(source, R.id.iv_show_pw, "field 'ivShowPw' and method 'showPassword'");
    target.ivShowPw = finder.castView(view, R.id.iv_show_pw, "field 'ivShowPw'");
    unbinder.showPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    unbinder.loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.login();
      }
    });
    // The clear icons carry a field, used by the activity to show or hide them, as well as a click
    // binding.
    view = finder.findRequiredView(source, R.id.btn_account_delete, "field 'username_delete' and method 'clearUserName'");
    target.username_delete = finder.castView(view, R.id.btn_account_delete, "field 'username_delete'");
    unbinder.clearUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearUserName();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_password_delete, "field 'password_delete' and method 'clearPassword'");
    target.password_delete = finder.castView(view, R.id.btn_password_delete, "field 'password_delete'");
    unbinder.clearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clearPassword();
      }
    });
    // The two text links are bound only for clicks, so no field of the target refers to them.
    view = finder.findRequiredView(source, R.id.tv_forget_pw, "method 'forgetPwd'");
    unbinder.forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.forgetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_and_reg, "method 'register'");
    unbinder.registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.register();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply an InnerUnbinder subclass that clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps every view that received a click listener so unbind can remove the listeners after the
   * target's fields are nulled.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View showPasswordView;

    View loginView;

    View clearUserNameView;

    View clearPasswordView;

    View forgetPwdView;

    View registerView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A null target marks the bindings as cleared, so a second call throws rather than detaching
     * listeners twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are detached through the saved views rather than the target's fields, which also
     * covers the forget-password and register links that have no field.
     */
    protected void unbind(T target) {
      target.ivBack = null;
      target.tvTitle = null;
      target.ivUsername = null;
      target.etUsername = null;
      target.ivPw = null;
      target.etPw = null;
      showPasswordView.setOnClickListener(null);
      target.ivShowPw = null;
      loginView.setOnClickListener(null);
      target.btnLogin = null;
      clearUserNameView.setOnClickListener(null);
      target.username_delete = null;
      clearPasswordView.setOnClickListener(null);
      target.password_delete = null;
      forgetPwdView.setOnClickListener(null);
      registerView.setOnClickListener(null);
    }
  }
}
