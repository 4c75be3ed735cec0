/*
 * Write-only style record for a menu item's bubble; its values are read back only through
 * toString.
 */
package cn.uc.gamesdk.lib.model.view.menu;

/**
 * 菜单项上的气泡
 */
public class BubbleStyle {
	private int backgroundColor;
	private int borderColor;
	private int fontColor;
	private int fontSize;
	private String service;

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Override
	public String toString() {
		// Colours print as hex, e.g. 0xFFFF0000 as ffff0000, while fontSize prints as a decimal.
		return "service=" + service + ", backgroundColor=" + Integer.toHexString(backgroundColor)
				+ ", borderColor=" + Integer.toHexString(borderColor) + ", fontColor="
				+ Integer.toHexString(fontColor) + ", fontSize=" + fontSize;
	}
}
