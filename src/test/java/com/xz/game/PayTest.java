/*
 * Tests pay, report and advReport. Each maps JSON fields onto a platform model and hands it to the
 * platform, and the test checks the platform's log lines. Pay answers "" at once, and its outcome
 * reaches the game later as a payFailure message.
 */
package com.xz.game;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayTest extends GameTestBase {
    /**
     * %s takes moneyNum, so each test picks the amount.
     */
    private static final String ORDER = "{\"sdkCall\":\"pay\",\"orderId\":\"o42\",\"moneyNum\":\"%s\",\"roleid\":\"r1\","
            + "\"rolename\":\"Hero\",\"level\":\"9\",\"productId\":\"p6\",\"productName\":\"Gems\",\"serverName\":\"S1\","
            + "\"serverId\":\"1\",\"extraInfo\":\"x\"}";

    @Test
    public void payReachesTheUnpaidBillingAndEndsInPayFailure() throws Exception {
        call("{\"sdkCall\":\"init\"}");
        assertEquals("", call(String.format(ORDER, "6")));
        assertEquals("o42", last("payFailure").getString("orderId"));
        assertTrue(logged("WXCommPlatform", "orderId=o42"));
        // A moneyNum of 6 reaches the platform as price=600, a hundred times the given value.
        assertTrue(logged("WXCommPlatform", "price=600"));
    }

    @Test
    public void aMoneyNumThatIsNotAWholeNumberOrAMissingFieldComesBackAsAnError() throws Exception {
        // "6.5" is rejected rather than rounded. Like the order missing its fields, it is answered
        // with unityCall "error" and sends no payFailure.
        assertEquals("error", new JSONObject(call(String.format(ORDER, "6.5"))).getString("unityCall"));
        assertEquals("error", new JSONObject(call("{\"sdkCall\":\"pay\",\"orderId\":\"o1\"}")).getString("unityCall"));
        assertTrue(sent("payFailure").isEmpty());
    }

    @Test
    public void reportsReachThePlatformWithTheirFieldsAndTypeIds() throws Exception {
        // Types 1 to 3 become typeIds 0 to 2. roleLevel and vip default to 1, while zoneName and
        // createRoleTime stay empty.
        for (int type = 1; type <= 3; type++) {
            call("{\"sdkCall\":\"report\",\"type\":" + type + ",\"RoleId\":\"r1\",\"RoleName\":\"Hero\",\"ServerID\":\"7\"}");
            assertTrue(logged("WXCommPlatform", "SubmitData{typeId=" + (type - 1) + ", roleId=r1, roleName=Hero, roleLevel=1,"
                    + " zoneId=7, zoneName=, vip=1, createRoleTime=}"));
        }
        // A report without a type is answered with an error.
        assertEquals("error", new JSONObject(call("{\"sdkCall\":\"report\"}")).getString("unityCall"));

        call("{\"sdkCall\":\"advReport\",\"ServerID\":\"7\",\"RoleId\":\"r1\",\"linkType\":\"lt\",\"linkCode\":\"lc\","
                + "\"channel\":\"ch\",\"advPosition\":\"top\"}");
        // The absent roleName becomes empty, and roleLevel defaults to 1 as in reports.
        assertTrue(logged("WXCommPlatform", "AdvData{zoneId=7, roleId=r1, roleName=, roleLevel=1, linkType=lt,"
                + " linkCode=lc, channelInfo=ch, advPosition=top}"));
    }
}
