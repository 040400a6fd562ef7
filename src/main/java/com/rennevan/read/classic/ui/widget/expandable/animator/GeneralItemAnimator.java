package com.rennevan.read.classic.ui.widget.expandable.animator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Base of the item animators used with the expandable lists: the default add, remove, move and
 * change animations; setSupportsChangeAnimations(false) rebinds a changed row in place.
 */
public abstract class GeneralItemAnimator extends DefaultItemAnimator {
}
