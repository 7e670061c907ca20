/*
 * Connects a BindSSCardActivity to its layout. bind looks up seven required views by id in the
 * source and stores them in the activity's fields. It then wires the bind and unbind buttons to
 * the activity's bind and removeBind methods. The returned unbinder keeps both button views, so a
 * single unbind call can clear the fields and detach those two listeners.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class BindSSCardActivity$$ViewBinder<T extends BindSSCardActivity> implements ViewBinder<T> {
  /**
   * Each description string names the target field or method and goes to Finder for the error it
   * raises when a required id is absent from the source.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'et_idcard'");
    target.et_idcard = finder.castView(view, R.id.et_idcard, "field 'et_idcard'");
    view = finder.findRequiredView(source, R.id.et_realname, "field 'et_realname'");
    target.et_realname = finder.castView(view, R.id.et_realname, "field 'et_realname'");
    view = finder.findRequiredView(source, R.id.et_sicard, "field 'et_sicard'");
    target.et_sicard = finder.castView(view, R.id.et_sicard, "field 'et_sicard'");
    view = finder.findRequiredView(source, R.id.tv_realUsername, "field 'tv_realUsername'");
    target.tv_realUsername = finder.castView(view, R.id.tv_realUsername, "field 'tv_realUsername'");
    view = finder.findRequiredView(source, R.id.tv_cardNumber, "field 'tv_cardNumber'");
    target.tv_cardNumber = finder.castView(view, R.id.tv_cardNumber, "field 'tv_cardNumber'");
    view = finder.findRequiredView(source, R.id.before_bind, "field 'before_bind'");
    target.before_bind = finder.castView(view, R.id.before_bind, "field 'before_bind'");
    view = finder.findRequiredView(source, R.id.after_bind, "field 'after_bind'");
    target.after_bind = finder.castView(view, R.id.after_bind, "field 'after_bind'");
    view = finder.findRequiredView(source, R.id.btn_bind, "method 'bind'");
    // The button view is kept in the unbinder because unbind has to remove this listener later.
    unbinder.bindView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap does not
    // start two bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bind();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_removeBind, "method 'removeBind'");
    unbinder.removeBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.removeBind();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass can supply its own InnerUnbinder; bind always obtains the
   * unbinder through this method.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindSSCardActivity> implements Unbinder {
    private T target;

    View bindView;

    View removeBindView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call throws instead of clearing again, because target is set to null only after the
     * fields and listeners have been reset.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the seven view fields and removes the two click listeners set in bind, so the buttons
     * no longer call back into the activity.
     */
    protected void unbind(T target) {
      target.et_idcard = null;
      target.et_realname = null;
      target.et_sicard = null;
      target.tv_realUsername = null;
      target.tv_cardNumber = null;
      target.before_bind = null;
      target.after_bind = null;

      bindView.setOnClickListener(null);
      removeBindView.setOnClickListener(null);
    }
  }
}
