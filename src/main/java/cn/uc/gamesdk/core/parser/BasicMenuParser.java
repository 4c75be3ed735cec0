/*
 * Builds a Menu once from a JSON config file and keeps it for later calls. Subclasses supply the
 * file name and path, which openStream from the base class turns into a stream. parseExtra lets
 * subclasses read their own fields before the shared menuItems array is read. Each item gets
 * layout, colours and icons with defaults for missing keys, a required action object and an
 * optional bubble style. Items whose action business is "hidden" are dropped while
 * disableHiddenButton is on.
 */
package cn.uc.gamesdk.core.parser;

import android.content.Context;
import android.graphics.Color;

import cn.uc.gamesdk.lib.common.FeatureSwitch;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.view.menu.BubbleStyle;
import cn.uc.gamesdk.lib.model.view.menu.Menu;
import cn.uc.gamesdk.lib.model.view.menu.MenuAction;
import cn.uc.gamesdk.lib.model.view.menu.MenuItem;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有面板的基础类
 */
public abstract class BasicMenuParser extends BaseParser {
	private static final String logTag = "BasicMenuParser";
	/**
	 * Stays null until a parse gets past building the JSON object. Until then, every getMenu call
	 * tries to read the file again.
	 */
	protected Menu menu = null;

	/**
	 * 获取面板配置的配置文件名称
	 */
	protected abstract String getConfigName();

	/**
	 * 获取面板配置的配置文件路径
	 */
	protected abstract String getConfigPath();

	/**
	 * 解析私有字段,由子类实现
	 * @param json
	 */
	protected abstract void parseExtra(JSONObject json);

	/**
	 * 解析menu的action
	 * @param menuObj
	 * @param actionObj
	 * @throws JSONException
	 */
	private void parseMenuAction(MenuItem menuObj, JSONObject actionObj) throws JSONException {
		// Each action field falls back to an empty string, so a partial action object still yields
		// a MenuAction.
		String business = actionObj.optString("business","");
		String hash = actionObj.optString("hash","");
        String params = actionObj.optString("params","");
        String menuStat = actionObj.optString("menuStat","");
		menuObj.setAction(new MenuAction(business,hash,params,menuStat));
	}

	/**
	 * 解析配置文件
	 */
	private void parseMenuConfig(Context context){
		InputStream is = null;
		try {
			is = openConfigStream();
			// A missing stream becomes an empty string, which makes the JSONObject constructor
			// throw and leaves menu null.
			String json = (null == is) ? "" : StreamUtil.readString(is);
			JSONObject jsonObj = new JSONObject(json);
			// menu is created before parseExtra and parseMenuItems run, so subclasses can fill it
			// in parseExtra. A JSON error inside parseMenuItems still leaves a menu, just without
			// its item list set.
			menu = new Menu();
			parseExtra(jsonObj);
			parseMenuItems(jsonObj);
		} catch (IOException e) {
			Logger.reportError(logTag, "parseMenuParamsJson", "io", "menu config file not found!", e, 3,"core_3.4.15.2");
		} catch (JSONException e) {
			Logger.reportError(logTag, "parseMenuParamsJson", "json", "menu config file JSON parse error!", e, 3,"core_3.4.15.2");
		} finally {
			if(null != is){
				try {
					is.close();
				} catch (IOException e) {
					Logger.reportError(logTag, "parseMenuParamsJson", "io", "close stream error!", e, 3,"core_3.4.15.2");
				}
			}
		}
	}

	/**
	 * 解析bubble的内容
	 * @param menuObj
	 * @param bubbleObj
	 * @throws JSONException
	 */
	private void parseBubble(MenuItem menuObj,JSONObject bubbleObj) throws JSONException {
		BubbleStyle bubbleStyle = new BubbleStyle();
		// Colours are read as ARGB ints. Bubble background and border default to red, text
		// defaults to opaque white and font size to 10.
		bubbleStyle.setBackgroundColor(bubbleObj.optInt("backgroundColor", Color.RED));
		bubbleStyle.setBorderColor(bubbleObj.optInt("borderColor", Color.RED));
		bubbleStyle.setFontColor(bubbleObj.optInt("fontColor",0xffffffff));
		bubbleStyle.setFontSize(bubbleObj.optInt("fontSize",10));
		bubbleStyle.setService(bubbleObj.optString("service",""));
		menuObj.setBubble(bubbleStyle);
	}

	/**
	 * 解析菜单项
	 * @param json
	 */
	private void parseMenuItems(JSONObject json) {
		try {
			JSONArray menuItemsArray = json.getJSONArray("menuItems");
			List<MenuItem> menuItems = new ArrayList<MenuItem>();
			// A JSON error in any one item, such as a missing action object, ends the whole loop,
			// and no items are set on the menu.
			for(int i=0;i<menuItemsArray.length();i++){
				JSONObject menuObj = menuItemsArray.getJSONObject(i);
				MenuItem menuItem = new MenuItem();
				menuItem.setDefaultIcon(menuObj.optString("defaultIcon",""));
				menuItem.setMarginLeft(menuObj.optInt("marginLeft",1));
				menuItem.setMarginRight(menuObj.optInt("marginRight",1));
				menuItem.setTitle(menuObj.optString("title",""));
				menuItem.setTitleFontSize(menuObj.optInt("titleFontSize",5));
				menuItem.setDefaultFontColor(menuObj.optInt("defaultFontColor",0xff2d2d2d));
				menuItem.setSelectedFontColor(menuObj.optInt("selectedFontColor",0xff2d2d2d));
				menuItem.setSelectedBackgroundIcon(menuObj.optString("selectedBackgroundIcon",""));
				menuItem.setSelectedIcon(menuObj.optString("selectedIcon",""));
				parseMenuAction(menuItem,menuObj.getJSONObject("action"));
				JSONObject bubbleObj = menuObj.optJSONObject("bubble");
				if (null != bubbleObj) {// 没有bubble的菜单项不显示气泡
					parseBubble(menuItem, bubbleObj);
				}
				// With the feature off, every item is kept, whatever its business.
				String menuType = menuItem.getAction().getBusiness();
				if (!FeatureSwitch.isEnabled("disableHiddenButton")
						|| !"hidden".equals(menuType)) {// 开启disableHiddenButton时跳过hidden菜单
					menuItems.add(menuItem);
				}
			}

			menu.setMenuItems(menuItems);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private InputStream openConfigStream() {
		return openStream(getConfigName(),getConfigPath());
	}

	/**
	 * The first call that gets past building the JSON caches the menu. Later calls return that
	 * same instance without reading the file again.
	 */
	public Menu getMenu(Context context) {
		if(null == menu){
			parseMenuConfig(context);
		}
		return menu;
	}

}
