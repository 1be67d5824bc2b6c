// Stand-in for the Polyv VOD SDK's player listener IPolyvOnAdvertisementOutListener2, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.PolyvADMatterVO;

public interface IPolyvOnAdvertisementOutListener2 {
    void onOut(PolyvADMatterVO adMatter);
}
