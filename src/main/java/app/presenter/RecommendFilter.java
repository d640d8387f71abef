/*
 * Adds each RecommendData whose resource name is not in the given set to a shared result list, so
 * the set works as an exclusion list. Null entries and entries without details are skipped.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.RecommendData;

import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

public final class RecommendFilter implements Consumer {
  public final HashSet resourceNames;

  public final List result;

  public RecommendFilter(HashSet resourceNames, List result) {
    this.resourceNames = resourceNames;
    this.result = result;
  }

  @Override
  public final void accept(Object object) {
    HashSet names = this.resourceNames;
    List resultList = this.result;
    RecommendData data = (RecommendData) object;
    if (data != null && data.getFaDetails() != null) {
      // The resource name is looked up with an empty default before it is matched against the set.
      if (!names.contains(data.getFaDetails().getResourceName(""))) {
        resultList.add(data);
      }
    }
  }
}
