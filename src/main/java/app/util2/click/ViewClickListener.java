/*
 * An OnClickListener whose onClick hands the clicked view straight to the subclass's onViewClick.
 */
package app.util2.click;

import android.view.View;

/**
 * 点击监听: 点击时交给 onViewClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View view);
}
