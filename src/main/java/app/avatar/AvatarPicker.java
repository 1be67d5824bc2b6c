/*
 * Runs an avatar change from picking the image to uploading it. showAvatarDialog offers camera or
 * gallery: the camera path goes through a permission check to takePhoto, and the gallery path
 * starts a pick activity. Either way the host activity is started for a result. cropImage then
 * launches a crop activity sized from the image and, through createCropOutputUri, records the
 * output file in portraitFile. handleCropResult reads that field, so it must follow cropImage on
 * the same instance. uploadAvatar posts the file and reports through the StringCallback: onResult
 * with the returned URL on success, onCancel otherwise.
 */
package app.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvavel.course_xiti.R;
import com.norvavel.course_xiti.base.BaseActivityXT;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.config2.AppConfig;
import app.manager.log.LogUtils;
import app.login.settings.LoginAppConfig;
import app.ui.callback.StringCallback;
import app.util2.ToastUtils2;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;

public class AvatarPicker {
    private static final int REQUEST_CODE_CAPTURE = 1212;
    private static final int REQUEST_CODE_FIRST = 1919;
    private static final int REQUEST_CODE_SECOND = 1921;
    private static final int REQUEST_CODE_THIRD = 12091;
    /**
     * Gallery picks on both API paths use this request code.
     */
    public static final int REQUEST_CODE_PICK = 2;
    /**
     * Used as the request code for the crop activity, not as a result code.
     */
    public static final int RESULT_CODE_CROP = 0;
    public static final int RESULT_CODE_FLAG = 1;
    private static final int MAX_ASPECT_UNUSED = 15;
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 200;
    /**
     * cropPath, portraitFile and cropUri are all set together by createCropOutputUri and name the
     * same crop output file.
     */
    private String cropPath;
    private File portraitFile;
    private File cacheFile;
    private Uri cropUri;
    /**
     * Set by takePhoto from the directory string and file name.
     */
    private String capturePath;
    public Activity hostActivity;
    /**
     * Set by takePhoto to the URI handed to the camera as its output target: a MediaStore content
     * URI on N and later, a file URI before.
     */
    public Uri captureUri;
    public StringCallback callback;
    /**
     * Starts empty and holds the URL from the last successful upload.
     */
    public String avatarUrl ="";
    /**
     * The Fragment argument is not stored; every result is started from the Activity.
     */
    public AvatarPicker(Fragment host, Activity context, StringCallback callback){


        this.hostActivity = context;
        this.callback = callback;
    }
    /**
     * Builds a unique JPEG-or-other output target for the cropper and records it in the crop
     * fields. If external storage is not mounted it shows a toast and returns null, leaving the
     * crop fields as an earlier call set them, or null.
     */
    private Uri createCropOutputUri(Uri source) {
        String fileName;
        String extPath;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File outDir = new File(this.getFolderPath("Photo"));
            if (!outDir.exists()) {
                outDir.mkdirs();
            }

            // Takes the extension from the SD-card path when FileUtils can resolve one, otherwise
            // from the content-resolved real path; if both yield nothing the extension falls back
            // to jpg.
            if(!TextUtils.isEmpty((extPath = FileUtils.getPathFromSdcardUri(source)))) {
                fileName = FileUtils.getFileExtension(extPath);
            } else {
                fileName = FileUtils.getRealPathFromUri(this.hostActivity, source);
                fileName = FileUtils.getFileExtension(fileName);
            }

            if(TextUtils.isEmpty(fileName)) {
                fileName = "jpg";
            }

            // The current millisecond time keeps names distinct between crops, so an earlier crop
            // file is not overwritten.
            String fileNameFull = "osc_crop_5" + String.valueOf(System.currentTimeMillis()) + "." + fileName;
            this.cropPath = this.getFolderPath("Photo") + fileNameFull;
            this.portraitFile = new File(this.cropPath);
            this.cropUri = Uri.fromFile(this.portraitFile);
            return this.cropUri;
        } else {
            ToastUtils2.getInstance().showToast(this.hostActivity.getApplicationContext(), "无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }
    }
    private void pickImageFromGallery() {
        // Before KitKat a GET_CONTENT chooser is shown; from KitKat on a plain PICK intent is
        // used. Both return under REQUEST_CODE_PICK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            this.hostActivity.startActivityForResult(Intent.createChooser(intent,
                    this.hostActivity.getResources().getString(R.string.jc_select_picture_name)),
                    REQUEST_CODE_PICK);
        } else {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            this.hostActivity.startActivityForResult(intent, REQUEST_CODE_PICK);
        }
    }

    private void captureWithPermission() {
        // On M and later, a missing camera permission only triggers the request with code 200 and
        // returns. No photo is taken in that call; takePhoto must be invoked again once permission
        // arrives.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.hostActivity.checkSelfPermission("android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            this.hostActivity.requestPermissions(new String[]{"android.permission.CAMERA"},
                    REQUEST_CODE_CAMERA_PERMISSION);
        } else {
            this.takePhoto();
        }

    }
    private void uploadAvatar() {
        // The upload is keyed by the user id read from LoginAppConfig.
        String uid = LoginAppConfig.lastPageJumpTarget;
        String url = "https://statics.upload.example/upload/upload?uid=" + uid+"&token=YOUR_UPLOAD_TOKEN";


        // Sends portraitFile as a multipart part named uimg, so handleCropResult's existence check
        // must precede this call.
        OkHttpUtils.post().addFile("uimg",portraitFile.getName(),portraitFile).url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure is reported as a cancel, the same as a rejected upload.
                callback.onCancel();

                if(hostActivity instanceof BaseActivityXT){
                    ((BaseActivityXT)hostActivity).stopProgressDialog();

                }

            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("error");
                    // The callback's onResult runs only when error is 0. Any other status, or
                    // unparsable JSON, gives the caller onCancel instead. The progress dialog is
                    // still stopped below.
                    if(status == 0  ){
                        ToastUtils2.getInstance().showToast(hostActivity.getApplicationContext(), "上传成功");
                        // If error is 0 but url is missing, the success toast has already shown
                        // and the JSONException path then calls onCancel.
                        avatarUrl = jsonObject.getString("url");
                        callback.onResult(avatarUrl);
                    } else {
                        callback.onCancel();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCancel();
                }
                LogUtils.debug("", " onSuccess   " + response);
                // The dialog is stopped only for BaseActivityXT hosts, and on every response,
                // whatever the parse result.
                if(hostActivity instanceof BaseActivityXT){
                    ((BaseActivityXT)hostActivity).stopProgressDialog();

                }

            }
        });
    }
    public String getFolderPath(String fileName) {

        return FileUtils.getFolderPath(this.hostActivity,fileName);
    }

    /**
     * Shows a bottom sheet with camera, gallery and dismiss entries; each entry dismisses the
     * dialog after starting its action.
     */
    public void showAvatarDialog(final Context mContext) {
        final Dialog dialog = new Dialog(mContext,R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.below_dialog_userlogo,null);
        dialog.setContentView(layout);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        //设置dialog弹出时的动画效果
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x=0;//设置x坐标
        lp.y=-20;//设置y坐标
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Height is a third of the screen, e.g. 640 pixels on a 1920-pixel-tall display; width
        // spans the full screen.
        lp.height=mContext.getResources().getDisplayMetrics().heightPixels/3;
        lp.alpha = 9.0f;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView tv_paizhao = layout.findViewById(R.id.tv_paizhao);
        TextView tv_xiangce = layout.findViewById(R.id.tv_xiangce);
        TextView tv_dismiss = layout.findViewById(R.id.tv_dismiss);
        tv_paizhao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 拍照得到
                captureWithPermission();

                dialog.dismiss();
            }
        });
        tv_xiangce.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // 从相册获得
                pickImageFromGallery();

                dialog.dismiss();
            }
        });


        tv_dismiss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Whenever the system bars reappear, the listener reapplies the hide flags. Sticky
        // immersive mode is used where available (KitKat on), low-profile mode otherwise.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;  // hide nav bar

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                else{
                    uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                }
                dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        dialog.show();
    }
    public void takePhoto() {
        Intent intent;
        String pathName = "";
        // pathName stays empty unless external storage is mounted, and the empty check below turns
        // that into a toast instead of a capture.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            pathName = AppConfig.downloadDir;
            File outFile = new File(pathName);
            if(!outFile.exists()) {
                outFile.mkdirs();
            }
        }

        if(TextUtils.isEmpty(pathName)) {
            ToastUtils2.getInstance().showToast(this.hostActivity.getApplicationContext(), "无法保存照片，请检查SD卡是否挂载");
        } else {
            intent = new Intent("android.media.action.IMAGE_CAPTURE");
            LogUtils.debug("", "到了这里小老弟");
            String fileName = System.currentTimeMillis() + ".jpg";
            File out = new File(pathName, fileName);
            LogUtils.debug("", "到了这里小老弟" + out.getAbsolutePath());
            Uri uri;
            // From N on, file URIs cannot be passed to another app, so a MediaStore row pointing
            // at the target path supplies a content URI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, out.getAbsolutePath());
                uri = this.hostActivity.getApplication().getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                uri = Uri.fromFile(out);
            }
            captureUri =uri;
            LogUtils.debug("","到了这里小老弟"+captureUri);
            capturePath = pathName + fileName;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // The grant flags let the camera app write to the passed URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            this.hostActivity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
        }
    }
    /**
     * Picks crop dimensions from the image and starts the system crop action, writing to a fresh
     * file from createCropOutputUri.
     */
    public void cropImage(Uri uri) {

        Log.e("uri=====",uri+"");
        InputStream input = null;
        Bitmap bitmap = null;
        int length = 0;
        int width = 0;
        try {
            input = hostActivity.getContentResolver().openInputStream(uri);
            // decodeStream returns null for unreadable data; the NullPointerException from
            // getHeight is caught like any other failure, leaving both sizes at 0.
            bitmap = BitmapFactory.decodeStream(input);
            length = bitmap.getHeight();
            width = bitmap.getWidth();
            input.close();

        } catch (Exception e) {
            // the default crop size below is used when the image can't be read
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        Log.e("uri=====",  "height = = " + length);
        Log.e("uri=====",  "width = = " + width);
        // Height is capped at 600 when taller than wide and at 400 otherwise.
        int max;
        if(length > width){
            max = 600;
        }else {
            max = 400;
        }
        // Unreadable images get defaults: 400 wide and either 600 or 400 tall.
        if(length==0 || width==0){
            length = max;
            width = 400;
        }else {
            // Only images at least 600 tall are scaled; width is scaled proportionally when at
            // least 400. Example: height 1200, width 900 gives max 600, width 600*900/1200 = 450,
            // height 600. Height 800, width 1600 gives max 400, width 800, height 400.
            if(length>=600){
                if(width>=400){
                    width = max*width/length;
                }
                length = max;
            }
        }
        Log.e("uri=====",  "height = = " + length);
        Log.e("uri=====",  "width = = " + width);
        // The bitmap was decoded only to read its size, so it is recycled before the crop starts.
        if (null != bitmap) {
            bitmap.recycle();
        }
        if (null != uri) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(uri));
            intent.putExtra("crop", "true");
            // The aspect ratio and output size both use the computed numbers, so the crop box
            // matches the output exactly.
            intent.putExtra("aspectX", width);
            intent.putExtra("aspectY", length);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", length);
            intent.putExtra("scale", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("scaleUpIfNeeded", true);
            hostActivity.startActivityForResult(intent, RESULT_CODE_CROP);
        }
    }
    /**
     * The intent data is not read; success is judged only by whether the file chosen in cropImage
     * exists.
     */
    public void handleCropResult(Intent data) {

        LogUtils.debug("","protraitFile=="+(portraitFile != null ? portraitFile.getAbsolutePath() : null));
        if (null != this.portraitFile && this.portraitFile.exists()) {
            uploadAvatar();

        } else {
            ToastUtils2.getInstance().showToast(this.hostActivity.getApplicationContext(), "图像不存在，上传失败");
            ((BaseActivityXT)this.hostActivity).stopProgressDialog();
        }
    }
    /**
     * Encodes the bitmap as JPEG at quality 80, then as Base64 with DEFAULT flags, which inserts
     * line breaks. A null bitmap or an IOException gives null.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        String result = null;
        if(bitmap != null) {
            try {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                baos.flush();
                baos.close();
                // toByteArray still returns the data after close, because closing a
                // ByteArrayOutputStream has no effect.
                byte[] bytes = baos.toByteArray();
                result = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(baos != null) {
                        baos.flush();
                        baos.close();
                    }
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }

            }
        }

        return result;
    }
    /**
     * Re-encodes as JPEG and decodes the result into a new bitmap, lowering quality until the
     * encoded size fits the limit.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        int options = 30;
        // Integer division treats anything under 102400 bytes as 100 KB or less. Tried qualities
        // run 40, 30, 20, 10, 0, after which options is -10 and the loop stops whatever the size.
        while(baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, null);
        // getByteCount reports the decoded pixel memory, not the JPEG size that drove the loop.
        LogUtils.debug("wechat", "压缩后图片的大小" + bitmap1.getByteCount() / 1024 + "KB宽度为" + bitmap1.getWidth() + "高度为" + bitmap1.getHeight());
        return bitmap1;
    }
}
