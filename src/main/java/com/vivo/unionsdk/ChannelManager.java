/*
 * A lazily created singleton that holds the channel text, which ChannelInfoLoader takes from the
 * APK comment.
 */
package com.vivo.unionsdk;

import android.content.Context;

public class ChannelManager {
    private static ChannelManager instance;
    private String channelInfo;

    /**
     * The Context argument is ignored. The first call creates the one instance and every later
     * call returns it.
     */
    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    public String getChannelInfo() {
        return this.channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }
}
