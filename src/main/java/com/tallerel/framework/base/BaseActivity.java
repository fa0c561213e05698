/*
 * Base activity that sets the subclass's layout in onCreate, skipping setContentView when
 * getLayoutResId returns 0 so a subclass can build its views itself.
 */
package com.tallerel.framework.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity基类：getLayoutResId()不为0时设为内容视图
 */
public abstract class BaseActivity extends Activity {

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
    }
}
