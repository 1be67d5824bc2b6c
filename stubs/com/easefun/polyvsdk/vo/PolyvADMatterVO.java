// Stand-in for the Polyv VOD SDK's advertisement description (the stand-in player shows no ads).
package com.easefun.polyvsdk.vo;

public class PolyvADMatterVO {

    private String addrUrl;

    public String getAddrUrl() {
        return addrUrl;
    }

    public void setAddrUrl(String addrUrl) {
        this.addrUrl = addrUrl;
    }
}
