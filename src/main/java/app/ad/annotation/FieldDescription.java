/*
 * Defines a field annotation that carries one optional string and is kept at runtime, so
 * reflection such as Field.getAnnotation can read it.
 */
package app.ad.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.FIELD})
public @interface FieldDescription {
    String value() default "";
}
