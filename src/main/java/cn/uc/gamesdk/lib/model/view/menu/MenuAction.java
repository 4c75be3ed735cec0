/*
 * Immutable record of what a menu item triggers; only business has a getter, and toString shows
 * all four fields for logging.
 */
package cn.uc.gamesdk.lib.model.view.menu;

public class MenuAction {
	private final String business;
	private final String hash;
	private final String params;
	private final String menuStat;

	public MenuAction(String business, String hash, String params, String menuStat) {
		this.business = business;
		this.hash = hash;
		this.params = params;
		this.menuStat = menuStat;
	}

	public String getBusiness() {
		return business;
	}

	@Override
	public String toString() {
		return "business=" + business + ", hash=" + hash + ", params=" + params + ", menuStat=" + menuStat;
	}
}
