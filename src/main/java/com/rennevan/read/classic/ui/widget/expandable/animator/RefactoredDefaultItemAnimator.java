package com.rennevan.read.classic.ui.widget.expandable.animator;

/**
 * The default item animations.
 */
public class RefactoredDefaultItemAnimator extends GeneralItemAnimator {
}
