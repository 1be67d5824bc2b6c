// Stand-in for the Polyv VOD SDK's constants: whether the screencast (cast to TV) entry is offered. The stand-in
// has no casting, so it is off.
package com.easefun.polyvsdk.base;

public class PolyvConstants {

    public static boolean useScreencast = false;
}
