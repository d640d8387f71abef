/*
 * Stand-in for the ads SDK's ad base class b.d.m.a.f.b.b_2 (obfuscated name): D() is the ad's content id.
 */
package b.d.m.a.f.b;

public abstract class b_2 {
    private final String contentId;

    protected b_2(String contentId) {
        this.contentId = contentId;
    }

    public String D() {
        return contentId;
    }
}
