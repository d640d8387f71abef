/*
 * Connects to the suggestion recommender ability and exposes three calls on it: fetching
 * distributed FAs, fetching recommended FAs for a type, and sending feedback. The overrides supply
 * the action, package, class and interface name that BaseServiceManager works with, and binding
 * goes through AbilityUtils with the package context. Each fetch takes the binder from getService,
 * parses the returned JSON with Gson into a RecSysResult, times the call and reports a maintenance
 * event with a result code. It then returns an Optional that is empty on any failure.
 */
package app.recommend;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import app.cache.service.BaseServiceManager;
import app.report.event.MaintenanceReportStrategy;
import app.report.event.ReportEventData;

import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.huawei.ohos.localability.AbilityUtils;
import com.huawei.ohos.suggestion.reclib.IRequestRecFa;
import com.huawei.ohos.suggestion.reclib.entity.FaRecFeedBack;
import com.huawei.ohos.suggestion.reclib.entity.result.RecSysResult;

import java.util.Optional;

/**
 * Suggestion service strategy
 *
 */
public class RecommendStrategy extends BaseServiceManager<IRequestRecFa> {
    /**
     * volatile makes the object written inside the lock visible to threads that read instance
     * outside it in getInstance.
     */
    public static volatile RecommendStrategy instance;

    public static RecommendStrategy getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner
        // test stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RecommendStrategy.class) {
                if (instance == null) {
                    instance = new RecommendStrategy();
                }
            }
        }
        return instance;
    }

    @Override
    public Intent createIntent() {
        // The four overrides give the action, service class, package and interface name that
        // identify the recommender service to the base class.
        return new Intent("com.huawei.ohos.suggestion.action.recommender");
    }

    @Override
    public String getServiceClassName() {
        return "com.huawei.ohos.suggestion.recommender.RecommenderAbility";
    }

    @Override
    public String getPackageName() {
        return "com.huawei.ohos.suggestion";
    }

    @Override
    public String getInterfaceName() {
        return IRequestRecFa.class.getName();
    }

    /**
     * bind hisuggestion service
     *
     * @param intent Intent
     * @param conn ServiceConnection
     */
    @Override
    public void bindService(Intent intent, ServiceConnection conn) {
        // Binding and unbinding go through AbilityUtils with the package context from
        // EnvironmentUtil rather than any caller's context.
        AbilityUtils.connectAbility(EnvironmentUtil.getPackageContext(), intent, conn);
    }

    /**
     * unbind hisuggestion service
     *
     * @param conn ServiceConnection
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        AbilityUtils.disconnectAbility(EnvironmentUtil.getPackageContext(), conn);
    }

    /**
     * Get distributed fa
     *
     * @return Optional<RecSysResult>
     */
    public Optional<RecSysResult> getDistributedFa() {
        FaLog.info("RecommendStrategy", "get distributed fa from HiSuggestion");
        // getService can return null; that case goes to the else branch, which reports 105.
        IRequestRecFa requestRecFa = getService();
        ReportEventData.ApiCallInfo apiCallInfo = new ReportEventData.ApiCallInfo();
        apiCallInfo.startTime = System.currentTimeMillis();
        apiCallInfo.serviceAPI = "getDistributedFa";
        // The result starts as success and is overwritten by a failure code only in the catch and
        // else branches. A null or empty reply makes Gson return null, so the Optional is empty
        // while 0 is still reported.
        apiCallInfo.result = "0";
        RecSysResult results = null;
        if (requestRecFa != null) {
            try {
                String getDistributedFaFromSuggestion = requestRecFa.getDistributedFa();
                FaLog.debug("RecommendStrategy", "before tranform json getDistributedFaFromSuggestion");
                results = new Gson().fromJson(getDistributedFaFromSuggestion, RecSysResult.class);
            } catch (RemoteException remoteException) {
                FaLog.error("RecommendStrategy", "get distributed fa remote exception");
                apiCallInfo.result = "108";
            } catch (JsonSyntaxException jsonSyntaxException) {
                FaLog.error("RecommendStrategy", "get distributed fa json syntax exception");
                apiCallInfo.result = "109";
            } catch (JsonParseException jsonParseException) {
                FaLog.error("RecommendStrategy", "get distributed fa json parse exception");
                apiCallInfo.result = "110";
            } catch (UnsupportedOperationException unsupportedOperationException) {
                FaLog.error("RecommendStrategy", "get distributed fa unsupported operation exception");
                apiCallInfo.result = "111";
            } catch (Exception exception) {
                FaLog.error("RecommendStrategy", "get distributed fa exception");
                apiCallInfo.result = "105";
            }
        } else {
            FaLog.error("RecommendStrategy", "binder is null");
            apiCallInfo.result = "105";
        }
        // The end time is taken after parsing, so the reported duration includes the JSON
        // conversion.
        apiCallInfo.endTime = System.currentTimeMillis();
        if (results != null) {
            FaLog.debug("RecommendStrategy",
                "getDistributedFaFromSuggestion results: " + results.toString());
        }
        MaintenanceReportStrategy.getInstance().reportEvent(790005, 1, new ReportEventData(apiCallInfo));
        return Optional.ofNullable(results);
    }

    /**
     * Get recommendation fa list
     *
     * @param fuType int
     * @return RecSysResult
     */
    public Optional<RecSysResult> getRecSysResult(int fuType) {
        FaLog.info("RecommendStrategy", "get RecSysResult from HiSuggestion");
        IRequestRecFa iRequestRecFa = getService();
        ReportEventData.ApiCallInfo apiCallInfo = new ReportEventData.ApiCallInfo();
        apiCallInfo.startTime = System.currentTimeMillis();
        apiCallInfo.serviceAPI = "getRecFaWithNum";
        // Unlike getDistributedFa, this method starts from failure 105, sets 0 only once a result
        // was parsed, and puts the specific failure code in detailResult. A generic exception or a
        // null binder leaves detailResult unset, and an empty reply is reported as 105.
        apiCallInfo.result = "105";
        RecSysResult results = null;
        if (iRequestRecFa != null) {
            try {
                String resultList = iRequestRecFa.getRecFaWithNum(fuType);
                results = new Gson().fromJson(resultList, RecSysResult.class);
            } catch (RemoteException remoteException) {
                FaLog.error("RecommendStrategy", "get RecSysResult remote exception");
                apiCallInfo.detailResult = "108";
            } catch (JsonSyntaxException jsonSyntaxException) {
                FaLog.error("RecommendStrategy", "get RecSysResult json syntax exception");
                apiCallInfo.detailResult = "109";
            } catch (JsonParseException jsonParseException) {
                FaLog.error("RecommendStrategy", "get RecSysRedatasult json parse exception");
                apiCallInfo.detailResult = "110";
            } catch (UnsupportedOperationException unsupportedOperationException) {
                FaLog.error("RecommendStrategy", "get RecSysRedatasult unsupported operation exception");
                apiCallInfo.detailResult = "111";
            } catch (Exception exception) {
                FaLog.error("RecommendStrategy", "get distributed fa exception");
            }
        }
        apiCallInfo.endTime = System.currentTimeMillis();
        if (results != null) {
            FaLog.debug("RecommendStrategy", "getRecSysResultFromSuggestion result: " + results);
            apiCallInfo.result = "0";
        }
        // The event is reported whether or not the call succeeded, before returning.
        MaintenanceReportStrategy.getInstance().reportEvent(790005, 1, new ReportEventData(apiCallInfo));
        return Optional.ofNullable(results);
    }

    /**
     * report FaRecFeedBack to hisuggestion
     *
     * @param faRecFeedBack FaRecFeedBack
     * @return boolean
     */
    public boolean reportFeedback(FaRecFeedBack faRecFeedBack) {
        FaLog.info("RecommendStrategy", "reportForSuggestion");
        IRequestRecFa iRequestRecFa = getService();
        // status stays false when the binder is null or when a RemoteException or JsonIOException
        // is caught; otherwise it is whatever collectFeedback returns.
        boolean status = false;
        if (iRequestRecFa != null) {
            try {
                String feedBack = new Gson().toJson(faRecFeedBack);
                FaLog.debug("RecommendStrategy", "reportForSuggestion feedBack json: " + feedBack);
                status = iRequestRecFa.collectFeedback(feedBack);
            } catch (RemoteException remoteException) {
                FaLog.error("RecommendStrategy", "report for suggestion remote exception");
            } catch (JsonIOException jsonIOException) {
                FaLog.error("RecommendStrategy", "report for suggestion json io exception");
            }
        }
        return status;
    }
}
