package app.presenter;

import com.huawei.abilitygallery.util.CollectionUtil;

import java.util.List;

import ability.form.callback.ResultCallback;

public final class DetailsListRefreshCallback implements ResultCallback{
  public final ServiceFormLoadTask holder;

  public DetailsListRefreshCallback(ServiceFormLoadTask holder) {
    this.holder = holder;
  }

  @Override
  public final void onResult(Object data, int retCode) {
    List list = (List) data;
    // The list is cleared first, so a null or empty result leaves serviceItems empty rather than
    // holding old entries.
    this.holder.presenter.serviceItems.clear();
    if (CollectionUtil.isNotEmpty(list)) {
      this.holder.presenter.serviceItems.addAll(list);
    }
  }
}
