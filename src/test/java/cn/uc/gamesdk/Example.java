/*
 * Runs one bridge call named by the call system property against a fresh Host and prints what it
 * returned, the scripts sent back to the page, the pay callbacks and whether the activity is
 * finishing; the value menu prints the float menu items instead.
 */
package cn.uc.gamesdk;

import cn.uc.gamesdk.core.parser.FloatMenuParser;
import cn.uc.gamesdk.lib.model.view.menu.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One bridge call from the command line:
 * mvn -q test -Dtest=Example -Dcall='PayService aesEncrypt {"key":"0123456789abcdef","plaintext":"hi"}'
 * ($SERVER in the call stands for the stub server's address; -Dcall=menu prints the float menu.)
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		Host host = new Host();
		String call = System.getProperty("call", "PayService getSupports");
		if (call.equals("menu")) {
			for (MenuItem item : new FloatMenuParser().getMenu(host.activity).getMenuItems()) {
				System.out.println(item);
			}
		} else {
			// A limit of 3 keeps spaces inside the JSON in the third part; with only two words, {}
			// is sent as the params.
			String[] parts = call.replace("$SERVER", host.serverUrl).split(" ", 3);
			System.out.println("returned: " + host.call(parts[0], parts[1], parts.length > 2 ? parts[2] : "{}"));
			System.out.println("scripts: " + host.scripts);
			System.out.println("pay callback: " + host.payResults);
			System.out.println("activity finishing: " + host.activity.isFinishing());
		}
		host.server.stop(0);
	}
}
