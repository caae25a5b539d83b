/*
 * Retained only in class files, unlike Kotlin's Metadata, which is kept at runtime.
 */
package kotlin88;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the relocated copy of Kotlin's metadata annotation that the SDK's Java classes
 * carry. The relocated Kotlin library is not published, so this type only keeps those
 * annotations compiling; nothing reads it.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Metadata {
    int k() default 1;

    int[] mv() default {};

    String[] d1() default {};

    String[] d2() default {};

    int xi() default 0;
}
