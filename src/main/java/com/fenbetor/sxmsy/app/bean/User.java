/*
 * Plain data holder for the logged-in user; AppContext copies each field to and from the app_user
 * preferences.
 */
package com.fenbetor.sxmsy.app.bean;

public class User {
    /**
     * Login name, which AppContext stores under the username key.
     */
    private String username;
    /**
     * 姓名（aac003）
     */
    private String realName;
    /**
     * 社保卡号（bcc002）
     */
    private String cardNum;
    private String telephone;
    /**
     * 身份证号（aac002）
     */
    private String idCard;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    /** 用于日志：不含姓名、社保卡号和身份证号 */
    @Override
    public String toString() {
        return "User{username=" + username + ", telephone=" + telephone + "}";
    }
}
