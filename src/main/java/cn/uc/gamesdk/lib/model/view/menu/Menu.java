/*
 * Holds the ordered list of items for one menu; the list is stored as given, not copied.
 */
package cn.uc.gamesdk.lib.model.view.menu;

import java.util.List;

public class Menu {
	private List<MenuItem> menuItems;

	public List<MenuItem> getMenuItems() {
		return menuItems;
	}

	public void setMenuItems(List<MenuItem> menuItems) {
		this.menuItems = menuItems;
	}
}
