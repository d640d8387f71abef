/*
 * Builds one FaDetails per form by merging ability-level fields from a fixed TorriFenFaData with
 * the form-level fields of each TorriFenFormDetail handed to accept. Each result is appended to a
 * list supplied by the caller. TorriFenFormDetailsLoader passes an instance as the forEach action
 * over a stream of form details, so every call shares the same faData and list, and the list grows
 * by at most one entry per form. When faData is null, no entry is added for any form.
 */
package ability.form.repository.store;

import ability.form.common.DataConvertUtil;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFaData;
import com.huawei.abilitygallery.support.expose.entities.TorriFenFormDetail;
import com.huawei.abilitygallery.util.FaLog;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * TorriFenSqlDataStrategy
 *
 */
public final class TorriFenFaDetailsBuilder implements Consumer {
    /**
     * Ability-level source copied into every FaDetails; when it is null, each accept call adds
     * nothing.
     */
    public final TorriFenFaData faData;

    /**
     * Output list owned by the caller and appended to in place, with no locking here.
     */
    public final List faDetailsList;

    public TorriFenFaDetailsBuilder(
            TorriFenFaData torriFenFaData, List faDetails) {
        this.faData = torriFenFaData;
        this.faDetailsList = faDetails;
    }

    @Override
    public final void accept(Object object) {
        TorriFenFaData torriFenFaData = this.faData;
        List list = this.faDetailsList;
        // Consumer is raw, so this cast assumes each element is a TorriFenFormDetail; any other
        // type throws ClassCastException.
        TorriFenFormDetail torriFenFormDetail = (TorriFenFormDetail) object;
        // A fresh FaDetails is built on each call, so forms of the same ability get separate
        // objects instead of sharing one.
        FaDetails details = (FaDetails) Optional.ofNullable(torriFenFaData).map(
                new Function() {
                    @Override
                    public Object apply(Object faData) {
                        FaDetails faDetails = new FaDetails();
                        TorriFenFaData source = (TorriFenFaData) faData;
                        faDetails.setAbilityId(
                                source.getAbilityId());
                        faDetails.setPackageName(
                                source.getPackageName());
                        faDetails.setModuleName(source.getModuleName());
                        faDetails.setAbilityName(
                                source.getAbilityName());
                        faDetails.setAppName(source.getAppName());
                        faDetails.setPrivacyLevel(source.getPrivacyLevel());
                        faDetails.setFaBrief(source.getBrief());
                        faDetails.setPreset(source.getPreset());
                        faDetails.setFaDescription(source.getDescription());
                        faDetails.setLogoUrl(source.getLogoUrl());
                        faDetails.setLogoColor(source.getLogoColor());
                        faDetails.setFaLabel(source.getFaLabel());
                        faDetails.setVersionName(source.getVersionName());
                        faDetails.setIsPrivate(source.getIsPrivate());
                        faDetails.setSupportCloud(source.getSupportCloud());
                        faDetails.setFaSnapshotImages(source.getSnapshotUrl());
                        faDetails.setSnapshotColor(source.getSnapshotColor());
                        faDetails.setSnapshotFormName(
                                source.getSnapshotFormName());
                        faDetails.setSnapshotFormDimension(
                                source.getSnapshotFormDimension());
                        faDetails.setSnapshotFormDescription(
                                source.getSnapshotFormDescription());
                        // The version code arrives as text; a value that Integer.parseInt rejects
                        // is logged, versionCode keeps whatever FaDetails holds by default, and
                        // the rest of the entry is still returned.
                        try {
                            faDetails.setVersionCode(
                                    Integer.parseInt(
                                            source.getVersionCode()));
                        } catch (NumberFormatException e) {
                            FaLog.error(
                                    "TorriFenSqlDataStrategy",
                                    "getFaDetails NumberFormatException");
                        }
                        return faDetails;
                    }
                }).orElse(null);
        // details is null only when faData is null, because the mapping function always returns an
        // object.
        if (details != null) {
            details.setSortedFlag(torriFenFormDetail.getSortedFlag());
            details.setPrivacySwitch(torriFenFormDetail.isPrivacySwitch());
            details.setFormId(torriFenFormDetail.getFormId());
            details.setFormName(torriFenFormDetail.getFormName());
            // The form dimension is converted to a type code by DataConvertUtil.dimensionCodeOf
            // instead of being copied as is.
            details.setFormType(
                    DataConvertUtil.dimensionCodeOf(
                            torriFenFormDetail.getFormDimension()));
            details.setFaPrivacyName(torriFenFormDetail.getFaPrivacyName());
            details.setFeatureTag(torriFenFormDetail.getFeatureTag());
            details.setRemoveParent(torriFenFormDetail.isHasRemoveParent());
            list.add(details);
        }
    }
}
