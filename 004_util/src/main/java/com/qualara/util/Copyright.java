package com.qualara.util;

/**
 * Carries the copyright notice of the class it annotates.
 */
public @interface Copyright
{
    String value() default "";
}
