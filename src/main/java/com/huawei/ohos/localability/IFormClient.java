/*
 * Declares the form client operations a remote caller can invoke over Binder, and in Stub turns
 * each incoming transaction into a call on those methods. onTransact maps four codes, counting up
 * from FIRST_CALL_TRANSACTION, to private helpers. Each helper checks the interface token, reads
 * its arguments in a fixed order, calls the abstract method and writes an empty no-exception
 * reply. Senders must write parcels in exactly the layouts these helpers read.
 */
package com.huawei.ohos.localability;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * It has the functions of the form.
 */
public interface IFormClient extends IInterface {
    /**
     * Package form
     *
     * @param form form
     * @throws RemoteException RemoteException
     */
    void provideForm(Form form) throws RemoteException;

    /**
     * Update form
     *
     * @param form form
     * @throws RemoteException RemoteException
     */
    void updateForm(Form form) throws RemoteException;

    /**
     * Delete forms.
     *
     * @param formIds formIds
     * @throws RemoteException RemoteException
     */
    void deleteForms(List<Long> formIds) throws RemoteException;

    /**
     * StartAbility
     *
     * @param want   Have intention
     * @param formId formId
     * @throws RemoteException RemoteException
     */
    void startAbility(Intent want, int formId) throws RemoteException;

    /**
     * Local Stub class - a binder class for implementing an IForm interface.
     */
    abstract class Stub extends Binder implements IFormClient {
        /**
         * Interface token checked by enforceInterface in every helper and returned for
         * INTERFACE_TRANSACTION; a sender must write this same string.
         */
        static final String DESCRIPTOR = "com.huawei.ohos.localability.IFormClient";

        /**
         * Transaction codes run consecutively from FIRST_CALL_TRANSACTION; the sending side must
         * use the same numbering, so reordering these changes the wire protocol.
         */
        static final int FORM_CLIENT_PROVIDE_FORM = IBinder.FIRST_CALL_TRANSACTION;

        static final int FORM_CLIENT_UPDATE_FORM = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int FORM_CLIENT_DELETE_FORM = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int FORM_CLIENT_START_ABILITY = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so a queryLocalInterface lookup in the same
            // process can return it directly instead of going through a transaction.
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes not listed here go to Binder's default handling.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case FORM_CLIENT_PROVIDE_FORM:
                    return stubProvideForm(data, reply);
                case FORM_CLIENT_UPDATE_FORM:
                    return stubUpdateForm(data, reply);
                case FORM_CLIENT_DELETE_FORM:
                    return stubDeleteForms(data, reply);
                case FORM_CLIENT_START_ABILITY:
                    return stubStartAbility(data, reply);
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private boolean stubDeleteForms(Parcel data, Parcel reply) throws RemoteException {
            data.enforceInterface(DESCRIPTOR);
            List<Long> formIds;
            int size = data.readInt();
            // A count of zero or less gives null, not an empty list, so deleteForms must accept a
            // null argument; for example, a count of 2 followed by two longs gives a two-element
            // list.
            if (size > 0) {
                formIds = new ArrayList<Long>(size);
                for (int i = 0; i < size; i++) {
                    formIds.add(data.readLong());
                }
            } else {
                formIds = null;
            }
            deleteForms(formIds);
            reply.writeNoException();
            return true;
        }

        private boolean stubUpdateForm(Parcel data, Parcel reply) throws RemoteException {
            data.enforceInterface(DESCRIPTOR);
            Form form;
            // A leading int says whether a Form follows: non-zero means the Form's own parcel data
            // comes next, and zero passes null on.
            if (0 != data.readInt()) {
                form = Form.CREATOR.createFromParcel(data);
            } else {
                form = null;
            }
            updateForm(form);
            reply.writeNoException();
            return true;
        }

        private boolean stubProvideForm(Parcel data, Parcel reply) throws RemoteException {
            data.enforceInterface(DESCRIPTOR);
            Form form;
            // Same presence-flag layout as stubUpdateForm.
            if (0 != data.readInt()) {
                form = Form.CREATOR.createFromParcel(data);
            } else {
                form = null;
            }
            provideForm(form);
            reply.writeNoException();
            return true;
        }

        private boolean stubStartAbility(Parcel data, Parcel reply) throws RemoteException {
            data.enforceInterface(DESCRIPTOR);
            String bundleName;
            String abilityName;
            String moduleName;
            String formName;
            int dimension;
            Intent intent = new Intent();
            // The arguments arrive as a Bundle followed by an int form id; the id is read even
            // when the Bundle is null.
            Bundle bundle = data.readBundle();
            if (bundle != null) {
                Object bundleNameValue = bundle.get("BUNDLE_NAME");
                // Each key falls back to a default when it is missing or has the wrong type: an
                // empty string for the names and 0 for DIMENSION.
                if (bundleNameValue instanceof String) {
                    bundleName = (String) bundleNameValue;
                } else {
                    bundleName = "";
                }

                Object abilityNameValue = bundle.get("ABILITY_NAME");
                if (abilityNameValue instanceof String) {
                    abilityName = (String) abilityNameValue;
                } else {
                    abilityName = "";
                }

                Object moduleNameValue = bundle.get("MODULE_NAME");
                if (moduleNameValue instanceof String) {
                    moduleName = (String) moduleNameValue;
                } else {
                    moduleName = "";
                }

                Object formNameValue = bundle.get("FORM_NAME");
                if (formNameValue instanceof String) {
                    formName = (String) formNameValue;
                } else {
                    formName = "";
                }

                Object dimensionValue = bundle.get("DIMENSION");
                if (dimensionValue instanceof Integer) {
                    dimension = (Integer) dimensionValue;
                } else {
                    dimension = 0;
                }

                // The component is built from the bundle and ability names, and the other values
                // travel as extras; with a null Bundle the intent has no component and no extras.
                intent.setComponent(new ComponentName(bundleName, abilityName));
                intent.putExtra("ohos.extra.param.key.module_name", moduleName);
                intent.putExtra("ohos.extra.param.key.form_name", formName);
                intent.putExtra("ohos.extra.param.key.form_dimension", dimension);
            }

            int formId = data.readInt();
            startAbility(intent, formId);
            reply.writeNoException();
            return true;
        }
    }
}
