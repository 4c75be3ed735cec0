/*
 * Mutable holder for the role, order and notify details of a pending payment. Every string starts
 * empty and amount starts at 0. A fresh instance, such as the one CmccPayTask makes in place of
 * null, therefore has no null fields unless a setter is passed null.
 */
package cn.uc.gamesdk.lib.global;

/**
 * 游戏设置的待支付信息
 */
public class PaymentInfo {
	private String roleId = "";
	private String roleName = "";
	private String grade = "";
	private String customInfo = "";
	/**
	 * Starts true, so continuous pay is allowed unless it is set otherwise.
	 */
	private boolean allowContinuousPay = true;
	private String notifyUrl = "";
	private String transactionNumCP = "";
	/**
	 * A float, so amounts such as 0.1 are stored inexactly.
	 */
	private float amount = 0;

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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getCustomInfo() {
		return customInfo;
	}

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public boolean isAllowContinuousPay() {
		return allowContinuousPay;
	}

	public void setAllowContinuousPay(boolean allowContinuousPay) {
		this.allowContinuousPay = allowContinuousPay;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getTransactionNumCP() {
		return transactionNumCP;
	}

	public void setTransactionNumCP(String transactionNumCP) {
		this.transactionNumCP = transactionNumCP;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}
}
