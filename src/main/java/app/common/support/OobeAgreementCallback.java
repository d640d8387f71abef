/*
 * When the account result arrives, sets it on the held agreement builder, builds the
 * OobeAgreementParams and saves them through OobeUtil.setAgreementChangeInfo with the provider's
 * context. The builder and provider come from the constructor, and the same builder is reused on
 * every call.
 */
package app.common.support;

import app.cloud.callback.ResultCallback;

import com.huawei.abilitygallery.support.expose.entities.OobeAgreementParams;
import com.huawei.abilitygallery.util.AgreementStateContentProvider;
import com.huawei.abilitygallery.util.OobeUtil;
import com.huawei.hms.support.account.result.AuthAccount;

/**
 * 收到账号后保存协议变更信息
 */
public final class OobeAgreementCallback implements ResultCallback {
    public final AgreementStateContentProvider provider;
    public final OobeAgreementParams.OobeAgreementBuilder builder;

    public OobeAgreementCallback(AgreementStateContentProvider provider,
            OobeAgreementParams.OobeAgreementBuilder builder) {
        this.provider = provider;
        this.builder = builder;
    }

    @Override
    public final void onResult(Object account) {
        AgreementStateContentProvider contentProvider = provider;
        OobeAgreementParams.OobeAgreementBuilder agreementBuilder = builder;
        // The result must be an AuthAccount; any other type throws ClassCastException before the
        // builder is touched.
        AuthAccount authAccount = (AuthAccount) account;
        // The account must be set before build, so that the built params carry it. A later call
        // overwrites the account on the same builder.
        agreementBuilder.setAccount(authAccount);
        OobeAgreementParams params = agreementBuilder.build();
        OobeUtil.setAgreementChangeInfo(contentProvider.getContext(), params);
    }
}
