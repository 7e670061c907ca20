/*
 * Runs the app's four-tab main screen. Each tab click calls setTabSelection, which resets every
 * tab icon and label, hides all existing fragments and then shows or lazily adds the chosen
 * fragment in one transaction. The selected index lives in position: it is saved to the instance
 * state, read back on restore, and on recreation the fragments are looked up again by the tags
 * they were added with. The activity also starts push work, hands the back key to a double-click
 * exit helper, and registers a receiver. That receiver turns custom-action broadcasts into JSON
 * click or visit records posted through MiningForMsy, and it is unregistered in onDestroy.
 */
package com.fenbetor.sxmsy.app.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.bean.User;
import com.fenbetor.sxmsy.app.fragment.HomeFragment;
import com.fenbetor.sxmsy.app.fragment.MeFragment;
import com.fenbetor.sxmsy.app.fragment.MessageCenterFragment;
import com.fenbetor.sxmsy.app.fragment.PublicQueryFragment;
import com.fenbetor.sxmsy.app.util.DoubleClickExitHelper;
import com.fenbetor.sxmsy.base.api.MiningForMsy;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 日志Tag
     */
    private static final String TAG_LOG = MainActivity.class.getSimpleName();

    /**
     * 四个Tab对应的布局
     */
    private View homeLayout;
    private View messageCenterLayout;
    private View publicQueryLayout;
    private View meLayout;

    /**
     * 四个Tab对应的图标
     */
    private ImageView homeImage;
    private ImageView meImage;
    private ImageView messageCenterImage;
    private ImageView publicQueryImage;

    /**
     * 四个Tab对应的文本
     */
    private TextView homeText;
    private TextView messageCenterText;
    private TextView meText;
    private TextView publicQueryText;

    private HomeFragment homeFragment;

    private PublicQueryFragment publicQueryFragment;

    private MessageCenterFragment messageCenterFragment;

    private MeFragment meFragment;

    private FragmentManager fragmentManager;
    private DoubleClickExitHelper mDoubleClickExitHelper;

    /**
     * Index of the selected tab: 0 home, 1 public query, 2 message center, and any other value
     * means Me; setTabSelection writes it and the save methods store it under "position".
     */
    private int position = 0;


    /**
     * The field initializer runs when the activity object is constructed, so this always holds the
     * activity itself; it is the context passed to the analytics events.
     */
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push work is started with the application context rather than the activity, before any
        // layout is set up.
        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");

        // 初始化布局元素
        mDoubleClickExitHelper = new DoubleClickExitHelper(this);
        // The layout must be set before initView, because findViewById returns views only from the
        // current content view.
        setContentView(R.layout.activity_main);
        initView();
        initListener();
        // The manager is fetched before the restore lookups and the first setTabSelection, since
        // both depend on it.
        fragmentManager = getFragmentManager();
        // 恢复已存在的Fragment
        if (savedInstanceState != null) {
            // After recreation the system re-attaches fragments that were added earlier, so each
            // field is rebound by the tag used in setTabSelection; a field left null would make
            // setTabSelection add a second copy into R.id.content.
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home");
            publicQueryFragment = (PublicQueryFragment) fragmentManager.findFragmentByTag("public");
            messageCenterFragment = (MessageCenterFragment) fragmentManager.findFragmentByTag("message");
            meFragment = (MeFragment) fragmentManager.findFragmentByTag("me");
        }


        // On a fresh start position is still 0, so the home tab comes up first; after recreation
        // onRestoreInstanceState later reselects the saved tab.
        setTabSelection(position);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, which falls back to home; a saved 2 re-shows
        // the message center.
        position = savedInstanceState.getInt("position");
        setTabSelection(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Both onSaveInstanceState overloads store the same key, so the tab survives whichever one
        // the framework calls.
        outState.putInt("position", position);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call made in initListener during onCreate.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }


    /**
     * 初始化布局元素
     */
    private void initView() {
        homeLayout = findViewById(R.id.home_layout);
        messageCenterLayout = findViewById(R.id.message_center_layout);
        publicQueryLayout = findViewById(R.id.anthentication_layout);
        meLayout = findViewById(R.id.me_layout);
        homeImage = (ImageView) findViewById(R.id.home_image);
        meImage = (ImageView) findViewById(R.id.me_image);
        messageCenterImage = (ImageView) findViewById(R.id.message_center_image);
        publicQueryImage = (ImageView) findViewById(R.id.anthentication_image);
        homeText = (TextView) findViewById(R.id.home_text);
        messageCenterText = (TextView) findViewById(R.id.message_center_text);
        meText = (TextView) findViewById(R.id.me_text);
        publicQueryText = (TextView) findViewById(R.id.anthentication_text);
    }


    /**
     * 为四个Tab布局添加点击事件
     */
    private void initListener() {
        homeLayout.setOnClickListener(this);
        messageCenterLayout.setOnClickListener(this);
        publicQueryLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);


        // Listens only for the custom action that ModifyPasswordActivity broadcasts; the maximum
        // priority only affects ordering when broadcasts are delivered in order.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.fenbetor.action.MINIGFORMSG");
        myIntentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, myIntentFilter);
    }

    /**
     * 根据传入的index 参数来设置选中的tab页
     *
     * @param index 每个tab页对应的下标。0表示首页1表示通用查询2表示消息中心其他表示我
     */
    protected void setTabSelection(int index) {
        // Position is recorded first, so a save that happens after this call stores the newest
        // tab.
        position = index;
        //在点击每个View加背景之前先重置背景
        clearSelection();
        // 开启一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏的Fragment
        hideFragments(transaction);
        // Example: index 2 highlights tab2 and shows or creates the message center fragment, while
        // the other three stay hidden from hideFragments.
        switch (index) {
            case 0:
                MobclickAgent.onEvent(mContext, "sxmsy_Page_home");
                /*当点击了首页tab时，改变控件的图片和文字颜色*/
                homeImage.setImageResource(R.mipmap.tab0_selected);
                homeText.setTextColor(ContextCompat.getColor(this, R.color.colorTabSelected));
                //如果首页Fragment不为空，则直接显示，为空则重新创建
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.content, homeFragment, "home");
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                MobclickAgent.onEvent(mContext, "sxmsy_Page_common");
                /*当点击了通用查询tab时，改变控件的图片和文字颜色*/
                publicQueryImage.setImageResource(R.mipmap.tab1_selected);
                publicQueryText.setTextColor(ContextCompat.getColor(this, R.color.colorTabSelected));
                //如果通用查询Fragment不为空，则直接显示，为空则重新创建
                if (publicQueryFragment == null) {
                    publicQueryFragment = new PublicQueryFragment();
                    transaction.add(R.id.content, publicQueryFragment, "public");
                } else {
                    transaction.show(publicQueryFragment);
                }
                break;
            case 2:
                MobclickAgent.onEvent(mContext, "sxmsy_Page_infoCenter");
                messageCenterImage.setImageResource(R.mipmap.tab2_selected);
                messageCenterText.setTextColor(ContextCompat.getColor(this, R.color.colorTabSelected));
                if (messageCenterFragment == null) {
                    messageCenterFragment = new MessageCenterFragment();
                    transaction.add(R.id.content, messageCenterFragment, "message");
                } else {
                    transaction.show(messageCenterFragment);
                }
                break;
            // Any index other than 0–2 selects Me; onClick passes 3.
            default:
                MobclickAgent.onEvent(mContext, "sxmsy_Page_person");
                //如果我Fragment不为空，则直接显示，为空则重新创建
                meImage.setImageResource(R.mipmap.tab3_selected);
                meText.setTextColor(ContextCompat.getColor(this, R.color.colorTabSelected));
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.content, meFragment, "me");
                } else {
                    transaction.show(meFragment);
                }
                break;
        }
        // Hide and show/add are committed together, so only the selected fragment is visible
        // afterwards.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The layout with ID anthentication_layout is the public-query tab, index 1.
        switch (v.getId()) {
            case R.id.home_layout:
                // 当点击了首页tab时，选中第1个tab
                setTabSelection(0);
                break;
            case R.id.anthentication_layout:
                // 当点击了通用查询tab时，选中第2个tab
                setTabSelection(1);
                break;
            case R.id.message_center_layout:
                // 当点击了消息中心tab时，选中第3个tab
                setTabSelection(2);
                break;
            case R.id.me_layout:
                // 当点击了我tab时，选中第4个tab
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    /**
     * 清除掉所有的选中状态，将所有的按钮重置为初始状态
     */
    private void clearSelection() {
        // All four tabs are reset, so only the branch in setTabSelection decides which one ends up
        // highlighted.
        homeImage.setImageResource(R.mipmap.tab0_normal);
        homeText.setTextColor(ContextCompat.getColor(this, R.color.colorTabNormal));
        meImage.setImageResource(R.mipmap.tab3_normal);
        meText.setTextColor(ContextCompat.getColor(this, R.color.colorTabNormal));
        publicQueryImage.setImageResource(R.mipmap.tab1_normal);
        publicQueryText.setTextColor(ContextCompat.getColor(this, R.color.colorTabNormal));
        messageCenterImage.setImageResource(R.mipmap.tab2_normal);
        messageCenterText.setTextColor(ContextCompat.getColor(this, R.color.colorTabNormal));
    }

    /**
     * 隐藏所有的Fragment，以防止状态混乱
     *
     * @param transaction 用于对Fragment 执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each null check is needed because fragments are created lazily; a tab that was never
        // opened has no fragment to hide.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (publicQueryFragment != null) {
            transaction.hide(publicQueryFragment);
        }
        if (messageCenterFragment != null) {
            transaction.hide(messageCenterFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, the helper's return value decides whether the event is consumed; every
        // other key gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mDoubleClickExitHelper.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Created with the activity object, so it already exists when initListener registers it and
     * when onDestroy unregisters it.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.fenbetor.action.MINIGFORMSG")) {
                Bundle bundle = intent.getExtras();

                // "1" marks a click record and any other value, including a missing type, marks a
                // visit record, because "1".equals(null) is false.
                String type = bundle.getString("type");

                try {
                    if ("1".equals(type)) {   //1表示点击事件  其他表示进入页面事件
                        JSONObject object = new JSONObject();
                        object.put("title", bundle.getString("title"));
                        object.put("btn_text", bundle.getString("btn_text"));
                        // The ID card number is added only when a user is loaded and has one;
                        // otherwise the record goes out without "user".
                        User user = AppContext.getInstance().getUserInfo();
                        if (user != null) {
                            if (user.getIdCard() != null) {
                                object.put("user", user.getIdCard());
                            }
                        }
                        // Click records carry title, btn_text and, when present, user; visit
                        // records below carry only title and user.
                        MiningForMsy.postClickInfo(object);
                    } else {
                        JSONObject visitObject = new JSONObject();
                        visitObject.put("title", bundle.getString("title"));
                        User user = AppContext.getInstance().getUserInfo();
                        if (user != null) {
                            if (user.getIdCard() != null) {
                                visitObject.put("user", user.getIdCard());
                            }
                        }
                        MiningForMsy.postVisitInfo(visitObject);
                    }

                } catch (JSONException e) {
                    // If a put throws, the stack trace is printed and that record is not posted.
                    e.printStackTrace();
                }
            }
        }
    };


}
