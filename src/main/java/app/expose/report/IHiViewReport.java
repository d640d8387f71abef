/*
 * Declares the reporting callbacks for page lifecycle, card, list, search, dialog, banner and
 * service edit events; each takes a BaseRecord describing the event, and card events also take the
 * FaDetails involved. Every method is a default that does nothing, so an implementation overrides
 * just the events it reports, and a caller can invoke any callback without checking support. Two
 * positional defaults forward elsewhere: a positional card click becomes onCardPosition and an
 * icon click becomes onServiceMove.
 */
package app.expose.report;

import app.expose.report.model.BaseRecord;

import com.huawei.abilitygallery.support.expose.entities.FaDetails;

public interface IHiViewReport {
    default void onPageCreate(BaseRecord baseRecord) {
    }

    default void onPageStart(BaseRecord baseRecord) {
    }

    /**
     * Distinct from the three-argument overload below: this one does not forward to
     * onCardPosition, so an implementation that wants both kinds of click must override both.
     */
    default void onCardClick(BaseRecord baseRecord, FaDetails faDetails) {
    }

    /**
     * Expose and unexpose are separate callbacks, and nothing here pairs them, so any pairing is
     * left to the implementation.
     */
    default void onCardExpose(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onCardUnexpose(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onCardLoad(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onMoreClick(BaseRecord baseRecord) {
    }

    default void onRecentlyUseFaExposeLogic(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onRecentlyUseFaClickLogic(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onAddedFaExposeLogic(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onPageDestroy(BaseRecord baseRecord) {
    }

    default void onAddedFaClickLogic(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onCardShow(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onCardHide(BaseRecord baseRecord, FaDetails faDetails) {
    }

    default void onPageResume(BaseRecord baseRecord) {
    }

    default void onPagePause(BaseRecord baseRecord) {
    }

    /**
     * Also reached through the positional onCardClick default, so overriding only this method
     * reports those clicks too.
     */
    default void onCardPosition(BaseRecord baseRecord, FaDetails faDetails, int position) {
    }

    /**
     * A card's click at its position: the card position report.
     */
    default void onCardClick(BaseRecord baseRecord, FaDetails faDetails, int position) {
        onCardPosition(baseRecord, faDetails, position);
    }

    /**
     * A click on a card's icon at its position: the service move report, which carries the page
     * stay id, distance and location.
     */
    default void onCardIconClick(BaseRecord baseRecord, FaDetails faDetails, int position) {
        onServiceMove(baseRecord, faDetails, position);
    }

    default void onPageEnd(BaseRecord baseRecord) {
    }

    default void onListScroll(BaseRecord baseRecord) {
    }

    default void onSearchStart(BaseRecord baseRecord) {
    }

    default void onSearchEnd(BaseRecord baseRecord) {
    }

    default void onSettingChange(BaseRecord baseRecord) {
    }

    default void onShareClick(BaseRecord baseRecord) {
    }

    default void onBackClick(BaseRecord baseRecord) {
    }

    default void onDialogShow(BaseRecord baseRecord) {
    }

    default void onDialogDismiss(BaseRecord baseRecord) {
    }

    default void onTabSwitch(BaseRecord baseRecord) {
    }

    default void onRefresh(BaseRecord baseRecord) {
    }

    default void onTopBannerExpose(BaseRecord baseRecord) {
    }

    default void onTopBannerClick(BaseRecord baseRecord) {
    }

    default void onClickMore(BaseRecord baseRecord) {
    }

    default void onAddShortcut(BaseRecord baseRecord) {
    }

    default void onAddToDesktop(BaseRecord baseRecord) {
    }

    default void onServiceAdd(BaseRecord baseRecord, FaDetails faDetails) {
    }

    /**
     * Also reached through the onCardIconClick default, with the same position passed through
     * unchanged.
     */
    default void onServiceMove(BaseRecord baseRecord, FaDetails faDetails, int position) {
    }

    default void onServiceRemove(BaseRecord baseRecord, FaDetails faDetails) {
    }
}
