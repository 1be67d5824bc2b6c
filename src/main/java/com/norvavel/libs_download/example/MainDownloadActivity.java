/*
 * Entry screen whose button requests storage read and write permissions through RxPermissions and
 * opens DownloadFileDemoActivity once they are granted. Two methods that take a View start an
 * update dialog and an update notification for an APK address.
 */
package com.norvavel.libs_download.example;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.norvavel.libs_download.R;
import com.norvavel.libs_download.version.NotificationHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.download.util.UpdateDialog;

public class MainDownloadActivity extends AppCompatActivity {

    private Button mBtnMainGodownload;


    private void initViews() {
        mBtnMainGodownload = (Button) findViewById(R.id.btn_main_godownload);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_download);
        initViews();



        mBtnMainGodownload.setOnClickListener(new View.OnClickListener() {

            // requestEachCombined emits one Permission for the pair, and its granted flag is true
            // only when every requested permission is granted; a refusal leaves the user on this
            // screen.
            private void handlePermission(Permission permission) throws Exception {
                if (permission.granted) {
                    startActivity(new Intent(MainDownloadActivity.this,DownloadFileDemoActivity.class));
                }
            }

            @Override
            public void onClick(View view) {
                new RxPermissions(MainDownloadActivity.this)
                        .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(permission -> handlePermission(permission));
            }
        });
    }



    public void updateDialog(View view) {
        UpdateDialog.showSimpleDialog(this,"酷狗正在更新","http://downmobile.kugou.com/Android/KugouPlayer/10159/KugouPlayer_219_V10.1.5.apk");
    }

    /**
     * 获取版本更新通知
     */
    public void updateNotification(View view) {
        //支付宝下载地址
        String url = "http://gdown.baidu.com/data/wisegame/87b1af6e50012cb5/zhifubao_128.apk";
        // The helper is built from this activity's context and given a title and the APK address
        // to show as an update notification.
        NotificationHelper notificationHelper = new NotificationHelper(this);
        notificationHelper.showUpdateNotification("支付宝正在更新",url);
    }
}
