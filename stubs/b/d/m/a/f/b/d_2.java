/*
 * Stand-in for the ads SDK's ad result code type b.d.m.a.f.b.d_2 (obfuscated name; only a parameter type of
 * the tree's com.huawei.hms.ads.dx).
 */
package b.d.m.a.f.b;

public class d_2 {
}
