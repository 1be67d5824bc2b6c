/*
 * Demo screen that lists download records in a RecyclerView and updates each row from progress
 * broadcasts. On create it fills mFileList from the database through DownloadFileDaoImple. When
 * the table is empty, it builds the list from the url_S addresses instead. Each bean gets a
 * position that later serves as its adapter index. DownloadReceiver passes each matching
 * broadcast's bean to ParseDownloadData on a pool thread. That method derives the percentage and
 * finished state and posts a Message to uiHandler, which copies state and lengths into the adapter
 * item on the main thread and refreshes that row.
 */
package com.norvavel.libs_download.example;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.norvavel.libs_download.R;
import com.norvavel.libs_download.adapter.FileRVAdapter;
import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.db.DownloadFileDaoImple;
import com.norvavel.libs_download.bean.DownState;
import com.norvavel.libs_download.bean.FileType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.download.manager.DownloadHelper;
import app.download.manager.DownloadManager;
import app.download.util.Logger;
import app.download.util.ThreadPoolUtils;

/*
 * <p>修改:文件下载Demo</p>
 *
 */

public class DownloadFileDemoActivity extends AppCompatActivity {


    /**
     * Addresses used only when the database holds no records; each one yields one bean.
     */
    public String[] url_S = {"http://dldir1.qq.com/weixin/android/weixin667android1320.apk"};
    /**
     * 下载数据的操作类
     */
    public DownloadFileDaoImple dbSqlDownLoad;
    /**
     * Created in onCreate and unregistered in onDestroy.
     */
    public DownloadReceiver mRecive;
    private Button mBtnCreateData;
    private RecyclerView listView;
    private Button mBtnDeleteDbdata;
    /**
     * 当前下载的列表
     */
    private List<DownFileInfoBean> mFileList;
    private FileRVAdapter mAdapter;
    /**
     * Takes everything after the last slash, e.g. a/b/c.apk gives c.apk; with no slash lastIndexOf
     * is -1 and the whole string is returned.
     */
    private String getfileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Refills mFileList in place rather than replacing it, keeping the same list object that
     * onCreate hands to the adapter.
     */
    private void initGetDBData() {
        mFileList.clear();
        List<DownFileInfoBean> dbFile = dbSqlDownLoad.findAll();
        if (dbFile.size() > 0) {
            for (int i = 0; i < dbFile.size(); i++) {
                // The index in the database result becomes the bean's position, which later
                // travels as Message.what and indexes the adapter.
                dbFile.get(i).setPosition(i);
                Logger.logInfo("---downloda:pos:", dbFile.get(i).getPosition() + "--id:" + dbFile.get(i).getId() + "---数据库下载" + dbFile.get(i).getFilename() + "状态：" + dbFile.get(i).getState());
                mFileList.add(dbFile.get(i));
            }
        } else {
            for (int i = 0; i < url_S.length; i++) {
                DownFileInfoBean downFileInfoBean = new DownFileInfoBean();
                downFileInfoBean.setPosition(i);
                // 设置下载地址
                downFileInfoBean.setUrl(url_S[i]);
                // 设置baseurl
                downFileInfoBean.setBaseUrl(DownloadManager.getBaseUrl(url_S[i]));
                //设置文件名字
                String fileName = getfileName(url_S[i]);
                //设置本地下载路径
                File localFile = new File(getExternalFilesDir("/jcDownloadFiles2"), fileName);
                downFileInfoBean.setFilename(fileName);
                downFileInfoBean.setFiletype(FileType.FILE);
                downFileInfoBean.setSavePath(localFile.getAbsolutePath());
                downFileInfoBean.setState(DownState.Waiting_Download); // 设置默认无状态
                mFileList.add(downFileInfoBean);
            }
        }
    }


    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and handleMessage may touch views, while ParseDownloadData posts to it from
     * pool threads.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what carries the list position; without an adapter or an item at that position the
            // message is dropped.
            if (mAdapter == null || mAdapter.getItem(msg.what) == null) {
                Logger.logInfo("-----downloda:", "=================>>更新适配器出现异常");
                return;
            }

            // arg1 holds the new state and obj the bean with its lengths; arg2, the percentage, is
            // not read here.
            DownFileInfoBean mFileInfo = (DownFileInfoBean) msg.obj;
            mAdapter.getItem(msg.what).setState(msg.arg1);
            mAdapter.getItem(msg.what).setReadLength(mFileInfo.getReadLength());
            mAdapter.getItem(msg.what).setCountLength(mFileInfo.getCountLength());
            mAdapter.notifyItemChanged(msg.what);
        }
    };


    private void initViews() {
        mBtnCreateData = (Button) findViewById(R.id.btn_create_data);
        listView = (RecyclerView) findViewById(R.id.list_view);
        mBtnDeleteDbdata = (Button) findViewById(R.id.btn_delete_dbdata);
    }


    /**
     * 接收下载信息
     */
    public void ParseDownloadData(DownFileInfoBean fileInfo) {
        // Runs on a pool thread from DownloadReceiver, so it never touches views and only posts
        // Messages to uiHandler.
        if (null == fileInfo) {
            return;
        }
        int position = fileInfo.getPosition();
        // Rows already FINISH in the adapter ignore further broadcasts, so a late progress update
        // cannot change a completed row.
        if (null == mAdapter || null == mAdapter.getItem(position) || DownState.FINISH == mAdapter.getItem(position).getState()) {
            Logger.logInfo("-----downloda:", "<<<<<<<==下载完成==不再刷新适配器>>>>>>" + fileInfo.getFilename());
            return;
        }

        // 获取文件下载进度
        int curProgress = 0;
        if (fileInfo.getCountLength() != 0) {
            // Integer percentage, e.g. 250 read of 1000 gives 25; with a zero total it stays 0.
            curProgress = (int) ((fileInfo.getReadLength() * 100) / fileInfo.getCountLength());
        }

        Logger.logInfo("-----downlod——ACTION_DOWN:", curProgress + "%==");

        // Reaching the total counts as finished. This also holds when both lengths are 0, so such
        // a bean is marked FINISH.
        if (fileInfo.getReadLength() >= fileInfo.getCountLength()) {
            fileInfo.setState(DownState.FINISH);
            Message msg = uiHandler.obtainMessage();
            msg.what = position;
            msg.arg1 = fileInfo.getState();
            msg.arg2 = curProgress;
            msg.obj = fileInfo;
            uiHandler.sendMessage(msg);
            Logger.logInfo("-----downloda:", "==判断下载完成，更改状态=" + fileInfo.getFilename());
            return;
        }

        // A waiting bean only logs; no message is posted and the row keeps its shown state.
        if (DownState.Waiting_Download == fileInfo.getState()) {
            //开始下载
            Logger.logInfo("-----downloda:ACTION_START", "====开始前=====" + mAdapter.getItem(position).getState() + "===" + fileInfo.getState());
        } else if (DownState.DOWN == fileInfo.getState()) {
            // 暂停后继续下载或者开始下载
            if (null == mAdapter || null == mAdapter.getItem(position)) {
                return;
            }

            // The first DOWN update after a waiting or error row is always posted, so the row
            // switches to downloading.
            if (mAdapter.getItem(position).getState() == DownState.Waiting_Download || mAdapter.getItem(position).getState() == DownState.ERROR) {
                // 开始下载 停止下载
                Logger.logInfo("-----downlod:ACTION_DOWN-", "+++=========开始下载=======+++" + fileInfo.getFilename());
                Message msgup = uiHandler.obtainMessage();
                msgup.what = position;
                msgup.arg1 = fileInfo.getState();
                msgup.arg2 = curProgress;
                msgup.obj = fileInfo;
                uiHandler.sendMessage(msgup);
            } else {
                // Later progress updates are thinned to even percentages, e.g. 25 is skipped and
                // 26 posted, cutting main-thread refreshes about in half.
                if (curProgress % 2 == 0) {
                    Message msgup = uiHandler.obtainMessage();
                    msgup.what = position;
                    msgup.arg1 = fileInfo.getState();
                    msgup.arg2 = curProgress;
                    msgup.obj = fileInfo;
                    uiHandler.sendMessage(msgup);
                }
            }
        } else {
            // Any other state is posted unconditionally so the row shows it.
            if (mAdapter != null) {
                Message msgstate = uiHandler.obtainMessage();
                msgstate.what = position;
                msgstate.arg1 = fileInfo.getState();
                msgstate.arg2 = curProgress;
                msgstate.obj = fileInfo;
                uiHandler.sendMessage(msgstate);
            }
        }
    }

    /**
     * Activity加载时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainfile);
        initViews();

        mFileList = new ArrayList<>();
        // 初始化下载操作类
        dbSqlDownLoad = new DownloadFileDaoImple(this);
        mBtnDeleteDbdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManager.getInstance().stopAllDownloads();
                dbSqlDownLoad.deleteAll();
                mAdapter.notifyDataSetChanged();
            }
        });
        mBtnCreateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadManager.getInstance().deleteDownloadFile(mFileList.get(0));
                mAdapter.notifyDataSetChanged();
            }
        });


        // Reloads mFileList from the database, or from url_S when the table is empty, then redraws
        // the whole list.
        mBtnCreateData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initGetDBData();
                mAdapter.notifyDataSetChanged();
            }
        });


        // The adapter is built after the first load so it starts with the records; RecyclerView
        // needs the layout manager to lay out any rows.
        if (dbSqlDownLoad != null) {
            initGetDBData();

            mAdapter = new FileRVAdapter(mFileList, this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            listView.setLayoutManager(manager);
            listView.setAdapter(mAdapter);
        }

        // 注册广播
        mRecive = new DownloadReceiver();
        // Registration happens after the adapter exists; ParseDownloadData still checks for a null
        // adapter.
        DownloadHelper.registerDownloadReceiver(this, mRecive, "ACTION_File");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in onCreate, so broadcasts stop reaching the destroyed
        // activity.
        unregisterReceiver(mRecive);
    }

    /**
     * 服务发来的广播
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
            Logger.logInfo("---servi_rec_action：", intent.getAction() + "");
            String action = intent.getAction();
            // Only the helper's download action is handled; other actions are logged and ignored.
            if (DownloadHelper.getDownloadAction().equals(action)) {
                // Parsing moves off the main thread where onReceive runs; the Intent is final so
                // the Runnable can read it later.
                ThreadPoolUtils.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        // 获取文件下载信息
                        DownFileInfoBean fileInfo = intent.getExtras().getParcelable("KEY_fileInfo");
                        ParseDownloadData(fileInfo);
                    }
                });
            }
        }
    }

}
