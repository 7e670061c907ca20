package com.fenbetor.sxmsy.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

/**
 * Connects the four rows to the toWeb handlers; each row is required, so a missing id throws
 * during binding.
 */
public class PublicQueryFragment$$ViewBinder<T extends PublicQueryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.rl_modify_pw, "method 'toWeb2'");
    // The view is kept on the unbinder so unbind can detach its listener later.
    unbinder.toWeb2View = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap opens a single page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWeb2();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_suggestion, "method 'toWeb3'");
    unbinder.toWeb3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWeb3();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_check_update, "method 'toWeb4'");
    unbinder.toWeb4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWeb4();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'toWeb5'");
    unbinder.toWeb5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWeb5();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PublicQueryFragment> implements Unbinder {
    private T target;

    View toWeb2View;

    View toWeb3View;

    View toWeb4View;

    View toWeb5View;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding can happen only once; a second call throws because target has already been
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the listeners stops clicks from reaching the fragment after unbind; the stored view
     * fields themselves stay set.
     */
    protected void unbind(T target) {
      toWeb2View.setOnClickListener(null);
      toWeb3View.setOnClickListener(null);
      toWeb4View.setOnClickListener(null);
      toWeb5View.setOnClickListener(null);
    }
  }
}
