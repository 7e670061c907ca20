/*
 * Connects a MedicalInstance's layout views to its fields and click handlers, and later undoes
 * that connection. bind looks up each view in source through the Finder. It stores tv_collect,
 * tv_commit and two twenty-element lists on the target. It also attaches a debouncing click
 * listener to each of twenty-two clickable views, and that listener calls the matching target
 * method. Each clickable view is also recorded in the InnerUnbinder that bind returns, so unbind
 * can detach the listeners without looking the views up again. unbind may run only once, and
 * afterwards the target's bound fields are null.
 */
package com.fenbetor.sxmsy.app.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import com.fenbetor.sxmsy.R;

/**
 * The type bound T lets a subclass of MedicalInstance reuse this binder, with target typed as that
 * subclass.
 */
public class MedicalInstance$$ViewBinder<T extends MedicalInstance> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found. createUnbinder is protected so a subclass can supply its own
    // InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source, and its message includes the
    // description string, which names both the field and the method bound to this view.
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tv_collect' and method 'setCheckBoxListState'");
    // castView checks that the view can be assigned to the field's TextView type. If it cannot, it
    // reports the field named here.
    target.tv_collect = finder.castView(view, R.id.tv_collect, "field 'tv_collect'");
    unbinder.tvCollectView = view;
    // DebouncingOnClickListener ignores a click that arrives before a previous click's re-enable
    // has been posted, and this holds across all such listeners, so a fast double tap runs only
    // one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured by this listener, so the view keeps a reference to the activity until
        // unbind clears the listener.
        target.setCheckBoxListState();
      }
    });
    // The view with id tv_collect2 is assigned to the field tv_commit. The id name and the field
    // name differ, so a search by one name will not find the other.
    view = finder.findRequiredView(source, R.id.tv_collect2, "field 'tv_commit' and method 'commitCollection'");
    target.tv_commit = finder.castView(view, R.id.tv_collect2, "field 'tv_commit'");
    unbinder.tvCollect2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // commitCollection reads state that setCheckBoxListState and initValue prepared on the
        // target. This listener does not check whether edit mode was entered first.
        target.commitCollection();
      }
    });
    // Rows that have no field on the activity are kept only in the unbinder. Item 10 is wired
    // before item 0, matching the order in which the handlers are declared on the activity; the
    // order of listener setup has no effect on behaviour.
    view = finder.findRequiredView(source, R.id.rl_medical_item10, "method 'medicalItem10'");
    unbinder.medicalItem10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not passed on, because the row handlers take no arguments.
        target.medicalItem10();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item0, "method 'medicalItem0'");
    unbinder.medicalItem0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem0();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item1, "method 'medicalItem1'");
    unbinder.medicalItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem1();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item2, "method 'medicalItem2'");
    unbinder.medicalItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem2();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item3, "method 'medicalItem3'");
    unbinder.medicalItem3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem3();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item4, "method 'medicalItem4'");
    unbinder.medicalItem4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem4();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item5, "method 'medicalItem5'");
    unbinder.medicalItem5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem5();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item6, "method 'medicalItem6'");
    unbinder.medicalItem6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem6();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item7, "method 'medicalItem7'");
    unbinder.medicalItem7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem7();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item8, "method 'medicalItem8'");
    unbinder.medicalItem8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem8();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item9, "method 'medicalItem9'");
    unbinder.medicalItem9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem9();
      }
    });
    // Items 11 to 19 continue after item 9; row 10 was already wired above.
    view = finder.findRequiredView(source, R.id.rl_medical_item11, "method 'medicalItem11'");
    unbinder.medicalItem11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem11();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item12, "method 'medicalItem12'");
    unbinder.medicalItem12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem12();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item13, "method 'medicalItem13'");
    unbinder.medicalItem13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem13();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item14, "method 'medicalItem14'");
    unbinder.medicalItem14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem14();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item15, "method 'medicalItem15'");
    unbinder.medicalItem15View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem15();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item16, "method 'medicalItem16'");
    unbinder.medicalItem16View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem16();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item17, "method 'medicalItem17'");
    unbinder.medicalItem17View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem17();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item18, "method 'medicalItem18'");
    unbinder.medicalItem18View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem18();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_medical_item19, "method 'medicalItem19'");
    unbinder.medicalItem19View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.medicalItem19();
      }
    });
    // Utils.listOf keeps argument order, so checkbox_1 is index 0 and checkbox_20 is index 19. The
    // activity turns index i into menu id i + 1. Each lookup is required, so one missing checkbox
    // makes the whole bind fail.
    target.checkBoxList = Utils.listOf(
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_1, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_2, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_3, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_4, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_5, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_6, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_7, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_8, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_9, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_10, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_11, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_12, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_13, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_14, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_15, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_16, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_17, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_18, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_19, "field 'checkBoxList'"), 
        finder.<CheckBox>findRequiredView(source, R.id.checkbox_20, "field 'checkBoxList'"));
    // The order matches checkBoxList, so index i in both lists is the same row, for example index
    // 0 pairs checkbox_1 with left_btn_corren_1. The activity relies on this when it swaps one
    // view for the other by index.
    target.leftArrorList = Utils.listOf(
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_1, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_2, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_3, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_4, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_5, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_6, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_7, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_8, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_9, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_10, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_11, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_12, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_13, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_14, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_15, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_16, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_17, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_18, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_19, "field 'leftArrorList'"), 
        finder.<ImageView>findRequiredView(source, R.id.left_btn_corren_20, "field 'leftArrorList'"));
    // All fields on the target are set by this point. The returned unbinder is the only object
    // that holds the row views.
    return unbinder;
    }

  /**
   * Overridable factory for the unbinder that bind fills and returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and every clickable view, so unbind can clear both listeners and fields. The
   * row views are kept here rather than read back from the target, because the activity has no
   * field for most of them.
   */
  protected static class InnerUnbinder<T extends MedicalInstance> implements Unbinder {
    /**
     * Set to null after the first unbind, and that null is how unbind detects a second call.
     */
    private T target;

    /**
     * Package-private so that bind, in the enclosing class, can fill these directly; each is null
     * until bind sets it.
     */
    View tvCollectView;
    View tvCollect2View;
    View medicalItem10View;
    View medicalItem0View;
    View medicalItem1View;
    View medicalItem2View;
    View medicalItem3View;
    View medicalItem4View;
    View medicalItem5View;
    View medicalItem6View;
    View medicalItem7View;
    View medicalItem8View;
    View medicalItem9View;
    View medicalItem11View;
    View medicalItem12View;
    View medicalItem13View;
    View medicalItem14View;
    View medicalItem15View;
    View medicalItem16View;
    View medicalItem17View;
    View medicalItem18View;
    View medicalItem19View;

    protected InnerUnbinder(T target) {
    this.target = target;
    }

    @Override
    public final void unbind() {
    // A second call throws IllegalStateException instead of clearing bindings that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The clearing runs through the overridable unbind(T) before the target reference is dropped,
    // so a subclass override still receives a non-null target.
    unbind(target);
    target = null;
    }

    protected void unbind(T target) {
      // Clearing each listener removes the view's reference to the target that the anonymous
      // listener holds. The field is then set to null so the activity no longer points at the
      // view.
      tvCollectView.setOnClickListener(null);
      target.tv_collect = null;
      tvCollect2View.setOnClickListener(null);
      target.tv_commit = null;
      // Rows are cleared in the same order bind wired them, with item 10 first. Each of these
      // fields must have been set by bind, or this call throws NullPointerException.
      medicalItem10View.setOnClickListener(null);
      medicalItem0View.setOnClickListener(null);
      medicalItem1View.setOnClickListener(null);
      medicalItem2View.setOnClickListener(null);
      medicalItem3View.setOnClickListener(null);
      medicalItem4View.setOnClickListener(null);
      medicalItem5View.setOnClickListener(null);
      medicalItem6View.setOnClickListener(null);
      medicalItem7View.setOnClickListener(null);
      medicalItem8View.setOnClickListener(null);
      medicalItem9View.setOnClickListener(null);
      medicalItem11View.setOnClickListener(null);
      medicalItem12View.setOnClickListener(null);
      medicalItem13View.setOnClickListener(null);
      medicalItem14View.setOnClickListener(null);
      medicalItem15View.setOnClickListener(null);
      medicalItem16View.setOnClickListener(null);
      medicalItem17View.setOnClickListener(null);
      medicalItem18View.setOnClickListener(null);
      medicalItem19View.setOnClickListener(null);
      // The two lists are released by field only, because bind attached no click listeners to the
      // checkboxes or arrows.
      target.checkBoxList = null;
      target.leftArrorList = null;
    }
  }
}
