/*
 * Turns an AbilityBasicInfo into the text form of its getFiftyAreaTime value; the shared INSTANCE
 * serves as a stateless stream mapper.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

public final class FiftyAreaTimeMapper implements Function {
  public static final FiftyAreaTimeMapper INSTANCE = new FiftyAreaTimeMapper();

  @Override
  public final Object apply(Object ability) {
    return String.valueOf(((AbilityBasicInfo) ability).getFiftyAreaTime());
  }
}
