/*
 * Stateless Consumer, shared through INSTANCE, that takes an AbilitySpaceAdapter and makes it
 * rebind all its items.
 */
package app.gallery.ui.callbacks;

public final class AbilitySpaceAdapterRefresher implements java.util.function.Consumer
{
    public static final AbilitySpaceAdapterRefresher INSTANCE = new AbilitySpaceAdapterRefresher();
    @Override
    public final void accept(Object obj)
{
// Any other argument type throws ClassCastException.
com.huawei.abilitygallery.ui.adapter.AbilitySpaceAdapter abilitySpaceAdapter = (com.huawei.abilitygallery.ui.adapter.AbilitySpaceAdapter) obj;

abilitySpaceAdapter.notifyDataSetChanged();
}
}
