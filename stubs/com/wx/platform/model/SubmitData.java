/*
 * Stand-in for the publisher SDK's role report (the publisher's platform is not rebuilt here).
 */
package com.wx.platform.model;

public class SubmitData {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String vip;
    private String createRoleTime;
    private int typeId;

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setZoneId(String zoneId) { this.zoneId = zoneId; }

    public void setZoneName(String zoneName) { this.zoneName = zoneName; }

    public void setVip(String vip) { this.vip = vip; }

    public void setCreateRoleTime(String createRoleTime) { this.createRoleTime = createRoleTime; }

    public void setTypeId(int typeId) { this.typeId = typeId; }

    @Override
    public String toString() {
        return "SubmitData{typeId=" + typeId + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", zoneId=" + zoneId + ", zoneName=" + zoneName + ", vip=" + vip + ", createRoleTime=" + createRoleTime + "}";
    }
}
