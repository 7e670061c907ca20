/*
 * Binds ModifyPasswordActivity's three EditText fields and its button by view ID, and routes
 * button clicks to setBtn_modify through a debouncing listener. It returns an unbinder that keeps
 * the button view so it can later detach the listener and null the bound fields. That unbind may
 * run only once.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the ID is missing from the source.
    view = finder.findRequiredView(source, R.id.et_old_pw, "field 'old_pw'");
    target.old_pw = finder.<EditText>castView(view, R.id.et_old_pw, "field 'old_pw'");
    view = finder.findRequiredView(source, R.id.et_new_pw, "field 'new_pw'");
    target.new_pw = finder.<EditText>castView(view, R.id.et_new_pw, "field 'new_pw'");
    view = finder.findRequiredView(source, R.id.et_new_again, "field 'new_again'");
    target.new_again = finder.<EditText>castView(view, R.id.et_new_again, "field 'new_again'");
    view = finder.findRequiredView(source, R.id.btn_modify, "field 'btn_modify' and method 'setBtn_modify'");
    target.btn_modify = finder.<Button>castView(view, R.id.btn_modify, "field 'btn_modify'");
    // The button view is kept so that unbind can clear its click listener after the field is
    // nulled.
    unbinder.btnModifyView = view;
    // ButterKnife's debouncing listener drops a second click that arrives in the same frame, which
    // stops rapid taps from sending duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setBtn_modify();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ModifyPasswordActivity> implements Unbinder {
    private T target;

    View btnModifyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.old_pw = null;
      target.new_pw = null;
      target.new_again = null;
      btnModifyView.setOnClickListener(null);
      target.btn_modify = null;
    }
  }
}
