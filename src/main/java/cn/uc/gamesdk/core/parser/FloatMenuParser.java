/*
 * Supplies the float menu's two config paths and adds no extra fields to parse.
 */
package cn.uc.gamesdk.core.parser;

import org.json.JSONObject;

/**
 * 悬浮菜单面板
 */
public class FloatMenuParser extends BasicMenuParser {
	@Override
	protected String getConfigName() {
		return "conf/float_menu_config.json";
	}

	@Override
	protected String getConfigPath() {
		return "ucgamesdk/config/float_menu_config.json";
	}

	@Override
	protected void parseExtra(JSONObject json) {
		// 悬浮菜单没有私有字段
	}
}
