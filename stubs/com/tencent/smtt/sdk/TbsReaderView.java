// Stand-in for the Tencent X5 document reader view: it does not render documents; it shows the name of the file
// it was asked to open (or that the file is missing).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private final TextView nameView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(32, 32, 32, 32);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Any named file type is accepted, since the file is only named, not rendered.
     */
    public boolean preOpen(String fileType, boolean showLoading) {
        return !TextUtils.isEmpty(fileType);
    }

    /**
     * Reads "filePath" from the bundle and shows the file's name.
     */
    public void openFile(Bundle bundle) {
        String path = bundle == null ? null : bundle.getString("filePath");
        if (TextUtils.isEmpty(path)) {
            nameView.setText("未指定文件");
            return;
        }
        File file = new File(path);
        nameView.setText(file.exists() ? file.getName() : file.getName() + "（文件不存在）");
    }

    public void onStop() {
        nameView.setText("");
    }
}
