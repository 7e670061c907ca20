/*
 * Lists the menu entries the current user has collected, in their saved order, and opens the
 * matching web page when a row is tapped. The collection is a list of menu ids read from
 * preferences keyed by the user's phone number. onCreate turns each id into a name from the
 * menu_name array and a picture from picSources, giving three parallel lists whose index i
 * describes row i. Tapping looks up the id at the row's position, and dragging swaps the entry in
 * all three lists and saves the new id order. The swipe menu only closes and shows a toast.
 */
package com.fenbetor.sxmsy.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.listener.OnItemClickListener;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.app.views.ListViewDecoration;
import com.fenbetor.sxmsy.app.views.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 已收藏的菜单
 */
public class CollectMenusActivity extends BaseActivity{

    /**
     * Kept for building swipe menu items and toasts inside the listener objects.
     */
    private Activity mContext;

    private List<String> mStrings;

    /**
     * Menu names indexed by id minus one; loaded in onCreate before any row is built.
     */
    private String[] menuName;

    /**
     * Twenty pictures in menu id order: id 1 maps to pic_query0 and id 20 to pic_query19.
     */
    private Integer[] picSources = {R.mipmap.pic_query0,R.mipmap.pic_query1,R.mipmap.pic_query2,R.mipmap.pic_query3,R.mipmap.pic_query4,R.mipmap.pic_query5,
            R.mipmap.pic_query6,R.mipmap.pic_query7,R.mipmap.pic_query8,R.mipmap.pic_query9,R.mipmap.pic_query10,R.mipmap.pic_query11,R.mipmap.pic_query12,
            R.mipmap.pic_query13,R.mipmap.pic_query14,R.mipmap.pic_query15,R.mipmap.pic_query16,R.mipmap.pic_query17,R.mipmap.pic_query18,R.mipmap.pic_query19};
    /**
     * Row pictures, kept index for index with mStrings and collectionStateValue.
     */
    private List<Integer> myPictures;

    private MenuAdapter mMenuAdapter;

    //存储收藏菜单的状态值
    private SharePreferenceTools sharePreferenceTools;
    /**
     * Phone number suffix for both the preferences file name and the list key, so each number
     * keeps its own collection.
     */
    private String telphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        // Must be loaded before the loop below, which indexes it with each stored id.
        menuName=getResources().getStringArray(R.array.menu_name);

        //初始化收藏的菜单，与MedicalInstance同一文件和键（按手机号区分）
        telphone = new SharePreferenceTools(this, "userInfo", Context.MODE_APPEND).getString("telephone", "");
        sharePreferenceTools = new SharePreferenceTools(this, "collection_menu_index_list" + telphone, Context.MODE_APPEND);
        collectionStateValue = sharePreferenceTools.getModels("collection_menu_list" + telphone, int.class);

        // A null result becomes an empty list, so the screen shows no rows instead of failing in
        // the loop.
        if(collectionStateValue == null){
            collectionStateValue = new ArrayList<>();
        }

        //添加数据
        mStrings = new ArrayList<>();
        myPictures = new ArrayList<>();

        // Each id is 1-based and is reduced by one to index both arrays: for stored ids [3, 1] the
        // rows are menuName[2] with pic_query2, then menuName[0] with pic_query0. An id outside 1
        // to 20, or beyond the length of menu_name, would throw here.
        for(int i = 0; i < collectionStateValue.size(); i++){
            mStrings.add(menuName[collectionStateValue.get(i)-1]);
            myPictures.add(picSources[collectionStateValue.get(i)-1]);
        }

        // The cast requires the recycler_view element in this screen's layout to be a
        // SwipeMenuRecyclerView.
        SwipeMenuRecyclerView swipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        swipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        swipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        swipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。
        swipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 侧滑菜单。
        swipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);// 菜单Item点击监听。


        // Rows are built from mStrings and myPictures. onItemMove reorders both and then notifies
        // the adapter.
        mMenuAdapter = new MenuAdapter(mStrings, myPictures);
        mMenuAdapter.setOnItemClickListener(onItemClickListener);
        swipeMenuRecyclerView.setAdapter(mMenuAdapter);// 设置Adapter给RecyclerView.
        // A long press starts a drag, and each move is handled by onItemMoveListener below.
        swipeMenuRecyclerView.setLongPressDragEnabled(true);// 拖拽排序，long press effective.
        swipeMenuRecyclerView.setOnItemMoveListener(onItemMoveListener);// Item移动监听。

    }




    /**
     * 组织各项点击事件
     * */

    private List<Integer> collectionStateValue;
    /**
     * Maps a tapped row to its menu id and then to a fixed page path; for example, a row whose
     * stored id is 4 opens queryCbxx.htm when the user is logged in.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // The page is chosen from the id, not from the name or picture, so the same page opens
            // wherever the row has been dragged.
            int index = collectionStateValue.get(position);
            Log.e("OnItemClickListener","=================="+index+"====================");

            // Every page requires login. When logged out, isLogin opens the login screen and
            // nothing else starts. An id without a case does nothing.
            switch (index) {
                case 1:
                    if (isLogin()) {
                        startWebView("phone/html/sbkgl/querysbk.htm");
                    }
                    break;
                case 2:
                    if (isLogin()) {
                        startWebView("phone/html/sbkgl/sbkqy.htm");
                    }
                    break;
                case 3:
                    if (isLogin()) {
                        startWebView("phone/html/sbkgl/sbkgs.htm");
                    }
                    break;
                case 4:
                    if (isLogin()) {
                        startWebView("phone/html/baseInfo/queryCbxx.htm");
                    }
                    break;
                case 5:
                    if (isLogin()) {
                        startWebView("phone/html/baseInfo/querySbjf.htm");
                    }
                    break;
                case 6:
                    if (isLogin()) {
                        startWebView("phone/html/baseInfo/queryDyxz.htm");
                    }
                    break;
                case 7:
                    if (isLogin()) {
                        startWebView("phone/html/yybx/grzhcx.htm");
                    }
                    break;
                case 8:
                    if (isLogin()) {
                        startWebView("phone/html/yybx/mzydfy.htm");
                    }
                    break;
                case 9:
                    if (isLogin()) {
                        startWebView("phone/html/yybx/fybxcx.htm");
                    }
                    break;
                case 10:
                    if (isLogin()) {
                        startWebView("phone/html/yybx/zyfycx.htm");
                    }
                    break;
                case 11:
                    if (isLogin()) {
                        startWebView("phone/html/ylbx/dyxmcx.htm");
                    }
                    break;
                case 12:
                    if (isLogin()) {
                        startWebView("phone/html/ylbx/dytzcx.htm");
                    }
                    break;
                case 13:
                    if (isLogin()) {
                        startWebView("phone/html/ylbx/dyffcx.htm");
                    }
                    break;
                case 14:
                    if (isLogin()) {
                        startWebView("phone/html/ylbx/gzdzcx.htm");
                    }
                    break;
                case 15:
                    if (isLogin()) {
                        startWebView("phone/html/syubx/querysyxx.htm");
                    }
                    break;
                case 16:
                    if (isLogin()) {
                        startWebView("phone/html/syubx/slxxcx.htm");
                    }
                    break;
                case 17:
                    if (isLogin()) {
                        startWebView("phone/html/sydy/querysydy.htm");
                    }
                    break;
                case 18:
                    if (isLogin()) {
                        startWebView("phone/html/sydy/querySydyff.htm");
                    }
                    break;
                case 19:
                    if (isLogin()) {
                        startWebView("phone/html/gsbx/gsryxx.htm");
                    }
                    break;
                case 20:
                    if (isLogin()) {
                        startWebView("phone/html/gsbx/queryGsdyff.htm");
                    }
                    break;
            }
        }
    };

    //点击相应的菜单，页面跳转
    private void startWebView(String runUrl) {
        // The page path is passed to WebViewActivity as the runUrl extra.
        Intent intent = new Intent(CollectMenusActivity.this, WebViewActivity.class);
        intent.putExtra("runUrl", runUrl);
        startActivity(intent);
    }

    /**
     * 判断是否登录，如果没有登录，就跳转到登录页面
     * */
    private boolean isLogin() {
        // When not logged in, this starts LoginActivity and returns false; the requested page is
        // not opened afterwards by this code.
        if (AppContext.getInstance().isLogin())
            return true;
        Intent intent = new Intent(CollectMenusActivity.this, LoginActivity.class);
        startActivity(intent);
        return false;
    }






    /**
     * 滑动删除与添加到微信功能
     * */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int size = getResources().getDimensionPixelSize(R.dimen.item_height);

            // Items go to the right menu in this order, delete first and WeChat second; nothing is
            // added to swipeLeftMenu.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)// 点击的背景。
                    .setImage(R.mipmap.ic_action_delete) // 图标。
                    .setWidth(size) // 宽度。
                    .setHeight(size); // 高度。
            swipeRightMenu.addMenuItem(deleteItem);

            SwipeMenuItem wechatItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setImage(R.mipmap.ic_action_wechat)
                    .setWidth(size)
                    .setHeight(size);
            swipeRightMenu.addMenuItem(wechatItem);
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the toast; no row is removed and nothing is saved,
            // whichever item is tapped.
            closeable.smoothCloseMenu();
            if (direction == -1) {// 右侧菜单
                Toast.makeText(mContext, "list第" + adapterPosition + "; 右侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            } else if (direction == 1) {// 左侧菜单
                Toast.makeText(mContext, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 拖动手势
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {

            // Names, pictures and ids are swapped together, so the click lookup follows the displayed order.
            Collections.swap(mStrings, fromPosition, toPosition);
            Collections.swap(myPictures, fromPosition, toPosition);

            // The id order is saved on every move, so the next onCreate builds rows in this order;
            // for ids [3, 1], moving 0 to 1 saves [1, 3].
            Collections.swap(collectionStateValue, fromPosition, toPosition);
            //重新存储
            sharePreferenceTools.putModels("collection_menu_list" + telphone, collectionStateValue);
            // Notified after all three lists have changed so the adapter redraws from the swapped
            // data; returning true accepts the move.
            mMenuAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        // Swipe dismiss does nothing; all three lists keep the row.
        @Override
        public void onItemDismiss(int position) {
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so all options count as handled; only the home arrow acts,
        // by finishing this screen.
        switch (item.getItemId()) {
            //点击返回箭头，销毁当前页面，跳回到原页面
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_collect_menus;
    }

    @Override
    public String setTitle() {
        return getResources().getString(R.string.mycollection);
    }



}
