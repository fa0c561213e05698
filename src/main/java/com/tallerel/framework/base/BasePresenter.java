/*
 * Root presenter type whose onDestroy is an empty hook for subclasses to release resources.
 */
package com.tallerel.framework.base;

/**
 * Presenter基类
 */
public abstract class BasePresenter {

    public void onDestroy() {
    }
}
