/*
 * Serializable holder for one purchase: amounts, quantity, the caller's order id, the paying role
 * and its server, and extra data. Being Serializable lets it travel as an Intent or Bundle extra
 * to a payment screen. Amounts are int fen, so the largest is 2,147,483,647 fen.
 */
package com.tallerel.sdk.api;

import java.io.Serializable;

/**
 * 支付参数，金额单位为分
 */
public class PayInfo implements Serializable {
    private int money;
    private int realMoney;
    /**
     * Quantity as given; nothing here checks its range.
     */
    private int buyNum;
    private String orderId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String ext;
    /**
     * Starts as an empty string and no setter exists here, so getCoupon returns "" and never null.
     */
    private String coupon = "";
    private String serverPayData;

    public int getMoney() {
        return money;
    }

    /**
     * Setters store values without checks; for example, 600 stands for 6.00 in the fen unit noted
     * on the class.
     */
    public void setMoney(int money) {
        this.money = money;
    }

    public int getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(int realMoney) {
        this.realMoney = realMoney;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getServerPayData() {
        return serverPayData;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }
}
