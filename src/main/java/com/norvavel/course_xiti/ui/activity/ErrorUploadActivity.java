/*
 * Collects a user's correction text for one exam question plus optional images, and posts them as
 * a form to a comment endpoint. The question id, exam id and title arrive as intent extras, and
 * initData relies on the views that initView binds. mImageUrlList feeds the grid adapter and keeps
 * an "add" placeholder entry at its end, so new images are inserted before it and the upload skips
 * it. Picker, camera and crop results come back through onActivityResult into AvatarPicker, whose
 * callback appends the final image url. Leaving with typed text asks for confirmation first.
 */
package com.norvavel.course_xiti.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norvavel.course_xiti.R;
import com.norvavel.course_xiti.adapter.UploadImgAdapter;
import com.norvavel.course_xiti.base.BaseActivityXT;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import ui.dialog.AlertDialogFactory;
import ui.dialog.DialogFragmentCallback;
import app.ui.callback.DialogCallback;
import app.avatar.AvatarPicker;
import app.avatar.DialogHelper;
import app.manager.log.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

import okhttp3.Call;

/**
 * 题目纠错页
 **/
public class ErrorUploadActivity extends BaseActivityXT {

    private static final int UPDATE_POST_PHOTO = 15;
    /**
     * onActivityResult dispatches on these codes, so their values must match the codes the picker,
     * camera and crop activities are started with.
     */
    private static final int REQUEST_CODE_PAIZHAO = 1212;
    public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;
    public TextView tvCommontTitle;
    public EditText etContent;
    public RecyclerView ryView;
    public TextView tv_num;
    public TextView tv_name;
    /**
     * Stays 0 when the "ExamID" extra is missing, and is sent as the "type" parameter.
     */
    private int mExamID = 0;

    private String questionsId;

    private AvatarPicker avatarPicker;
    private String mtag = "-----ErrorUploadActivity:";
    private UploadImgAdapter uploadImgAdapter;
    /**
     * Holds image urls followed by one placeholder entry, which is the add drawable's resource id
     * turned into a string; the adapter draws from this list.
     */
    private ArrayList<String> mImageUrlList;
    private String nameTitle;


    /**
     * Prompts only when the trimmed text is non-empty; the dialog's cancel callback finishes the
     * activity, while confirm and dismiss leave the user editing.
     */
    private void dismissActivity() {
        if (!TextUtils.isEmpty(etContent.getText().toString().trim())) {
            DialogHelper.showDialogWithButtons(this, "退出编辑的内容将被清除,确定退出吗?", "继续编辑", "退出",
                    "温馨提示", new DialogCallback() {

                @Override
                public void onCancel() {
                    ErrorUploadActivity.this.finish();
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onConfirm() {

                }
            });
        } else {
            finish();
        }
    }


    /**
     * 添加图片
     */
    public void addImage() {

        // The size includes the placeholder, so six images give a size of 7 and are refused, while
        // five images give 6 and a sixth may still be added.
        if (mImageUrlList.size() > 6) {
            DialogHelper.showMessageDialog(this, "添加的图片数量不能超过6张");
            return;
        }

        avatarPicker.showAvatarDialog(this);

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_error_upload;
    }

    /**
     * Removes the image only after the user confirms; the bounds check ignores a position that no
     * longer exists, and the adapter gets the list again before refreshing.
     */
    public void deleteImg(final int position) {
        DialogHelper.showConfirmDialog(this, "是否删除已上传的图片?", "确定", "温馨提示", new DialogCallback() {
            @Override
            public void onConfirm() {
                if (position < mImageUrlList.size()) {
                    mImageUrlList.remove(position);
                    uploadImgAdapter.setImagePaths(mImageUrlList);
                    uploadImgAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void initData() {
        tvCommontTitle.setText("题目纠错");
        // Missing extras leave mExamID at 0 and the two strings null.
        mExamID = getIntent().getIntExtra("ExamID", 0);
        questionsId = getIntent().getStringExtra("nameID");
        nameTitle = getIntent().getStringExtra("nameTitle");

        // Four-column vertical grid of thumbnails plus the add tile.
        ryView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        mImageUrlList = new ArrayList<>();
        // Seeds the list with only the placeholder, so an untouched form uploads no images.
        mImageUrlList.add(R.drawable.add + "");
        uploadImgAdapter = new UploadImgAdapter(mImageUrlList, ErrorUploadActivity.this);
        ryView.setAdapter(uploadImgAdapter);

        // The picker reports the processed image through onResult; onCancel closes the progress
        // dialog that onActivityResult opened.
        avatarPicker = new AvatarPicker(null, this, new app.ui.callback.StringCallback() {
            @Override
            public void onCancel() {
                stopProgressDialog();
            }

            @Override
            public void onResult(String imgUrl) {
                LogUtils.debug(mtag, "imgUrlimgUrl=" + imgUrl);
                // Worked example: [img1, add] becomes [img1] and then [img1, img2, add], so the
                // new url sits just before the placeholder.
                if (mImageUrlList != null && mImageUrlList.size() > 0) {
                    // keep the "add" placeholder as the last item
                    mImageUrlList.remove(mImageUrlList.size() - 1);
                    mImageUrlList.add(imgUrl);
                    mImageUrlList.add(R.drawable.add + "");
                    uploadImgAdapter.setImagePaths(mImageUrlList);
                    uploadImgAdapter.notifyDataSetChanged();
                }

            }
        });

        // Concatenation turns a missing title into the text "null" rather than throwing.
        tv_name.setText(nameTitle + "");

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Counts the trimmed length, so leading and trailing spaces are not counted; the
                // "/500" is display text only and nothing here caps the input.
                tv_num.setText(etContent.getText().toString().trim().length() + "/500");
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvCommontTitle = findViewById(R.id.tv_commont_title);
        etContent = findViewById(R.id.et_content);
        ryView = findViewById(R.id.ry_view);
        tv_num = findViewById(R.id.tv_num);
        tv_name = findViewById(R.id.tv_name);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initDefultData() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 sends the picked uri to cropImage, and code 0 passes the returned data to
        // handleCropResult, which ends in the onResult callback; the camera code crops captureUri
        // only on RESULT_OK. The progress dialogs opened here are closed by the picker callback's
        // onCancel.
        switch (requestCode) {
            case REQUEST_CODE_GETIMAGE_BYSDCARD:
                if (data != null) {
                    startProgressDialog(ErrorUploadActivity.this, "");
                    avatarPicker.handleCropResult(data);
                }
                break;
            case REQUEST_CODE_GETIMAGE_BYCROP:
                if (data != null) {
                    LogUtils.debug(mtag, "到了这里小老弟" + data.getData());
                    avatarPicker.cropImage(data.getData());
                }
                break;
            case REQUEST_CODE_PAIZHAO:
                if (resultCode == RESULT_OK) {
                    startProgressDialog(ErrorUploadActivity.this, "");
                    avatarPicker.cropImage(avatarPicker.captureUri);
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key with true stops the default finish, so unsaved text always goes
        // through dismissActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission is checked; a granted camera permission starts the photo
        // capture, and a denial does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // empty arrays mean the request was interrupted
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.CAMERA)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                avatarPicker.takePhoto();
            }

        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                dismissActivity();
                break;

            case R.id.ll_right:
                break;
            case R.id.bt_upload:
                // Empty or whitespace-only text shows a message and sends no request.
                if (TextUtils.isEmpty(etContent.getText().toString().trim())){
                    AlertDialogFactory.createMessageDialog(ErrorUploadActivity.this,"当前输入的内容为空").show();
                }else {
                    startProgressDialog(ErrorUploadActivity.this, "");
                    String imgUrls = "";
                    // join the uploaded image urls, skipping the trailing "add" placeholder
                    if (mImageUrlList != null && mImageUrlList.size() > 1) {

                        // Stopping at size - 1 skips the trailing placeholder, and empty entries
                        // are skipped; [a, "", b, add] yields "a;b".
                        for (int i = 0; i < mImageUrlList.size() - 1; i++) {
                            if (TextUtils.isEmpty(mImageUrlList.get(i))) {
                                continue;
                            }
                            if (TextUtils.isEmpty(imgUrls)) {
                                imgUrls = mImageUrlList.get(i);
                            } else {
                                imgUrls += (";" + mImageUrlList.get(i));
                            }
                        }
                    }

                    // A LinkedHashMap hands the parameters to ParamEncoder.encode in insertion
                    // order.
                    Map<String, String> paramsM = new LinkedHashMap<>();
                    paramsM.put("func", "Comment");
                    paramsM.put("id", questionsId + "");
                    paramsM.put("type", mExamID + "");
                    paramsM.put("uid", getUid() + "");
                    paramsM.put("source", "1");
                    paramsM.put("comment", etContent.getText().toString().trim() + "");
                    // The "img" parameter is sent only when at least one url was joined.
                    if (!TextUtils.isEmpty(imgUrls)){
                        paramsM.put("img", imgUrls + "");
                    }

                    PostFormBuilder requestBuilder = OkHttpUtils.post().url("https://apidata.example/comment/list.aspx?");
                    requestBuilder.params(ParamEncoder.encode(paramsM)).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.debug(mtag, "response==" + e.getMessage());
                            stopProgressDialog();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.debug(mtag, "response==" + response);
                            try {
                                GetMd5CodeBean resultBean = new Gson().fromJson(response, GetMd5CodeBean.class);
                                // Success needs both errcode 0 and errmsg "ok"; otherwise the
                                // server's errmsg is shown after "提交失败,". A malformed body that
                                // makes the bean null or unparsable throws into the catch below.
                                if (resultBean.getErrcode()==0&&"ok".equals(resultBean.getErrmsg())) {

                                    CommonSystemDialogFragment.newInstance("提示",
                                            "提交成功", "", "确定")
                                            .setButtonListener(new DialogFragmentCallback() {
                                                @Override
                                                public void onFragmentConfirm(DialogFragment fragment, Object data) {
                                                    fragment.dismiss();
                                                }

                                                @Override
                                                public void onFragmentCancel(DialogFragment fragment, Object data) {
                                                    // In the success dialog the cancel callback closes
                                                    // the page, while confirm only dismisses the dialog.
                                                    finishActivity();
                                                }
                                            }).showInActivity(ErrorUploadActivity.this);

                                }else {
                                    CommonSystemDialogFragment.newInstance("提示",
                                            "提交失败,"+resultBean.getErrmsg(), "", "确定")
                                            .setButtonListener(new DialogFragmentCallback() {
                                                @Override
                                                public void onFragmentConfirm(DialogFragment fragment, Object data) {
                                                    fragment.dismiss();
                                                }

                                                @Override
                                                public void onFragmentCancel(DialogFragment fragment, Object data) {
                                                    fragment.dismiss();

                                                }
                                            }).showInActivity(ErrorUploadActivity.this);

                                }
                            } catch (Exception e) {
                                LogUtils.debug(mtag, "response parse failed==" + e.getMessage());
                                AlertDialogFactory.createMessageDialog(ErrorUploadActivity.this, "提交失败").show();
                            }
                            // Runs after the success, failure and parse-error branches alike, so
                            // the progress dialog closes once a response arrives.
                            stopProgressDialog();

                        }
                    });
                }


                break;
        }
    }


}
