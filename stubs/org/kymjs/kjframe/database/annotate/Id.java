// Stand-in for KJFrame's org.kymjs.kjframe.database.annotate.Id: marks the key field of a KJDB table.
package org.kymjs.kjframe.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /** the key column's name; empty: the field's name */
    String column() default "";
}
