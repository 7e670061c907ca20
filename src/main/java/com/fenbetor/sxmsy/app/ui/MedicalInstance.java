/*
 * Shows twenty service rows. Each row opens a page in WebViewActivity once the user is logged in
 * and has a card value stored, and most rows first send an analytics event. A logged-in user taps
 * tv_collect to enter edit mode, where setCheckBoxListState swaps each row's arrow for a checkbox,
 * checks the saved choices and tracks changes in collectionStateValue. Tapping tv_commit runs
 * commitCollection, which saves or removes that list and brings the arrows back. The isInit flag
 * links the two: it is true outside edit mode and while saved choices are being reapplied, and
 * false while the user edits. Saved lists are keyed by the phone number read in initValue.
 */
package com.fenbetor.sxmsy.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu of twenty service rows. Each row opens a web page after login and card-binding checks. An
 * edit mode shows a checkbox on every row so the user can pick favourites, which are stored as menu
 * ids (row position plus one) per phone number.
 */
public class MedicalInstance extends BaseActivity {
    /**
     * Holds the menu id last computed in the setCheckBoxListState loop. The listeners read menu
     * ids from checkBoxMap, not from this field.
     */
    private int chechBoxIndex;
    /**
     * Maps a checkbox view id to its menu id, its position in checkBoxList plus one. The menu id is
     * what gets stored, the same id that CollectMenusActivity reads.
     */
    private Map<Integer, Integer> checkBoxMap = new HashMap<>();
    /**
     * Menu ids from 1 to 20. initValue loads them and ensures the list is not null, listeners
     * append new ids at the end, and commitCollection writes the list back.
     */
    private List<Integer> collectionStateValue;//记录用户勾选的收藏项
    /**
     * The order of these ids defines each row's position. It must match leftArrorList, which is
     * walked with the same index. Reordering changes what previously stored menu ids mean.
     */
    @BindViews({ R.id.checkbox_1, R.id.checkbox_2, R.id.checkbox_3, R.id.checkbox_4, R.id.checkbox_5, R.id.checkbox_6, R.id.checkbox_7
            , R.id.checkbox_8, R.id.checkbox_9, R.id.checkbox_10, R.id.checkbox_11, R.id.checkbox_12, R.id.checkbox_13, R.id.checkbox_14,
              R.id.checkbox_15, R.id.checkbox_16, R.id.checkbox_17, R.id.checkbox_18, R.id.checkbox_19, R.id.checkbox_20})
            List<CheckBox> checkBoxList;
    /**
     * One arrow per row, shown outside edit mode and hidden while the row's checkbox is shown.
     */
    @BindViews({ R.id.left_btn_corren_1, R.id.left_btn_corren_2, R.id.left_btn_corren_3, R.id.left_btn_corren_4, R.id.left_btn_corren_5
            , R.id.left_btn_corren_6, R.id.left_btn_corren_7, R.id.left_btn_corren_8, R.id.left_btn_corren_9, R.id.left_btn_corren_10
            , R.id.left_btn_corren_11, R.id.left_btn_corren_12, R.id.left_btn_corren_13, R.id.left_btn_corren_14, R.id.left_btn_corren_15
            , R.id.left_btn_corren_16, R.id.left_btn_corren_17,R.id.left_btn_corren_18,R.id.left_btn_corren_19,R.id.left_btn_corren_20 })
            List<ImageView> leftArrorList;
    /**
     * Entry point to edit mode. initValue hides it for a user who is not logged in.
     */
    @BindView(R.id.tv_collect) TextView tv_collect;
    /**
     * Saves the selection. It is visible only in edit mode, in place of tv_collect.
     */
    @BindView(R.id.tv_collect2) TextView tv_commit;
    private static final String TAG_LOG = MedicalInstance.class.getSimpleName();
    /**
     * Starts as true, and the first entry into edit mode sets it to false.
     */
    private Boolean isInit = true;
    private Context mContext = this;
    /**
     * Phone number read in initValue, or the empty string if none is stored. Even then it still
     * forms part of the preference keys.
     */
    private String telphone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initValue, because initValue sets the visibility of tv_collect.
        ButterKnife.bind(this);

        initValue();
    }


    public void initValue() {
        // Both the preferences file name and the list key append this number, so each phone number
        // keeps its own saved list.
        telphone = new SharePreferenceTools(this, "userInfo", Context.MODE_APPEND).getString("telephone", "");
        // Assigns the inherited helper that commitCollection later writes through. initValue must
        // therefore run before commitCollection.
        sharePreferenceTools = new SharePreferenceTools(this,"collection_menu_index_list" + telphone, Context.MODE_APPEND);
        collectionStateValue = sharePreferenceTools.getModels("collection_menu_list" + telphone,int.class);
        // A null result is replaced with an empty list, so later contains, add and remove calls
        // need no null check.
        if(collectionStateValue == null) {
            collectionStateValue = new ArrayList<>();
        }
        // Edit mode is offered only to a logged-in user. hasLogin here does not open the login
        // page.
        if(hasLogin()) {
            tv_collect.setVisibility(View.VISIBLE);
        } else {
            tv_collect.setVisibility(View.GONE);
        }
    }
    @Override
    public int setLayout() {
        return R.layout.activity_medical_instance;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.medical_instance);
    }

    //进入收藏编辑，显示多选框并勾选已收藏项
    @OnClick(R.id.tv_collect)
    void setCheckBoxListState() {
        tv_collect.setVisibility(View.GONE);
        tv_commit.setVisibility(View.VISIBLE);
        // For each row i, this maps the checkbox id to menu id i + 1; for example index 4, which
        // is checkbox_5, maps to 5. It then swaps the arrow for the checkbox and installs a
        // listener. A later entry into edit mode replaces each listener and puts the same mapping
        // again.
        for (int i = 0; i < checkBoxList.size(); i++) {
            chechBoxIndex = i + 1;
            final  CheckBox temp = checkBoxList.get(i);
            ImageView tempArror = leftArrorList.get(i);
            checkBoxMap.put(temp.getId(),chechBoxIndex);
            tempArror.setVisibility(View.GONE);
            temp.setVisibility(View.VISIBLE);//显示多选checkbox
            temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The view id is the key into checkBoxMap, and the value is the menu id that
                    // gets stored.
                    int index = buttonView.getId();
                    // A check adds the menu id only if it is absent, so the list never holds
                    // duplicates. Any other change removes a present menu id, but only once
                    // isInit is false.
                    if (isChecked && !isInit && !collectionStateValue.contains(checkBoxMap.get(index))) {
                        collectionStateValue.add(checkBoxMap.get(index));
                        Log.e("add","=======================" + checkBoxMap.get(index) + "======================");
                    } else if(!isInit && collectionStateValue.contains(checkBoxMap.get(index))) {
                        // checkBoxMap.get returns an Integer, so this calls the Object overload of
                        // remove. It deletes the value itself, for example menu id 3, not the
                        // element at index 3.
                        collectionStateValue.remove(checkBoxMap.get(index));
                        Log.e("remove","=======================" + checkBoxMap.get(index) + "======================");
                    }
                }
            });
        }
        // Runs while isInit is still true. Otherwise setChecked(true) on a stored menu id would
        // fall into the remove branch of the listener and drop it. Each stored value must be 1 to
        // 20, or get throws IndexOutOfBoundsException. A box that is already checked fires no
        // callback.
        for (int i = 0; i < collectionStateValue.size(); i++) {
            int index = collectionStateValue.get(i);
            // For example, a stored menu id of 5 checks checkBoxList index 4, which is checkbox_5.
            checkBoxList.get(index - 1).setChecked(true);
        }
        // From here on, the user's taps change collectionStateValue.
        isInit = false;
    }

    //提交收藏
    @OnClick(R.id.tv_collect2)
    void commitCollection() {
        // An empty selection removes the stored key rather than writing an empty list.
        if(collectionStateValue.isEmpty()) {
            sharePreferenceTools.remove("collection_menu_list" + telphone);
        } else {
            sharePreferenceTools.putModels("collection_menu_list" + telphone,collectionStateValue);
        }
        Log.e("collection_menu_list","=======================" + collectionStateValue.toString() + "======================");

        tv_collect.setVisibility(View.VISIBLE);
        tv_commit.setVisibility(View.GONE);
        Log.e("commitCollection","=======================\u63d0\u4ea4\u6536\u85cf\uff01======================");

        // Only visibility changes here. The checked states and listeners stay, so the boxes still
        // match collectionStateValue.
        for (int i = 0; i < checkBoxList.size(); i++) {
            CheckBox temp = checkBoxList.get(i);
            ImageView tempArror = leftArrorList.get(i);
            tempArror.setVisibility(View.VISIBLE);
            temp.setVisibility(View.GONE);//隐藏多选checkbox
        }
        // Setting this back to true lets the next setCheckBoxListState reapply saved ids without
        // the listeners removing them.
        isInit = true;
    }
    @OnClick(R.id.rl_medical_item10)
            void medicalItem10() {
        // The analytics event is sent before the checks, so it is recorded even when the login or
        // card check fails and no page opens.
        MobclickAgent.onEvent(mContext, "sxmsy_Page_socialCardFouctionQuery");
        // Because && short-circuits, isBind runs, and may open BindSSCardActivity, only after
        // isLogin has returned true.
        if (isLogin() && isBind()) {
            startWebView("phone/html/sbkgl/querysbk.htm");
        }
    }
    /**
     * Items 0 to 3 send no analytics event and only run the two checks.
     */
    @OnClick(R.id.rl_medical_item0)
    void medicalItem0() {
        if(isLogin() && isBind()) {
            startWebView("phone/html/sbkgl/sbkqy.htm");
        }
    }
    @OnClick(R.id.rl_medical_item1)
    void medicalItem1() {
        if(isLogin() && isBind()) {
            startWebView("phone/html/sbkgl/sbkgs.htm");
        }
    }
    @OnClick(R.id.rl_medical_item2)
    void medicalItem2() {
        if(isLogin() && isBind()) {
            startWebView("phone/html/baseInfo/queryCbxx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item3)
    void medicalItem3() {
        if(isLogin() && isBind()) {
            startWebView("phone/html/baseInfo/querySbjf.htm");
        }
    }
    @OnClick(R.id.rl_medical_item4)
    void medicalItem4() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_singleInsuranceInfo");
        if(isLogin() && isBind()) {
            startWebView("phone/html/baseInfo/queryDyxz.htm");
        }
    }
    @OnClick(R.id.rl_medical_item5)
    void medicalItem5() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_personAccountQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/yybx/grzhcx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item6)
    void medicalItem6() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_expensesQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/yybx/mzydfy.htm");
        }
    }
    @OnClick(R.id.rl_medical_item7)
    void medicalItem7() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_pharmacyQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/yybx/fybxcx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item8)
    void medicalItem8() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_hospitalPayQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/yybx/zyfycx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item9)
    void medicalItem9() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_pensionItemQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/ylbx/dyxmcx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item11)
    void medicalItem11() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_pensionAdjustmentQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/ylbx/dytzcx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item12)
    void medicalItem12() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_pensionGrantQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/ylbx/dyffcx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item13)
    void medicalItem13() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_pensionReconciliationQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/ylbx/gzdzcx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item14)
    void medicalItem14() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_fertilityInfoQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/syubx/querysyxx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item15)
    void medicalItem15() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_fertilityAcceptanceQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/syubx/slxxcx.htm");
        }
    }
    @OnClick(R.id.rl_medical_item16)
    void medicalItem16() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_unemploymentTreatmentQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/sydy/querysydy.htm");
        }
    }
    @OnClick(R.id.rl_medical_item17)
    void medicalItem17() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_unemploymentTreatmentGrantQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/sydy/querySydyff.htm");
        }
    }
    @OnClick(R.id.rl_medical_item18)
    void medicalItem18() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_workersInjuredInfoQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/gsbx/queryGsdyff.htm");
        }
    }
    @OnClick(R.id.rl_medical_item19)
    void medicalItem19() {
        MobclickAgent.onEvent(mContext, "sxmsy_Page_occupationalInjuryTreatmentQuery");
        if(isLogin() && isBind()) {
            startWebView("phone/html/gsbx/gsryxx.htm");
        }
    }

    /**
     * The relative page path is passed unchanged under the runUrl extra.
     */
    private void startWebView(String runUrl) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("runUrl", runUrl);
        startActivity(intent);
    }

    /**
     * Unlike hasLogin, this opens LoginActivity when not logged in. The caller then gets false and
     * does nothing else.
     */
    private boolean isLogin() {
        if (!AppContext.getInstance().isLogin()) {
            //未登录，跳转登录页
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Performs the same test as isLogin but opens no screen, which suits initValue's visibility
     * choice.
     */
    private boolean hasLogin() {
        if (!AppContext.getInstance().isLogin()) {
            return false;
        } else {
            return true;
        }
    }
    private boolean isBind() {
        // Reads the card value from the same userInfo preferences as the phone number. A null
        // value and an empty value both count as not bound.
        String sheCard = new SharePreferenceTools(this, "userInfo", Context.MODE_APPEND).getString("sheCard");
        if (sheCard == null || sheCard.isEmpty()) {
            // Shows a short toast, then opens BindSSCardActivity. Returning false keeps the row
            // from opening its page.
            ToastUtils.showShort(this, "\u8bf7\u7ed1\u5b9a\u793e\u4fdd\u5361");
            Intent intent = new Intent(this, BindSSCardActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }
}
