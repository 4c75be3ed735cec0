/*
 * Base for bridge services: the bridge sets the context at registration, then asks isSynch on each
 * call to decide whether execute runs inline.
 */
package cn.uc.gamesdk.bridge.api;

import org.json.JSONObject;

/**
 * 页面通过JavaScript桥调用的服务
 */
public abstract class Service {
	protected ServiceContext ctx;

	public void setContext(ServiceContext ctx) {
		this.ctx = ctx;
	}

	public abstract ServiceResult execute(String method, JSONObject paramObject,
			String callbackId);

	/**
	 * 是否同步执行，同步方法的结果直接返回给页面
	 */
	public abstract boolean isSynch(String method);
}
