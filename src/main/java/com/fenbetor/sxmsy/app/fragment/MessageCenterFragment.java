/*
 * Shows the messages for the current access token in a pull-to-refresh list. onCreateView binds
 * the views, registers a login receiver, and then either fetches data or reuses lists the fragment
 * already holds. getDataFromServer calls BaseApi with the token, 1 and 50000, caches the raw body,
 * and passes it to parseData. parseData rebuilds parallel lists of content, formatted time and
 * read flag. MsgAdapter reads those lists by position, and a null msgCreateTime switches rows to
 * an empty-message layout. A login broadcast nulls every list and fetches again, and onDestroy
 * unregisters the receiver.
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
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.recyclerview.swipe.ResCompat;
import com.fenbetor.sxmsy.R;
import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.util.CacheManager;
import com.fenbetor.sxmsy.app.util.CacheUtils;
import com.fenbetor.sxmsy.app.views.RefreshListView;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterFragment extends Fragment {
    private static final String TAG_LOG = MessageCenterFragment.class.getSimpleName();

    @BindView(R.id.lv_msg)
    RefreshListView lv_msg;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private String msgs;
    /**
     * Parallel lists: entry i of msgContent, msgCreateTime and msgIsReaded describe the same
     * message. A null msgContent means nothing has been loaded yet.
     */
    private ArrayList<String> msgContent;
    private ArrayList<String> msgCreateTime;
    /**
     * Filled only by the isMore branch of parseData. getView falls back to a fixed title while it
     * is null or empty.
     */
    private ArrayList<String> msgTitle;
    private ArrayList<String> msgIsReaded;
    private Serializable seri;

    private String moreMsgTime1;
    private String title;
    private String moreMsgTime;
    private String content;
    private String createTime;
    private Boolean refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        // Fills lv_msg and progressBar through the generated binder, so it must run before lv_msg
        // is used below.
        ButterKnife.bind(this, view);
        //接收广播
        IntentFilter filter = new IntentFilter("com.fenbetor.action.LOGIN");
        // Paired with unregisterReceiver in onDestroy. The receiver clears the lists and refetches
        // after a login broadcast.
        getActivity().registerReceiver(mReceiver, filter);

        lv_msg.setVerticalScrollBarEnabled(false);

        lv_msg.setDivider(ResCompat.getDrawable(AppContext.getInstance(), R.drawable.divider_msg_item));

        // msgContent lives on the fragment instance, so a rebuilt view reuses the held lists
        // instead of fetching. It is null before the first successful load or after a login
        // broadcast.
        if (msgContent == null) {
            getDataFromServer();
        } else {
            lv_msg.setAdapter(new MsgAdapter());
        }

        lv_msg.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromServer();
                Log.i(TAG_LOG, "访问服务器得到数据*********");
            }

            @Override
            public void onLoadMore() {
                // A load-more gesture fetches nothing here; it just ends the footer state at once
                // with success.
                lv_msg.onRefreshComplete(true);
            }
        });

        return view;
    }

    /**
     * 消息中心获取消息的接口
     */
    private void getDataFromServer() {
        // The token is read from AppContext at call time. Every outcome in the handler below ends
        // the list's refresh indicator.
        BaseApi.getUserMessage(AppContext.getInstance().getAccessToken(), 1, 50000, new ResponseHandler() {
            @Override
            public void onResponse(@NonNull Result result) {
                // Only resultCode 1 with a body that parses is treated as success; any other code
                // ends the refresh with false and keeps the old lists; a body that fails to parse
                // also ends it with false.
                if (result.resultCode == 1) {
                    Log.i(TAG_LOG, "消息的内容：" + result.resultBody);

                    // The raw body is cached under "msgContent" before parsing, so it is stored
                    // even when parseData then fails.
                    CacheUtils.setCache("msgContent", String.valueOf(result.resultBody), getActivity());
                    if (parseData(result.resultBody, false)) {
                        // For a non-empty array parseData has already set an adapter. Setting a
                        // fresh one here also covers an empty array, where parseData sets none.
                        lv_msg.setAdapter(new MsgAdapter());
                        lv_msg.onRefreshComplete(true);
                    } else {
                        lv_msg.onRefreshComplete(false);
                    }
                } else {
                    lv_msg.onRefreshComplete(false);
                }
            }
        });
    }

    private void getMoreDataFromServer() {
        Log.i(TAG_LOG, "**********moreMsgTime" + moreMsgTime + "moreMsgTime1" + moreMsgTime1);
    }

    /**
     * 解析服务器返回值的数据
     *
     * @param isMore 是否加载更多，false表示第一次加载或刷新。
     * @return 解析成功时为true
     */
    private boolean parseData(Object object, boolean isMore) {
        // One adapter is made up front and attached in both non-empty branches. It reads the
        // fragment's fields, so it shows whatever lists are assigned below.
        MsgAdapter msgAdapter = new MsgAdapter();
        try {
            JSONObject jsonObject = new JSONObject(String.valueOf(object));
            JSONArray jsonArray = jsonObject.getJSONArray("msgs");
            Log.i(TAG_LOG, "判断是否可以从后台获取消息或者更多的消息：" + jsonArray);
            // An empty array leaves one placeholder text and a null msgCreateTime, so MsgAdapter
            // draws a single row with the empty layout. msgIsReaded and msgTitle keep their
            // previous values.
            if (jsonArray.length() == 0) {
                msgContent = new ArrayList<>();
                msgContent.add("暂无更多消息");
                msgCreateTime = null;
            } else {
                //isMore是false(第一次加载获取刷新)，那么加载所有的数据(进行初始化显示所有的数据)
                if (!isMore) {
                    // New lists discard earlier messages. msgTitle is not touched here.
                    msgContent = new ArrayList<>();
                    msgIsReaded = new ArrayList<>();
                    msgCreateTime = new ArrayList<>();

                    JSONObject jsonObjectSon0 = (JSONObject) jsonArray.opt(0);
                    // moreMsgTime1 is read only by the log in getMoreDataFromServer.
                    moreMsgTime1 = jsonObjectSon0.getString("createTime");

                    // Items are appended in array order. For example, an item whose createTime is
                    // "1000" adds "1970-01-01 00:00:01" in a UTC zone, along with its content and
                    // isReaded strings.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(i);
                        content = jsonObjectSon.getString("content");
                        String isReaded = jsonObjectSon.getString("isReaded");
                        createTime = jsonObjectSon.getString("createTime");
                        // createTime must be an epoch-millisecond string; "0" formats as
                        // 1970-01-01 00:00:00 in a UTC time zone. Long.valueOf throws
                        // NumberFormatException on other text, which fails the parse.
                        Date date = new Date(Long.valueOf(createTime));
                        // The pattern formats in the device's default time zone, so the same
                        // createTime shows a different clock time on devices set to different
                        // zones.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String format = simpleDateFormat.format(date);

                        msgCreateTime.add(format);
                        msgContent.add(content);
                        msgIsReaded.add(isReaded);
                        //将数据保存到缓存
                        CacheManager.saveObject(getActivity(), msgContent, "msgContent");
                        CacheManager.saveObject(getActivity(), msgCreateTime, "msgCreateTime");
                        CacheUtils.setCache("msgIsReaded", isReaded, getActivity());
                    }
                    Log.i(TAG_LOG, "此处显示不用刷新的数据");

                    Log.i(TAG_LOG, "不刷新的数据：");

                    lv_msg.setAdapter(msgAdapter);
                } else {//加载更多
                    Log.i(TAG_LOG, "此处显示刷新获取更多消息的数据" + msgContent);

                    JSONObject jsonObjectSon0 = (JSONObject) jsonArray.opt(0);
                    moreMsgTime1 = jsonObjectSon0.getString("createTime");
                    // Item i is inserted at index i, so new items go in front of existing ones in
                    // array order: held [A] plus array [x, y] gives [x, y, A]. All four lists,
                    // msgTitle included, must already exist.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectSon = (JSONObject) jsonArray.opt(i);
                        content = jsonObjectSon.getString("content");
                        String isReaded = jsonObjectSon.getString("isReaded");
                        createTime = jsonObjectSon.getString("createTime");
                        title = jsonObjectSon.getString("title");

                        Date date = new Date(Long.valueOf(createTime));
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String format = simpleDateFormat.format(date);
                        msgCreateTime.add(i, format);
                        msgContent.add(i, content);
                        msgTitle.add(i, title);
                        msgIsReaded.add(i, isReaded);

                        //保存到缓存
                        CacheManager.saveObject(getActivity(), msgContent, "msgContent");
                        CacheManager.saveObject(getActivity(), msgCreateTime, "msgCreateTime");
                        CacheUtils.setCache("msgIsReaded", isReaded, getActivity());
                    }
                    Log.i(TAG_LOG, "刷新的数据：" + msgContent + " " + msgCreateTime);

                    lv_msg.setAdapter(msgAdapter);
                    msgAdapter.notifyDataSetChanged();
                    // This branch ends the refresh itself, while the non-isMore branch leaves that
                    // to the caller.
                    lv_msg.onRefreshComplete(true);
                }
            }
            return true;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Formats the present moment with the same pattern as message times, in the device's default
     * zone.
     */
    public String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date());
    }

    /**
     * The row count follows msgContent, and rows read msgCreateTime and msgTitle at the same
     * position. Those lists must therefore be at least as long as msgContent whenever they are
     * used.
     */
    class MsgAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return msgContent.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, not message data.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            /**
             * 没有消息时间数据时显示空消息布局
             * */
            if (msgCreateTime == null) {
                // In empty mode rows get the placeholder layout with a blank holder, and no text
                // is set.
                if (convertView == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_msg_null, null);
                    view.setTag(new ViewHolder());
                } else {
                    view = convertView;
                }
            } else {
                ViewHolder viewHolder;
                if (convertView == null) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_msg, null);
                    viewHolder = new ViewHolder();
                    viewHolder.tv_msg_time = (TextView) view.findViewById(R.id.tv_msg_time);
                    viewHolder.tv_msg_content = (TextView) view.findViewById(R.id.tv_msg_content);
                    viewHolder.tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    // Reused rows carry the ViewHolder stored when they were inflated, so the
                    // findViewById lookups happen once per row view.
                    viewHolder = (ViewHolder) view.getTag();
                }
                viewHolder.tv_msg_time.setText(getCurrentTime());
                msgs = CacheUtils.getCache("msgContent", getActivity());
                viewHolder.tv_msg_content.setText(msgContent.get(position));
                viewHolder.tv_msg_time.setText(msgCreateTime.get(position));
                // A null or empty title list gives every row the fixed text; otherwise the row
                // shows the title at the same position.
                if (msgTitle == null || msgTitle.isEmpty()) {
                    viewHolder.tv_msg_title.setText("系统消息");
                } else {
                    viewHolder.tv_msg_title.setText(msgTitle.get(position));
                }
            }
            return view;
        }
    }

    class ViewHolder {
        TextView tv_msg_title;
        TextView tv_msg_time;
        TextView tv_msg_content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("=====", "销毁MessageCenterFragment");
        // Undoes the registerReceiver made in onCreateView.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 登录广播：清空消息数据后重新获取
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first means a view created before the response arrives sees null and
            // fetches too; the response then rebuilds the lists.
            if (intent.getAction().equals("com.fenbetor.action.LOGIN")) {
                msgContent = null;
                msgCreateTime = null;
                msgIsReaded = null;
                msgTitle = null;
                getDataFromServer();
            }
        }
    };

}
