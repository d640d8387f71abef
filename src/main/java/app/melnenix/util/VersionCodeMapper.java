/*
 * Maps an AbilityBasicInfo to its version code as a string; the cast throws for any other object
 * type.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

public final class VersionCodeMapper implements Function {
  public static final VersionCodeMapper INSTANCE = new VersionCodeMapper();

  @Override
  public final Object apply(Object ability) {
    return String.valueOf(((AbilityBasicInfo) ability).getVersionCode());
  }
}
