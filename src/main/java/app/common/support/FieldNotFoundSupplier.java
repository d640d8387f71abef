/*
 * A supplier that builds a fresh NoSuchFieldException naming the field on each get. It returns the
 * exception and does not throw it.
 */
package app.common.support;

import app.util.LogHelper;

import java.util.function.Supplier;

public final class FieldNotFoundSupplier implements Supplier {

    public final String fieldName;

    public FieldNotFoundSupplier(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public final Object get() {
        return new NoSuchFieldException(LogHelper.concat("cannot get field match name:", fieldName));
    }
}
