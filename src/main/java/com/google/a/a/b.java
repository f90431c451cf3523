/*
 * Declares a class-level annotation whose single value is an enum class. CLASS retention keeps it
 * in class files but hides it from runtime reflection.
 */
package com.google.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface b {
    Class<? extends Enum<?>> value();
}
