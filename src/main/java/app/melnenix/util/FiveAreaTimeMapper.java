/*
 * Turns an AbilityBasicInfo into the text form of its getFiveAreaTime value; the shared INSTANCE
 * serves as a stateless stream mapper.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

public final class FiveAreaTimeMapper implements Function {
  public static final FiveAreaTimeMapper INSTANCE = new FiveAreaTimeMapper();

  @Override
  public final Object apply(Object ability) {
    return String.valueOf(((AbilityBasicInfo) ability).getFiveAreaTime());
  }
}
