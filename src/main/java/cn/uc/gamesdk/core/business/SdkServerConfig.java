/*
 * Reads the service encryption config on every call through a new SdkServiceConfigParser; nothing
 * is cached.
 */
package cn.uc.gamesdk.core.business;

import cn.uc.gamesdk.core.parser.SdkServiceConfigParser;

import org.json.JSONArray;

public class SdkServerConfig {
	/**
	 * sdkServer_service_config.json：各服务需加密的字段
	 */
	public static JSONArray getServiceConfigs() {
		return new SdkServiceConfigParser().parseConfig();
	}
}
