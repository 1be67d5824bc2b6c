/*
 * Shows a bottom sheet where the user writes a note about a moment in a course video, or a
 * question when dialogType is 1, optionally with a screenshot file attached. newInstance packs the
 * screenshot path, the course, lesson and video identifiers and the two times into the fragment
 * arguments; onCreate copies them into the public fields, and bindViews builds the UI from those
 * fields. Pressing save hands the listener's onFragmentCancel a Bundle keyed by the same
 * constants, plus the typed text under CONTENT_KEY. The screenshot file is deleted from disk when
 * the user removes it and whenever the dialog is dismissed.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.libs.baselibs.dialog.BaseDialogFragment;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import ui.dialog.DialogFragmentCallback;
import app.util2.DensityUtils;
import app.avatar.FileUtils;
import app.base.media.bitmap.BitmapUtils;
import app.util2.DebugLogger;

/**
 * 随堂笔记弹窗
 */
public class CourseNoteBookDialogFrag extends BaseDialogFragment<Integer> {

    /**
     * These keys serve both as argument keys for newInstance and as keys in the Bundle sent to the
     * listener on save; CONTENT_KEY is used only in that result Bundle.
     */
    public static final String IMG_PATCH_KEY = "KEY_NOTE_IMG_PATCH";
    public static final String CONTENT_KEY = "KEY_NOTE_Content";
    public static final String COURSE_ID_KEY = "KEY_NOTE_CourseID";
    public static final String LESSON_ID_KEY = "KEY_NOTE_Course_Lesson_ID";
    public static final String VIDEO_ID_KEY = "KEY_NOTE_Course_Video_ID";
    public static final String VIDEO_TIME_KEY = "KEY_NOTE_Course_Video_Time";
    public static final String SCREEN_TIME_KEY = "KEY_NOTE_Screen_Time";
    public static final String DIALOG_TYPE_KEY = "KEY_dialog_type";

    private DialogFragmentCallback callback;
    private DialogFragment dialogFragment;
    /**
     * Path of the screenshot file; an empty or null value means no image, which hides the image
     * area and skips deletion on dismiss.
     */
    public String imagePath="";
    public String courseId="";
    public String lessonId="";
    public String videoId="";
    public int videoTime=0;
    public int screenTime=0;
    public int dialogType=0;//0普通截图笔记。1问答

    /**
     * True while the note box sits at collapsedHeight, so it means the next tap on the toggle will
     * expand; bindViews starts collapsed with the "more" icon to match.
     */
    private boolean expanded = true;
    /**
     * Both heights are set in bindViews, and expandedHeight is always twice collapsedHeight.
     */
    private int expandedHeight = 0;
    private int collapsedHeight = 0;

    public CourseNoteBookDialogFrag setListener(DialogFragmentCallback listener) {
        this.callback = listener;
        return this;
    }

    /**
     * Any dialogType other than 1 keeps the layout's default note hint; nothing stored here is
     * read until onCreate.
     */
    public static CourseNoteBookDialogFrag newInstance(String imgFilePatch,String courseID,String lessonID,String polyvVideoID,int ScreenTime,int videoTime, int dialogType){
        Bundle arguments = new Bundle();
        arguments.putString(IMG_PATCH_KEY,imgFilePatch);
        arguments.putString(COURSE_ID_KEY, courseID);
        arguments.putString(LESSON_ID_KEY,lessonID);
        arguments.putString(VIDEO_ID_KEY,polyvVideoID);
        arguments.putInt(VIDEO_TIME_KEY,videoTime);
        arguments.putInt(SCREEN_TIME_KEY,ScreenTime);
        arguments.putInt(DIALOG_TYPE_KEY, dialogType);

        return BaseDialogFragment.createFragment(CourseNoteBookDialogFrag.class, arguments);
    }

    /**
     * Uses dialogType 0, the plain screenshot note.
     */
    public static CourseNoteBookDialogFrag newInstance(String imgFilePatch,String courseID,String lessonID,String polyvVideoID,int ScreenTime,int videoTime){

        return newInstance(imgFilePatch,courseID,lessonID,polyvVideoID,ScreenTime,videoTime,0);
    }

    @Override
    public Object getLayout2() {
        return R.layout.dialog_course_note_book;
    }

    @Override
    public int getDialogStyle() {
        return R.style.DownToTop_DialogStyle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String values come back null if the caller passed null; the later TextUtils.isEmpty
        // checks treat a null imagePath like an empty one.
        imagePath=getArguments().getString(IMG_PATCH_KEY);
        courseId=getArguments().getString(COURSE_ID_KEY);
        lessonId=getArguments().getString(LESSON_ID_KEY);
        videoId=getArguments().getString(VIDEO_ID_KEY);

        // A missing int key reads as 0 here and on the next two lines as well, so the explicit
        // default changes nothing.
        videoTime=getArguments().getInt(VIDEO_TIME_KEY,0);
        screenTime=getArguments().getInt(SCREEN_TIME_KEY);
        dialogType = getArguments().getInt(DIALOG_TYPE_KEY);
    }

    @Override
    public void bindViews(final Dialog dialog, View rootView) {
        // Kept so the click handlers can hand this fragment to the callback. It stays null until
        // views are bound.
        dialogFragment = this;
        setFullWidthWrapHeight();
        setGravity(Gravity.BOTTOM);
        final EditText mEdt_input_comment_note =  dialog.findViewById(R.id.edt_input_comment_note);
        final TextView mTvSave = dialog.findViewById(R.id.tv_dialog_save_note);
        final TextView save_note_time = dialog.findViewById(R.id.tv_dialog_save_note_time);
        final ImageView iv_note_open_close = dialog.findViewById(R.id.iv_note_open_close);
        final ImageView iv_dialog_note_img_bg = dialog.findViewById(R.id.iv_dialog_note_img_bg);
        final ImageView iv_dialog_delete_img = dialog.findViewById(R.id.iv_dialog_delete_img);
        final ConstraintLayout cl_dialog_note_img = dialog.findViewById(R.id.cl_dialog_note_img);
        // Shows screenshot time over video time, both run through RxTimeTool.formatDuration; this
        // label is hidden when there is no screenshot.
        save_note_time.setText(RxTimeTool.formatDuration(screenTime,true)+"/"+RxTimeTool.formatDuration(videoTime,true));

        // For example, if dp2px returns 280 for 140 dp, expandedHeight becomes 560.
        collapsedHeight= DensityUtils.dp2px(getActivity(), 140.0F);
        expandedHeight = collapsedHeight*2;
        // Fresh LayoutParams replace the ones from the layout file, giving the box full width and
        // an exact pixel height instead of wrapping its text.
        ConstraintLayout.LayoutParams edtParas = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        iv_note_open_close.setBackgroundResource(R.drawable.ic_unfold_more);
        edtParas.height=collapsedHeight;
        mEdt_input_comment_note.setLayoutParams(edtParas);

        if (dialogType==1){
            mEdt_input_comment_note.setHint("请输入问题内容...");
        }

        DebugLogger.debug("---course-img:", "截图地址--："+imagePath );
        // A path that fails to decode still shows the image area, just without a bitmap from the
        // file.
        if (!TextUtils.isEmpty(imagePath)){
            Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
            if (bitmap!=null){
                iv_dialog_note_img_bg.setImageBitmap(bitmap);
            }
            cl_dialog_note_img.setVisibility(View.VISIBLE);
            save_note_time.setVisibility(View.VISIBLE);
        }else {
            cl_dialog_note_img.setVisibility(View.GONE);
            save_note_time.setVisibility(View.GONE);
        }

        iv_dialog_note_img_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child fragment manager ties the viewer to this dialog; imagePath is passed
                // as a String, so the viewer stores it as a String argument.
                SeeBigImgDialogFrag.newInstance(imagePath).showWithTag(getChildFragmentManager(),"seeImg");
            }
        });
        iv_dialog_delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying imagePath after deleting the file means a later save reports no image
                // and the dismiss listener has nothing left to delete.
                cl_dialog_note_img.setVisibility(View.GONE);
                FileUtils.deleteFile(imagePath);
                imagePath="";
            }
        });

        iv_note_open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LayoutParams is built on every tap; with a collapsedHeight of 280, the
                // first tap sets 560, the second 280, and so on.
                ConstraintLayout.LayoutParams edtParas = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                if (expanded){
                    iv_note_open_close.setBackgroundResource(R.drawable.ic_unfold_less);
                    edtParas.height=expandedHeight;
                    mEdt_input_comment_note.setLayoutParams(edtParas);

                }else{
                    iv_note_open_close.setBackgroundResource(R.drawable.ic_unfold_more);
                    edtParas.height=collapsedHeight;
                    mEdt_input_comment_note.setLayoutParams(edtParas);
                }
                // The flag is flipped only after the new height is applied, so it always names
                // what the next tap will do.
                expanded = !expanded;
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the save button does nothing, and this handler never
                // dismisses the dialog itself.
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(IMG_PATCH_KEY, imagePath);
                    bundle.putString(COURSE_ID_KEY,courseId);
                    bundle.putString(CONTENT_KEY,mEdt_input_comment_note.getText().toString());
                    bundle.putString(LESSON_ID_KEY, lessonId);
                    bundle.putString(VIDEO_ID_KEY, videoId);
                    bundle.putInt(SCREEN_TIME_KEY, screenTime);

                    // The result is reported through onFragmentCancel; the Bundle carries neither
                    // the video time nor the dialog type.
                    callback.onFragmentCancel(dialogFragment, bundle);
                }
            }
        });
        // Runs on every dismissal, including after a save, so a listener that needs the screenshot
        // must read or copy the file before the dialog is dismissed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!TextUtils.isEmpty(imagePath)){
                    FileUtils.deleteFile(imagePath);
                }
            }
        });

    }
}
