/*
 * Handles a tap on an item in an ability space details list by opening FormManagerActivity for
 * that item. The tap must pass three checks in order: a fast-click check, a bounds check on the
 * position, and a check that the form manager is not already open. The item's FaDetails, its index
 * and the whole list go into a bundle. A report task is then queued on the priority thread pool.
 */
package app.gallery.ui.callbacks;

import com.huawei.abilitygallery.ui.view.AbilitySpaceDetailsView;

public class AbilitySpaceItemClickListener implements com.huawei.abilitygallery.ui.adapter.BaseAdapter.OnItemClickListener
{
    public final AbilitySpaceDetailsView view;
public AbilitySpaceItemClickListener(AbilitySpaceDetailsView view)
{
this.view = view;
}
    @Override
public void onItemClick(int position, android.view.View itemView)
{
if(((com.huawei.abilitygallery.util.Utils.isFastClick())))
{
com.huawei.abilitygallery.util.FaLog.error("AbilitySpaceDetailsView","toast is showing, please wait");
}
else
{
// Valid indices run from 0 to size minus 1. With three items, 0 to 2 pass, while 3 or -1 are only
// logged.
if((position >= 0 && position <= this.view.mAbilitySpaceDetails.getAbilityInfoList().size() - 1))
{
if(((com.huawei.abilitygallery.util.ResourceUtil.getHadOpenFormManager())))
{
com.huawei.abilitygallery.util.FaLog.info("AbilitySpaceDetailsView","already open form manager");
}
else
{
com.huawei.abilitygallery.support.expose.entities.FaDetails faDetails = this.view.mAbilitySpaceDetails.getAbilityInfoList().get(position);

java.util.Objects.requireNonNull(view);
android.content.Intent intent = new android.content.Intent();
// FLAG_ACTIVITY_NEW_TASK is required for a start from a non-activity context.
intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
intent.setClass(view.mContext,com.huawei.abilitygallery.ui.FormManagerActivity.class);
android.os.Bundle bundle = new android.os.Bundle();
bundle.putParcelable("form_manager_fa_details",faDetails);
bundle.putInt("form_index",position);
bundle.putParcelableArrayList("faDetails_list",view.mAbilitySpaceDetails.getAbilityInfoList());
bundle.putString("source","service ability detail space");
bundle.putString("page_name","ability space detail");
bundle.putString("column_name","NA");
bundle.putString("calling_package_name","com.huawei.ohos.melnenix");
String appType = faDetails.getAppType();

// OHOS_APP maps to type "0" and OHOS_SERVICE to "1". An empty or other appType leaves
// form_manager_type unset.
if((!android.text.TextUtils.isEmpty(appType)))
{
if((("OHOS_APP".equals(appType))))
{
bundle.putString("form_manager_type","0");
}
else
{
if((("OHOS_SERVICE".equals(appType))))
{
bundle.putString("form_manager_type","1");
}
else
{
com.huawei.abilitygallery.util.FaLog.info("AbilitySpaceDetailsView","appType is not OHOS_APP or OHOS_SERVICE");
}
}
}

bundle.putString("background_type","0");
// All the extras travel as one nested bundle under form_manager_bundle_data.
intent.putExtra("form_manager_bundle_data",bundle);
com.huawei.abilitygallery.util.ActivityCollector.startActivity(view.mContext,intent);
if(view.mAbilitySpaceDetails == null)
{
com.huawei.abilitygallery.util.FaLog.info("AbilitySpaceDetailsView","report parameter is empty");
}
else
{
// The report runs off the UI thread, after the activity start has been requested.
com.huawei.abilitygallery.util.PriorityThreadPoolUtil.executor(new ClickSingleServiceRunnable(view,faDetails));
}
}
}
else
{
com.huawei.abilitygallery.util.FaLog.info("AbilitySpaceDetailsView","do not need click listener");
}
}
}
}
