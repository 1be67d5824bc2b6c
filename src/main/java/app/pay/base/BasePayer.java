/*
 * Base for payers that holds the ResultCallback results go to and supplies empty onActivityResult
 * and release, so subclasses override only what they need.
 */
package app.pay.base;

import android.content.Intent;

import app.pay.PayManager;

public abstract class BasePayer implements Payer {
    public PayManager.ResultCallback callback;

    public BasePayer(PayManager.ResultCallback callback) {
        this.callback = callback;
    }

    public PayManager.ResultCallback getCallback() {
        return callback;
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){

    }

    @Override
    public void release() {
    }

}
