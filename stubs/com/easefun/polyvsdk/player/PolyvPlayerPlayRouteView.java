// Stand-in for the Polyv VOD SDK's route chooser: offers two routes and reports the chosen one (1 or 2) through
// the listener the app sets.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPlayerPlayRouteView extends FrameLayout {

    public interface IChangeRouteListener {
        void onChange(int route);
    }

    private static final int ROUTE_COUNT = 2;
    private IChangeRouteListener changeRouteListener;

    public PolyvPlayerPlayRouteView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayRouteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerPlayRouteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xCC000000);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 1; i <= ROUTE_COUNT; i++) {
            final int route = i;
            row.addView(PolyvPlayerPlayErrorView.button(context, "线路" + route, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVisibility(GONE);
                    if (changeRouteListener != null) changeRouteListener.onChange(route);
                }
            }));
        }
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void setChangeRouteListener(IChangeRouteListener listener) {
        changeRouteListener = listener;
    }

    public void show(PolyvVideoView videoView) {
        setVisibility(VISIBLE);
    }
}
