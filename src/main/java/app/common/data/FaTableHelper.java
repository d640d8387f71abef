/*
 * Converts entity objects to provider ContentValues, reads cursor rows back into entities, and
 * checks that each table's key fields are non-empty before a query or update runs on those same
 * key columns. A second group tracks exposure on a HwRecyclerView: addExposure starts a count and
 * start time for each visible row, endExposureForVisibleItems closes them, and the report methods
 * send totals through HiAnalyticsSyncOperationsStrategy. Silent sign-in methods block on a
 * CountDownLatch and share the static mAuthService and mAccount fields with initAccountAuthService
 * and startSignIn. The rest covers secure settings, sRGB colour blending, date patterns, JSON
 * parsing and animation keyframe parsing, which reaches the library's keyframe parser by
 * reflection.
 */
package app.common.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.expose.report.AbilitySpaceContentIdFunction;
import app.expose.report.ExposeCountMapper;
import app.expose.report.ExposeTotalTimeMapper;
import app.expose.report.ReportUtil;
import app.expose.report.model.SubReportRecord;
import app.report.ExposeAttachListener;
import app.report.ReceiptFlagMapper;
import app.report.event.HiAnalyticsSyncOperationsStrategy;
import app.report.event.ReportEventData;
import app.presenter.CloudPresenter;
import app.cloud.task.CloudRequestTask;
import app.cloud.callback.ResultCallback;
import app.torrifen.task.CloudDetailsCallback;
import app.torrifen.task.NoOpRunnable;
import app.account.signin.SilentSignInCallbackFailureListener;
import app.account.signin.SilentSignInCallbackSuccessListener;
import app.account.signin.SilentSignInFailureListener;
import app.account.signin.SilentSignInSuccessListener;
import ability.form.common.DataConvertUtil;
import tasks.Task;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.parser.AnimatableValueParser;
import com.airbnb.lottie.parser.ColorParser;
import com.airbnb.lottie.parser.IntegerParser;
import com.airbnb.lottie.parser.PointFParser;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.Keyframe;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;
import com.huawei.abilitygallery.support.expose.entities.AbilitySpaceDetails;
import com.huawei.abilitygallery.support.expose.entities.BannerData;
import com.huawei.abilitygallery.support.expose.entities.ExposeReportItem;
import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.FaPageVersionData;
import com.huawei.abilitygallery.support.expose.entities.FaSubscribe;
import com.huawei.abilitygallery.support.expose.entities.FormCalendar;
import com.huawei.abilitygallery.support.expose.entities.FormSubscribeDetail;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.support.expose.entities.RecommendData;
import com.huawei.abilitygallery.support.expose.entities.ServiceFromAppItem;
import com.huawei.abilitygallery.support.expose.entities.torrifen.FormOperationRecordInfo;
import com.huawei.abilitygallery.support.strategy.database.AbilityCenterProvider;
import com.huawei.abilitygallery.support.strategy.database.torrifen.TorriFenProvider;
import com.huawei.abilitygallery.util.AbTestUtils;
import com.huawei.abilitygallery.util.CloneUtils;
import com.huawei.abilitygallery.util.CollectionUtil;
import com.huawei.abilitygallery.util.EnvironmentUtil;
import com.huawei.abilitygallery.util.ExposeAreaUtil;
import com.huawei.abilitygallery.util.FaDetailsDataUtil;
import com.huawei.abilitygallery.util.FaLog;
import com.huawei.abilitygallery.util.FaValidCheckUtil;
import com.huawei.abilitygallery.util.LocationUtil;
import com.huawei.abilitygallery.util.PriorityThreadPoolUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.ohos.melnenix.support.FaDetailsShuttle;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FaTableHelper {
    /**
     * Shared by every account method here. initAccountAuthService replaces it on each call,
     * silentSignInAccount and getAccountUid rebuild it before signing in, and startSignIn builds
     * it only when it is still null. Because it is a public static, every thread and caller sees
     * the same instance.
     */
    public static AccountAuthService mAuthService = null;

    /**
     * silentSignInAccount returns whatever this field holds when its wait ends. No method in this
     * class assigns it, so a value stored by an earlier sign-in stays here until something
     * replaces it.
     */
    public static AuthAccount mAccount = null;

    /**
     * 解析QuickCenterAbilityPageVersion数据
     *
     * @param quickFaPageVersionData QuickFaPageVersionData
     * @return Optional<ContentValues>
     */
    public static Optional<ContentValues> toPageVersionValues(FaPageVersionData quickFaPageVersionData) {
        // Copies the three page-version columns and always returns a present Optional. The
        // argument must not be null, since its getters are called directly. readPageVersion reads
        // the same three columns back.
        ContentValues tempValues = new ContentValues();
        tempValues.put("pageType", quickFaPageVersionData.getPageType());
        tempValues.put("pageId", quickFaPageVersionData.getPageId());
        tempValues.put("pageVersion", quickFaPageVersionData.getPageVersion());
        return Optional.of(tempValues);
    }

    /**
     * formId comes from the parameter, not from torriFenFormDetail, and is matched as its
     * decimal string. Run isTorriFenFormKeyValid first. Provider exceptions are not caught
     * here.
     */
    public static int updateTorriFenFormById(Context context, TorriFenFormDetail torriFenFormDetail,
                                                ContentValues contentValues, long formId) {
        // The seven placeholders are bound by position. The column order here must match the order
        // of selectionArgs below; moving one without the other matches no rows and the update
        // returns 0.
        String selection = "packageName = ? and moduleName = ? and abilityName = ? and userId = ? "
                + "and formId = ? and formName = ? and formDimension = ?";
        String[] selectionArgs = {torriFenFormDetail.getPackageName(), torriFenFormDetail.getModuleName(),
                torriFenFormDetail.getAbilityName(), torriFenFormDetail.getUserId(),
                String.valueOf(formId), torriFenFormDetail.getFormName(), torriFenFormDetail.getFormDimension()};
        return context.getContentResolver().update(TorriFenProvider.formDetailUri,
                contentValues, selection, selectionArgs);
    }

    /**
     * 解析Fa表数据
     *
     * @param torriFenFormDetail 快捷中心Form表对象
     * @return Optional<ContentValues>传入的实体可能为null
     */
    public static Optional<ContentValues> toTorriFenFormValues(TorriFenFormDetail torriFenFormDetail) {
        // Writes every column that readTorriFenFormDetail reads back, so a row stored from this
        // map and read again gives an equal detail object. formId and sortedFlag go in as the
        // longs the reader expects.
        if (torriFenFormDetail == null) {
            return Optional.empty();
        }
        ContentValues tempValues = new ContentValues();
        tempValues.put("packageName", torriFenFormDetail.getPackageName());
        tempValues.put("moduleName", torriFenFormDetail.getModuleName());
        tempValues.put("abilityName", torriFenFormDetail.getAbilityName());
        tempValues.put("userId", torriFenFormDetail.getUserId());
        tempValues.put("formName", torriFenFormDetail.getFormName());
        tempValues.put("formId", torriFenFormDetail.getFormId());
        tempValues.put("formDimension", torriFenFormDetail.getFormDimension());
        tempValues.put("sortedFlag", torriFenFormDetail.getSortedFlag());
        tempValues.put("subTime", torriFenFormDetail.getSubTime());
        // Stored as 1 or 0. readTorriFenFormDetail maps only 1 back to true.
        tempValues.put("privacySwitch", torriFenFormDetail.isPrivacySwitch() ? 1 : 0);
        tempValues.put("faPrivacyName", torriFenFormDetail.getFaPrivacyName());
        // featureTag is the stored form of hasRemoveParent. toTorriFenFormDetail writes
        // "hasRemoveParent" or "", and readTorriFenFormDetail treats any non-empty tag as true.
        tempValues.put("featureTag", torriFenFormDetail.getFeatureTag());
        return Optional.of(tempValues);
    }

    /**
     * 更新Key Value值到数据库
     *
     * @param key   被更新的key
     * @param value 被更新的value
     * @return 更新行数，key或value无效时返回0
     */
    public static int updateKvValue(Context context, String key, String value) {
        // Both key and value go through isKvKeyValid, so a null or empty value is refused just
        // like a bad key, and 0 is returned without a provider call. Only an existing row whose
        // Key matches is changed; when none exists the provider reports 0 rows and nothing is
        // inserted.
        if (!isKvKeyValid(context, key) || !isKvKeyValid(context, value)) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("Key", key);
        values.put("Value", value);
        return context.getContentResolver().update(AbilityCenterProvider.FA_KV_DATA_URI, values,
                "Key = ?", new String[] {key});
    }

    /**
     * Maps each field that readTorriFenFaData reads to its column and returns an empty Optional
     * for null input. The keys here and the names in readTorriFenFaData must stay identical,
     * because a column renamed on one side breaks the round trip.
     */
    public static Optional<ContentValues> toTorriFenFaValues(TorriFenFaData torriFenFaData) {
        if (torriFenFaData == null) {
            return Optional.empty();
        }
        ContentValues tempValues = new ContentValues();
        tempValues.put("abilityId", torriFenFaData.getAbilityId());
        tempValues.put("packageName", torriFenFaData.getPackageName());
        tempValues.put("moduleName", torriFenFaData.getModuleName());
        tempValues.put("abilityName", torriFenFaData.getAbilityName());
        tempValues.put("faLabel", torriFenFaData.getFaLabel());
        tempValues.put("appName", torriFenFaData.getAppName());
        tempValues.put("userId", torriFenFaData.getUserId());
        tempValues.put("privacyLevel", torriFenFaData.getPrivacyLevel());
        tempValues.put("brief", torriFenFaData.getBrief());
        tempValues.put("description", torriFenFaData.getDescription());
        tempValues.put("preset", torriFenFaData.getPreset());
        tempValues.put("logoUrl", torriFenFaData.getLogoUrl());
        tempValues.put("logoColor", torriFenFaData.getLogoColor());
        tempValues.put("permissions", torriFenFaData.getPermissions());
        tempValues.put("versionCode", torriFenFaData.getVersionCode());
        tempValues.put("versionName", torriFenFaData.getVersionName());
        tempValues.put("isPrivate", torriFenFaData.getIsPrivate());
        tempValues.put("supportCloud", torriFenFaData.getSupportCloud());
        tempValues.put("snapshotUrl", torriFenFaData.getSnapshotUrl());
        tempValues.put("snapshotColor", torriFenFaData.getSnapshotColor());
        tempValues.put("snapshotFormName", torriFenFaData.getSnapshotFormName());
        tempValues.put("snapshotFormDescription", torriFenFaData.getSnapshotFormDescription());
        tempValues.put("snapshotFormDimension", torriFenFaData.getSnapshotFormDimension());
        return Optional.of(tempValues);
    }

    /**
     * Maps a primitive class token to its boxed class, so int.class gives Integer.class and
     * void.class gives Void.class. Any other class, such as String.class or Integer.class itself,
     * comes back unchanged. The casts are unchecked because no Class<int> can be written, but each
     * pair is the primitive and its boxed type.
     */
    public static <T> Class<T> toWrapperClass(Class<T> sourceClass) {
        if (sourceClass == int.class) {
            return (Class<T>) Integer.class;
        } else if (sourceClass == float.class) {
            return (Class<T>) Float.class;
        } else if (sourceClass == byte.class) {
            return (Class<T>) Byte.class;
        } else if (sourceClass == double.class) {
            return (Class<T>) Double.class;
        } else if (sourceClass == long.class) {
            return (Class<T>) Long.class;
        } else if (sourceClass == char.class) {
            return (Class<T>) Character.class;
        } else if (sourceClass == boolean.class) {
            return (Class<T>) Boolean.class;
        } else if (sourceClass == short.class) {
            return (Class<T>) Short.class;
        } else if (sourceClass == void.class) {
            return (Class<T>) Void.class;
        }
        return sourceClass;
    }

    /**
     * Deletes every row of the app service detail table through the provider context. A result of
     * 0 rows counts as failure, just like an SQLiteException, so an already empty table returns
     * false, and the return value cannot tell those cases apart.
     */
    public static boolean deleteAllFaDetails() {
        Context context = EnvironmentUtil.getProviderContext();
        if (context == null) {
            FaLog.error("AppServiceDetailTable", "context is null,delete failed");
            return false;
        }
        int rowSize;
        try {
            rowSize = context
                .getContentResolver()
                .delete(AbilityCenterProvider.APP_SERVICE_DETAIL_URI, null, null);
        } catch (SQLiteException sqlException) {
            FaLog.info("AppServiceDetailTable", "deleteAll fa delete sql error");
            return false;
        }
        if (rowSize <= 0) {
            FaLog.error("AppServiceDetailTable", "deleteAll fa delete failed");
            return false;
        }
        FaLog.info("AppServiceDetailTable", "deleteAll shuttleList, deleted row size is " + rowSize);
        return true;
    }

    /**
     * Follows deleteAllFaDetails for the cloud cache table but uses the caller's context. It
     * returns false for a null context, an SQLiteException or 0 deleted rows, and true only when
     * at least one row was removed.
     */
    public static boolean deleteAllCloudCache(Context context) {
        FaLog.info("CloudCacheTable", "deleteAll called");
        if (context == null) {
            FaLog.error("CloudCacheTable", "deleteAll context is null");
            return false;
        }
        int count;
        try {
            count = context.getContentResolver().delete(AbilityCenterProvider.CLOUD_CACHE_TABLE_URI, null, null);
        } catch (SQLiteException sqlException) {
            FaLog.info("CloudCacheTable", "deleteAll SQLiteException");
            return false;
        }
        if (count <= 0) {
            FaLog.error("CloudCacheTable", "deleteAll count < 0");
            return false;
        }
        FaLog.info("CloudCacheTable", "deleteAll Number of Affected Rows Deleted:" + count);
        return true;
    }

    /**
     * 每次曝光结束时，更新卡片信息
     *
     * @param recycleView RecycleView
     * @param itemList    FaDetails列表
     * @param tag         标记
     */
    public static <T> void endExposureForVisibleItems(HwRecyclerView recycleView, List<T> itemList,
                                                      String tag) {
        // The range is inclusive at both ends and comes from the layout manager, so it can run
        // past the end of itemList; the loop bound i < itemList.size() clips it. For range [2, 5]
        // and a list of four items, only indexes 2 and 3 are ended.
        int[] items = getVisibleItemRange(recycleView, tag);
        if (items.length == 0) {
            return;
        }
        int first = items[0];
        int last = items[1];
        for (int i = first; i <= last && i < itemList.size(); i++) {
            // The first element that is not an ExposeReportItem stops the whole pass. Items before
            // it have already been ended, and items after it keep their exposure open.
            if (!(itemList.get(i) instanceof ExposeReportItem)) {
                FaLog.warn(tag, "addExposureCurrent itemList is not extends from ExposeReportItem");
                return;
            }
            if (itemList.get(i) instanceof FaDetails) {
                FaDetails faDetailItem = (FaDetails) itemList.get(i);
                // Each branch makes the same two calls in the same order: total time with the
                // current time, then endExpose. The FaDetails and ServiceFromAppItem branches
                // differ only in the label they log.
                faDetailItem.addExposeTotalTime(System.currentTimeMillis());
                faDetailItem.endExpose();
                FaLog.info(tag, "item label is " + faDetailItem.getFaLabel()
                    + "count is " + faDetailItem.getExposeCount());
            } else if (itemList.get(i) instanceof ServiceFromAppItem) {
                ServiceFromAppItem serviceFromAppItem = (ServiceFromAppItem) itemList.get(i);
                serviceFromAppItem.addExposeTotalTime(System.currentTimeMillis());
                serviceFromAppItem.endExpose();
                FaLog.info(tag, "item label is " + serviceFromAppItem.getAppLabel()
                    + "count is " + serviceFromAppItem.getExposeCount());
            } else {
                ExposeReportItem exposeReportItem = (ExposeReportItem) itemList.get(i);
                exposeReportItem.addExposeTotalTime(System.currentTimeMillis());
                exposeReportItem.endExpose();
            }
        }
        FaLog.info(tag, "endExposure fir is " + first + "las is " + last);
    }

    /**
     * Blends two ARGB colours in linear light: red, green and blue are decoded from sRGB with
     * linearize, mixed by ratio and encoded again with delinearize, while alpha is mixed directly.
     * Ratio 0 reproduces startColor up to rounding and ratio 1 gives endColor. Example: ratio 0.5
     * from 0xFF000000 to 0xFFFFFFFF mixes linear 0 and 1 to 0.5, which delinearize turns into
     * about 0.735, so each channel is round(0.735 * 255) = 188 and the result is 0xFFBCBCBC rather
     * than the 0xFF808080 of a plain average.
     */
    public static int blendColors(float ratio, int startColor, int endColor) {
        if (startColor == endColor) {
            return startColor;
        }
        // The shift is arithmetic, so an alpha byte of 0xFF drags sign bits down with it; the
        // 0x00ff mask keeps only the low eight bits, giving 255 and therefore 1.0 here.
        float startA = (startColor >> 24 & 0x00ff) / 255.0f;
        float startR = linearize((startColor >> 16 & 0x00ff) / 255.0f);
        float startG = linearize((startColor >> 8 & 0x00ff) / 255.0f);
        float startB = linearize((startColor & 0x00ff) / 255.0f);

        /* End */
        float endA = (endColor >> 24 & 0x00ff) / 255.0f;
        float endR = linearize((endColor >> 16 & 0x00ff) / 255.0f);
        float endG = linearize((endColor >> 8 & 0x00ff) / 255.0f);
        float endB = linearize((endColor & 0x00ff) / 255.0f);
        /* Interpolate */
        float blendedA = (endA - startA) * ratio + startA;
        float blendedR = (endR - startR) * ratio + startR;
        float blendedG = (endG - startG) * ratio + startG;
        float blendedB = (endB - startB) * ratio + startB;
        // Keep ratio within 0..1. Values outside it can produce a channel above 255 or below 0,
        // and that value then spills into the neighbouring byte of the packed int.
        return ((Math.round(blendedA * 255.0f) << 24)
            | (Math.round(delinearize(blendedR) * 255.0f) << 16)
            | (Math.round(delinearize(blendedG) * 255.0f) << 8)
            | (Math.round(delinearize(blendedB) * 255.0f)));
    }

    /**
     * The sRGB decoding curve: inputs at or below 0.04045 are scaled linearly, and larger inputs
     * follow the 2.4 power segment. Example: 0.5 gives ((0.5 + 0.055) / 1.055)^2.4, about 0.214.
     */
    public static float linearize(float srgb) {
        if (srgb <= 0.04045f) {
            return srgb / 12.92f;
        } else {
            return (float) Math.pow((srgb + 0.055f) / 1.055f, 2.4f);
        }
    }

    /**
     * The inverse of linearize, that is, the sRGB encoding curve. 0.214 comes back to about 0.5,
     * and values at or below 0.0031308 use the linear segment 12.92 * rgb.
     */
    public static float delinearize(float rgb) {
        if (rgb <= 0.0031308f) {
            return 12.92f * rgb;
        } else {
            return (float) (Math.pow(rgb, 1.0f / 2.4f) * 1.055f - 0.055f);
        }
    }

    /**
     * All five table-specific close helpers share this shape. A null or already closed cursor is
     * ignored, so each can be called from a finally block even when the query threw before any
     * cursor existed. They differ only in the log tag and message written after closing.
     */
    public static void closeBlackListCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
        FaLog.error("BlackListFATable", "queryFaBlackList Cursor is Closed");
    }

    public static void closeFaRecommendCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
        FaLog.error("FaRecommendTable", "queryFaRecommend Cursor is Closed");
    }

    public static void closeAbilitySubscribeCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
        FaLog.error("AbilitySubscribeTable", "queryFaSubscribeByFaInfo Cursor is Closed");
    }

    public static void closeFormSubscribeCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
        FaLog.error("FormSubscribeDetailTable", "queryFaSubscribeByFaInfo Cursor is Closed");
    }

    public static void closeKvCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
        FaLog.error("FaKvTable", "queryFaValue Cursor is Closed");
    }

    /**
     * Returns either an empty array or exactly two inclusive adapter positions, {first, last}, so
     * callers check length == 0 before indexing. A range is produced only when the view is VISIBLE
     * and its layout manager is a LinearLayoutManager or a subclass of it.
     */
    public static int[] getVisibleItemRange(HwRecyclerView recycleView, String tag) {
        if (recycleView == null) {
            FaLog.info(tag, "handleCurrentVisibleItems no handleCurrentVisibleItems1");
            return new int[0];
        }
        if (recycleView.getVisibility() != View.VISIBLE) {
            FaLog.info(tag, "handleCurrentVisibleItems no handleCurrentVisibleItems2");
            return new int[0];
        }
        RecyclerView.LayoutManager layoutManager = recycleView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            FaLog.warn(tag, "layoutManager is not LinearLayoutManager");
            return new int[0];
        }
        try {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            // NO_POSITION is returned when no item is laid out.
            if (lastItemPosition == RecyclerView.NO_POSITION
                || firstItemPosition == RecyclerView.NO_POSITION) {
                FaLog.warn(tag, "firstIPos is " + firstItemPosition + "lastPos is "
                    + lastItemPosition);
                return new int[0];
            }
            FaLog.info(tag, "firstItemPosition is " + firstItemPosition
                + "lastItemPosition is " + lastItemPosition);
            return new int[] {firstItemPosition, lastItemPosition};
        } catch (NullPointerException e) {
            FaLog.error("ExposureReportUtil",
                    "NullPointerException from android api");
        }
        return new int[0];
    }

    /**
     * Returns -1 for a null cursor, so a caller can tell a missing cursor from a query that found
     * 0 rows.
     */
    public static int getCursorCount(Cursor cursor) {
        if (cursor == null) {
            FaLog.error("TorriFenFormDetailTable", "getCount cursor is null");
            return -1;
        }
        return cursor.getCount();
    }

    /**
     * Asks another app's content provider, through ContentResolver.call with the method
     * queryAddedService, which calendar services were added for this form. The form is identified
     * by bundle, ability, module and form name, plus its form type passed as dimension. Each
     * string in the reply's serviceList is parsed by Gson into a FormCalendar.
     */
    public static List<FormCalendar> queryFormCalendars(Context context, FaDetails faDetails) {
        if (context == null) {
            FaLog.error("FormCalendarPresenter", "context is null");
            return new ArrayList<>();
        }

        if (faDetails == null) {
            FaLog.error("FormCalendarPresenter", "faDetails is null");
            return new ArrayList<>();
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("bundleName", faDetails.getPackageName());
            bundle.putString("abilityName", faDetails.getAbilityName());
            bundle.putString("moduleName", faDetails.getModuleName());
            bundle.putString("formName", faDetails.getFormName());
            bundle.putInt("dimension", faDetails.getFormType());
            Bundle queryGroupInfoBundle = context.getContentResolver().call(
                    Uri.parse("content://com.huawei.calendar.service"), "queryAddedService",
                    null, bundle);
            // A null reply bundle and a reply without serviceList both give an empty list rather
            // than an error.
            ArrayList<String> services = null;
            if (queryGroupInfoBundle != null) {
                services = queryGroupInfoBundle.getStringArrayList("serviceList");
            }
            ArrayList<FormCalendar> formCalendarList = new ArrayList<>();
            if (services == null) {
                return formCalendarList;
            }
            // Entries are parsed in order. A single malformed entry throws JsonSyntaxException,
            // which is caught below, so the whole result becomes empty rather than keeping the
            // entries already parsed.
            for (int i = 0; i < services.size(); i++) {
                FormCalendar formCalendarItem = new Gson()
                        .fromJson(services.get(i), FormCalendar.class);
                formCalendarList.add(formCalendarItem);
            }
            return formCalendarList;
        } catch (SecurityException e) {
            FaLog.error("FormCalendarPresenter",
                    "queryFormCalendarByBaseInfo SecurityException");
        } catch (JsonSyntaxException e) {
            FaLog.error("FormCalendarPresenter",
                    "parse json JsonSyntaxException");
        } catch (ArrayIndexOutOfBoundsException e) {
            FaLog.error("FormCalendarPresenter",
                    "ArrayIndexOutOfBoundsException");
        }
        return new ArrayList<>();
    }

    /**
     * Builds the CREATE TABLE statement for formOperationRecord: five NOT NULL text columns,
     * privacySwitch defaulting to 0, an operationTime integer, and a composite primary key over
     * the five text columns. The result reads ' CREATE TABLE IF NOT EXISTS formOperationRecord (
     * packageName TEXT NOT NULL, ... operationTime INTEGER, PRIMARY KEY (packageName ,moduleName
     * ,abilityName ,formName ,formDimension));'. Because of IF NOT EXISTS, running it again
     * changes nothing.
     */
    public static String buildFormOperationRecordTableSql() {
        StringBuilder formOperationRecordDetailTable = new StringBuilder();
        formOperationRecordDetailTable.append(" CREATE TABLE IF NOT EXISTS ")
                .append("formOperationRecord")
                .append(" ( ")
                .append("packageName")
                .append(" TEXT NOT NULL, ");

        formOperationRecordDetailTable.append("moduleName")
                .append(" TEXT NOT NULL, ");
        formOperationRecordDetailTable.append("abilityName")
                .append(" TEXT NOT NULL, ");
        formOperationRecordDetailTable.append("formName")
                .append(" TEXT NOT NULL, ");
        formOperationRecordDetailTable.append("formDimension")
                .append(" TEXT NOT NULL, ");
        formOperationRecordDetailTable.append("privacySwitch")
                .append(" INTEGER DEFAULT 0, ");
        formOperationRecordDetailTable.append("operationTime")
                .append(" INTEGER, ");
        // These five key columns are the ones isFormOperationRecordKeyValid checks and
        // queryFormOperationRecord selects on. There is no userId, so the table holds one row per
        // form regardless of user. Changing the key here means changing both of those methods as
        // well.
        formOperationRecordDetailTable.append("PRIMARY KEY (")
                .append("packageName")
                .append(" ,")
                .append("moduleName")
                .append(" ,")
                .append("abilityName")
                .append(" ,")
                .append("formName")
                .append(" ,")
                .append("formDimension")
                .append(")")
                .append(");");
        return formOperationRecordDetailTable.toString();
    }

    /**
     * Runs a silent sign-in and blocks the calling thread until a listener counts the latch down
     * or 120000 ms (two minutes) pass. The success and failure listeners both receive the latch.
     * The result is mAccount as it stands after the wait, wrapped with ofNullable, so a timeout or
     * an interruption still returns any account stored earlier.
     */
    public static Optional<AuthAccount> silentSignInAccount() {
        FaLog.info("AccessHwAccountStrategy", "start silent sign in");
        // Called on every sign-in, so mAuthService is rebuilt with the current package context
        // before silentSignIn is requested.
        initAccountAuthService();
        if (mAuthService == null) {
            FaLog.error("AccessHwAccountStrategy", "mAuthService is null");
            return Optional.empty();
        }
        CountDownLatch latch = new CountDownLatch(1);
        Task<AuthAccount> task = mAuthService.silentSignIn();
        if (task == null) {
            FaLog.error("AccessHwAccountStrategy", "silent sign in failed, task is null");
            return Optional.empty();
        }
        SilentSignInSuccessListener silentSignInSuccessListener =
                new SilentSignInSuccessListener(latch);
        task.addOnSuccessListener(silentSignInSuccessListener);
        task.addOnFailureListener(new SilentSignInFailureListener(latch));
        try {
            // isOver is false when the timeout elapsed. It is only logged; the method returns
            // mAccount either way.
            boolean isOver = latch.await(120000L,
                    TimeUnit.MILLISECONDS);
            FaLog.info("AccessHwAccountStrategy", "isOver is " + isOver);
        } catch (InterruptedException e) {
            FaLog.error("AccessHwAccountStrategy", "InterruptedException");
        }
        return Optional.ofNullable(mAccount);
    }

    /**
     * Reads one Settings.Secure string with the package context and logs the key and value.
     * Settings.Secure.getString returns null for a key that is not set, and that null is logged
     * and returned as it is.
     */
    public static String readSecureSetting(String parameter) {
        Context context = EnvironmentUtil.getPackageContext();
        String result = null;
        result = Settings.Secure.getString(context.getContentResolver(), parameter);
        logSettingChange(parameter, result);
        return result;
    }

    /**
     * Builds a fixed US-English pattern from two java.text.DateFormat style constants: date part,
     * a space, then time part. SHORT and SHORT give 'M/d/yy h:mm a'; FULL and MEDIUM give 'EEEE,
     * MMMM d, yyyy h:mm:ss a'. The LONG and FULL time styles share one pattern that ends with the
     * zone letter z. Any other style value throws IllegalArgumentException before a format is
     * built.
     */
    public static DateFormat getDateTimeFormat(int dateStyle, int timeStyle) {
        String pattern = null;
        StringBuilder sb = new StringBuilder();
        switch (dateStyle) {
            case DateFormat.SHORT:
                sb.append("M/d/yy");
                break;
            case DateFormat.MEDIUM:
                sb.append("MMM d, yyyy");
                break;
            case DateFormat.LONG:
                sb.append("MMMM d, yyyy");
                break;
            case DateFormat.FULL:
                sb.append("EEEE, MMMM d, yyyy");
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown DateFormat style: " + dateStyle);
        }
        sb.append(" ");
        switch (timeStyle) {
            case DateFormat.SHORT:
                sb.append("h:mm a");
                break;
            case DateFormat.MEDIUM:
                sb.append("h:mm:ss a");
                break;
            case DateFormat.LONG:
            case DateFormat.FULL:
                sb.append("h:mm:ss a z");
                break;
            default:
                throw new IllegalArgumentException(
                        "Unknown DateFormat style: " + timeStyle);
        }
        pattern = sb.toString();
        return new SimpleDateFormat(pattern, Locale.US);
    }

    /**
     * Callback form of the silent sign-in. The callback receives null at once when the service or
     * the task is missing; otherwise both listeners receive the latch and the callback. This
     * method still blocks the calling thread for up to 120000 ms and reports null itself when that
     * time runs out.
     */
    public static void getAccountUid(final ResultCallback<AuthAccount> callback) {
        initAccountAuthService();
        if (mAuthService == null) {
            FaLog.error("AccessHwAccountStrategy", "mAuthService is null");
            callback.onResult(null);
            return;
        }
        Task<AuthAccount> task = mAuthService.silentSignIn();
        if (task == null) {
            FaLog.error("AccessHwAccountStrategy", "silent sign in failed, task is null");
            callback.onResult(null);
            return;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        task.addOnSuccessListener(new SilentSignInCallbackSuccessListener(countDownLatch, callback));
        task.addOnFailureListener(new SilentSignInCallbackFailureListener(countDownLatch, callback));
        try {
            boolean isOver = countDownLatch.await(120000L,
                    TimeUnit.MILLISECONDS);
            FaLog.info("AccessHwAccountStrategy", "get uid isOver is " + isOver);
            // Only the timeout path calls the callback from here. When the task succeeds or fails
            // within the wait, the callback is called by the listeners that were given it.
            if (!isOver) {
                callback.onResult(null);
            }
        } catch (InterruptedException e) {
            FaLog.error("AccessHwAccountStrategy", "InterruptedException");
        }
    }

    /**
     * Builds a new AccountAuthService on every call, from the default auth parameters plus
     * authorization code, access token and uid, and stores it in the static mAuthService in place
     * of any earlier instance.
     */
    public static void initAccountAuthService() {
        FaLog.info("AccessHwAccountStrategy", "start init AccountAuthInfo");
        Context context = EnvironmentUtil.getPackageContext();
        // 第一步：初始化华为帐号登录授权参数，请求授权码、accessToken和uid
        AccountAuthParamsHelper accountAuthParamsHelper = new AccountAuthParamsHelper(
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        accountAuthParamsHelper.setAuthorizationCode().setAccessToken().setUid();
        AccountAuthParams authParams = accountAuthParamsHelper.createParams();
        // 第二步：构建华为帐号登录授权服务类
        mAuthService = AccountAuthManager.getService(context, authParams);
        FaLog.info("AccessHwAccountStrategy", "end init AccountAuthInfo");
    }

    /**
     * 插入Key Value值到数据库
     *
     * @param key   被插入的key
     * @param value 被插入的value
     * @return 一个Key Value对应数据库行的Uri，Value为空或插入失败返回空的Optional
     */
    public static Optional<Uri> insertKvValue(Context context, String key, String value) {
        // Only value goes through isKvKeyValid here, which also rejects a null context; key is
        // sent to the provider as given. An SQLiteException and a null Uri from the provider both
        // end as an empty Optional.
        if (!isKvKeyValid(context, value)) {
            return Optional.empty();
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("Key", key);
        contentValues.put("Value", value);
        Uri insertUri = null;
        try {
            insertUri = context.getContentResolver().insert(AbilityCenterProvider.FA_KV_DATA_URI, contentValues);
        } catch (SQLiteException sqlException) {
            FaLog.error("FaKvTable", "insertValue SQLiteException");
        }
        if (insertUri == null) {
            FaLog.error("FaKvTable", "insertValue insertUri is null");
            return Optional.empty();
        }
        return Optional.of(insertUri);
    }

    /**
     * Needs two checks to pass. FaValidCheckUtil must report the package's module as installed,
     * and the package manager must then resolve an activity whose class name is abilityName with
     * 'ShellActivity' appended. For abilityName 'com.example.MainAbility', the class looked up in
     * packageName is 'com.example.MainAbilityShellActivity'.
     */
    public static boolean isAbilityInstalled(Context context, String packageName,
                                             String moduleName, String abilityName) {
        if (!FaValidCheckUtil.isModuleInstalled(packageName, moduleName)) {
            FaLog.error("ProviderCallHandler", moduleName + ": module from package "
                    + packageName +  " is not installed");
            return false;
        }

        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            FaLog.error("ProviderCallHandler", "package manager is null");
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(packageName, abilityName + "ShellActivity");
        if (null != manager.resolveActivity(intent, 0)) {
            FaLog.info("ProviderCallHandler", abilityName + ": ability from package "
                    + packageName +  " is installed");
            return true;
        } else {
            FaLog.error("ProviderCallHandler", abilityName + ": ability from package "
                    + packageName +  " is not installed");
            return false;
        }
    }

    /**
     * Checks the bundle of a provider call: AbilityName, ModuleName, PackageName, formName and
     * UserId must all be present, with the key case exactly as written. A missing formDimension is
     * not an error. The bundle is changed in place to hold '2*2', so a later read of
     * formDimension, as in buildFormSubscribeDetail, finds that default.
     */
    public static boolean checkFormBundle(Bundle args) {
        if (args == null) {
            FaLog.error("ProviderCallHandler", "Bundle itself is null");
            return false;
        }
        // An empty string passes these checks. Only a null from getString, meaning the key is
        // absent or holds something other than a String, is rejected.
        boolean missingBundle = (args.getString("AbilityName") == null) ||
                (args.getString("ModuleName") == null) ||
                (args.getString("PackageName") == null);
        if (missingBundle || args.getString("formName") == null || args.getString("UserId") == null) {
            FaLog.error("ProviderCallHandler", "Missing critical information in bundle, terminating.");
            return false;
        }
        if (args.getString("formDimension") == null) {
            FaLog.info("ProviderCallHandler", "Null form dimension is given in bundle, set as 2 by 2 and proceed.");
            args.putString("formDimension", "2*2");
        }
        return true;
    }

    /**
     * Runs the same checks as isAbilitySubscribeKeyValid, under a different log tag: a non-null
     * context and object, then non-empty package, module, ability name and userId. These are the
     * four columns that updateFaSubscribe matches on.
     */
    public static boolean isFaSubscribeKeyValid(Context context, FaSubscribe faSubscribe) {
        if (context == null) {
            FaLog.error("FormSubscribeDetailTable", "isFaSubscribePrimaryKeyValid context is null");
            return false;
        }
        if (faSubscribe == null) {
            FaLog.error("FormSubscribeDetailTable", "isFaSubscribePrimaryKeyValid faSubscribe is null");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getAbilityName())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFaSubscribePrimaryKeyValid faSubscribe.getAbilityName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getModuleName())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFaSubscribePrimaryKeyValid faSubscribe.getModuleName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getPackageName())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFaSubscribePrimaryKeyValid faSubscribe.getPackageName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getUserId())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFaSubscribePrimaryKeyValid faSubscribe.getUserId() is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Requires a non-null context and object, then a non-empty ability, module, package name and
     * userId. The log messages say faSubscribe, but the object checked is the TorriFenFaData.
     */
    public static boolean isTorriFenFaKeyValid(Context context, TorriFenFaData torriFenFaData) {
        if (context == null) {
            FaLog.error("TorriFenFaTable", "isFaTablePrimaryKeyValid context is null");
            return false;
        }
        if (torriFenFaData == null) {
            FaLog.error("TorriFenFaTable", "isFaTablePrimaryKeyValid faSubscribe is null");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFaData.getAbilityName())) {
            FaLog.error("TorriFenFaTable",
                "isFaTablePrimaryKeyValid faSubscribe.getAbilityName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFaData.getModuleName())) {
            FaLog.error("TorriFenFaTable",
                "isFaTablePrimaryKeyValid faSubscribe.getModuleName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFaData.getPackageName())) {
            FaLog.error("TorriFenFaTable",
                "isFaTablePrimaryKeyValid faSubscribe.getPackageName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFaData.getUserId())) {
            FaLog.error("TorriFenFaTable",
                "isFaTablePrimaryKeyValid faSubscribe.getUserId() is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Requires every column of the updateTorriFenFormById selection except formId, which that
     * method takes separately.
     */
    public static boolean isTorriFenFormKeyValid(Context context, TorriFenFormDetail torriFenFormDetail) {
        if (context == null) {
            FaLog.error("TorriFenFormDetailTable", "isFormDetailTablePrimaryKeyValid context is null");
            return false;
        }
        if (torriFenFormDetail == null) {
            FaLog.error("TorriFenFormDetailTable", "isFormDetailTablePrimaryKeyValid formDetail is null");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFormDetail.getAbilityName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getAbilityName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFormDetail.getModuleName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getModuleName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFormDetail.getPackageName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getPackageName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFormDetail.getUserId())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getUserId() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFormDetail.getFormName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getFormName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(torriFenFormDetail.getFormDimension())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getFormDimension() is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Checks the five primary key columns of the formOperationRecord table built by
     * buildFormOperationRecordTableSql, in the order ability, module, package, form name,
     * dimension. userId is not part of that key and is not checked.
     */
    public static boolean isFormOperationRecordKeyValid(Context context,
            FormOperationRecordInfo formOperationRecordInfo) {
        if (context == null) {
            FaLog.error("TorriFenFormDetailTable", "isFormOperationRecordTablePrimaryKeyValid context is null");
            return false;
        }
        if (formOperationRecordInfo == null) {
            FaLog.error("TorriFenFormDetailTable", "isFormOperationRecordTablePrimaryKeyValid formDetail is null");
            return false;
        }
        if (TextUtils.isEmpty(formOperationRecordInfo.getAbilityName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormOperationRecordTablePrimaryKeyValid formDetail.getAbilityName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formOperationRecordInfo.getModuleName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormOperationRecordTablePrimaryKeyValid formDetail.getModuleName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formOperationRecordInfo.getPackageName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormOperationRecordTablePrimaryKeyValid formDetail.getPackageName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formOperationRecordInfo.getFormName())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getFormName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formOperationRecordInfo.getFormDimension())) {
            FaLog.error("TorriFenFormDetailTable",
                "isFormDetailTablePrimaryKeyValid formDetail.getFormDimension() is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Launches the interactive sign-in screen for a result with request code 1000, so the result
     * arrives in that activity's onActivityResult under that code. Unlike the silent paths, this
     * reuses an existing mAuthService and sets the fullscreen extra on the returned intent before
     * launching it.
     */
    public static void startSignIn(Activity activity) {
        if (mAuthService == null) {
            initAccountAuthService();
        }
        Intent intent = mAuthService.getSignInIntent();
        intent.putExtra("intent.extra.isfullscreen", true);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Checks the six columns that updateFormSubscribeDetail uses in its where clause: package,
     * module, ability name, userId, name and dimension. Running it first means every placeholder
     * there gets a non-empty value.
     */
    public static boolean isFormSubscribeKeyValid(Context context,
                                                  FormSubscribeDetail formSubscribeDetail) {
        if (context == null) {
            FaLog.error("FormSubscribeDetailTable", "isFormSubscribePrimaryKeyValid context is null");
            return false;
        }
        if (formSubscribeDetail == null) {
            FaLog.error("FormSubscribeDetailTable", "isFormSubscribePrimaryKeyValid faSubscribe is null");
            return false;
        }
        if (TextUtils.isEmpty(formSubscribeDetail.getAbilityName())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFormSubscribePrimaryKeyValid faSubscribe.getAbilityName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formSubscribeDetail.getModuleName())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFormSubscribePrimaryKeyValid faSubscribe.getModuleName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formSubscribeDetail.getPackageName())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFormSubscribePrimaryKeyValid faSubscribe.getPackageName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formSubscribeDetail.getUserId())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFormSubscribePrimaryKeyValid faSubscribe.getUserId() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formSubscribeDetail.getName())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFormSubscribePrimaryKeyValid faSubscribe.getName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(formSubscribeDetail.getDimension())) {
            FaLog.error("FormSubscribeDetailTable",
                "isFormSubscribePrimaryKeyValid faSubscribe.getDimension() is null or empty");
            return false;
        }
        return true;
    }

    /**
     * 每次曝光开始时，更新卡片信息
     *
     * @param recycleView RecycleView
     * @param itemList    FaDetails列表
     * @param tag         标记
     */
    public static <T> void addExposure(HwRecyclerView recycleView, List<T> itemList, String tag) {
        // Starts a new exposure for each visible item: count plus one, start time now, and area
        // from the view laid out at the same adapter position.
        int[] items = getVisibleItemRange(recycleView, tag);
        // The range rules of endExposureForVisibleItems apply here too. Because findViewByPosition
        // takes i, itemList must be in adapter order. findViewByPosition returns null for a
        // position with no laid-out view, and that null is passed on to ExposeAreaUtil unchanged.
        if (items.length == 0) {
            return;
        }
        int first = items[0];
        int last = items[1];
        for (int i = first; i <= last && i < itemList.size(); i++) {
            if (!(itemList.get(i) instanceof ExposeReportItem)) {
                FaLog.warn(tag, "addExposureCurrent itemList is not extends from ExposeReportItem");
                return;
            }
            ExposeReportItem faDetailItem = (ExposeReportItem) itemList.get(i);
            faDetailItem.addExposeCount();
            faDetailItem.setExposeStartTime(System.currentTimeMillis());
            // getLayoutManager cannot be null here, because getVisibleItemRange returns a range
            // only for a LinearLayoutManager.
            ExposeAreaUtil.setExposeAreaToExposeReportItem(faDetailItem,
                    recycleView.getLayoutManager().findViewByPosition(i));
        }
        FaLog.info(tag, "addExposure fir is " + first + "las is " + last);
    }

    /**
     * Checks the four columns of the where clause in updateFaSubscribe. It gates that update: a
     * false result here makes updateFaSubscribe return 0 without calling the provider.
     */
    public static boolean isAbilitySubscribeKeyValid(Context context, FaSubscribe faSubscribe) {
        if (context == null) {
            FaLog.error("AbilitySubscribeTable", "isPrimaryKeyValid context is null");
            return false;
        }
        if (faSubscribe == null) {
            FaLog.error("AbilitySubscribeTable", "isPrimaryKeyValid faSubscribe is null");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getAbilityName())) {
            FaLog.error("AbilitySubscribeTable",
                "isPrimaryKeyValid faSubscribe.getAbilityName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getModuleName())) {
            FaLog.error("AbilitySubscribeTable",
                "isPrimaryKeyValid faSubscribe.getModuleName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getPackageName())) {
            FaLog.error("AbilitySubscribeTable",
                "isPrimaryKeyValid faSubscribe.getPackageName() is null or empty");
            return false;
        }
        if (TextUtils.isEmpty(faSubscribe.getUserId())) {
            FaLog.error("AbilitySubscribeTable",
                "isPrimaryKeyValid faSubscribe.getUserId() is null or empty");
            return false;
        }
        return true;
    }

    /**
     * Builds a FaSubscribe from the bundle keys of a provider call. The ability name is not copied
     * directly; FaDetailsDataUtil.getApi8AbilityName derives it from a FaDetails holding package,
     * module, ability and form name. A missing versionCode becomes '-1'.
     */
    public static FaSubscribe buildFaSubscribe(Bundle args, boolean isSupportB) {
        FaDetails faDetails = new FaDetails();
        faDetails.setPackageName(args.getString("PackageName"));
        faDetails.setModuleName(args.getString("ModuleName"));
        faDetails.setAbilityName(args.getString("AbilityName"));
        faDetails.setFormName(args.getString("formName"));
        String abilityName = FaDetailsDataUtil.getApi8AbilityName(faDetails);
        FaSubscribe faSubscribe = new FaSubscribe();
        faSubscribe.setAbilityName(abilityName);
        faSubscribe.setModuleName(args.getString("ModuleName"));
        faSubscribe.setPackageName(args.getString("PackageName"));
        faSubscribe.setUserId(args.getString("UserId"));
        faSubscribe.setAppName(args.getString("appName"));
        faSubscribe.setVersionCode(args.getString("versionCode"));
        if (faSubscribe.getVersionCode() == null) {
            faSubscribe.setVersionCode("-1");
        }
        faSubscribe.setAppType(args.getString("AppType"));
        // Cloud details are fetched only for AppType 'OHOS_SERVICE' with isSupportB set, and
        // fetchFaDetails blocks for up to 10000 ms. Each caught failure leaves bFaDetails as the
        // blank FaDetails created above, so snapshotUrl is still set, from that blank object's
        // icon url.
        if ("OHOS_SERVICE".equals(faSubscribe.getAppType()) && isSupportB) {
            faSubscribe.setSnapshotFormName(args.getString("formName"));
            FaDetails bFaDetails = new FaDetails();
            try {
                bFaDetails = fetchFaDetails(args);
            } catch (TimeoutException e) {
                FaLog.debug("ProviderCallHandler", e.getMessage());
                FaLog.error("ProviderCallHandler", "Timeout exception");
            } catch (InterruptedException e) {
                FaLog.debug("ProviderCallHandler", e.getMessage());
                FaLog.error("ProviderCallHandler", "Interrupted exception");
            } catch (ExecutionException e) {
                FaLog.debug("ProviderCallHandler", e.getMessage());
                FaLog.error("ProviderCallHandler", "Execution exception");
            }
            faSubscribe.setSnapshotUrl(bFaDetails.getFaIconUrl());
        }
        return faSubscribe;
    }

    /**
     * Shared by the KV methods for both keys and values. It fails on a null context or on a null
     * or empty string.
     */
    public static boolean isKvKeyValid(Context context, String key) {
        if (context == null) {
            FaLog.error("FaKvTable", "context is null");
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            FaLog.error("FaKvTable", "primary key is invalid");
            return false;
        }
        return true;
    }

    /**
     * Rewrites the ability name through getApi8AbilityName, as buildFaSubscribe does. subTime is
     * the current time in milliseconds as a decimal string, and localFormId starts as '0'.
     * formDimension is read as given, so checkFormBundle must run first if its '2*2' default is
     * wanted.
     */
    public static FormSubscribeDetail buildFormSubscribeDetail(Bundle args) {
        FaDetails faDetails = new FaDetails();
        faDetails.setPackageName(args.getString("PackageName"));
        faDetails.setModuleName(args.getString("ModuleName"));
        faDetails.setAbilityName(args.getString("AbilityName"));
        faDetails.setFormName(args.getString("formName"));
        String abilityName = FaDetailsDataUtil.getApi8AbilityName(faDetails);
        FormSubscribeDetail formSubscribeDetail = new FormSubscribeDetail();
        formSubscribeDetail.setAbilityName(abilityName);
        formSubscribeDetail.setModuleName(args.getString("ModuleName"));
        formSubscribeDetail.setPackageName(args.getString("PackageName"));
        formSubscribeDetail.setUserId(args.getString("UserId"));
        formSubscribeDetail.setName(args.getString("formName"));
        formSubscribeDetail.setDimension(args.getString("formDimension"));
        formSubscribeDetail.setSubTime(String.valueOf(System.currentTimeMillis()));
        formSubscribeDetail.setLocalFormId(String.valueOf(0L));
        return formSubscribeDetail;
    }

    /**
     * Runs the same test as isKvKeyValid, logged under a different tag.
     */
    public static boolean isTorriFenKvKeyValid(Context context, String key) {
        if (context == null) {
            FaLog.error("TorriFenKvTable", "context is empty");
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            FaLog.error("TorriFenKvTable", "primary key is invalid");
            return false;
        }
        return true;
    }

    /**
     * Throws an IllegalArgumentException with no message when expression is false, and does
     * nothing otherwise.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds the message by string concatenation, so a null value appears in the log as 'null'.
     */
    public static <T> void logSettingChange(String parameter, T value) {
        FaLog.info("SettingsUtil",
                "operate setting.secure db, key = "
                        + parameter
                        + ", value = "
                        + value);
    }

    /**
     * Clears every exposure field of each banner (start time, total time, count, last visible
     * status and area times) so the next exposure cycle starts from zero. A null list is ignored,
     * but a null element throws NullPointerException.
     */
    public static void resetBannerExposure(List<BannerData> bannerData) {
        if (bannerData == null) {
            return;
        }
        for (int i = 0; i < bannerData.size(); i++) {
            bannerData.get(i).resetExposeStartTime();
            bannerData.get(i).setExposeTotalTime(0L);
            bannerData.get(i).setExposeCount(0);
            bannerData.get(i).setLastVisibleStatus(0);
            bannerData.get(i).resetExposeAreaTime();
        }
    }

    /**
     * Parses a single JSON value from reader. A document with no content at all yields JsonNull.INSTANCE,
     * while a document that starts and then ends early is an error. isEmpty is the only thing
     * telling those two cases apart.
     */
    public static JsonElement parseJsonElement(JsonReader reader) throws JsonParseException {
        // peek reads ahead to the first token. For input with no content it throws EOFException
        // while isEmpty is still true. Once peek succeeds, isEmpty is false, so an EOFException
        // from the read that follows means a truncated value. Other I/O failures become
        // JsonIOException; malformed syntax and bad numbers become JsonSyntaxException.
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // 空文档解析为 JSON null
            if (!isEmpty) {
                throw new JsonSyntaxException(e);
            }
            return JsonNull.INSTANCE;
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    /**
     * Performs the same reset as resetBannerExposure and also calls clearStartAndEntTime. The
     * list's items are changed in place.
     */
    public static void resetFaDetailsExposure(List<FaDetails> faDetails) {
        if (faDetails == null) {
            return;
        }
        for (int i = 0; i < faDetails.size(); i++) {
            faDetails.get(i).resetExposeStartTime();
            faDetails.get(i).setExposeTotalTime(0L);
            faDetails.get(i).setExposeCount(0);
            faDetails.get(i).clearStartAndEntTime();
            faDetails.get(i).setLastVisibleStatus(0);
            faDetails.get(i).resetExposeAreaTime();
        }
    }

    /**
     * Reads a keyframe list with scale 1.0 and single-dimensional values. parser must be one of
     * the animation library's value-parser singletons, as createListReader and createMapReader
     * pass.
     */
    public static <T> List<Keyframe<T>> readList(com.airbnb.lottie.parser.moshi.JsonReader reader,
            LottieComposition settings, Object parser) throws IOException {
        return parseKeyframes(reader, settings, 1.0f, parser, false);
    }

    public static void closeFormOperationRecordCursor(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
        FaLog.info("FormOperationRecordTable", "closeCursor Cursor is Closed");
    }

    /**
     * Parses keyframe colours without scaling, through ColorParser, and wraps them as an
     * animatable colour value.
     */
    public static AnimatableColorValue createListReader(com.airbnb.lottie.parser.moshi.JsonReader reader,
            LottieComposition settings) throws IOException {
        return new AnimatableColorValue(readList(reader, settings, ColorParser.INSTANCE));
    }

    /**
     * closeCursorQuietly, closeCursorSafely and closeCursorSilently behave identically: they close
     * an open cursor, ignore a null or closed one, and log nothing.
     */
    public static void closeCursorQuietly(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
    }

    /**
     * Parses float values with scale true, so they are multiplied by the display density, as
     * createReader describes.
     */
    public static AnimatableFloatValue createDefaultReader(com.airbnb.lottie.parser.moshi.JsonReader reader,
            LottieComposition settings) throws IOException {
        return createReader(reader, settings, true);
    }

    public static void closeCursorSafely(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
    }

    /**
     * With scale false the factor stays 1f; with true it is the display density.
     */
    public static AnimatableFloatValue createReader(
            com.airbnb.lottie.parser.moshi.JsonReader reader, LottieComposition settings, boolean scale)
            throws IOException {
        // Calls the library's AnimatableValueParser.parseFloat directly; unlike parseKeyframes, no
        // reflection is needed, because this method is reachable from here.
        return AnimatableValueParser.parseFloat(reader, settings, scale);
    }

    public static void closeCursorSilently(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return;
        }
        cursor.close();
    }

    /**
     * Parses integer keyframes without scaling, through IntegerParser.
     */
    public static AnimatableIntegerValue createMapReader(com.airbnb.lottie.parser.moshi.JsonReader reader,
            LottieComposition settings) throws IOException {
        return new AnimatableIntegerValue(readList(reader, settings, IntegerParser.INSTANCE));
    }

    /**
     * 解析FaSubscribe表数据
     *
     * @param faSubscribe FaSubscribe对象
     * @return Optional<ContentValues>传入的实体可能为null
     */
    public static Optional<ContentValues> toSubscribeValues(FaSubscribe faSubscribe) {
        // The column key 'ablityId' is written as spelled, and readFaSubscribe reads the same
        // spelling, so the two must change together. visible is stored as the text 'true' or
        // 'false', which readFaSubscribe turns back into a boolean by comparing it with 'true'.
        if (faSubscribe == null) {
            return Optional.empty();
        }
        ContentValues tempValues = new ContentValues();
        tempValues.put("ablityId", faSubscribe.getAbilityId());
        tempValues.put("packageName", faSubscribe.getPackageName());
        tempValues.put("moduleName", faSubscribe.getModuleName());
        tempValues.put("originalPackageName", faSubscribe.getOriginalPackageName());
        tempValues.put("serviceName", faSubscribe.getServiceName());
        tempValues.put("userId", faSubscribe.getUserId());
        tempValues.put("abilityName", faSubscribe.getAbilityName());
        tempValues.put("brief", faSubscribe.getBrief());
        tempValues.put("description", faSubscribe.getDescription());
        tempValues.put("logoUrl", faSubscribe.getLogoUrl());
        tempValues.put("permissions", faSubscribe.getPermissions());
        tempValues.put("appName", faSubscribe.getAppName());
        tempValues.put("supportDevices", faSubscribe.getSupportDevices());
        tempValues.put("versionCode", faSubscribe.getVersionCode());
        tempValues.put("versionName", faSubscribe.getVersionName());
        tempValues.put("isPrivate", faSubscribe.getIsPrivate());
        tempValues.put("supportCloud", faSubscribe.getSupportCloud());
        tempValues.put("faLabel", faSubscribe.getFaLabel());
        tempValues.put("visible", String.valueOf(faSubscribe.isVisible()));
        tempValues.put("snapshotUrl", faSubscribe.getSnapshotUrl());
        return Optional.of(tempValues);
    }

    /**
     * Scales point values by the display density from Utils.dpScale and passes multiDimensional
     * true, unlike readList, which passes false with scale 1.0.
     */
    public static AnimatablePointValue createSetReader(com.airbnb.lottie.parser.moshi.JsonReader reader,
            LottieComposition settings) throws IOException {
        return new AnimatablePointValue(
                parseKeyframes(reader, settings, Utils.dpScale(), PointFParser.INSTANCE, true));
    }

    /**
     * The animation library's keyframe list parser. It and the value parser type it takes are not
     * public, so it is looked up by name; parser is one of the library's value parsers, such as
     * ColorParser.INSTANCE.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<Keyframe<T>> parseKeyframes(com.airbnb.lottie.parser.moshi.JsonReader reader,
            LottieComposition settings, float scale, Object parser, boolean multiDimensional) throws IOException {
        // The class and method are looked up again on every call. parse is static, so invoke
        // receives null as its target. The five parameter types listed must match the library's
        // signature exactly; otherwise getDeclaredMethod throws NoSuchMethodException, which ends
        // up as an IllegalStateException.
        try {
            Method parse = Class.forName("com.airbnb.lottie.parser.KeyframesParser").getDeclaredMethod("parse",
                    com.airbnb.lottie.parser.moshi.JsonReader.class, LottieComposition.class, float.class,
                    Class.forName("com.airbnb.lottie.parser.ValueParser"), boolean.class);
            parse.setAccessible(true);
            // invoke boxes scale and multiDimensional and unboxes them into the float and boolean
            // parameters. The unchecked cast trusts that the parser produces Keyframe<T>.
            return (List<Keyframe<T>>) parse.invoke(null, reader, settings, scale, parser, multiDimensional);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Joins packageName, moduleName and abilityName with underscores, leaving out a null or empty
     * module or ability name. Example: package 'p', module 'm', ability 'a' gives 'p_m_a'; package
     * 'p' with no module and ability 'a' gives 'p_a'. A null packageName is appended by
     * StringBuilder as the text 'null'.
     */
    public static String buildBlackListKey(Cursor cursor) {
        StringBuilder blackKey = new StringBuilder();
        blackKey.append(cursor.getString(cursor.getColumnIndex("packageName")));
        String moduleName = cursor.getString(cursor.getColumnIndex("moduleName"));
        String abilityName = cursor.getString(cursor.getColumnIndex("abilityName"));
        if (!TextUtils.isEmpty(moduleName)) {
            blackKey.append("_").append(cursor.getString(cursor.getColumnIndex("moduleName")));
        }
        if (!TextUtils.isEmpty(abilityName)) {
            blackKey.append("_").append(cursor.getString(cursor.getColumnIndex("abilityName")));
        }
        return blackKey.toString();
    }

    /**
     * 将值添加到SecureSetting
     *
     * @param parameter key
     * @param value     value
     */
    public static void putSecureSetting(String parameter, String value) {
        // Writes with the package context, then logs the pair. Writing Settings.Secure needs the
        // WRITE_SECURE_SETTINGS permission; without it the platform throws SecurityException,
        // which is not caught here. The boolean returned by putString is discarded.
        Context context = EnvironmentUtil.getPackageContext();
        Settings.Secure.putString(context.getContentResolver(), parameter, value);
        logSettingChange(parameter, value);
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved the
     * cursor onto a row. The serviceType column is stored as appType. The Optional is always
     * present.
     */
    public static Optional<FaDetailsShuttle> readFaDetailsShuttle(Cursor cursor) {
        FaDetailsShuttle faDetailsShuttle = new FaDetailsShuttle();
        String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
        String moduleName = cursor.getString(cursor.getColumnIndex("moduleName"));
        String abilityName = cursor.getString(cursor.getColumnIndex("abilityName"));
        String ruleType =  cursor.getString(cursor.getColumnIndex("ruleType"));
        String appName = cursor.getString(cursor.getColumnIndex("appName"));
        String appIconUrl = cursor.getString(cursor.getColumnIndex("appIconUrl"));
        String appType = cursor.getString(cursor.getColumnIndex("serviceType"));
        String deepLink = cursor.getString(cursor.getColumnIndex("deepLink"));
        faDetailsShuttle.setPackageName(packageName);
        faDetailsShuttle.setModuleName(moduleName);
        faDetailsShuttle.setAbilityName(abilityName);
        faDetailsShuttle.setRuleType(ruleType);
        faDetailsShuttle.setAppName(appName);
        faDetailsShuttle.setAppIconUrl(appIconUrl);
        faDetailsShuttle.setAppType(appType);
        faDetailsShuttle.setDeepLink(deepLink);
        return Optional.of(faDetailsShuttle);
    }

    /**
     * Looks up one form operation record by its five key columns through the provider context. An
     * invalid key, no matching row, a null cursor and an SQLiteException all give an empty
     * Optional. When several rows match, the first is returned.
     */
    public static Optional<FormOperationRecordInfo> queryFormOperationRecord(
            FormOperationRecordInfo formOperationRecordInfo) {
        Cursor cursor = null;
        Context context = EnvironmentUtil.getProviderContext();
        boolean flag = !isFormOperationRecordKeyValid(context, formOperationRecordInfo);
        if (flag) {
            FaLog.error("FormOperationRecordTable", "query primaryKey is invalid");
            return Optional.empty();
        }
        String selection = "packageName = ?"
                + " and moduleName = ?"
                + " and abilityName = ?"
                + " and formName = ?"
                + " and formDimension = ?";
        String[] selectionArgs = new String[] {formOperationRecordInfo.getPackageName(),
            formOperationRecordInfo.getModuleName(), formOperationRecordInfo.getAbilityName(),
            formOperationRecordInfo.getFormName(), formOperationRecordInfo.getFormDimension()};
        try {
            cursor = context.getContentResolver().query(TorriFenProvider.formOperationRecordUri, null,
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                // The row is read while the return value is computed, before the finally block
                // closes the cursor, so the cursor is still open during the read.
                return readFormOperationRecord(cursor);
            }
            FaLog.info("FormOperationRecordTable", "queryFormOperationRecordInfo cursor is null");
        } catch (SQLiteException sqlException) {
            FaLog.error("FormOperationRecordTable", "queryFormOperationRecordInfo SQLiteException");
        } finally {
            closeFormOperationRecordCursor(cursor);
        }
        return Optional.empty();
    }

    /**
     * Expects exactly one row. Zero rows and more than one row are both refused, so a duplicate
     * page version row makes every read empty until it is removed. The cursor is moved to its
     * first row here and is not closed.
     */
    public static Optional<FaPageVersionData> readPageVersion(Cursor cursor) {
        if (cursor == null || cursor.getCount() <= 0 || cursor.getCount() > 1) {
            FaLog.error("FaPageVersionTable",
                    "convertCursorToFaPageVersionData cursor is not valid or null");
            return Optional.empty();
        }
        cursor.moveToFirst();
        FaPageVersionData quickFaPageVersionData = new FaPageVersionData();
        String pageVersion = cursor.getString(cursor.getColumnIndex("pageVersion"));
        String pageId = cursor.getString(cursor.getColumnIndex("pageId"));
        String pageType = cursor.getString(cursor.getColumnIndex("pageType"));
        quickFaPageVersionData.setPageVersion(pageVersion);
        quickFaPageVersionData.setPageId(pageId);
        quickFaPageVersionData.setPageType(pageType);
        return Optional.of(quickFaPageVersionData);
    }

    /**
     * Collects into a set every blacklist key that buildBlackListKey builds, so duplicate rows
     * collapse into one entry. A null context, a null cursor and an empty table all return an
     * empty set. An SQLiteException partway through returns the keys collected so far; the time
     * taken is logged except on those early returns.
     */
    public static HashSet<String> queryAllBlackList(Context context) {
        long startTime = System.currentTimeMillis();
        FaLog.info("BlackListFATable", "queryAll begin");
        Cursor cursor = null;
        HashSet<String> blackListSet = new HashSet<>();
        if (context == null) {
            FaLog.error("BlackListFATable", "context is null,query failed");
            return blackListSet;
        }
        try {
            cursor = context
                .getContentResolver()
                .query(
                    AbilityCenterProvider.BLACKLIST_FA_URI,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String blackKey = buildBlackListKey(cursor);
                    if (TextUtils.isEmpty(blackKey)) {
                        FaLog.info("BlackListFATable", "blackItem is null");
                    } else {
                        blackListSet.add(blackKey);
                    }
                }
            } else {
                FaLog.error("BlackListFATable", "queryAllByFaSubscribe cursor is null, blackList size is 0");
                return blackListSet;
            }
        } catch (SQLiteException sqlException) {
            FaLog.error("BlackListFATable", "queryAllByFaSubscribe SQLiteException");
        } finally {
            closeBlackListCursor(cursor);
        }
        long finishTime = System.currentTimeMillis();
        FaLog.info("BlackListFATable", "queryAll cost time is: " + (finishTime - startTime) + " ms, blacklistSet size is " + blackListSet.size());
        return blackListSet;
    }

    /**
     * Splits one row between two objects. Identity, labels, icon, privacy flag, version and form
     * fields go into a new FaDetails, while position, userId, privacy name and url, form
     * dimension, snapshot description and url and the remaining fields go into the RecommendData
     * that then holds the FaDetails. The extension column is read under the local name
     * cloudRequest. The cursor must be on a row; the Optional is always present.
     */
    public static Optional<RecommendData> readRecommendData(Cursor cursor) {
        RecommendData recommendData = new RecommendData();
        FaDetails faDetails = new FaDetails();
        int position = cursor.getInt(cursor.getColumnIndex("position"));
        String abilityName = cursor.getString(cursor.getColumnIndex("abilityName"));
        String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
        String moduleName = cursor.getString(cursor.getColumnIndex("moduleName"));
        String userId = cursor.getString(cursor.getColumnIndex("userId"));
        String appName = cursor.getString(cursor.getColumnIndex("appName"));
        String faLabel = cursor.getString(cursor.getColumnIndex("faLabel"));
        String faIcon = cursor.getString(cursor.getColumnIndex("faIcon"));
        String faBrief = cursor.getString(cursor.getColumnIndex("faBrief"));
        String faDescription = cursor.getString(cursor.getColumnIndex("faDescription"));
        int privacyFlag = cursor.getInt(cursor.getColumnIndex("privacyFlag"));
        String privacyName = cursor.getString(cursor.getColumnIndex("privacyName"));
        String privacyUrl = cursor.getString(cursor.getColumnIndex("privacyUrl"));
        String supportDevices = cursor.getString(cursor.getColumnIndex("supportDevices"));
        String snapshotFormDimension = cursor.getString(cursor.getColumnIndex("snapshotFormDimension"));
        int versionCode = cursor.getInt(cursor.getColumnIndex("versionCode"));
        String versionName = cursor.getString(cursor.getColumnIndex("versionName"));
        String formName = cursor.getString(cursor.getColumnIndex("formName"));
        int formId = cursor.getInt(cursor.getColumnIndex("formId"));
        int formDimension = cursor.getInt(cursor.getColumnIndex("formDimension"));
        String snapshotFormName = cursor.getString(cursor.getColumnIndex("snapshotFormName"));
        String snapshotFormDescription = cursor.getString(cursor.getColumnIndex("snapshotFormDescription"));
        String snapshotUrl = cursor.getString(cursor.getColumnIndex("snapshotUrl"));
        String cloudRequest = cursor.getString(cursor.getColumnIndex("extension"));
        int isInstallFree = cursor.getInt(cursor.getColumnIndex("isInstallFree"));
        int isSystemApp = cursor.getInt(cursor.getColumnIndex("isSystemApp"));
        String cornerMark = cursor.getString(cursor.getColumnIndex("cornerMark"));
        String dataSourceTag = cursor.getString(cursor.getColumnIndex("dataSource"));
        String requestId = cursor.getString(cursor.getColumnIndex("requestId"));
        recommendData.setPosition(position);
        faDetails.setAbilityName(abilityName);
        faDetails.setPackageName(packageName);
        faDetails.setModuleName(moduleName);
        recommendData.setUserId(userId);
        faDetails.setAppName(appName);
        faDetails.setFaLabel(faLabel);
        faDetails.setFaIconUrl(faIcon);
        faDetails.setFaBrief(faBrief);
        faDetails.setFaDescription(faDescription);
        faDetails.setPrivacyFlag(privacyFlag);
        recommendData.setPrivacyName(privacyName);
        recommendData.setPrivacyUrl(privacyUrl);
        faDetails.setSupportDevices(supportDevices);
        faDetails.setSnapshotFormDimension(snapshotFormDimension);
        faDetails.setVersionCode(versionCode);
        faDetails.setVersionName(versionName);
        faDetails.setFormName(formName);
        faDetails.setFormId(formId);
        recommendData.setFormDimension(formDimension);
        faDetails.setSnapshotFormName(snapshotFormName);
        recommendData.setSnapshotFormDescription(snapshotFormDescription);
        recommendData.setSnapshotUrl(snapshotUrl);
        recommendData.setExtension(cloudRequest);
        recommendData.setIsInstallFree(isInstallFree);
        recommendData.setIsSystemApp(isSystemApp);
        recommendData.setCornerMark(cornerMark);
        recommendData.setSource(dataSourceTag);
        recommendData.setRequestId(requestId);
        recommendData.setFaDetails(faDetails);
        return Optional.of(recommendData);
    }

    /**
     * Reads every app service row into a list. A null context, a null cursor or an SQLiteException
     * give an empty Optional, while an empty table gives a present but empty list.
     * try-with-resources closes the cursor on every path, including the early return.
     */
    public static Optional<List<FaDetailsShuttle>> queryAllAppServiceDetails() {
        Context context = EnvironmentUtil.getProviderContext();
        boolean flag = context == null;
        if (flag) {
            FaLog.error("AppServiceDetailTable", "queryAll context is null");
            return Optional.empty();
        }
        List<FaDetailsShuttle> faDetailsShuttleList = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(AbilityCenterProvider.APP_SERVICE_DETAIL_URI,
                null, null, null, null)) {
            if (cursor == null) {
                FaLog.warn("AppServiceDetailTable", "queryAll cursor is null");
                return Optional.empty();
            }
            while (cursor.moveToNext()) {
                Optional<FaDetailsShuttle> faDetailsShuttleOptional = readFaDetailsShuttle(cursor);
                if (!faDetailsShuttleOptional.isPresent()) {
                    continue;
                }
                FaDetailsShuttle faDetailsShuttle = faDetailsShuttleOptional.get();
                faDetailsShuttleList.add(faDetailsShuttle);
            }
            return Optional.of(faDetailsShuttleList);
        } catch (SQLiteException sqlException) {
            FaLog.error("AppServiceDetailTable", "queryAll SQLiteException");
            return Optional.empty();
        }
    }

    /**
     * Reads a row written by toSubscribeValues. isPrivate and supportCloud are read as ints and
     * versionCode as a string. visible is true only for the exact text 'true', so null or any
     * other text gives false.
     */
    public static Optional<FaSubscribe> readFaSubscribe(Cursor cursor) {
        FaSubscribe faSubscribe = new FaSubscribe();
        String abilityID = cursor.getString(cursor.getColumnIndex("ablityId"));
        String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
        String moduleName = cursor.getString(cursor.getColumnIndex("moduleName"));
        String originalPackageName = cursor.getString(cursor.getColumnIndex("originalPackageName"));
        String serviceName = cursor.getString(cursor.getColumnIndex("serviceName"));
        String userID = cursor.getString(cursor.getColumnIndex("userId"));
        String abilityName = cursor.getString(cursor
            .getColumnIndex("abilityName"));
        String faBrief = cursor.getString(cursor.getColumnIndex("brief"));
        String faDescription = cursor.getString(cursor
            .getColumnIndex("description"));
        String faLogoURL = cursor.getString(cursor.getColumnIndex("logoUrl"));
        String faPermissions = cursor.getString(cursor
            .getColumnIndex("permissions"));
        String faAppName = cursor.getString(cursor
            .getColumnIndex("appName"));
        String faSupportedDevices = cursor.getString(cursor
            .getColumnIndex("supportDevices"));
        String faVersionCode = cursor.getString(cursor
            .getColumnIndex("versionCode"));
        String faVersionName = cursor.getString(cursor
            .getColumnIndex("versionName"));
        int isPrivate = cursor.getInt(cursor.getColumnIndex("isPrivate"));
        int supportCloud =  cursor.getInt(cursor.getColumnIndex("supportCloud"));
        String faLabel = cursor.getString(cursor.getColumnIndex("faLabel"));
        String isFaVisible = cursor.getString(cursor
            .getColumnIndex("visible"));
        String snapshotUrl = cursor.getString(cursor
            .getColumnIndex("snapshotUrl"));
        faSubscribe.setAbilityId(abilityID);
        faSubscribe.setPackageName(packageName);
        faSubscribe.setModuleName(moduleName);
        faSubscribe.setOriginalPackageName(originalPackageName);
        faSubscribe.setServiceName(serviceName);
        faSubscribe.setUserId(userID);
        faSubscribe.setAbilityName(abilityName);
        faSubscribe.setBrief(faBrief);
        faSubscribe.setDescription(faDescription);
        faSubscribe.setLogoUrl(faLogoURL);
        faSubscribe.setPermissions(faPermissions);
        faSubscribe.setAppName(faAppName);
        faSubscribe.setSupportDevices(faSupportedDevices);
        faSubscribe.setVersionCode(faVersionCode);
        faSubscribe.setVersionName(faVersionName);
        faSubscribe.setIsPrivate(isPrivate);
        faSubscribe.setSupportCloud(supportCloud);
        faSubscribe.setFaLabel(faLabel);
        faSubscribe.setSnapshotUrl(snapshotUrl);
        faSubscribe.setVisible("true".equals(isFaVisible));
        return Optional.of(faSubscribe);
    }

    /**
     * Asks CloudPresenter for the details of the package, module and ability named in args, and
     * waits at most 10000 ms. The FutureTask is handed to CloudDetailsCallback together with
     * formDimension and faData, and the method returns faData, the object given to that callback.
     * Timeout, interruption and execution failures propagate as their exceptions.
     */
    public static FaDetails fetchFaDetails(Bundle args)
            throws InterruptedException, ExecutionException, TimeoutException {
        FaDetails fa = new FaDetails();
        fa.setAbilityName(args.getString("AbilityName"));
        fa.setModuleName(args.getString("ModuleName"));
        fa.setPackageName(args.getString("PackageName"));
        String formDimension = args.getString("formDimension");
        // 使用 future 实现同步，超时时间为 10 秒
        FaDetails faData = new FaDetails();
        Runnable noOpRunnable = NoOpRunnable.EMPTY;
        FutureTask<FaDetails> faDetailFuture = new FutureTask<>(noOpRunnable, new FaDetails());
        CloudDetailsCallback cloudDetailsCallback = new CloudDetailsCallback(
                faDetailFuture, formDimension, faData);
        CloudPresenter.getInstance().fetchFaDetails(fa, cloudDetailsCallback);
        // The FutureTask's own result, a fresh FaDetails, is discarded; get is used only to wait
        // until the future completes or the timeout passes.
        faDetailFuture.get(10000L, TimeUnit.MILLISECONDS);
        return faData;
    }

    /**
     * Reads the columns written by toTorriFenFaValues. privacyLevel, logoColor, supportCloud and
     * snapshotColor come back as ints, the rest as strings. The cursor must be on a row; the
     * Optional is always present.
     */
    public static Optional<TorriFenFaData> readTorriFenFaData(Cursor cursor) {
        TorriFenFaData torriFenFaData = new TorriFenFaData();
        torriFenFaData.setAbilityId(cursor.getString(cursor.getColumnIndex("abilityId")));
        torriFenFaData.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        torriFenFaData.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
        torriFenFaData.setFaLabel(cursor.getString(cursor.getColumnIndex("faLabel")));
        torriFenFaData.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
        torriFenFaData.setAbilityName(cursor.getString(cursor.getColumnIndex("abilityName")));
        torriFenFaData.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        torriFenFaData.setPrivacyLevel(cursor.getInt(cursor.getColumnIndex("privacyLevel")));
        torriFenFaData.setBrief(cursor.getString(cursor.getColumnIndex("brief")));
        torriFenFaData.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        torriFenFaData.setPreset(cursor.getString(cursor.getColumnIndex("preset")));
        torriFenFaData.setLogoUrl(cursor.getString(cursor.getColumnIndex("logoUrl")));
        torriFenFaData.setLogoColor(cursor.getInt(cursor.getColumnIndex("logoColor")));
        torriFenFaData.setPermissions(cursor.getString(cursor.getColumnIndex("permissions")));
        torriFenFaData.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
        torriFenFaData.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
        torriFenFaData.setIsPrivate(cursor.getString(cursor.getColumnIndex("isPrivate")));
        torriFenFaData.setSupportCloud(cursor.getInt(cursor.getColumnIndex("supportCloud")));
        torriFenFaData.setSnapshotUrl(cursor.getString(cursor.getColumnIndex("snapshotUrl")));
        torriFenFaData.setSnapshotColor(cursor.getInt(cursor.getColumnIndex("snapshotColor")));
        torriFenFaData.setSnapshotFormName(cursor.getString(cursor.getColumnIndex("snapshotFormName")));
        torriFenFaData.setSnapshotFormDescription(cursor.getString(cursor.getColumnIndex("snapshotFormDescription")));
        torriFenFaData.setSnapshotFormDimension(cursor.getString(cursor.getColumnIndex("snapshotFormDimension")));
        return Optional.of(torriFenFaData);
    }

    /**
     * 从数据库查询Key Value值
     *
     * @param key 查询的key
     * @return key对应的value，如果没找到返回空字符串
     */
    public static String queryKvValue(Context context, String key) {
        // An invalid key, no matching row and an SQLiteException all return an empty string. When
        // several rows share the key, the first is used. A row whose Value column is SQL NULL
        // returns null, because Cursor.getString gives null for such a column.
        if (!isKvKeyValid(context, key)) {
            return "";
        }
        Cursor cursor = null;
        String value = "";
        try {
            cursor = context.getContentResolver().query(AbilityCenterProvider.FA_KV_DATA_URI,
                    null,
                    "Key = ?",
                    new String[] {key}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(cursor.getColumnIndex("Value"));
            } else {
                FaLog.error("FaKvTable", "queryValue cursor is null");
                return "";
            }
        } catch (SQLiteException sqlException) {
            FaLog.error("FaKvTable", "queryValue SQLiteException");
            return "";
        } finally {
            closeKvCursor(cursor);
        }
        return value;
    }

    /**
     * formId and sortedFlag are read as longs, matching what toTorriFenFormValues stores. The
     * cursor must be on a row; the Optional is always present.
     */
    public static Optional<TorriFenFormDetail> readTorriFenFormDetail(Cursor cursor) {
        TorriFenFormDetail torriFenFormDetail = new TorriFenFormDetail();
        torriFenFormDetail.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        torriFenFormDetail.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
        torriFenFormDetail.setAbilityName(cursor.getString(cursor.getColumnIndex("abilityName")));
        torriFenFormDetail.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        torriFenFormDetail.setFormName(cursor.getString(cursor.getColumnIndex("formName")));
        torriFenFormDetail.setFormDimension(cursor.getString(cursor.getColumnIndex("formDimension")));
        torriFenFormDetail.setFormId(cursor.getLong(cursor.getColumnIndex("formId")));
        torriFenFormDetail.setSubTime(cursor.getString(cursor.getColumnIndex("subTime")));
        torriFenFormDetail.setSortedFlag(cursor.getLong(cursor.getColumnIndex("sortedFlag")));
        torriFenFormDetail.setPrivacySwitch(cursor.getInt(cursor.getColumnIndex("privacySwitch")) == 1);
        torriFenFormDetail.setFaPrivacyName(cursor.getString(cursor.getColumnIndex("faPrivacyName")));
        String featureTag = cursor.getString(cursor.getColumnIndex("featureTag"));
        torriFenFormDetail.setFeatureTag(featureTag);
        torriFenFormDetail.setHasRemoveParent(!TextUtils.isEmpty(featureTag));
        return Optional.of(torriFenFormDetail);
    }

    /**
     * Reports one exposure event for the ability space items that were seen, then resets exposure
     * on every item in the list. Each item with a non-zero count gets its list index stored on the
     * original by setPos, and a deep clone of it is ended and reported, so the final reset does
     * not touch the reported copies. Example: counts 3, 0, 1 give clones of items 0 and 2,
     * array_index_list '0|2' and fa_count '2'.
     */
    public static void reportDynamicAbilitySpaceExposes(List<AbilitySpaceDetails> abilitySpaceDetailsList, SubReportRecord.Builder builder, boolean isReportUtil) {
        // A null or empty list returns before any reporting and before the reset.
        if (!CollectionUtil.isNotEmpty(abilitySpaceDetailsList)) {
            return;
        }

        List<ExposeReportItem> dynamics = new ArrayList<>();
        for (int index = 0; index < abilitySpaceDetailsList.size(); index++) {
            AbilitySpaceDetails item = abilitySpaceDetailsList.get(index);
            if (item.getExposeCount() != 0) {
                item.setPos(index);
                ExposeReportItem report = CloneUtils.deepCloneExposure(item);
                report.endExpose();
                dynamics.add(report);
            }
        }
        // This changes the caller's builder, which keeps formDescription 'NA' afterwards. The
        // record created from it supplies the session, page, column, ab info, position and data
        // source values used in the map.
        builder.formDescription = "NA";
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        SubReportRecord record = builder.createSubRecord();
        // requireNonNull throws NullPointerException if getInstance returned null, before anything
        // is reported and before the reset.
        Objects.requireNonNull(strategy);
        // With no exposed items only an error is logged, and the reset below still runs.
        if (CollectionUtil.isEmpty(dynamics)) {
            FaLog.error("HiAnalyticsSyncOperationsStrategy",
                    "reportDynamicAbilitySpaceExposes ServiceFromAppItem is empty");
        } else {
            ArrayList reportItems = new ArrayList<>(dynamics);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("session_id", record.sessionId);
            map.put("page_stay_id", record.pageStayId);
            map.put("page_name", record.pageName);
            map.put("column_name", record.columnName);
            map.put("form_description", record.formDescription);
            // The second argument of joinAbilitySpaceFields selects the field being joined: 2
            // fills array_name_list and 1 fills array_id_list, as the keys show.
            map.put("array_name_list", ReportUtil.joinAbilitySpaceFields(reportItems, 2));
            map.put("array_id_list", ReportUtil.joinAbilitySpaceFields(reportItems, 1));
            String indexList;
            if (CollectionUtil.isEmpty(reportItems)) {
                indexList = "";
            } else {
                // Positions are joined with '|' in the order of reportItems, which keeps the
                // original list order, so indexes come out ascending.
                StringJoiner joiner = new StringJoiner("|");
                for (int i = 0; i < reportItems.size(); i++) {
                    AbilitySpaceDetails details = (AbilitySpaceDetails) reportItems.get(i);
                    if (details != null) {
                        joiner.add(String.valueOf(details.getPos()));
                    }
                }
                indexList = joiner.toString();
            }
            map.put("array_index_list", indexList);
            map.put("ab_info", record.abInfo);
            map.put("fa_count", String.valueOf(dynamics.size()));
            map.put("form_type_list", "NA");
            Stream stream = reportItems.stream();
            Predicate<AbilitySpaceDetails> nonNullFilter = Objects::nonNull;
            // The count, time and content id lists use the same non-null filter and the same '|'
            // separator, so their entries line up position by position with array_index_list.
            map.put("expose_count_list",
                    (String) stream.filter(nonNullFilter).map(ExposeCountMapper.INSTANCE)
                    .collect(Collectors.joining("|")));
            map.put("expose_time_list",
                    (String) reportItems.stream().filter(Objects::nonNull).map(ExposeTotalTimeMapper.INSTANCE)
                    .collect(Collectors.joining("|")));
            map.put("position", record.position);
            FaLog.info("ReportUtil", "enter getAbilitySpaceDetailsContentIdList");
            map.put("contentid_list",
                    (String) reportItems.stream().filter(nonNullFilter).map(AbilitySpaceContentIdFunction.INSTANCE)
                    .collect(Collectors.joining("|")));
            strategy.putExposeLists(map, reportItems);
            map.put("data_source", record.dataSource);
            FaLog.info("HiAnalyticsSyncOperationsStrategy", "reportDynamicAbilitySpaceExposes mapValue: " + map);
            strategy.reportEvent(0, 991680036, map);
        }
        // 重置曝光数据
        for (int i = 0; i < abilitySpaceDetailsList.size(); i++) {
            // The reset covers every item in the list, reported or not, and clears the same fields
            // as resetBannerExposure.
            abilitySpaceDetailsList.get(i).resetExposeStartTime();
            abilitySpaceDetailsList.get(i).setExposeTotalTime(0L);
            abilitySpaceDetailsList.get(i).setExposeCount(0);
            abilitySpaceDetailsList.get(i).setLastVisibleStatus(0);
            abilitySpaceDetailsList.get(i).resetExposeAreaTime();
        }
    }

    /**
     * 解析FormOperationRecordInfo表数据
     *
     * @param cursor Cursor对象
     * @return Optional<FormOperationRecordInfo>
     */
    public static Optional<FormOperationRecordInfo> readFormOperationRecord(Cursor cursor) {
        // Reads the columns defined by buildFormOperationRecordTableSql. privacySwitch is true
        // only for a stored 1, so the column's default 0 reads as false.
        FormOperationRecordInfo formOperationRecordInfo = new FormOperationRecordInfo();
        formOperationRecordInfo.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        formOperationRecordInfo.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
        formOperationRecordInfo.setAbilityName(cursor.getString(cursor.getColumnIndex("abilityName")));
        formOperationRecordInfo.setFormName(cursor.getString(cursor.getColumnIndex("formName")));
        formOperationRecordInfo.setFormDimension(cursor.getString(cursor.getColumnIndex("formDimension")));
        formOperationRecordInfo.setOperationTime(cursor.getLong(cursor.getColumnIndex("operationTime")));
        formOperationRecordInfo.setPrivacySwitch(cursor.getInt(cursor.getColumnIndex("privacySwitch")) == 1);
        return Optional.of(formOperationRecordInfo);
    }

    /**
     * Hands a CloudRequestTask for entry to PriorityThreadPoolUtil and returns without waiting for
     * it to run.
     */
    public static void executeInBackground(ReportEventData.AbilityInfo entry) {
        PriorityThreadPoolUtil.executor(new CloudRequestTask(entry));
    }

    /**
     * Reads the form subscribe columns, mapping op_ts to opTs. sortedFlag is read as a long and
     * every other field as a string. The cursor must be on a row; the Optional is always present.
     */
    public static Optional<FormSubscribeDetail> readFormSubscribeDetail(Cursor cursor) {
        FormSubscribeDetail formSubscribeDetail = new FormSubscribeDetail();
        formSubscribeDetail.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        formSubscribeDetail.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
        formSubscribeDetail.setAbilityName(cursor.getString(cursor.getColumnIndex("abilityName")));
        formSubscribeDetail.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        formSubscribeDetail.setName(cursor.getString(cursor.getColumnIndex("name")));
        formSubscribeDetail.setDimension(cursor.getString(cursor.getColumnIndex("dimension")));
        formSubscribeDetail.setLocalFormId(cursor.getString(cursor.getColumnIndex("localFormId")));
        formSubscribeDetail.setSubTime(cursor.getString(cursor.getColumnIndex("subTime")));
        formSubscribeDetail.setSortedFlag(cursor.getLong(cursor.getColumnIndex("sortedFlag")));
        formSubscribeDetail.setPin(cursor.getString(cursor.getColumnIndex("pin")));
        formSubscribeDetail.setPinTime(cursor.getString(cursor.getColumnIndex("pinTime")));
        formSubscribeDetail.setDeepLink(cursor.getString(cursor.getColumnIndex("deepLink")));
        formSubscribeDetail.setFixed(cursor.getString(cursor.getColumnIndex("fixed")));
        formSubscribeDetail.setOpTs(cursor.getString(cursor.getColumnIndex("op_ts")));
        return Optional.of(formSubscribeDetail);
    }

    /**
     * Closes the exposure of every item and reports one event built from the items with a non-zero
     * count. FaDetails items are reported themselves, ServiceFromAppItem items are copied into new
     * FaDetails, and any other ExposeReportItem is ended but not reported. A null list logs and
     * returns; an element that is not an ExposeReportItem stops the pass before anything is
     * reported.
     */
    public static <T> void reportExposureData(String label, String contentID, List<T> itemList,
                                              String tag) {
        if (itemList == null) {
            FaLog.error(tag, "reportData faDetailsList is null");
            return;
        }
        FaLog.info(tag, "reportData size is " + itemList.size());
        ArrayList reportExposeFaDetails = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            if (!(itemList.get(i) instanceof ExposeReportItem)) {
                FaLog.warn(tag, "reportData itemList is not extends from ExposeReportItem");
                return;
            }
            if (itemList.get(i) instanceof FaDetails) {
                FaDetails faDetail = (FaDetails) itemList.get(i);
                faDetail.addExposeTotalTime(System.currentTimeMillis());
                // ServiceFromAppActivity 的曝光次数减半后上报
                if ("ServiceFromAppActivity".equals(tag)) {
                    // Integer halving changes the caller's item: a count of 5 becomes 2 and a
                    // count of 1 becomes 0, which drops that item from the report below.
                    faDetail.setExposeCount(faDetail.getExposeCount() / 2);
                }
                // Only items whose count is non-zero are ended and added to the report.
                if (faDetail.getExposeCount() != 0) {
                    faDetail.endExpose();
                    reportExposeFaDetails.add(faDetail);
                }
                FaLog.info(tag, "report label is " + faDetail.getFaLabel()
                    + "count is " + faDetail.getExposeCount());
            } else if (itemList.get(i) instanceof ServiceFromAppItem) {
                ServiceFromAppItem serviceApp = (ServiceFromAppItem) itemList.get(i);
                serviceApp.addExposeTotalTime(System.currentTimeMillis());
                FaDetails faDetails = new FaDetails();
                // The copy carries getHarmonyAppName in packageName and the fixed dataSource
                // 'noCache'. The ServiceFromAppItem itself only gets its total time updated, and
                // endExpose runs on the copy.
                faDetails.setPackageName(serviceApp.getHarmonyAppName());
                faDetails.setExposeCount(serviceApp.getExposeCount());
                faDetails.setExposeTotalTime(serviceApp.getExposeTotalTime());
                faDetails.setDataSource("noCache");
                faDetails.setExposeMaxArea(serviceApp.getExposeMaxArea());
                faDetails.setFiveAreaStartTime(serviceApp.getFiveAreaStartTime());
                faDetails.setTenAreaStartTime(serviceApp.getTenAreaStartTime());
                faDetails.setTwentyAreaStartTime(serviceApp.getTwentyAreaStartTime());
                faDetails.setFiftyAreaStartTime(serviceApp.getFiftyAreaStartTime());
                faDetails.setFiveAreaTime(serviceApp.getFiveAreaTime());
                faDetails.setTenAreaTime(serviceApp.getTenAreaTime());
                faDetails.setTwentyAreaTime(serviceApp.getTwentyAreaTime());
                faDetails.setFiftyAreaTime(serviceApp.getFiftyAreaTime());
                faDetails.endExpose();
                // The copy is ended even when its count is 0, but is added to the report only when
                // the count is non-zero.
                if (serviceApp.getExposeCount() != 0) {
                    reportExposeFaDetails.add(faDetails);
                }
                FaLog.info(tag, "report label is " + serviceApp.getAppLabel() +
                    "count is " + serviceApp.getExposeCount());
            } else {
                ExposeReportItem item = (ExposeReportItem) itemList.get(i);
                item.addExposeTotalTime(System.currentTimeMillis());
                item.endExpose();
            }
        }

        SubReportRecord.Builder subReportRecordBuilder = new SubReportRecord.Builder();
        subReportRecordBuilder.pageName = label;
        subReportRecordBuilder.columnName = contentID;
        subReportRecordBuilder.positionList = ReportUtil.joinFaPositions(reportExposeFaDetails);
        subReportRecordBuilder.abInfo = AbTestUtils.getAbInfo();
        subReportRecordBuilder.location = TextUtils.isEmpty(LocationUtil.getReportLocation()) ? "NA" : LocationUtil.getReportLocation();
        subReportRecordBuilder.appNameList = ReportUtil.joinDataLists(reportExposeFaDetails);
        subReportRecordBuilder.pageStayId = ReportUtil.getPageUuid();
        subReportRecordBuilder.sessionId = ReportUtil.getSessionId();
        subReportRecordBuilder.contentIdList = ReportUtil.joinFaContentIds(reportExposeFaDetails);
        subReportRecordBuilder.eventId = 991680031;
        // The whole record takes its dataSource from the first reported item; with no reported
        // items, the builder's field keeps its default.
        if (CollectionUtil.isNotEmpty(reportExposeFaDetails) &&
            reportExposeFaDetails.get(0) != null) {
            subReportRecordBuilder.dataSource = ((FaDetails) reportExposeFaDetails.get(0)).getDataSource();
        }
        // For the ServiceFromAppActivity tag, the form description is 'NA' and no receipt flag
        // list is built. Other tags get receipt flags joined with '|' and descriptions from
        // ReportUtil.joinFaDescriptions.
        if ("ServiceFromAppActivity".equals(tag)) {
            subReportRecordBuilder.formDescription = "NA";
        } else {
            FaLog.info("ExposureReportUtil", "tag is " + tag);
            FaLog.info("ExposureReportUtil", "enter getReceiptFlagList");
            String receiptFlagList = (String) reportExposeFaDetails.stream()
                .filter(Objects::nonNull)
                .map(ReceiptFlagMapper.INSTANCE)
                .collect(Collectors.joining("|"));
            subReportRecordBuilder.receiptFlagList = receiptFlagList;
            subReportRecordBuilder.formDescription = ReportUtil.joinFaDescriptions(
                    EnvironmentUtil.getPackageContext(), reportExposeFaDetails, 1);
        }
        // reportDynamicExpose is called even when the list of reported items is empty.
        HiAnalyticsSyncOperationsStrategy strategy = HiAnalyticsSyncOperationsStrategy.getInstance();
        strategy.reportDynamicExpose(991680031, new SubReportRecord(subReportRecordBuilder),
                reportExposeFaDetails, false);
    }

    /**
     * Copies the FaDetails fields into a TorriFenFaData. The int versionCode becomes its decimal
     * string, so 12 is stored as '12', and snapshotUrl comes from getFaSnapshotImages.
     */
    public static Optional<TorriFenFaData> toTorriFenFaData(FaDetails faDetails) {
        if (faDetails == null) {
            FaLog.error("TorriFenSqlDataStrategy", "faDetailsToFaSubscribe faDetails is null");
            return Optional.empty();
        }
        TorriFenFaData torriFenFaData = new TorriFenFaData();
        torriFenFaData.setAbilityId(faDetails.getAbilityId());
        torriFenFaData.setPackageName(faDetails.getPackageName());
        torriFenFaData.setModuleName(faDetails.getModuleName());
        torriFenFaData.setAbilityName(faDetails.getAbilityName());
        torriFenFaData.setAppName(faDetails.getAppName());
        torriFenFaData.setPrivacyLevel(faDetails.getPrivacyLevel());
        torriFenFaData.setBrief(faDetails.getFaBrief());
        torriFenFaData.setDescription(faDetails.getFaDescription());
        torriFenFaData.setLogoUrl(faDetails.getLogoUrl());
        torriFenFaData.setLogoColor(faDetails.getLogoColor());
        torriFenFaData.setFaLabel(faDetails.getFaLabel());
        torriFenFaData.setVersionCode(String.valueOf(faDetails.getVersionCode()));
        torriFenFaData.setVersionName(faDetails.getVersionName());
        torriFenFaData.setIsPrivate(faDetails.getIsPrivate());
        torriFenFaData.setPreset(faDetails.getPreset());
        torriFenFaData.setSupportCloud(faDetails.getSupportCloud());
        torriFenFaData.setSnapshotUrl(faDetails.getFaSnapshotImages());
        torriFenFaData.setSnapshotColor(faDetails.getSnapshotColor());
        torriFenFaData.setSnapshotFormName(faDetails.getSnapshotFormName());
        torriFenFaData.setSnapshotFormDescription(faDetails.getSnapshotFormDescription());
        torriFenFaData.setSnapshotFormDimension(faDetails.getSnapshotFormDimension());
        return Optional.of(torriFenFaData);
    }

    /**
     * Each call adds another ExposeAttachListener for exposureList. RecyclerView keeps every
     * listener added to it, so calling this twice for one view registers two.
     */
    public static <T> void registerChildAttachListener(HwRecyclerView mFaRecyclerView,
                                                       List<T> exposureList, String tag) {
        if (mFaRecyclerView == null) {
            FaLog.error(tag, "mFaRecyclerView is null");
        } else {
            mFaRecyclerView.addOnChildAttachStateChangeListener(new ExposeAttachListener(true, tag, mFaRecyclerView, exposureList));
        }
    }

    /**
     * dimensionNameOf turns the numeric form type into a dimension name. subTime is the current
     * time in milliseconds, so converting the same FaDetails twice gives different subTime values.
     */
    public static Optional<TorriFenFormDetail> toTorriFenFormDetail(FaDetails faDetail) {
        if (faDetail == null) {
            return Optional.empty();
        }
        TorriFenFormDetail formDetail = new TorriFenFormDetail();
        formDetail.setPackageName(faDetail.getPackageName());
        formDetail.setModuleName(faDetail.getModuleName());
        formDetail.setAbilityName(faDetail.getAbilityName());
        formDetail.setFormName(faDetail.getFormName());
        formDetail.setFormId(faDetail.getFormId());
        formDetail.setFormDimension(DataConvertUtil.dimensionNameOf(faDetail.getFormType()));
        formDetail.setSubTime(String.valueOf(System.currentTimeMillis()));
        formDetail.setSortedFlag(faDetail.getSortedFlag());
        formDetail.setPrivacySwitch(faDetail.isPrivacySwitch());
        formDetail.setHasRemoveParent(faDetail.isRemoveParent());
        formDetail.setFaPrivacyName(faDetail.getFaPrivacyName());
        formDetail.setFeatureTag(formDetail.isHasRemoveParent() ? "hasRemoveParent" :
                "");
        return Optional.of(formDetail);
    }

    /**
     * 更新QuickCenterAbilitySubscribe信息
     *
     * @param context       上下文
     * @param faSubscribe   TorriFenAbilitySubscribe数据表对象
     * @return 更新行数
     */
    public static int updateFaSubscribe(Context context, FaSubscribe faSubscribe) {
        // Validation runs first, so all four where arguments are non-empty. Every column from
        // toSubscribeValues, key columns included, is written to each matched row. The number of
        // updated rows is returned, and provider exceptions propagate.
        if (!isAbilitySubscribeKeyValid(context, faSubscribe)) {
            FaLog.error("AbilitySubscribeTable",
                    "FaSubscribeTable updateFaSubscribe faSubscribe primaryKey is invalid");
            return 0;
        }
        Optional<ContentValues> contentValuesOpt = toSubscribeValues(faSubscribe);
        if (!contentValuesOpt.isPresent()) {
            FaLog.error("AbilitySubscribeTable", "updateFaSubscribe contentValuesOpt is null");
            return 0;
        }
        String where = "packageName = ?"
                + " and moduleName = ?"
                + " and abilityName = ?"
                + " and userId = ?";
        String[] conditionArgs = new String[] {faSubscribe.getPackageName(),
            faSubscribe.getModuleName(), faSubscribe.getAbilityName(), faSubscribe.getUserId()};
        int updateNumber = context
            .getContentResolver()
            .update(
                AbilityCenterProvider.FA_SUBSCRIBE_URI,
                contentValuesOpt.get(),
                where,
                conditionArgs);
        return updateNumber;
    }

    /**
     * 将FaDetails转换为FormOperationRecordInfo
     *
     * @param faDetail FaDetail对象
     * @return Optional<FormOperationRecordInfo>传入的实体可能为null
     */
    public static Optional<FormOperationRecordInfo> toFormOperationRecordInfo(FaDetails faDetail) {
        // Uses the same dimensionNameOf conversion as toTorriFenFormDetail, so both tables store
        // the same dimension name for a given form type. operationTime comes from getOpts.
        if (faDetail == null) {
            return Optional.empty();
        }
        FormOperationRecordInfo formOperationRecordInfo = new FormOperationRecordInfo();
        formOperationRecordInfo.setPackageName(faDetail.getPackageName());
        formOperationRecordInfo.setModuleName(faDetail.getModuleName());
        formOperationRecordInfo.setAbilityName(faDetail.getAbilityName());
        formOperationRecordInfo.setFormName(faDetail.getFormName());
        formOperationRecordInfo.setFormDimension(DataConvertUtil.dimensionNameOf(faDetail.getFormType()));
        formOperationRecordInfo.setOperationTime(faDetail.getOpts());
        formOperationRecordInfo.setPrivacySwitch(faDetail.isPrivacySwitch());
        return Optional.of(formOperationRecordInfo);
    }

    /**
     * Nothing is validated here, so run isFormSubscribeKeyValid first to make sure all six where
     * arguments are set. The number of updated rows is returned, and provider exceptions
     * propagate.
     */
    public static int updateFormSubscribeDetail(Context context,
                                                FormSubscribeDetail formSubscribeDetail,
                                                ContentValues contentValues) {
        String where = "packageName = ?"
                + " and moduleName = ?"
                + " and abilityName = ?"
                + " and userId = ?"
                + " and name = ?"
                + " and dimension = ?";
        String[] conditionArgs = new String[] {formSubscribeDetail.getPackageName(),
            formSubscribeDetail.getModuleName(), formSubscribeDetail.getAbilityName(),
            formSubscribeDetail.getUserId(), formSubscribeDetail.getName(),
            formSubscribeDetail.getDimension()};
        int updateNumber = context.getContentResolver().update(
            AbilityCenterProvider.FORM_SUBSCRIBE_DETAIL_URI, contentValues, where, conditionArgs);
        return updateNumber;
    }
}
