/*
 * Converts a cloud column query result into ServiceCategoryData for a plain ResultCallback, then
 * hands the outcome to CloudPresenter for reporting. A null bean gives a null payload, but the
 * original resultCode still reaches the callback. The queryTask supplies the presenter that the
 * report call needs.
 */
package app.presenter;

import com.huawei.abilitygallery.support.expose.entities.ServiceCategoryData;
import com.huawei.abilitygallery.support.strategy.cloud.bean.ColumnQueryBean;
import com.huawei.abilitygallery.util.FaLog;

import ability.form.callback.DetailedResultCallback;
import ability.form.callback.ResultCallback;
import ability.form.common.DataConvertUtil;
import app.report.event.ReportEventData.ServiceTypeInfo;

import java.util.Optional;

/**
 * 回调接口适配器
 */
public final class BaliZoneColumnCallback implements DetailedResultCallback {
    @Override
    public final void onDetailedResult(Object daoObject, int resultCode, String failureDetails, String traceId) {
        ColumnQueryTask queryTask = this.queryTask;
        final ResultCallback callback = this.callback;
        final ServiceTypeInfo reportData = this.reportData;
        ColumnQueryBean dataBean = (ColumnQueryBean) daoObject;
        FaLog.info("CloudPresenter", "getBaliZoneColumnDataFromCloud reCode is " + resultCode);
        Optional<ServiceCategoryData> serviceData;
        // "0" for resultCode 200 and "1" for anything else; passed to the report helper alongside
        // the raw code.
        String retCodeS = resultCode != 200 ? "1" : "0";
        if (dataBean == null) {
            FaLog.error("DataConvertUtil", "ColumnDataToServiceCategory data is null");
            serviceData = Optional.empty();
        } else {
            // Only the bean's column is converted; an empty Optional from the converter becomes
            // null when passed on below.
            serviceData = DataConvertUtil.cloudColumnToServiceCategory(dataBean.getColumn());
        }

        callback.onResult(serviceData.orElse(null), resultCode);
        // Reporting follows the callback, so the caller sees the data first.
        CloudPresenter.reportRequestFailure(queryTask.presenter, reportData, resultCode, failureDetails, traceId, retCodeS);
    }

    public BaliZoneColumnCallback(ColumnQueryTask queryTask, ResultCallback callback, ServiceTypeInfo reportData) {
        this.queryTask = queryTask;
        this.callback = callback;
        this.reportData = reportData;
    }

    /**
     * Owning task; only its presenter is read here.
     */
    public final ColumnQueryTask queryTask;
    /**
     * 回调接口
     */
    public final ResultCallback callback;
    public final ServiceTypeInfo reportData;
}
