/*
 * Marks a no-argument method to be invoked by reflection once the permissions for the request code
 * in value() are granted.
 */
package com.student.chatmodule.permisson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionSuccess {
    int value();
}
