package com.norvavel.jcpx;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.jcpx.ui.my.activity.MyAboutActivity;
import com.norvavel.jcpx.ui.my.activity.MySettingActivity;
import com.norvavel.jcpx.ui.my.activity.StorageSelectActivity;
import com.norvavel.libs_download.service.VersionDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import app.download.db2.DownloadDbHelper;
import app.download.manager.DownloadManager;
import app.download.util.UpdateDialog;
import app.login.user.UserPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** APK self-update and the download folder. */
@RunWith(RobolectricTestRunner.class)
public class UpdateStorageJobsTest {

    private static final String APK = VersionDownloadService.class.getName();

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** Answers still under way reach this test's app, not the next test's. */
    @After
    public void finishRequests() throws Exception {
        AppTestSupport.finishRequests();
    }

    /** Consent given, an install older than the stand-in's version 94; the update parts' statics start empty. */
    @Before
    public void olderInstall() {
        UserPrefs.getInstance(app()).clearAll();
        UserPrefs.getInstance(app()).saveString("SHOW_OPEN_SERVICE_2", "1");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 93;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(DownloadDbHelper.class, "instance", null); // opened on this test's app
        ReflectionHelpers.setStaticField(DownloadManager.class, "fileDao", null);
        ReflectionHelpers.setStaticField(UpdateDialog.class, "progress", 0);
        ReflectionHelpers.setStaticField(UpdateDialog.class, "progressDialog", null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next intent the app started (a service or an activity) that matches, waiting for it. */
    private static Intent started(String what, boolean service, Predicate<Intent> match) throws Exception {
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(what, () -> {
            for (Intent i; found[0] == null && (i = service ? shadowOf(app()).getNextStartedService()
                    : shadowOf(app()).getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The download service the app started, run as the system runs it. */
    private static Intent runDownload() throws Exception {
        Intent download = started("the download service", true, i -> String.valueOf(i.getComponent()).contains(APK));
        Robolectric.buildService(VersionDownloadService.class, download).create().startCommand(0, 1);
        return download;
    }

    /** The install of the downloaded package, offered to the system's installer. */
    private static void installOffered() throws Exception {
        Intent install = started("the install offer", false, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app().getPackageName() + ".provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/jcDownloadFiles/app-release.apk"));
    }

    // ---- APK self-update ----

    @Test
    public void aboutPageUpdateDownloadsTheStandInsPackageAndOffersTheInstall() throws Exception {
        MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        about.findViewById(R.id.rl_set_updata_version).performClick();
        AppTestSupport.waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://dl.eduportal.example/app/app-release.apk", runDownload().getStringExtra("downloadUrl"));
        installOffered();
        File apk = new File(app().getExternalCacheDir(), "jcDownloadFiles/app-release.apk");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        assertEquals(20000, bytes.length);
        assertTrue(new String(bytes, "UTF-8").startsWith("PK\u0003\u0004 stand-in package 2.2.9"));
    }

    @Test
    public void onWifiWithAutoUpdateTheStartDownloadsSilentlyAndTheNextStartInstallsTheKeptPackage() throws Exception {
        UserPrefs.getInstance(app()).saveBoolean("wifi_auto_apk", true);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainJCActivity.class).setup();
        runDownload();
        installOffered();
        assertNull("no prompt", ShadowAlertDialog.getLatestAlertDialog());
        // the next start offers the kept package without downloading it again
        Robolectric.buildActivity(MainJCActivity.class).setup();
        installOffered();
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains(APK));
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- download folder ----

    @Test
    public void settingsListPhoneAndSdCardWithSizesAndTheCardChosenIsSavedAsDefaultStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 65536, 65536); // 1 GB, 256 MB free
        File card = new File(app().getCacheDir().getParentFile(), "sdcard1");
        assertTrue(card.mkdirs());
        ShadowStatFs.registerStats(card, 524288, 393216, 393216); // 2 GB, 1.5 GB free
        shadowOf((StorageManager) app().getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
                "sd", card, "SD", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).build());

        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_storage_select).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        RecyclerView list = Robolectric.buildActivity(StorageSelectActivity.class, open).setup().get().findViewById(R.id.public_rv_list);
        assertEquals(2, list.getChildCount());
        View phone = list.getChildAt(0);
        View sd = list.getChildAt(1);
        assertEquals("手机存储", text(phone, R.id.storage_item_type_tv));
        assertEquals("总空间：(1.00GB)", text(phone, R.id.storage_item_space_total_tv));
        assertEquals("可用空间：(256.00MB)", text(phone, R.id.storage_item_space_aviliable_tv));
        assertEquals(75, ((ProgressBar) phone.findViewById(R.id.default_storage_bar)).getProgress());
        assertTrue("phone storage is the first default", checked(phone));
        assertEquals("SD卡", text(sd, R.id.storage_item_type_tv));
        assertEquals("可用空间：(1.50GB)", text(sd, R.id.storage_item_space_aviliable_tv));

        sd.performClick();
        assertEquals(card.getPath() + "/Android/data/com.example.android.project/files/jcFiles/",
                UserPrefs.getInstance(app()).readString("Default_storage"));
        assertEquals("SD卡数据读取慢一些哦", ShadowToast.getTextOfLatestToast());
        AppTestSupport.waitFor("the choice shown", () -> checked(list.getChildAt(1)) && !checked(list.getChildAt(0)));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean checked(View row) {
        return ((CompoundButton) row.findViewById(R.id.default_storage_radio)).isChecked();
    }
}
