/*
 * Wires MeFragment's layout to its fields and click handlers. bind looks up each view in the
 * source by id and casts it into the matching fragment field. For clickable rows it also installs
 * a listener that calls the fragment's handler method. Views that carry listeners are kept on an
 * InnerUnbinder, which later detaches those listeners and nulls every bound field. bind must run
 * before any of the fields are read, and the returned unbinder can be used once, since a second
 * unbind call throws.
 */
package com.fenbetor.sxmsy.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source, so the layout must contain every
   * id used below; the quoted descriptions only name the field or method in that failure message.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_login_register, "field 'ivLoginRegister' and method 'setIvLoginRegister'");
    target.ivLoginRegister = finder.castView(view, R.id.iv_login_register, "field 'ivLoginRegister'");
    // The view is kept on the unbinder so its listener can be removed later without depending on
    // the fragment field, which unbind sets to null.
    unbinder.loginRegisterView = view;
    // A debouncing listener drops a click that arrives while an earlier one is still pending on
    // the main thread, so a double tap calls the handler once instead of starting two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setIvLoginRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_modify_pw, "field 'rlModifyPw' and method 'modifyPw'");
    target.rlModifyPw = finder.castView(view, R.id.rl_modify_pw, "field 'rlModifyPw'");
    unbinder.modifyPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPw();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'about'");
    target.rlAbout = finder.castView(view, R.id.rl_about, "field 'rlAbout'");
    unbinder.aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.about();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_log_out, "field 'rlLogOut' and method 'rlLogOut'");
    target.rlLogOut = finder.castView(view, R.id.rl_log_out, "field 'rlLogOut'");
    unbinder.logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rlLogOut();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bind_card, "field 'rl_bind_card' and method 'bindSSCard'");
    target.rl_bind_card = finder.castView(view, R.id.rl_bind_card, "field 'rl_bind_card'");
    unbinder.bindCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindSSCard();
      }
    });
    // From here the views only fill fields and get no click method, so they need no slot on the
    // unbinder.
    view = finder.findRequiredView(source, R.id.tv_login_and_reg, "field 'tvLoginAndReg'");
    target.tvLoginAndReg = finder.castView(view, R.id.tv_login_and_reg, "field 'tvLoginAndReg'");
    view = finder.findRequiredView(source, R.id.iv_login_register1, "field 'ivLoginRegister1'");
    target.ivLoginRegister1 = finder.castView(view, R.id.iv_login_register1, "field 'ivLoginRegister1'");
    view = finder.findRequiredView(source, R.id.tv_update_message, "field 'tv_update_message'");
    target.tv_update_message = finder.castView(view, R.id.tv_update_message, "field 'tv_update_message'");
    view = finder.findRequiredView(source, R.id.update_icon, "field 'update_icon'");
    target.update_icon = finder.castView(view, R.id.update_icon, "field 'update_icon'");
    view = finder.findRequiredView(source, R.id.tv_telephone, "field 'tvTelephone'");
    target.tvTelephone = finder.castView(view, R.id.tv_telephone, "field 'tvTelephone'");
    // This row has a click method but no field, so its view is reachable only through the
    // unbinder's checkUpdateView.
    view = finder.findRequiredView(source, R.id.rl_check_update, "method 'checkUpdate'");
    unbinder.checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass binder can return its own InnerUnbinder subclass that
   * clears more bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the fragment and every view that received a listener, between bind and unbind.
   */
  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    private T target;

    View loginRegisterView;

    View modifyPwView;

    View aboutView;

    View logOutView;

    View bindCardView;

    View checkUpdateView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * target doubles as the still-bound flag: it stays non-null until the first unbind, so a
     * second call throws instead of touching views again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clearing each listener drops the anonymous listener objects, which refer to the fragment.
     * Nulling the fields drops the fragment's references to the views; views without listeners
     * need only the nulling.
     */
    protected void unbind(T target) {
      loginRegisterView.setOnClickListener(null);
      target.ivLoginRegister = null;

      modifyPwView.setOnClickListener(null);
      target.rlModifyPw = null;

      aboutView.setOnClickListener(null);
      target.rlAbout = null;

      logOutView.setOnClickListener(null);
      target.rlLogOut = null;

      bindCardView.setOnClickListener(null);
      target.rl_bind_card = null;

      target.tvLoginAndReg = null;
      target.ivLoginRegister1 = null;
      target.tv_update_message = null;
      target.update_icon = null;
      target.tvTelephone = null;

      checkUpdateView.setOnClickListener(null);
    }
  }
}
