/*
 * Marks an RPC interface method with its operation name and an optional description.
 */
package com.ali.user.mobile.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read the annotation from the Method while a call is in
 * progress.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface OperationType {
    String value();

    String desc() default "";
}
