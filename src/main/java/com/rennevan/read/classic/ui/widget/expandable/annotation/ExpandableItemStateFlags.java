/*
 * Marker annotation, kept only in source, for expandable item state flag values.
 */
package com.rennevan.read.classic.ui.widget.expandable.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ExpandableItemStateFlags {}
