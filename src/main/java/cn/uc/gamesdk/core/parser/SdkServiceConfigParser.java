/*
 * Reads the SDK server service configuration as a JSON array from the stream openStream gives for
 * the conf path or the bundled asset path. Read and parse failures are reported and yield null, so
 * callers must check the result. The stream is closed in every case.
 */
package cn.uc.gamesdk.core.parser;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * SDK-SERVER配置文件[sdkServer_service_config.json]解析器
 */
public class SdkServiceConfigParser extends BaseParser {

	private static final String logTag = "SdkServiceConfigParser";
	public static final String FILE_CONFIG_PATH = "conf/sdkServer_service_config.json";
	public static final String ASSET_CONFIG_PATH = "ucgamesdk/config/sdkServer_service_config.json";

	public JSONArray parseConfig(){
		JSONArray json = null;
		InputStream is = null;
		try {
			is = openStream(FILE_CONFIG_PATH,ASSET_CONFIG_PATH);
			String content = StreamUtil.readString(is);
			json = new JSONArray(content);
		} catch (IOException e) {
			Logger.reportError(logTag, "parseConfig", "io", "\u8bfb\u53d6sdkServer_service_config.json\u6587\u4ef6\u5931\u8d25", e, 3,"core_3.4.15.2");
			json = null;
		} catch (JSONException e) {
			Logger.reportError(logTag, "parseConfig", "json", "\u5c06sdkServer_service_config.json\u6587\u4ef6\u5185\u5bb9\u8f6c\u5316\u4e3aJSON\u6570\u7ec4\u65f6\u5931\u8d25",
					e, 3,"core_3.4.15.2");
		    json = null;
		} finally{
			if(null != is){
				try {
					is.close();
				} catch (IOException e) {
					Logger.logWarning(logTag, "parseConfig", "\u5173\u95ed\u6587\u4ef6\u8f93\u5165\u6d41\u65f6\u5931\u8d25");
				}
			}
		}
		// This is null after any IO or JSON failure and otherwise the parsed array. Content that
		// is not a JSON array, such as an object, counts as a JSON failure.
		return json;
	}

}
