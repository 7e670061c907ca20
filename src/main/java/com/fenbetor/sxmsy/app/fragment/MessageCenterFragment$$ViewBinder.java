/*
 * Binds a MessageCenterFragment's message list and progress bar to views found under the given
 * source, and returns an unbinder that sets both fields back to null. bind must run before code
 * reads those fields.
 */
package com.fenbetor.sxmsy.app.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.views.RefreshListView;

public class MessageCenterFragment$$ViewBinder<T extends MessageCenterFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return its own InnerUnbinder subtype here.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, so a layout without lv_msg stops binding
    // here; the string names the field in that error.
    view = finder.findRequiredView(source, R.id.lv_msg, "field 'lv_msg'");
    target.lv_msg = finder.castView(view, R.id.lv_msg, "field 'lv_msg'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MessageCenterFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target after clearing the fields makes a second unbind fail the check above
      // instead of touching the fragment again.
      target = null;
    }

    protected void unbind(T target) {
      target.lv_msg = null;
      target.progressBar = null;
    }
  }
}
