/*
 * Request map for a carrier payment call, built with typed setters whose keys become the JSON
 * field names when ServerApi serialises it. Setting a field twice keeps the last value, and unset
 * fields are simply absent.
 */
package cn.uc.gamesdk.lib.net.request;

import java.util.HashMap;

public class CmccPayRequest extends HashMap<String, Object> {
	public void setAmount(float amount) {
		put("amount", amount);
	}

	public void setSid(String sid) {
		put("sid", sid);
	}

	public void setChargeCode(String chargeCode) {
		put("chargeCode", chargeCode);
	}

	public void setMobileNum(String mobileNum) {
		put("mobileNum", mobileNum);
	}

	public void setKey(String key) {
		put("key", key);
	}

	public void setUserId(String userId) {
		put("userId", userId);
	}

	public void setCustomInfo(String customInfo) {
		put("customInfo", customInfo);
	}

	public void setGrade(String grade) {
		put("grade", grade);
	}

	public void setRoleId(String roleId) {
		put("roleId", roleId);
	}

	public void setRoleName(String roleName) {
		put("roleName", roleName);
	}
}
