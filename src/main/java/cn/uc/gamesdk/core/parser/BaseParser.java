/*
 * Base for config parsers: it opens a config from the app's files directory first and falls back
 * to the bundled asset.
 */
package cn.uc.gamesdk.core.parser;

import android.content.Context;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseParser {
	/**
	 * 优先读取应用files目录下的文件，不存在时读取assets中的文件
	 * @return 都不存在时为null
	 */
	protected InputStream openStream(String filePath, String assetPath) {
		// GlobalVars.context must be set beforehand, as WebBridge does; a null context throws
		// outside the IOException catch.
		Context context = GlobalVars.context;
		try {
			File file = new File(context.getFilesDir(), filePath);
			if (file.exists()) {
				return new FileInputStream(file);
			}
			// A missing asset throws IOException, which is logged and becomes a null return.
			return context.getAssets().open(assetPath);
		} catch (IOException e) {
			Logger.warn("BaseParser", "openStream", filePath + ": " + e);
			return null;
		}
	}
}
