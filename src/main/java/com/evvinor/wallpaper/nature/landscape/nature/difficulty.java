/*
 * Plain data holder pairing a reporters object with a long debit value.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

public class difficulty {
    public reporters component;
    public long debit;
}
