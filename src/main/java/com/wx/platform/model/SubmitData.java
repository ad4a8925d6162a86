/*
 * Collects role fields in a public map under fixed keys. WXCommPlatform.onSubmitUserInfo passes
 * the map to Play800HTTP.submitRole, which copies it, adds cid, and posts it to the role path.
 * Setters overwrite earlier values, and typeId is stored as decimal text.
 */
package com.wx.platform.model;

import java.util.HashMap;

/** 角色信息，各字段原样发送给服务端 */
public class SubmitData {
	public final HashMap<String, String> fields = new HashMap<String, String>();

	public void setRoleId(String roleId) {
		fields.put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		fields.put("roleName", roleName);
	}

	public void setRoleLevel(String roleLevel) {
		fields.put("roleLevel", roleLevel);
	}

	public void setZoneId(String zoneId) {
		fields.put("zoneId", zoneId);
	}

	public void setZoneName(String zoneName) {
		fields.put("zoneName", zoneName);
	}

	public void setVip(String vip) {
		fields.put("vip", vip);
	}

	public void setPartyName(String partyName) {
		fields.put("partyName", partyName);
	}

	public void setCreateRoleTime(String createRoleTime) {
		fields.put("createRoleTime", createRoleTime);
	}

	public void setTypeId(int typeId) {
		fields.put("typeId", String.valueOf(typeId));
	}
}
