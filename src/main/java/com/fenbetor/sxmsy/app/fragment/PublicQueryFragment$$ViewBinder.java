/*
 * Wires four rows of a PublicQueryFragment to its click methods and returns an unbinder that
 * detaches those listeners again.
 */
package com.fenbetor.sxmsy.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

/**
 * Connects the four rows to their handlers; each row is required, so a missing id throws
 * during binding.
 */
public class PublicQueryFragment$$ViewBinder<T extends PublicQueryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each id is tied to the method named in its description string; here rl_modify_pw calls
    // toDesignatedMedical.
    view = finder.findRequiredView(source, R.id.rl_modify_pw, "method 'toDesignatedMedical'");
    // The view is kept on the unbinder so that unbind can remove its listener later.
    unbinder.toDesignatedMedicalView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs a posted
    // re-enable, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDesignatedMedical();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_suggestion, "method 'toDesignatedRetail'");
    unbinder.toDesignatedRetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDesignatedRetail();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_check_update, "method 'toServiceGuide'");
    unbinder.toServiceGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toServiceGuide();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'toPoliciesAndRegulations'");
    unbinder.toPoliciesAndRegulationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPoliciesAndRegulations();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PublicQueryFragment> implements Unbinder {
    private T target;

    View toDesignatedMedicalView;

    View toDesignatedRetailView;

    View toServiceGuideView;

    View toPoliciesAndRegulationsView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulling target makes any second unbind throw at the check above.
      target = null;
    }

    /**
     * The fragment keeps no bound view fields, so only the four listeners are cleared.
     */
    protected void unbind(T target) {
      toDesignatedMedicalView.setOnClickListener(null);
      toDesignatedRetailView.setOnClickListener(null);
      toServiceGuideView.setOnClickListener(null);
      toPoliciesAndRegulationsView.setOnClickListener(null);
    }
  }
}
