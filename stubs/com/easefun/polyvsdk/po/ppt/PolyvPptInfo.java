// Stand-in for the Polyv VOD SDK's PPT description of a video (the stand-in player reports no PPT).
package com.easefun.polyvsdk.po.ppt;

public class PolyvPptInfo {
}
