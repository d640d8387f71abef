/*
 * A supplier that builds a fresh NoSuchMethodException naming the method on each get. It returns
 * the exception and leaves throwing it to the caller.
 */
package app.common.support;

import app.util.LogHelper;

import java.util.function.Supplier;

public final class MethodNotFoundSupplier implements Supplier {

    public final String methodName;

    public MethodNotFoundSupplier(String methodName) {
        this.methodName = methodName;
    }

    @Override
    public final Object get() {
        return new NoSuchMethodException(LogHelper.concat("cannot get method match name:", methodName));
    }
}
