/*
 * Implements Detachable with an onDetach that does nothing; subclasses may override it.
 */
package com.libs.base_mvp.mvp;

import app.mvp.Detachable;

/**
 * Model基类：BasePresenter在销毁时调用onDetach
 */
public class BaseModel implements Detachable {

    @Override
    public void onDetach() {
    }
}
