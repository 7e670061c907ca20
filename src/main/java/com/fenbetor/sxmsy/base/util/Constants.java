/*
 * Holds shared string constants: storage keys for user info and an access token, action strings
 * for login, logout, binding, user-change and message events, and a key for the collection menu
 * index list.
 */
package com.fenbetor.sxmsy.base.util;

public class Constants {
    public static final String USER_INFO = "userInfo";
    public static final String PREFS_ACCESS_TOKEN = "accessToken";
    /**
     * Each action value is a distinct dotted string, so code comparing against one constant cannot
     * match another.
     */
    public static final String INTENT_ACTION_LOGIN = "com.fenbetor.action.LOGIN";
    public static final String INTENT_ACTION_LOGOUT = "com.fenbetor.action.LOGOUT";
    public static final String INTENT_ACTION_BIND_CHANGE = "com.fenbetor.action.BIND_CHANGE";
    public static final String INTENT_ACTION_USER_CHANGE = "com.fenbetor.action.USER_CHANGE";
    public static final String INTENT_ACTION_MSG = "com.fenbetor.msg";

    public static final String MINIG_ACTION = "com.fenbetor.action.MINIGFORMSG";

    /**
     * 收藏菜单索引列表
     */
    public static final String COLLECTION_MENU_INDEX_LIST = "collection_menu_index_list";
}
