/*
 * Binds each downloading lesson to a list row showing its name, a time line, a state label with
 * percent complete, an error line and a pair of icons. convert reads the lesson's stored record
 * and builds the time line, using formatSpeed while a download runs. It then lets
 * applyDownloadState pick the player icon and the label, and finally overrides which icon is
 * visible according to two flags. The visibility and editable flags are adapter state set by the
 * host and read only while binding, so a change appears only on rows bound after it.
 */
package com.norvavel.jcpx.adapter.study;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.libs_download.bean.DownState;

import java.util.Locale;

import app.text.AgreementSpanHelper;
import app.base.common.util.format.FileSizeFormatter;

public class DownloadCourseAdapter extends BaseQuickAdapter<downloadIngLessonBean, BaseViewHolder> {
    /**
     * When true, rows can show the state or selection icon in place of the player icon; starts
     * false.
     */
    private boolean visibility = false;
    /**
     * Only has an effect together with visibility, where rows that have left the default state
     * keep the player icon.
     */
    private boolean editable = false;

    public DownloadCourseAdapter() {
        super(R.layout.item_course_list_down, null);
    }

    /**
     * Turns bytes over milliseconds into a rate with decimal units (1000, not 1024). A
     * non-positive time or size returns the zero label, which also avoids dividing by zero.
     * Example: 30000 bytes over 15 ms gives 2,000,000 B/s, printed as 2.00 MB/S; 12 bytes over 15
     * ms gives 800 B/S.
     */
    private String formatSpeed(long loadSize, final long elapsed_milli) {
        if (elapsed_milli <= 0) {
            return "0 B/S";
        }
        if (loadSize <= 0) {
            return "0 B/S";
        }
        float speed = loadSize * 1000f / elapsed_milli;

        float result = speed;
        String suffix = "B/S";
        if (result >= 1000 * 1000) {
            result = result / 1000.0f / 1000.0f;
            suffix = "MB/S";
        } else if (result >= 1000) {
            result = result / 1000.0f;
            suffix = "KB/S";
        }
        String value;
        if (suffix.equalsIgnoreCase("B/S")) {
            // Byte rates are truncated to whole numbers, while KB and MB keep two decimals;
            // Locale.US keeps the decimal separator a dot on every device.
            value = String.format(Locale.US, "%d\r%s", (long) result, suffix);
        } else {
            value = String.format(Locale.US, "%.2f\r%s", result, suffix);
        }
        return value;
    }

    /**
     * Sets the player icon for the lesson's state and returns the state label. The default and
     * finished states return an empty string, which tells convert to collapse the label view; a
     * state value with no case leaves both the icon and the label unchanged.
     */
    private String applyDownloadState(LessonInfoBean dbLessonInfoBean, BaseViewHolder helper) {
        int progress;
        String currentState = "";
        // Integer division truncates, so 300 of 1200 gives 25 and 1199 of 1200 gives 99; a zero
        // total reports 0 instead of dividing by zero.
        if (dbLessonInfoBean.getFileTotalLength() != 0) {
            progress = (int) (dbLessonInfoBean.getFileProgressLength() * 100 / dbLessonInfoBean.getFileTotalLength());
        } else {
            progress = 0;
        }
        //1=正在下载/2=已暂停/3=停止下载/4=下载异常/5=下载完成/11=等待中
        switch (dbLessonInfoBean.getDownloadState()) {
            case DownState.Download_Before_Default:
                helper.setBackgroundRes(R.id.iv_item_down_player, R.drawable.ic_detail_player_g);
                break;

            case DownState.DOWN:
                currentState = "正在下载，已完成" + progress + "%";
                helper.setBackgroundRes(R.id.iv_item_down_player, R.drawable.ic_btn_down_ing);
                break;

            case DownState.PAUSE:
                currentState = "已暂停，已完成" + progress + "%";
                helper.setBackgroundRes(R.id.iv_item_down_player, R.drawable.ic_detail_player_g);
                break;

            case DownState.STOP:
                currentState = "停止下载，已完成" + progress + "%";
                helper.setBackgroundRes(R.id.iv_item_down_player, R.drawable.ic_detail_player_g);
                break;

            case DownState.ERROR:
                currentState = "下载异常，已完成" + progress + "%";
                helper.setBackgroundRes(R.id.iv_item_down_player, R.drawable.ic_detail_player_g);
                // convert sets this view's visibility again after this call returns, so its later
                // setVisible decides what is shown.
                helper.setVisible(R.id.tv_item_down_erro, true);
                break;

            case DownState.FINISH:
                helper.setBackgroundRes(R.id.iv_item_down_player, R.drawable.ic_btn_down_ed);
                break;

            case DownState.Waiting_Download:
                currentState = "等待中，已完成" + progress + "%";
                helper.setBackgroundRes(R.id.iv_item_down_player, R.drawable.ic_btn_down_ing);
                break;
        }
        return currentState;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, downloadIngLessonBean item) {
        helper.getLayoutPosition();

        helper.setText(R.id.tv_item_down_course_name, TextUtils.isEmpty(item.getDbLessonInfoBean().getName()) ? "" : item.getDbLessonInfoBean().getName());
        String currentState = "";
        // The time line is empty when the duration is empty. Otherwise it holds the duration, the
        // file size with two decimals and, only in the DOWN state, a speed computed from the net
        // read progress with a fixed 15 passed as elapsed milliseconds.
        String currentTime = TextUtils.isEmpty(item.getDbLessonInfoBean().getVideoduration()) ? "" : (item.getDbLessonInfoBean().getVideoduration() + "   " + FileSizeFormatter.formatSize(item.getDbLessonInfoBean().getM3u8fileSize(), 2) + (item.getDbLessonInfoBean().getDownloadState() == DownState.DOWN ? "  " + formatSpeed(item.getDbLessonInfoBean().getNetReadProgress(), 15)
                : ""));
        helper.setText(R.id.tv_item_down_time, currentTime);

        currentState = applyDownloadState(item.getDbLessonInfoBean(), helper);
        // setGone with false removes the state view from the layout, and with true makes it
        // visible again.
        if (TextUtils.isEmpty(currentState)) {
            helper.setGone(R.id.tv_item_down_state, false);
        } else {
            helper.setGone(R.id.tv_item_down_state, true);
            try {
                // Colours occurrences of the third argument in color_blue_1; only the DOWN label
                // starts with that literal, so the other labels stay plain. If highlighting
                // throws, the catch shows the unstyled label instead.
                SpannableString currentSize = AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1), currentState, "正在下载");
                helper.setText(R.id.tv_item_down_state, currentSize);
            } catch (Exception e) {
                e.printStackTrace();
                helper.setText(R.id.tv_item_down_state, currentState);
            }
        }
        // Both branches set the error view, because recycled rows could otherwise keep a previous
        // lesson's error text.
        if (item.getDbLessonInfoBean().getDownloadState() == DownState.ERROR) {
            helper.setVisible(R.id.tv_item_down_erro, true);
            String errorMsg = item.getDbLessonInfoBean().getErrorMsg();
            helper.setText(R.id.tv_item_down_erro, TextUtils.isEmpty(errorMsg) ? "" : "错误信息：" + errorMsg);
        } else {
            helper.setVisible(R.id.tv_item_down_erro, false);
        }
        // With both flags set, only rows still in the default state show the state icon and the
        // others keep the player icon. With visibility alone every row shows the state icon, and
        // with neither flag only the player icon shows.
        if (visibility && editable) {
            // Rows that are unpublished (publish not 1) or finished get a checkbox that follows
            // isSelect; every other row gets the player-style drawable instead.
            int ImageState = R.drawable.ic_detail_player_s;
            if (item.getPublish() != 1 || item.getDbLessonInfoBean().getDownloadState() == DownState.FINISH) {
                if (item.isSelect()) {
                    ImageState = R.drawable.ic_checkbox_circle_fill;
                } else {
                    ImageState = R.drawable.ic_checkbox_default_sys;
                }
            }
            helper.setBackgroundRes(R.id.iv_item_down_state, ImageState);
            helper.setGone(R.id.iv_item_down_player, (item.getDbLessonInfoBean().getDownloadState() == DownState.Download_Before_Default ? false : true));
            helper.setGone(R.id.iv_item_down_state, (item.getDbLessonInfoBean().getDownloadState() == DownState.Download_Before_Default ? true : false));
        } else if (visibility) {
            int ImageState = R.drawable.ic_detail_player_s;
            if (item.getPublish() != 1 || item.getDbLessonInfoBean().getDownloadState() == DownState.FINISH) {
                if (item.isSelect()) {
                    ImageState = R.drawable.ic_checkbox_circle_fill;
                } else {
                    ImageState = R.drawable.ic_checkbox_default_sys;
                }
            }
            helper.setBackgroundRes(R.id.iv_item_down_state, ImageState);
            helper.setGone(R.id.iv_item_down_player, false);
            helper.setGone(R.id.iv_item_down_state, true);
        } else {
            helper.setGone(R.id.iv_item_down_player, true);
            helper.setGone(R.id.iv_item_down_state, false);
        }
    }

    public boolean getVisibility() {
        return visibility;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setVisibility(boolean isVisibility) {
        visibility = isVisibility;
    }

    public void setEditable(boolean isMore) {
        editable = isMore;
    }
}
