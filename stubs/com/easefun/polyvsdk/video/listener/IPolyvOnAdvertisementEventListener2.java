// Stand-in for the Polyv VOD SDK's player listener IPolyvOnAdvertisementEventListener2, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.vo.PolyvADMatterVO;

public interface IPolyvOnAdvertisementEventListener2 {
    void onShow(PolyvADMatterVO adMatter);

    void onClick(PolyvADMatterVO adMatter);
}
