/*
 * Mutable description of one menu entry: its title, icons, colours, margins, the action it
 * triggers and an optional bubble. Most fields have setters only and are read back only through
 * toString, which nests the action's and the bubble's toString inside braces.
 */
package cn.uc.gamesdk.lib.model.view.menu;

public class MenuItem {
	private String title;
	private int titleFontSize;
	private String defaultIcon;
	private String selectedIcon;
	private String selectedBackgroundIcon;
	private int defaultFontColor;
	private int selectedFontColor;
	private int marginLeft;
	private int marginRight;
	/**
	 * May be null, and toString then prints action={null}.
	 */
	private MenuAction action;
	private BubbleStyle bubble;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public void setDefaultIcon(String defaultIcon) {
		this.defaultIcon = defaultIcon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public void setSelectedBackgroundIcon(String selectedBackgroundIcon) {
		this.selectedBackgroundIcon = selectedBackgroundIcon;
	}

	public void setDefaultFontColor(int defaultFontColor) {
		this.defaultFontColor = defaultFontColor;
	}

	public void setSelectedFontColor(int selectedFontColor) {
		this.selectedFontColor = selectedFontColor;
	}

	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}

	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}

	public MenuAction getAction() {
		return action;
	}

	public void setAction(MenuAction action) {
		this.action = action;
	}

	public void setBubble(BubbleStyle bubble) {
		this.bubble = bubble;
	}

	@Override
	public String toString() {
		// Example: title Home at size 14 with colours 0xFF000000 and 0xFFFFFFFF prints "title=Home
		// (14), ... fontColors=ff000000/ffffffff".
		return "title=" + title + " (" + titleFontSize + "), icons=" + defaultIcon + "/" + selectedIcon
				+ "/" + selectedBackgroundIcon + ", fontColors=" + Integer.toHexString(defaultFontColor)
				+ "/" + Integer.toHexString(selectedFontColor) + ", margins=" + marginLeft + "/"
				+ marginRight + ", action={" + action + "}, bubble={" + bubble + "}";
	}
}
