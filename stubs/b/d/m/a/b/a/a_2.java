/*
 * Stand-in for an ads SDK internal type, b.d.m.a.b.a.a_2 (obfuscated name; the bound of the ad type of the
 * tree's com.huawei.hms.ads.dx).
 */
package b.d.m.a.b.a;

public class a_2 {
}
