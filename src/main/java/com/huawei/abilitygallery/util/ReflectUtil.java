package com.huawei.abilitygallery.util;

import androidx.annotation.NonNull;

import app.annotations.ReportTag;
import app.common.support.FieldNotFoundSupplier;
import app.common.support.MethodNotFoundSupplier;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * refect util
 */
public class ReflectUtil {
    /**
     * AnimUtil class name
     */
    public static final String ANIM_UTIL_CLASS_NAME = "com.huawei.hwanimation.AnimUtil";

    /**
     * class white name map
     */
    public static final Map<String, Boolean> SAFE_MAP = new HashMap<>();
    private static final String TAG = "ReflectUtil";

    static {
        // This map is only read by validateClassName. getField and getMethod do not consult it.
        SAFE_MAP.put(ANIM_UTIL_CLASS_NAME, Boolean.TRUE);
    }

    private ReflectUtil() {
    }

    /**
     * Returns the first member in the given list whose ReportTag value equals the name. Members
     * without the annotation are skipped, and an empty list gives an empty Optional.
     */
    private static <T extends AccessibleObject> Optional<T> getReflectedTarget(List<T> targets, String tageFieldName) {
        for (T target : targets) {
            if (!target.isAnnotationPresent(ReportTag.class)) {
                continue;
            }
            ReportTag tag = target.getAnnotation(ReportTag.class);
            if (tag != null && tageFieldName.equals(tag.value())) {
                return Optional.of(target);
            }
        }
        return Optional.empty();
    }

    /**
     * check className
     * @param name name
     * @return result
     */
    public static boolean validateClassName(String name) {
        // Exact match on the fully qualified name. Any name not added in the static block returns
        // false.
        return SAFE_MAP.containsKey(name);
    }

    /**
     * check className
     * @param name type
     * @return result
     */
    public static boolean validateClassName(Class<?> name) {
        return SAFE_MAP.containsKey(name.getName());
    }

    /**
     * get field from class
     *
     * @param className class name
     * @param fieldName field name
     * @return field
     * @throws NoSuchFieldException if there is no field with fieldName
     * @throws ClassNotFoundException if class is not found
     */
    public static Field getField(@NonNull String className,
                                 @NonNull String fieldName) throws ClassNotFoundException, NoSuchFieldException {
        return getField(Class.forName(className), fieldName);
    }

    /**
     * get field from class
     *
     * @param clazz target class
     * @param name field name
     * @return field
     * @throws NoSuchFieldException if there is no field with fieldName
     */
    public static Field getField(@NonNull Class<?> clazz, @NonNull String name) throws NoSuchFieldException {
        Field field;
        try {
            // Looks only at fields declared by this class itself; inherited fields are not
            // searched.
            field = clazz.getDeclaredField(name);
        } catch (NoSuchFieldException tahitiEx) {
            // Not found by its declared name, so look for a field whose tag annotation carries this name.
            field = getReflectedTarget(Arrays.asList(clazz.getDeclaredFields()), name)
                    .orElseThrow(new FieldNotFoundSupplier(name));
        }
        // Lets private fields be read through the returned Field.
        field.setAccessible(true);
        return field;
    }

    /**
     * get field value from class
     *
     * @param className class name
     * @param name field name
     * @param obj object
     * @param type field type
     * @return T field value
     * @throws NoSuchFieldException if there is no field with fieldName
     * @throws IllegalAccessException if illegal access
     * @throws ClassNotFoundException if class is not found
     */
    public static <T> T getField(@NonNull String className, @NonNull String name, @NonNull Object obj,
                                 @NonNull Class<T> type) throws NoSuchFieldException, IllegalAccessException,
            ClassNotFoundException {
        return getField(Class.forName(className), name, obj, type);
    }

    /**
     * get field value from class
     *
     * @param clazz target class
     * @param name field name
     * @param obj object
     * @param type field type
     * @return T field value
     * @throws NoSuchFieldException if there is no field with fieldName
     * @throws IllegalAccessException if illegal access
     */
    public static <T>  T  getField(@NonNull Class<?> clazz, @NonNull String name,
                                  @NonNull Object obj, @NonNull Class<T> type) throws NoSuchFieldException,
            IllegalAccessException {
        Field field = getField(clazz, name);
        // The cast is unchecked because of erasure, so type is never checked here. A mismatch
        // shows up as a ClassCastException at the caller's assignment.
        return (T) field.get(obj);
    }

    /**
     * get optional of field from class
     *
     * @param clazz target class
     * @param name field name
     * @param obj object
     * @param type field type
     * @return Optional<T> field
     */
    public static <T> Optional<T> getFieldOptional(@NonNull Class<?> clazz,
                                                   @NonNull String name, @NonNull Object obj,
                                                   @NonNull Class<T> type) {
        try {
            // A field whose value is null and a field that cannot be found both yield an empty
            // Optional.
            return Optional.ofNullable(getField(clazz, name, obj, type));
        } catch (NoSuchFieldException | IllegalAccessException ex) {
            FaLog.error(TAG, "get field " + name + " from " + clazz.getSimpleName() + " fail:");
        }
        return Optional.empty();
    }

    /**
     * get method
     *
     * @param className class name
     * @param methodName method name
     * @return Method method
     * @throws ClassNotFoundException if class is not found
     * @throws NoSuchMethodException if there is  no such  method
     */
    public static Method getMethod(@NonNull String className,
                                   @NonNull String methodName) throws ClassNotFoundException, NoSuchMethodException {
        // Passes no parameter types, so the direct lookup only matches a no-argument method with
        // this name.
        return getMethod(Class.forName(className), methodName);
    }

    /**
     * get method
     *
     * @param clazz class
     * @param methodName method name
     * @param params params
     * @return Method method
     * @throws NoSuchMethodException if there is  no such  method
     */
    public static Method getMethod(@NonNull Class<?> clazz, @NonNull String methodName,
                                   Class<?>... params) throws NoSuchMethodException {
        Method method;
        try {
            method = clazz.getDeclaredMethod(methodName, params);
        } catch (NoSuchMethodException e) {
            // The tag fallback matches by ReportTag value alone and ignores params, so it can
            // return an overload with other parameter types.
            method = getReflectedTarget(Arrays.asList(clazz.getDeclaredMethods()), methodName)
                    .orElseThrow(new MethodNotFoundSupplier(methodName));
        }
        method.setAccessible(true);
        return method;
    }
}
