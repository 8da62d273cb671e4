package com.evvinor.wallpaper.nature.landscape.nature;

/**
 * The ad settings of one placement, read from "network,source,delay,shows,clicks,first,every,cap".
 * A string that does not hold eight values leaves the names empty and the numbers 0, so that no
 * ad is asked for.
 */
public class seafood {
    public String avian = "";
    public String clad = "";
    public long barindra, mutation, compensate, benedict, hands, blame;

    public seafood(String config) {
        String[] values = config.split(",");
        if (values.length == 8) {
            avian = values[0];
            clad = values[1];
            barindra = Long.parseLong(values[2]);
            mutation = Long.parseLong(values[3]);
            compensate = Long.parseLong(values[4]);
            benedict = Long.parseLong(values[5]);
            hands = Long.parseLong(values[6]);
            blame = Long.parseLong(values[7]);
        }
    }
}
