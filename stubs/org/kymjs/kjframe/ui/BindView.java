// Stand-in for KJFrame's org.kymjs.kjframe.ui.BindView: marks a field to be filled with the view of that id.
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    /** true: the view's clicks go to the owner's widgetClick */
    boolean click() default false;
}
