/**
 * Stand-in for the Rong IM client (not served): names a message content class's type (its object
 * name, e.g. "RC:TxtMsg"), read by Message.getObjectName().
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    String value();
}
