/*
 * Wires HomeFragment's layout to its fields and click handlers, and later undoes that wiring. bind
 * looks up each required view in source by id and casts it into the matching target field. For
 * four views it also installs a click listener that calls a target method, and it keeps those
 * views on the InnerUnbinder it returns. Calling unbind on that object nulls the fields and
 * removes the listeners; it works only once, and a second call throws.
 */
package com.fenbetor.sxmsy.app.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field or method being bound, so a missing id can be reported by
    // name.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.grid_view, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ll_showyue, "field 'll_showyue'");
    target.ll_showyue = finder.castView(view, R.id.ll_showyue, "field 'll_showyue'");
    view = finder.findRequiredView(source, R.id.ll_block3, "field 'll_block3'");
    target.ll_block3 = finder.castView(view, R.id.ll_block3, "field 'll_block3'");
    // rl_unshowyue is both a field and a click target, so one lookup serves both, and the view is
    // also kept for unbind.
    view = finder.findRequiredView(source, R.id.rl_unshowyue, "field 'rl_unshowyue' and method 'personCount'");
    target.rl_unshowyue = finder.castView(view, R.id.rl_unshowyue, "field 'rl_unshowyue'");
    unbinder.personCountView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so a quick double tap calls personCount only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.personCount();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gerenyue, "field 'tv_gerenyue'");
    target.tv_gerenyue = finder.castView(view, R.id.tv_gerenyue, "field 'tv_gerenyue'");
    view = finder.findRequiredView(source, R.id.tv_gerenyue_Name, "field 'tv_gerenyue_Name'");
    target.tv_gerenyue_Name = finder.castView(view, R.id.tv_gerenyue_Name, "field 'tv_gerenyue_Name'");
    view = finder.findRequiredView(source, R.id.tv_jiankangyue, "field 'tv_jiankangyue'");
    target.tv_jiankangyue = finder.castView(view, R.id.tv_jiankangyue, "field 'tv_jiankangyue'");
    // rl_wuxianchaxun, iv_job_info and rl_laodongjiuye have click handlers but no field, so the
    // view saved on the unbinder is the only reference left for clearing their listeners.
    view = finder.findRequiredView(source, R.id.rl_wuxianchaxun, "method 'wuxianchaxun'");
    unbinder.wuxianchaxunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wuxianchaxun();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_job_info, "method 'collectionMenus'");
    unbinder.collectionMenusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collectionMenus();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_laodongjiuye, "method 'jumpJobInfo'");
    unbinder.jumpJobInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.jumpJobInfo();
      }
    });
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    View personCountView;

    View wuxianchaxunView;

    View collectionMenusView;

    View jumpJobInfoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Setting target to null after the first call makes any later call throw instead of touching a
     * fragment that has already been released.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removing the four listeners matters because each one captures target; nulling the fields
     * drops the fragment's hold on the views.
     */
    protected void unbind(T target) {
      target.mGridView = null;
      target.ll_showyue = null;
      target.ll_block3 = null;
      personCountView.setOnClickListener(null);
      target.rl_unshowyue = null;
      target.tv_gerenyue = null;
      target.tv_gerenyue_Name = null;
      target.tv_jiankangyue = null;
      wuxianchaxunView.setOnClickListener(null);
      collectionMenusView.setOnClickListener(null);
      jumpJobInfoView.setOnClickListener(null);
    }
  }
}
