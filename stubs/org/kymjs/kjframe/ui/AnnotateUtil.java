// Stand-in for KJFrame's org.kymjs.kjframe.ui.AnnotateUtil: fills @BindView fields from a view tree.
package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

public class AnnotateUtil {

    /** Fills the @BindView fields of target and of its superclasses from root. */
    public static void initBindView(Object target, View root, View.OnClickListener listener) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = root.findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (bind.click() && view != null) {
                    view.setOnClickListener(listener);
                }
            }
        }
    }
}
