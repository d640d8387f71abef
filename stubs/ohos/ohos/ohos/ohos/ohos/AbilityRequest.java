package ohos.ohos.ohos.ohos.ohos;

import android.content.Context;

/**
 * Stand-in for the ability-shell runtime's AbilityRequest: a host's binding made by
 * AbilityDispatcher.bindAbility, handed back to unbindAbility.
 */
public class AbilityRequest {
    final Context context;
    final long id;

    AbilityRequest(Context context, long id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public String toString() {
        return "AbilityRequest " + id;
    }
}
