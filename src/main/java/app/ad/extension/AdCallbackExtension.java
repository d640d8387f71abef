/*
 * Declares an interface that adds nothing to gm and only inherits its members.
 */
package app.ad.extension;

import com.huawei.hms.ads.gm;

public interface AdCallbackExtension extends gm {
}
