/*
 * Maps an AbilityBasicInfo to its expose time as a string for use in streams; any other input type
 * fails the cast.
 */
package app.melnenix.util;

import com.huawei.ohos.melnenix.search.model.server.AbilityBasicInfo;

import java.util.function.Function;

public final class ExposeTimeMapper implements Function {
  public static final ExposeTimeMapper INSTANCE = new ExposeTimeMapper();

  @Override
  public final Object apply(Object ability) {
    return String.valueOf(((AbilityBasicInfo) ability).getExposeTime());
  }
}
