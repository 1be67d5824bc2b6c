/*
 * A static on/off switch that can be changed at run time, plus a fixed count limit of 15.
 */
package app.route;

public class RouteConfig {
	public static boolean enabled;

	public static final int maxCount = 15;
}
