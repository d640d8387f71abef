/*
 * Sends a Message to a content provider, but only after the package behind providerUri's authority
 * is found to share signatures with HMS_PKG. sendMessage works in order: it checks the context,
 * resolves the provider and compares signatures, validates the message and its size, writes the
 * session and the content into two JSON strings, and then calls the provider with them in a
 * Bundle. Any failed step returns false, and nothing is sent. The caller's Session is changed
 * along the way, since packageName may be filled in and messageVersion is overwritten.
 */
package awareness.client;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import ability.awareness.CommonUtil;
import awareness.message.ContentData;
import awareness.message.Message;
import awareness.message.MessageContent;
import awareness.message.MessageSizeFunction;
import awareness.message.Session;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends messages to the awareness content provider.
 *
 */
public class AwarenessClient {
    /**
     * The default authority for providerUri.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.huawei.hiai.awareness.externalData");

    private static final String TAG = "AwarenessClient";

    /**
     * Package whose signatures the resolved provider's package must match.
     */
    private static final String HMS_PKG = "com.huawei.hiai";

    /**
     * Bundle keys: the session and content JSON strings go out under the first two, and the
     * boolean answer is read back under RESULT_PARAM.
     */
    private static final String SESSION_PARAM = "session";

    private static final String CONTENT_PARAM = "content";

    private static final String RESULT_PARAM = "result";

    /**
     * Method name passed to ContentProviderClient.call.
     */
    private static final String ACCESS_ENTRY = "sendMessage";

    /**
     * Its provider is checked against HMS_PKG's signatures and then used to acquire the client
     * for the call.
     */
    public Uri providerUri = CONTENT_URI;

    /**
     * Supplies the PackageManager, the ContentResolver and the fallback package name; sendMessage
     * returns false at once when it is null.
     */
    public Context context;

    public AwarenessClient(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when the provider's reply holds result true; every earlier failure returns
     * false rather than throwing.
     */
    public boolean sendMessage(Message message) {
        boolean ret = false;
        if (context == null) {
            CommonUtil.logAwarenessError(TAG, "message is null");
            return ret;
        }

        boolean isAwarenessProvider = false;
        // Read once so that the signature check and the later client acquisition use the same
        // authority.
        final Uri targetUri = this.providerUri;
        final PackageManager pkgManager = this.context.getPackageManager();
        if (pkgManager == null) {
            CommonUtil.logAwarenessError(TAG, "pkgManager == null");
        } else {
            // A null result means no provider is registered for the authority, which leaves
            // isAwarenessProvider false.
            final ProviderInfo providerInfo = pkgManager
                    .resolveContentProvider(targetUri.getAuthority(), 0);
            if (providerInfo != null && providerInfo.applicationInfo != null) {
                final String pkgName = providerInfo.applicationInfo.packageName;
                CommonUtil.logAwarenessInfo(TAG, "pkgName " + pkgName);
                // checkSignatures returns 0 (PackageManager.SIGNATURE_MATCH) only when both
                // packages exist and their signatures match; any other code keeps the flag false.
                isAwarenessProvider = 0 == pkgManager
                        .checkSignatures(HMS_PKG, pkgName);

            }
            CommonUtil.logAwarenessInfo(TAG, "isAwarenessProvider " + isAwarenessProvider);
        }

        if (!isAwarenessProvider) {
            return ret;
        }

        boolean isSendDataValid = true;
        if (message.session == null || message.content == null) {
            CommonUtil.logAwarenessError(TAG, "Invalid message");
            isSendDataValid = false;
        } else {
            // Writes the caller's own package name into the caller's Session when the sender left
            // it empty.
            if (TextUtils.isEmpty(message.session.packageName)) {
                message.session.packageName = this.context.getPackageName();
            }
            // The size is the sum, over the data entries, of each header key count plus data.size.
            // For example, two entries with 3 keys and size 40 give 43 + 43 = 86 and pass, while a
            // third such entry reaches 129 and is rejected; exactly 100 passes.
            if (message.content.datas.stream().mapToInt(MessageSizeFunction.SIZE_OF).sum() > 100) {
                CommonUtil.logAwarenessError(TAG, "Content is too big");
                isSendDataValid = false;
            }
        }

        if (!isSendDataValid) {
            return ret;
        }

        Session sessionInfo = message.session;
        // Overwrites any version the caller set, on the caller's own Session.
        sessionInfo.messageVersion = "1.1";
        String sessionObject = "";
        try {
            // On JSONException sessionObject stays empty, and the emptiness check below turns that
            // into a false return.
            sessionObject = new JSONObject()
                    .put("messageName", sessionInfo.messageName)
                    .put("messageId", sessionInfo.messageId)
                    .put("messageVersion", sessionInfo.messageVersion)
                    .put("deviceModel", sessionInfo.deviceModel)
                    .put("deviceCategory", sessionInfo.deviceCategory)
                    .put("deviceName", sessionInfo.deviceName)
                    .put("packageName", sessionInfo.packageName)
                    .toString();
        } catch (JSONException je) {
            CommonUtil.logAwarenessError("Session", "Invalid session");
        }

        MessageContent contentInfo = message.content;
        Objects.requireNonNull(contentInfo);
        String contentObject = "";
        try {
            JSONArray datas = new JSONArray();
            for (ContentData data: contentInfo.datas) {
                Objects.requireNonNull(data);
                // Each entry becomes an object with header and payload members; any JSONException
                // in this loop leaves contentObject empty.
                JSONObject jsonobject = new JSONObject()
                        .put("header", new JSONObject(data.header))
                        .put("payload", new JSONObject(data.payload));
                datas.put(jsonobject);
            }
            contentObject = new JSONObject()
                    .put("contentVersion", contentInfo.contentVersion)
                    .put("contentDatas", datas)
                    .toString();
        } catch (JSONException je) {
            CommonUtil.logAwarenessError("Content", "Invalid content");
        }

        // If either serialization failed, nothing is sent to the provider.
        if (TextUtils.isEmpty(sessionObject) || TextUtils.isEmpty(contentObject)) {
            return ret;
        }

        Bundle params = new Bundle();
        params.putString(SESSION_PARAM, sessionObject);
        params.putString(CONTENT_PARAM, contentObject);
        CommonUtil.logAwarenessInfo(TAG, "callAccessProvider");
        // An unstable client keeps a provider crash from ending this process, and
        // try-with-resources closes the client on every exit, including the returns inside. A null
        // authority throws here and is caught below.
        try (ContentProviderClient contentProviderClient = this.context.getContentResolver()
                .acquireUnstableContentProviderClient(
                        Objects.requireNonNull(targetUri.getAuthority()))){
            if (contentProviderClient == null) {
                CommonUtil.logAwarenessError(TAG, "contentProviderClient is null");
                return ret;
            }

            // The two JSON strings travel in params; the String argument is null.
            Bundle result = contentProviderClient.call(ACCESS_ENTRY, null, params);
            if (result == null) {
                CommonUtil.logAwarenessError(TAG, "result is null");
                return ret;
            }
            // A missing key also reads as false.
            ret = result.getBoolean(RESULT_PARAM, false);
        } catch (Exception re) {
            CommonUtil.logAwarenessError(TAG, "call provider exception");
        }

        return ret;
    }

}
