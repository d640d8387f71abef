/*
 * Carries the action, flags, categories, package name and component of an Android Intent in a form
 * that can be written to a Parcel. An instance is filled from an Intent, from a Parcel, or left
 * empty. writeToParcel emits the same sequence of slots that the Parcel constructor reads back,
 * and puts -1 in the slots the reader skips. Equality and hashing cover action, package, component
 * and categories, but not flags.
 */
package com.huawei.ohos.localability.base.form;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class ParcelableIntent implements Parcelable {

    private ComponentInfo component;

    private String action;

    private int flags = 0;

    private Set<String> categories;

    private String packageName;

    /**
     * Slots are read in the order writeToParcel writes them. Each readInt whose value is dropped
     * consumes a placeholder slot, which keeps every later read aligned.
     */
    public ParcelableIntent(Parcel parcel) {
        action = parcel.readString();
        parcel.readInt();
        categories = null;

        // When the categories marker is anything other than 1, no category data follows and
        // categories stays null.
        if (parcel.readInt() == 1) {
            int len = parcel.readInt();
            String[] categoryArray;
            // A length outside the range 0 to 512000 reads no strings and gives an empty category
            // set.
            if (len >= 0 && len <= 512000) {
                categoryArray = new String[len];
                for (int i = 0; i < len; i++) {
                    categoryArray[i] = parcel.readString();
                }
            } else {
                categoryArray = new String[0];
            }
            // The set drops duplicates, so a parcel that lists the same category twice yields one
            // entry.
            categories = new HashSet<>(Arrays.asList(categoryArray));
        }

        flags = parcel.readInt();
        component = null;
        // A component is read only when the marker is 1 and the next int is nonzero. This matches
        // the pair of 1s that writeToParcel writes before the component.
        if (parcel.readInt() == 1) {
            if (parcel.readInt() != 0) {
                component = ComponentInfo.PARCEL_CREATOR.createFromParcel(parcel);
            }
        }
        parcel.readInt();
        packageName = parcel.readString();
        parcel.readInt();
    }


    /**
     * A null Intent leaves every field at its default: null strings, null categories and flags 0.
     */
    public ParcelableIntent(Intent intent) {
        if (intent != null) {
            action = intent.getAction();
            flags = intent.getFlags();
            packageName = intent.getPackage();
            if (intent.getCategories() != null) {
                categories = new HashSet<>(intent.getCategories());
            }
            ComponentName componentName = intent.getComponent();
            if (componentName != null) {
                // The component is built from the package and class names of the Intent's
                // ComponentName, with an empty string as the first argument.
                component = new ComponentInfo("", componentName.getPackageName(), componentName.getClassName());
            }
        }
    }

    public ParcelableIntent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are not compared, so two instances that differ only in flags are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ParcelableIntent)) {
            return false;
        }
        ParcelableIntent otherParcelableIntent = (ParcelableIntent) object;
        return Objects.equals(action, otherParcelableIntent.action)
                && Objects.equals(packageName, otherParcelableIntent.packageName)
                && Objects.equals(component, otherParcelableIntent.component)
                && Objects.equals(categories, otherParcelableIntent.categories);
    }

    /**
     * Sums the hash of each non-null field, and a null field adds 0. Flags are left out, which
     * keeps this consistent with equals.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        if (action != null) {
            hash += action.hashCode();
        }
        if (component != null) {
            hash += component.hashCode();
        }
        if (categories != null) {
            hash += categories.hashCode();
        }
        if (packageName != null) {
            hash += packageName.hashCode();
        }
        return hash;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(action);
        // The second slot is 1 followed by the categories, or -1 when there are none. Each slot must
        // line up with a read in the Parcel constructor.
        out.writeInt(-1);
        if (categories == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(categories.size());
            for (String category : categories) {
                out.writeString(category);
            }
        }
        out.writeInt(flags);
        // -1 means there is no component. Otherwise two 1s come first, one for each check in the
        // Parcel constructor.
        if (component == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(1);
            out.writeInt(1);
            component.writeToParcel(out, 0);
        }
        // The placeholders on either side of packageName match the two readInt calls whose values
        // the Parcel constructor drops.
        out.writeInt(-1);
        out.writeString(packageName);
        out.writeInt(-1);
    }
}
