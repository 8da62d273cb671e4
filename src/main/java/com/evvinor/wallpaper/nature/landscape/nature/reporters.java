/*
 * Plain data holder of twelve public String fields and five public long fields with no methods;
 * each field stays null or 0 until other code assigns it.
 */
package com.evvinor.wallpaper.nature.landscape.nature;

public class reporters {
    public String polaroid;
    public String minorities;
    public String electronic11;
    public String electronic21;
    public String electronic31;
    public String electronic41;
    public String slowed;
    public String cleavage;
    public String electronic12;
    public String electronic22;
    public String electronic32;
    public String electronic42;
    public long liverpool;
    public long neither;
    public long medicaid;
    public long anon;
    public long valued;
}
