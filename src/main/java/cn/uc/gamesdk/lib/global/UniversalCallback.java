/*
 * Callback taking an integer status and a data value, such as SdkManager's 1 or 0.
 */
package cn.uc.gamesdk.lib.global;

public interface UniversalCallback<T> {
	void callback(Integer status, T data);
}
