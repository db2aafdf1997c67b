/*
 * Stand-in for the publisher SDK's order (billing is not rebuilt here): what the game sets, shown by toString.
 */
package com.wx.platform.model;

public class WXPayInfo {
    private int ratio;
    private String orderId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String productName;
    private String productDesc;
    private String serverName;
    private int goodsCount;
    private String productId;
    private int price;
    private String extraInfo;

    public void setRatio(int ratio) { this.ratio = ratio; }

    public void setOrderId(String orderId) { this.orderId = orderId; }

    public String getOrderId() { return orderId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setGoodsCount(int goodsCount) { this.goodsCount = goodsCount; }

    public void setProductId(String productId) { this.productId = productId; }

    public void setPrice(int price) { this.price = price; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    @Override
    public String toString() {
        return "WXPayInfo{ratio=" + ratio + ", orderId=" + orderId + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", productName=" + productName
                + ", productDesc=" + productDesc + ", serverName=" + serverName + ", goodsCount=" + goodsCount
                + ", productId=" + productId + ", price=" + price + ", extraInfo=" + extraInfo + "}";
    }
}
