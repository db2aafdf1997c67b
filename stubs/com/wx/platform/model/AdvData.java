/*
 * Stand-in for the publisher SDK's advert report (the publisher's platform is not rebuilt here).
 */
package com.wx.platform.model;

public class AdvData {
    private String zoneId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String linkType;
    private String linkCode;
    private String channelInfo;
    private String advPosition;

    public void setZoneId(String zoneId) { this.zoneId = zoneId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setLinkType(String linkType) { this.linkType = linkType; }

    public void setLinkCode(String linkCode) { this.linkCode = linkCode; }

    public void setChannelInfo(String channelInfo) { this.channelInfo = channelInfo; }

    public void setAdvPosition(String advPosition) { this.advPosition = advPosition; }

    @Override
    public String toString() {
        return "AdvData{zoneId=" + zoneId + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", linkType=" + linkType + ", linkCode=" + linkCode + ", channelInfo=" + channelInfo
                + ", advPosition=" + advPosition + "}";
    }
}
