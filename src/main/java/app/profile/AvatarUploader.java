/*
 * Runs an avatar change from a bottom sheet to a picked and cropped image. showWithListener or
 * showFromFragment stores the mode flag, the callback and an optional fragment, then shows the
 * sheet. A tapped row goes to checkAndPick, which may first show an explanation dialog;
 * requestAndPick then asks for any missing runtime permissions, and openImagePicker configures the
 * picker and starts it for a result. The host activity or fragment passes that result into
 * onActivityResult, which takes the first picked file and calls uploadAvatar. There, isWeb and the
 * callback decide between handing the file back and posting it to the server.
 */
package app.profile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.libs.base_mvp.base.BaseActivity;
import com.libs.baselibs.dialog.AvatarSheetDialog;
import com.libs.baselibs.dialog.SelectPicturePopupWindow;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.PickerImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.DebugLogger;

import ui.dialog.DialogFragmentCallback;

import app.login.user.UserPrefs;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Drives the avatar flow: it shows the choice sheet, checks runtime permissions, opens the image
 * picker and then hands the picked file to the callback or uploads it. Because getInstance shares
 * one object, the isWeb and listener set by one caller stay in place for the next.
 */
public class AvatarUploader {
    /**
     * Request codes for the camera and gallery launches; onActivityResult tells the two paths
     * apart only by these, so they must stay distinct.
     */
    public static final int REQUEST_IMAGE = 0x7b;
    public static final int REQUEST_CAMERA = 0x7c;
    public static final int UPLOAD_WHAT = 15;
    /**
     * File from the most recent picker result; each handled result overwrites it.
     */
    private File imageFile;
    public BaseActivity activity;
    public AvatarSheetDialog avatarDialog;
    public UploadCallback listener;
    /**
     * When false and a listener is set, uploadAvatar hands the file to the listener instead of
     * posting it; showWithListener sets it on every call.
     */
    private boolean isWeb = false;
    /**
     * Used only as a suffix in the log tags of onActivityResult.
     */
    private String uploadTag = "img-tx";
    /**
     * When non-null, picker activities are started from this fragment, so the result arrives in
     * the fragment's onActivityResult rather than the activity's.
     */
    private Fragment fragment = null;
    /**
     * Parallel to permissionTips: index i of one matches index i of the other, and
     * buildPermissionLists clears and refills both together.
     */
    private List<String> permissions = new ArrayList<>();
    private List<String> permissionTips = new ArrayList<>();
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    public static volatile AvatarUploader instance;

    /**
     * The activity must be a BaseActivity; any other Activity fails the cast with
     * ClassCastException.
     */
    public AvatarUploader(Activity activity) {
        this.activity = (BaseActivity) activity;
    }

    /**
     * Only the first call creates the instance. Later calls with another activity rebind the
     * shared object to it and drop the sheet built for the old one.
     */
    public static AvatarUploader getInstance(Activity activity) {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AvatarUploader.class) {
                if (instance == null) {
                    instance = new AvatarUploader(activity);
                }
            }
        }
        if (instance.activity != activity) {
            instance.activity = (BaseActivity) activity;
            instance.avatarDialog = null;
        }
        return instance;
    }

    private BaseActivity getActivity() {
        return this.activity;
    }

    private RxPermissions getRxPermissions2() {
        return getActivity().getRxPermissions();
    }


    /**
     * Mode 0 needs camera and storage read access; any other mode needs only storage read. Below
     * Android 6.0 both lists stay empty, which callers treat as nothing to ask for.
     */
    private void buildPermissionLists(int mode) {
        permissions.clear();
        permissionTips.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
            if (mode == 0) {
                permissions.add(Manifest.permission.CAMERA);
                permissionTips.add(getActivity().getResources().getString(R.string.app_promission_CAMERA));
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionTips.add(getActivity().getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE));
            } else {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionTips.add(getActivity().getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE));
            }
        }
    }

    /**
     * Gets the single combined result emitted by requestEachCombined, so granted means every
     * requested permission was granted. Both denial branches act the same: they show a message
     * naming the permission and open the app's settings page, and only the log text differs.
     */
    private void handlePermissionResult(int mode, Permission permission) throws Exception {
        if (permission.granted) {
            //同意了
            DebugLogger.info("---permission:", "===全部允许===" + permission);

            openImagePicker(mode);
        } else if (permission.shouldShowRequestPermissionRationale) {
            //拒绝-只是拒绝
            DebugLogger.info("---permission:", "===只是拒绝===" + permission);
            getActivity().showDefaultMsg("缺少必要权限！请开启" + permission.name);
            getActivity().goToAppSetting();
        } else {
            //拒绝，并且不再询问
            DebugLogger.info("---permission:", "===不再询问===" + permission);
            getActivity().showDefaultMsg("缺少必要权限！请开启" + permission.name);
            getActivity().goToAppSetting();
        }
    }

    /**
     * Configures the shared ImagePicker instance on every call: single selection, a circular 600
     * by 600 crop frame and a 700 by 700 saved image. Mode 0 adds the TAKE extra and uses
     * REQUEST_CAMERA, mode 1 uses REQUEST_IMAGE, and mode 2 only closes the sheet. Any other mode
     * does nothing after the configuration.
     */
    private void openImagePicker(int mode) {
        com.lzy.imagepicker.ImagePicker imagePicker = com.lzy.imagepicker.ImagePicker.getInstance();
        imagePicker.setMultiMode(false);//单选
        imagePicker.setImageLoader(new PickerImageLoader());//图片加载
        imagePicker.setShowCamera(true);//显示拍照
        imagePicker.setCrop(true);//裁剪
        imagePicker.setSaveRectangle(false);//是否按矩形区域保存
        imagePicker.setSelectLimit(1);//选中数量限制
        imagePicker.setStyle(CropImageView.Style.CIRCLE);//裁剪框的形状
        imagePicker.setFocusWidth(600);//裁剪框的大小 Width
        imagePicker.setFocusHeight(600);//裁剪框的大小 height
        imagePicker.setOutPutX(700);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(700);//保存文件的高度。单位像素

        switch (mode) {
            case 0: {
                avatarDialog.dismissSheet();
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                intent.putExtra("TAKE", true);    //标识是否是拍照
                // Starting from the fragment routes the result to that fragment, and otherwise it
                // goes to the activity; whichever host receives it has to forward it to
                // onActivityResult here.
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    getActivity().startActivityForResult(intent, REQUEST_CAMERA);
                }
                break;
            }
            case 1: {
                avatarDialog.dismissSheet();
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                if (fragment != null) {
                    fragment.startActivityForResult(intent, REQUEST_IMAGE);
                } else {
                    getActivity().startActivityForResult(intent, REQUEST_IMAGE);
                }
                break;
            }
            case 2: {
                avatarDialog.dismissSheet();
                break;
            }
        }
    }

    /**
     * Asks only for the permissions not yet granted. When there is nothing to ask, because the
     * device is below 6.0 or everything is already granted, it opens the picker directly and never
     * subscribes.
     */
    @SuppressLint("CheckResult")
    private void requestAndPick(int mode) {
        buildPermissionLists(mode);
        //权限
        if (permissions.size() == 0) {
            openImagePicker(mode);
            return;
        }
        List<String> dispatchPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            if (!getRxPermissions2().isGranted(permissions.get(i))) {
                dispatchPermissions.add(permissions.get(i));
            }
        }
        String[] dispatchArr = dispatchPermissions.toArray(new String[0]);
        if (dispatchArr.length == 0) {
            openImagePicker(mode);
            return;
        }
        // The picker opens inside the subscription, so it waits until the user has answered the
        // system prompt.
        getRxPermissions2()
                .requestEachCombined(dispatchArr)
                .subscribe(permission -> {
                    handlePermissionResult(mode, permission);
                });
    }

    /**
     * With isWeb false and a callback set, the file goes back through onFileReady with the token
     * as its second argument and nothing is sent. Otherwise the file is posted as the multipart
     * field uimg, with uid and token in the query string.
     */
    private void uploadAvatar(File file, String uid, final int handlerWhat) {
        if (!isWeb && listener != null) {
            String token = "UPLOAD_TOKEN_PLACEHOLDER";
            listener.onFileReady(file, token);
        } else {
            String token = "UPLOAD_TOKEN_PLACEHOLDER";
            String url = "https://www.upload.example/app_client_api/upload_uimg2.aspx"
                    + "?uid=" + uid
                    + "&token=" + token;
            OkHttpUtils.post()
                    .addFile("uimg", file.getName(), file)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            DebugLogger.info("---img:", "上传头像失败" + e);
                            getActivity().showDefaultMsg("上传失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply is read as JSON with the string fields error and errmsg,
                            // and error "0" counts as success. getString throws when either key is
                            // missing, so a reply without errmsg ends in the catch below and is
                            // only logged, even when error is "0".
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String error = jsonObject.getString("error");
                                String errormsg = jsonObject.getString("errmsg");
                                if ("0".equals(error)) {
                                    getActivity().showDefaultMsg("上传成功");
                                    if (listener != null) {
                                        // On success the callback gets two nulls, not the uploaded
                                        // file.
                                        listener.onUploaded(null, null);
                                    }
                                } else {
                                    // A non-zero error with an empty errmsg shows no message.
                                    if (!TextUtils.isEmpty(errormsg)) {
                                        //服务器错误信息
                                        getActivity().showDefaultMsg(errormsg + "");
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                DebugLogger.info("---img:", "myfragment=上传头像返回的数据解析异常了");
                            }
                        }
                    });
        }
    }

    /**
     * Only resultCode RESULT_CODE_ITEMS is handled; other result codes, a null intent or an
     * unknown request code are ignored. Both branches read the item list stored under
     * extra_result_items and use only its first entry, which matches the selection limit of 1 set
     * in openImagePicker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //1004：选图页返回了选中的图片
        if (resultCode == com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS){
            DebugLogger.info("---" + uploadTag, "到了RESULT_CODE_ITEMS");
            List<ImageItem> imagePathAlbum;
            if (data != null && requestCode == REQUEST_CAMERA) {
                DebugLogger.info("---" + uploadTag, "拍照---RESULT_CODE_ITEMS" + data.getData());

                imagePathAlbum = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                imageFile = new File(imagePathAlbum.get(0).path);
                UserPrefs.getInstance(getActivity());
                uploadAvatar(imageFile, UserPrefs.getUserUid(), UPLOAD_WHAT);
            } else if (data != null && requestCode == REQUEST_IMAGE) {
                DebugLogger.info("---" + uploadTag, "图库---IMAGE_PICKER" + data.getData());
                imagePathAlbum = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                imageFile = new File(imagePathAlbum.get(0).path);
                UserPrefs.getInstance(getActivity());
                uploadAvatar(imageFile, UserPrefs.getUserUid(), UPLOAD_WHAT);
            }
        }
    }


    /**
     * The sheet is built once per bound activity and reused, while its row listener is set again
     * on each show. Rows 0 and 1 go to checkAndPick with the row number as the mode, so row 0
     * takes the camera path (CAMERA permission, TAKE extra) and row 1 the gallery path. Row 3
     * calls onDelete when a callback is set; row 2 only closes the sheet, and other rows do
     * nothing.
     */
    public void showAvatarDialog() {
        if (null == avatarDialog) {
            avatarDialog = new AvatarSheetDialog(getActivity());
        }
        avatarDialog.setSeePhotoVisibility(View.VISIBLE);
        avatarDialog.setOnSelectedListener(new SelectPicturePopupWindow.PictureSelectedListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onPictureSelected(View v, int position) {
                switch (position) {
                    case 0:
                    case 1:
                        avatarDialog.dismissSheet();
                        checkAndPick(position);
                        break;
                    case 2:
                        avatarDialog.dismissSheet();
                        break;
                    case 3:
                        if (listener != null) {
                            listener.onDelete();
                        }
                        avatarDialog.dismissSheet();
                        break;
                    default:
                        break;
                }
            }
        });
        avatarDialog.show();
    }

    /**
     * The fragment is set once the sheet is shown. A later showWithListener call clears it, so
     * picker results then go to the activity.
     */
    public void showFromFragment(boolean isWeb, Fragment fragment, UploadCallback listener) {
        showWithListener(isWeb, listener);
        this.fragment = fragment;
    }

    /**
     * Stores the state before the sheet appears, because the row handlers and uploadAvatar read
     * these fields later.
     */
    public void showWithListener(boolean isWeb, UploadCallback listener) {
        this.fragment = null;
        this.isWeb = isWeb;
        this.listener = listener;
        showAvatarDialog();
    }

    /**
     * Returns without showing anything when the tips text is empty. An empty title or right label
     * falls back to a default, while an empty left label stays empty, and back presses and outside
     * taps cannot dismiss the dialog.
     */
    public void showPermissionDialog(String dialogTitle, String permissionTips, String leftBtnStr, String rightBtnStr, final DialogFragmentCallback listener) {
        if (TextUtils.isEmpty(permissionTips)) return;
        new PermissionsDialogFragment.Builder()
                .setTitle(TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle)
                .setContentMsg(permissionTips)
                .setLeftBtnTxt(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                .setRightBtnTxt(TextUtils.isEmpty(rightBtnStr) ? "确定" : rightBtnStr)
                .setCancelable(false)
                .setListener(listener)
                .show(getActivity().getSupportFragmentManager(), "baseFragmentErrorTag");
    }

    /**
     * If every needed permission is already granted, or none is needed, it goes straight to
     * requestAndPick. Otherwise it joins the tips of the missing permissions with no separator;
     * for mode 0 with the camera granted and storage missing, the message is the storage tip
     * alone. Only the cancel callback goes on to request the permissions, and confirm just closes
     * the dialog.
     */
    public void checkAndPick(int way) {
        //权限检查
        buildPermissionLists(way);
        //当前权限是否被全部允许
        boolean allRight = true;
        //校验权限
        for (int i = 0; i < permissions.size(); i++) {
            if (!getRxPermissions2().isGranted(permissions.get(i))) {
                allRight = false;
                break;
            }
        }
        if (allRight) {
            requestAndPick(way);
        } else {//未打开权限
            StringBuffer allPermission = new StringBuffer();
            for (int i = 0; i < permissions.size(); i++) {
                if (!getRxPermissions2().isGranted(permissions.get(i))) {
                    allPermission.append(permissionTips.get(i));
                }
            }
            //dialog
            showPermissionDialog(
                    getActivity().getResources().getString(R.string.app_promission_title2),
                    allPermission.toString(),
                    getActivity().getResources().getString(R.string.app_promission_btn2),
                    getActivity().getResources().getString(R.string.app_promission_btn1),
                    new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment fragment, Object result) {
                            fragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment fragment, Object result) {
                            fragment.dismiss();
                            requestAndPick(way);
                        }
                    });
        }
    }

    /**
     * onDelete serves sheet row 3, onFileReady receives the file when it is handed back unsent,
     * and onUploaded follows a server success.
     */
    public interface UploadCallback {
        void onDelete();

        void onFileReady(File file, Object userInfo);

        void onUploaded(File file, Object userInfo);
    }
}
