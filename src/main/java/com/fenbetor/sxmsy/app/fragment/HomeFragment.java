/*
 * Builds a home screen with a grid of eight service entries, an image carousel, a balance panel
 * and shortcut tiles. onCreateView binds the views, picks the balance panel or the prompt panel,
 * registers a receiver for four account broadcasts and fills the grid. onActivityCreated then sets
 * up the carousel, which onResume starts and onPause stops. Most taps pass through isLogin and
 * isBind, which open the login or card-binding screen when a step is missing. Service pages open
 * in WebViewActivity with a relative path, and onDestroy unregisters the receiver.
 */
package com.fenbetor.sxmsy.app.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.ui.CollectMenusActivity;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.ui.BindSSCardActivity;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.MedicalInstance;
import com.fenbetor.sxmsy.app.ui.WebViewActivity;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.FormatUtils;
import com.fenbetor.sxmsy.app.util.JsonUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.app.util.ToastUtils;
import com.fenbetor.sxmsy.app.views.LocalImageHolderView;
import com.fenbetor.sxmsy.app.views.adapter.MenuGridAdapter;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HomeFragment extends Fragment implements AdapterView.OnItemClickListener ,OnItemClickListener{

    private ConvenientBanner convenientBanner;
    private static final String TAG_LOG = HomeFragment.class.getSimpleName();
    @BindView(R.id.grid_view)
    GridView mGridView;

    @BindView(R.id.ll_showyue)
    LinearLayout ll_showyue;
    @BindView(R.id.ll_block3)
    LinearLayout ll_block3;
    @BindView(R.id.rl_unshowyue)
    RelativeLayout rl_unshowyue;
    //医保余额
    @BindView(R.id.tv_gerenyue_Name)
    TextView tv_gerenyue_Name;
    @BindView(R.id.tv_gerenyue)
    TextView tv_gerenyue;
    //健康宝
    @BindView(R.id.tv_jiankangyue)
    TextView tv_jiankangyue;

    private View view;

    /**
     * texts, UmKeys and icons are parallel arrays indexed by grid position 0 to 7, and onItemClick
     * uses that same position, so all three must keep the same order and length.
     */
    private String[] texts = {"个人参保信息", "社保缴费", "门诊药店费用", "养老待遇发放", "定点医疗机构", "定点零售药店", "社保卡启用", "社保卡挂失"};
    private String[] UmKeys = {"sxmsy_Page_personInsuranceInfo","sxmsy_Page_insurancePay",
            "sxmsy_Page_outpatientPay", "sxmsy_Page_pensionPay",
            "sxmsy_Page_designatedMedical", "sxmsy_Page_designatedRetail",
            "sxmsy_Page_socialCardEnabled", "sxmsy_Page_socialCardLoss"};
    private int[] icons = {R.mipmap.item1, R.mipmap.item2, R.mipmap.item3,
            R.mipmap.item4, R.mipmap.item5, R.mipmap.item6, R.mipmap.item7,
            R.mipmap.item8};

    //本地图片集合
    private ArrayList<Integer> localImages = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to happen before setUpView, because setUpView reads rl_unshowyue and
        // ll_showyue.
        ButterKnife.bind(this, view);

        setUpView();

        IntentFilter intentFilter = new IntentFilter();


        intentFilter.addAction("com.fenbetor.action.USER_CHANGE");
        intentFilter.addAction("com.fenbetor.action.BIND_CHANGE");
        intentFilter.addAction("com.fenbetor.action.LOGOUT");
        intentFilter.addAction("com.fenbetor.action.LOGIN");

        // The receiver is registered on the activity, so setUpView can run again after a broadcast
        // at any point until onDestroy unregisters it.
        getActivity().registerReceiver(mReceiver, intentFilter);


        // The adapter gets texts and icons, and taps come back to onItemClick with the tapped
        // position.
        mGridView.setAdapter(new MenuGridAdapter(getActivity(), texts, icons));
        mGridView.setOnItemClickListener(this);



        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run before initConvenientBanner, because the convenientBanner field stays
        // null until then; onResume and onPause depend on it as well.
        initViews();
        addLocalImages();
        initConvenientBanner();
    }

    /**
     * 初始化view
     */
    private void initViews() {

        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
    }

    /**
     * 添加本地轮播图片
     */
    private void addLocalImages() {
        localImages.add(R.mipmap.banner0);
        localImages.add(R.mipmap.banner1);
        localImages.add(R.mipmap.banner);
        localImages.add(R.mipmap.banner3);

    }

    /**
     * The carousel turns a page every 5000 ms while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(5000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    /**
     * 初始化convenientBanner
     */
    private void initConvenientBanner() {
        // The banner asks the creator for a holder per page, localImages supplies the drawable
        // ids, and the indicator pair lists the unselected image before the selected one.
        convenientBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
            @Override
            public LocalImageHolderView createHolder() {
                return new LocalImageHolderView();
            }
        }, localImages)
                .setPageIndicator(new int[]{R.mipmap.indicator_normal, R.mipmap.indicator_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    }


    /**
     * Shows the balance panel when logged in with a bound card, else the prompt. It runs on create
     * and again on the USER_CHANGE, BIND_CHANGE and LOGOUT broadcasts.
     */
    private void setUpView() {
        // The panel needs both a login and a non-empty stored sheCard. hasBind checks the card
        // without side effects, unlike isBind, so refreshing the panel never opens another screen.
        if (AppContext.getInstance().isLogin() && hasBind()) {
            // The request starts before the panels switch, and its response fills the text views
            // whenever it arrives.
            getAccount(AppContext.getInstance().getAccessToken());
            rl_unshowyue.setVisibility(View.GONE);
            ll_showyue.setVisibility(View.VISIBLE);

        } else {

            // 显示为  未登录提示 通知
            rl_unshowyue.setVisibility(View.VISIBLE);
            ll_showyue.setVisibility(View.GONE);

        }
    }

    @OnClick(R.id.rl_unshowyue)
    public void personCount() {
        // With &&, isBind runs only after isLogin succeeds; each check opens its own screen when
        // it fails.
        if (isLogin() && isBind()) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The analytics event is logged for every tap, even when a check below then stops
        // navigation; position indexes UmKeys directly, so it must be 0 to 7.
        MobclickAgent.onEvent(getActivity(), UmKeys[position]);
        // Cases 4 and 5 open public pages with no checks, while the others need a login and a
        // bound card. For example, tapping position 1 while logged out opens LoginActivity and
        // never reaches isBind.
        switch (position) {
            case 0:
                // 个人参保信息
                if (isLogin() && isBind()) {
                    startWebView("phone/html/baseInfo/queryCbxx.htm");
                }
                break;
            case 1:
                //社保缴费
                if (isLogin() && isBind()) {
                    startWebView("phone/html/baseInfo/querySbjf.htm");
                }
                break;
            case 2:
                //门诊药店费用
                if (isLogin() && isBind()) {
                    startWebView("phone/html/yybx/mzydfy.htm");
                }
                break;
            case 3:
                //养老待遇发放
                if (isLogin() && isBind()) {
                    startWebView("phone/html/ylbx/dyffcx.htm");
                }
                break;
            case 4:
                //定点医疗机构
                startWebView("phone/html/ggfw/ddyljg.htm");

                break;
            case 5:
                //定点零售店
                startWebView("phone/html/ggfw/ddlsyd.htm");
                break;
            case 6:
                //社保卡启用
                if (isLogin() && isBind()) {
                    startWebView("phone/html/sbkgl/sbkqy.htm");
                }
                break;
            case 7:
                //社保卡挂失
                if (isLogin() && isBind()) {
                    startWebView("phone/html/sbkgl/sbkgs.htm");
                }
                break;

        }
    }

    //无线查询点击事件
    @OnClick(R.id.rl_wuxianchaxun)
    void wuxianchaxun() {
        // Opens MedicalInstance without any login or card check.
        Intent intent = new Intent(getActivity(), MedicalInstance.class);
        startActivity(intent);
    }

    //更多功能点击
    @OnClick(R.id.iv_job_info)
    void collectionMenus() {
        // Requires only a login; card binding is not checked before the saved-menus screen opens.
        if (isLogin()) {
            Intent intent = new Intent(getActivity(), CollectMenusActivity.class);
            startActivity(intent);
        }
    }

    //劳动就业
    @OnClick(R.id.rl_laodongjiuye)
    void jumpJobInfo() {
        // Shows a fixed toast and goes nowhere else.
        ToastUtils.showShort(getActivity(), "功能建设中，敬请期待！");
    }


    //点击轮播图事件
    @Override
    public void onItemClick(int position) {
    }

    /**
     * 跳转到webview中，并加载页面
     */
    private void startWebView(String runUrl) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The path is passed unchanged under the "runUrl" extra key, so WebViewActivity has to
        // read it by that same name.
        intent.putExtra("runUrl", runUrl);
        startActivity(intent);
    }

    private void getAccount(String accessToken) {
        // onResponse hides this dialog first, on success and on failure alike.
        DialogUtils.showProgressDialog(getActivity());
        BaseApi.PersonAccount(AppContext.getInstance().getAccessToken(),
                new ResponseHandler() {

                    // Both values stay null unless the success branch parses them; if reading
                    // AKC087 throws, BCC003 is never read either.
                    private String healthAccount;
                    private String medicalAccount;

                    @Override
                    public void onResponse(@NonNull Result result) {
                        DialogUtils.hideProgressDialog();

                        // Only resultCode 1 takes the parsing branch; any other code shows the
                        // no-info text and clears the balance.
                        if (result.resultCode == 1) {
                            Log.i(TAG_LOG, "医保余额显示：" + result.resultBody);
                            try {

                                medicalAccount = result.resultBody.getString("AKC087");
                                healthAccount = result.resultBody.getString("BCC003");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            tv_gerenyue_Name.setText("余额");
                            tv_gerenyue.setText(FormatUtils.formatMoney(medicalAccount));
                        } else {
                            Log.i(TAG_LOG, "医保余额查询失败" + result.resultBody + result.resultMsg);
                            tv_gerenyue_Name.setText("暂无信息");
                            tv_gerenyue.setText("");
                        }
                        // This runs after both branches: when healthAccount is null, as after any
                        // failure, the view shows the no-info text, and otherwise formatYearMonth
                        // formats it.
                        tv_jiankangyue.setText(healthAccount == null ? "暂无信息" : FormatUtils.formatYearMonth(healthAccount));
                    }
                });
    }

    /**
     * Returns true when logged in; otherwise it opens LoginActivity as a side effect and returns
     * false, so callers just stop.
     */
    private boolean isLogin() {
        if (AppContext.getInstance().isLogin()) {
            return true;
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
    }

    /**
     * Reads sheCard from the userInfo preferences on every call. A null or empty value counts as
     * unbound, which shows a toast and opens BindSSCardActivity before returning false.
     */
    private boolean isBind() {
        String sheCard = new SharePreferenceTools(getActivity(), "userInfo", Context.MODE_APPEND).getString("sheCard");
        if (sheCard == null || sheCard.isEmpty()) {
            ToastUtils.showShort(getActivity(), "请绑定社保卡");
            startActivity(new Intent(getActivity(), BindSSCardActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs the same test as isBind but without the toast or navigation, for callers that must not
     * open another screen.
     */
    private boolean hasBind() {
        String sheCard = new SharePreferenceTools(getActivity(), "userInfo", Context.MODE_APPEND).getString("sheCard");
        if (sheCard != null && !sheCard.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the four actions registered in onCreateView arrive here. USER_CHANGE, BIND_CHANGE and
     * LOGOUT re-run setUpView, while LOGIN only fetches the saved menus and leaves the panel
     * unchanged.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fenbetor.action.USER_CHANGE") || action.equals("com.fenbetor.action.BIND_CHANGE")) {
                setUpView();
            } else if (action.equals("com.fenbetor.action.LOGIN")) {
                // 登录后拉取收藏的菜单
                BaseApi.getMenuStore(AppContext.getInstance().getAccessToken(), new ResponseHandler() {
                    @Override
                    public void onResponse(@NonNull Result result) {
                        if (result.resultCode == 1) {
                            Log.e(TAG_LOG, "==========getMenuStore success========");
                            try {
                                // "myStore" is a comma-separated list of ints, for example "2,5,7"
                                // becomes [2, 5, 7], and an empty or missing list becomes []. Each
                                // entry must parse as an integer.
                                String data = JsonUtils.getString(result.resultBody,"myStore");
                                String collections[] = data.isEmpty() ? new String[0] : data.split(",");

                                List<Integer> collectionStateValue = new ArrayList<>();
                                for (int i=0;i<collections.length;i++){
                                    collectionStateValue.add(Integer.valueOf(collections[i]));
                                }

                                //保存到sp

                                String telephone = new SharePreferenceTools(getActivity(), "userInfo", Context.MODE_APPEND).getString("telephone", "");

                                // Both the preference file name and the key end with the stored
                                // telephone, so each account keeps its own list; an empty
                                // telephone leaves the bare names.
                                SharePreferenceTools sharePreferenceTools = new SharePreferenceTools(getActivity(), "collection_menu_index_list" +telephone, Context.MODE_APPEND);
                                sharePreferenceTools.putModels("collection_menu_list"+telephone, collectionStateValue);

                            } catch (JSONException e1) {
                                // Only JSONException is caught here; when reading myStore fails,
                                // the list is not saved.
                                e1.printStackTrace();
                            }



                        } else {
                            // On failure nothing is written, so any list saved earlier stays in
                            // place.
                            Log.e(TAG_LOG, "==========getMenuStore faile========");
                        }
                    }
                });
            } else if (action.equals("com.fenbetor.action.LOGOUT")) {
                setUpView();

            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG_LOG,"销毁meFragment");
        // Pairs with the registerReceiver call in onCreateView, and both calls go through the
        // hosting activity.
        getActivity().unregisterReceiver(mReceiver);
    }

}
