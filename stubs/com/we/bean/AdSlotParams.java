// Stand-in for the maker's legacy ad SDK (com.we.bean.AdSlotParams): the settings of an ad slot
// request.
package com.we.bean;

public class AdSlotParams {

    private String channel;

    public String getChannel() {
        return channel;
    }
}
