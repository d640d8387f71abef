/*
 * Runnable that sets the calendar button of a CalendarQueryTask's owner from the size of a query
 * result list.
 */
package app.gallery.ui.callbacks;

public final class CalendarAddToastTask implements Runnable
{
    public final com.huawei.abilitygallery.ui.view.FormManagerContainer.CalendarQueryTask container;
public final java.util.List items;
public CalendarAddToastTask(com.huawei.abilitygallery.ui.view.FormManagerContainer.CalendarQueryTask container, java.util.List items)
{
this.container = container;
this.items = items;
}
    @Override
    public final void run()
{
java.util.List list = this.items;

java.util.Objects.requireNonNull(container);
// Exactly one item shows the added label and disables the button. Zero or several items show the
// add label and enable it.
if(((list.size() == 1)))
{
container.owner.updateButtonState(container.owner.calendarButton,ability.resource.StringResources.form_manager_view_added_calendar,false);
}
else
{
container.owner.updateButtonState(container.owner.calendarButton,ability.resource.StringResources.form_manager_view_add_calendar,true);
}
}
}
