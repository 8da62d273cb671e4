package com.evvinor.wallpaper.nature.landscape.nature;

/**
 * The ad settings of one placement, read from "network,source,delay,shows,clicks,first,every,cap".
 * A string that does not hold eight values leaves the names empty and the numbers 0, so that no
 * ad is asked for.
 */
public class seafood {
    public String network = "";
    public String source = "";
    public long delay, shows, clicks, first, every, cap;

    public seafood(String config) {
        String[] values = config.split(",");
        if (values.length == 8) {
            network = values[0];
            source = values[1];
            delay = Long.parseLong(values[2]);
            shows = Long.parseLong(values[3]);
            clicks = Long.parseLong(values[4]);
            first = Long.parseLong(values[5]);
            every = Long.parseLong(values[6]);
            cap = Long.parseLong(values[7]);
        }
    }
}
