package com.renbetia.organization.util.view;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime and limited to fields, so the annotation can be read by reflection on fields.
 */
@Documented
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ToView {

    /**
     * May be used to assign a fields to a view by direct reference
     * of the views ID.
     *
     * @return The id of the field.
     */
    int[] value() default {-1};


    String format() default "%s";

}
