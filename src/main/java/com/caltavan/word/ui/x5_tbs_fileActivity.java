/*
 * Shows a document, whose path arrives in the launching intent, inside a TbsReaderView placed in
 * the layout's RelativeLayout. onCreate wraps the path in a FileModelBean and passes it to
 * displayFile. displayFile prepares a temp directory, adds the reader view, and opens the file
 * only when preOpen accepts its extension. onDestroy stops the reader view created there.
 */
package com.caltavan.word.ui;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltavan.word.R;
import com.caltavan.word.bean.FileModelBean;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class x5_tbs_fileActivity  extends AppCompatActivity implements TbsReaderView.ReaderCallback {

    public RelativeLayout mRelativeLayout;
    public TbsReaderView mTbsReaderView;
    private String filePatch;
    /**
     * Scratch directory under the external storage root, handed to the reader as tempPath.
     */
    private String tbsReaderTemp = Environment.getExternalStorageDirectory() + "/TbsReaderTemp";

    /**
     * Returns the text after the last dot of the whole path, or an empty string for a null, empty
     * or dotless path; "/docs/a.pdf" gives "pdf", while "/v1.2/readme" gives "2/readme" because
     * the search is not limited to the file name.
     */
    private String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            Log.d("print", "paramString---->null");
            return "";
        }
        Log.d("print", "paramString:" + path);
        int dotIndex = path.lastIndexOf('.');
        if (dotIndex <= -1) {
            Log.d("print", "i <= -1");
            return "";
        }
        String fileType = path.substring(dotIndex + 1);
        Log.d("print", "paramString.substring(i + 1)------>" + fileType);
        return fileType;
    }

    public void displayFile(FileModelBean mFileBean) {
        mTbsReaderView = new TbsReaderView(this, this);
        File file = new File(this.tbsReaderTemp);
        if (!file.exists()) {
            Log.d("print", "文件不存在准备创建/TbsReaderTemp！！");
            // mkdir creates only the last directory, so the storage root must already exist; the
            // toast shows whenever the directory was missing, even if creation then succeeded.
            if (!file.mkdir())
                Log.d("print", "创建/TbsReaderTemp失败！！！！！");
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        }
        // -1 is MATCH_PARENT, so the reader fills the layout in both directions.
        mRelativeLayout.addView(this.mTbsReaderView, new RelativeLayout.LayoutParams(-1, -1));
        Bundle bundle = new Bundle();
        bundle.putString("filePath", mFileBean.getPath());
        bundle.putString("tempPath", this.tbsReaderTemp);
        String fileType = getFileType(mFileBean.getPath());
        boolean canOpen = this.mTbsReaderView.preOpen(fileType, false);
        Log.d("print", "查看文档---" + canOpen);
        // When preOpen rejects the type, openFile is skipped and the added view stays empty.
        if (canOpen)
            this.mTbsReaderView.openFile(bundle);
    }


    public void onCallBackAction(Integer actionType, Object args, Object result) {
        Log.i("触摸监听：", " ");
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_tbs_file);
        mRelativeLayout = ((RelativeLayout) findViewById(R.id.rl_X5TbsView));
        filePatch = getIntent().getStringExtra("KEY_FilePatch");
        FileModelBean mfileBean = new FileModelBean();
        mfileBean.setPath(filePatch);
        displayFile(mfileBean);

    }

    public void onDestroy() {
        super.onDestroy();
        if (this.mTbsReaderView != null) {
            this.mTbsReaderView.onStop();
            this.mTbsReaderView.destroyDrawingCache();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
