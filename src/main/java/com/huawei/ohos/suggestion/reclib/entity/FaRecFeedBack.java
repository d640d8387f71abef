/*
 * Carries one feedback record for a recommendation request (request ID, event ID, Unix time, a
 * list of FaFeedBackInfo entries and a service menu value) and moves it between processes as a
 * Parcel. writeToParcel writes the five fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must always be changed together.
 */
package com.huawei.ohos.suggestion.reclib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * FaRecFeedBack
 *
 */
public class FaRecFeedBack implements Parcelable {
    /**
     * LOG
     */
    private static final String TAG = "FaRecFeedBack";

    /**
     * request ID
     */
    private String requestId;

    /**
     * Event ID
     */
    private int eventId;

    /**
     * time as Unix timestamp
     */
    private long timeUnix;

    /**
     * List of the FA usage information
     */
    private List<FaFeedBackInfo> eventInfo;

    /**
     * service menu
     */
    private int serviceMenu;

    /**
     * {@link Parcelable.Creator}
     */
    public static final Parcelable.Creator<FaRecFeedBack> CREATOR = new Parcelable.Creator<FaRecFeedBack>() {
        @Override
        public FaRecFeedBack createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new FaRecFeedBack(source);
        }

        @Override
        public FaRecFeedBack[] newArray(int size) {
            return new FaRecFeedBack[size];
        }
    };

    /**
     * Leaves every field at its default: the request ID and the list are null, and the numbers are
     * zero.
     */
    public FaRecFeedBack() {
    }

    /**
     * FaRecFeedBack
     *
     * @param in Parcel
     */
    public FaRecFeedBack(Parcel in) {
        this.requestId = in.readString();
        this.eventId = in.readInt();
        this.timeUnix = in.readLong();
        // The list comes back as an ArrayList whose elements are rebuilt with the FaFeedBackInfo
        // class loader. It must stay between the long and the final int to match the write order.
        this.eventInfo = in.readArrayList(FaFeedBackInfo.class.getClassLoader());
        this.serviceMenu = in.readInt();
    }

    public int getEventId() {
        return this.eventId;
    }

    public List<FaFeedBackInfo> getEventInfo() {
        return this.eventInfo;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getServiceMenu() {
        return this.serviceMenu;
    }

    public long getTimeUnix() {
        return this.timeUnix;
    }

    public void setEventId(final int eventId) {
        this.eventId = eventId;
    }

    public void setEventInfo(final List<FaFeedBackInfo> eventInfo) {
        this.eventInfo = eventInfo;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public void setServiceMenu(final int serviceMenu) {
        this.serviceMenu = serviceMenu;
    }

    public void setTimeUnix(final long timeUnix) {
        this.timeUnix = timeUnix;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints the eventInfo list under the key faFeedBackInfoList; for example, a record with
        // no list prints FaRecFeedBack{requestId='r1', eventId=2, timeUnix=100,
        // faFeedBackInfoList=null, serviceMenu=0}.
        sb.append("FaRecFeedBack{requestId='")
                .append(requestId)
                .append('\'')
                .append(", eventId=")
                .append(eventId)
                .append(", timeUnix=")
                .append(timeUnix)
                .append(", faFeedBackInfoList=")
                .append(eventInfo)
                .append(", serviceMenu=")
                .append(serviceMenu)
                .append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.requestId);
        dest.writeInt(this.eventId);
        dest.writeLong(this.timeUnix);
        // Written with writeList so that the constructor's readArrayList can read it back in the
        // same position.
        dest.writeList(eventInfo);
        dest.writeInt(this.serviceMenu);
    }
}
