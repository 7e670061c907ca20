/*
 * Stateless string helpers that mask identity card, phone, name and social-security numbers with
 * asterisks, prefix a currency sign, reformat six-digit year-months and check that a password is
 * alphanumeric. Input the helpers reject is logged and returned unchanged.
 */
package com.fenbetor.sxmsy.app.util;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    private static final String LOG_TAG = FormatUtils.class.getSimpleName();

    /**
     * 后6位变*
     */
    public static String formatIdCard(String idCard) {
        // For example, "123456789012345678" becomes "123456789012******"; null input throws
        // because there is no null check.
        if (idCard.length() >= 15) {
            return idCard.substring(0, idCard.length() - 6) + "******";
        } else {
            Log.e(LOG_TAG, "not valid idCard:" + idCard);
        }
        return idCard;
    }

    /**
     * 保留前3位和后3位,中间变*
     */
    public static String formatTelephone(String telephone) {
        if (telephone != null && telephone.length() == 11) {
            // For example, "13812345678" becomes "138******678", keeping the first three and the
            // last three characters.
            return telephone.substring(0, 3) + "******" + telephone.substring(8, 11);
        } else {
            Log.e(LOG_TAG, "not valid telephone:" + telephone);
        }
        return telephone;
    }

    /**
     * 添加¥符号
     *
     * @param amt 钱
     * @return ¥xx.xx
     */
    public static String formatMoney(@Nullable String amt) {
        // Null or blank becomes "0"; other amounts are not reformatted, so "12.5" stays "12.5".
        if (amt == null || amt.trim().equals("")) {
            amt = "0";
        }
        return "\uFFE5" + amt;
    }

    /**
     * 如: 201210->2012年10月
     */
    public static String formatYearMonth(String yearMonth) {
        // For example, "201210" gives "2012年10月", while "2012-10" is logged and returned as is.
        if (yearMonth == null || !yearMonth.matches("\\d{6}")) {
            Log.e(LOG_TAG, "格式不匹配:" + yearMonth);
            return yearMonth;
        }
        String year = yearMonth.substring(0, 4);
        String month = yearMonth.substring(4, 6);
        return year + "年" + month + "月";
    }


    /**
     * 第2个字变*
     */
    public static String formatName(String name) {
        // For example, "ABC" becomes "A*C"; a name shorter than two characters throws
        // StringIndexOutOfBoundsException.
        return name.substring(0, 1) + "*" + name.substring(2, name.length());
    }

    /**
     * 后4位变*
     */
    public static String formatSiCard(String siCard) {
        // Input shorter than four characters throws.
        return siCard.substring(0, siCard.length() - 4) + "****";
    }

    /**
     * 是否仅由数字和字母组成
     */
    public static boolean formatPwd(String pwd) {
        // Because of the * quantifier, an empty string returns true.
        Pattern p = Pattern.compile("^[a-zA-Z0-9]*$");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }
}
