/*
 * Sends the role id, name, level, server id, server name and type from a RoleInfo to
 * "report/role", which must not be null, and does not read the response data.
 */
package com.tallerel.sdk.net.http.task;

import com.tallerel.sdk.api.RoleInfo;
import com.tallerel.sdk.net.ServerTask;

/**
 * 角色信息上报
 */
public class RoleTask extends ServerTask {

    public RoleTask() {
        super("report/role");
    }

    public RoleTask request(RoleInfo roleInfo) {
        send("roleid", roleInfo.getRoleId(), "rolename", roleInfo.getRoleName(), "rolelevel", roleInfo.getRoleLevel(),
                "serverid", roleInfo.getServerId(), "servername", roleInfo.getServerName(), "type", roleInfo.getType());
        return this;
    }
}
