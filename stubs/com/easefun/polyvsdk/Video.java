// Stand-in for the Polyv VOD SDK's Video (the description the player holds for what it plays).
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.vo.PolyvVideoVO;

public class Video extends PolyvVideoVO {

    public Video(String vid) {
        setVid(vid);
    }
}
