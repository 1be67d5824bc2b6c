/*
 * Shows download entries in a RecyclerView, one row per DownFileInfoBean, with the filename and
 * state, a 0–100 progress bar, progress text and start, pause and stop buttons. Each button click
 * sends an Intent to DownloadService. The Intent carries the bean as a Parcelable extra under
 * "KEY_fileInfo", "ACTION_File" under "KEY_ACTION_TAG_fileInfo", and the wanted DownState code in
 * its flags field. updateProgress and replaceItem notify with a payload, so the three-argument
 * onBindViewHolder redraws only the progress and the pause button text instead of the whole row.
 */
package com.norvavel.libs_download.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.libs_download.R;
import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.bean.DownState;
import com.norvavel.libs_download.service.DownloadService;

import java.util.List;

public class FileRVAdapter extends RecyclerView.Adapter<FileRVAdapter.TagViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied: click handlers and updateProgress change its entries in
     * place, so the caller's list sees the same changes.
     */
    private List<DownFileInfoBean> fileList;

    public FileRVAdapter(List<DownFileInfoBean> list, Context context) {
        this.fileList = list;
        this.context = context;
    }

    @Nullable
    public DownFileInfoBean getItem(@IntRange(from = 0) int pos) {

        // Returns null for an out-of-range position, whereas onBindViewHolder and the click
        // handlers index the list directly and would throw.
        if (pos >= 0 && pos < fileList.size()) {
            return fileList.get(pos);
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull final TagViewHolder viewHolder, final int position) {
        final DownFileInfoBean downFileInfoBean = fileList.get(position);

        viewHolder.filenameButton.setText(downFileInfoBean.getFilename() + "——下载状态：" + DownState.getDownStateContent(downFileInfoBean.getState()));
        viewHolder.progressBar.setMax(100);
        // The percentage is computed in long before the cast, e.g. read 512 of 2048 gives 51200 /
        // 2048 = 25; the zero check avoids long division by zero, which would throw
        // ArithmeticException.
        viewHolder.progressBar.setProgress(downFileInfoBean.getCountLength() != 0 ? (int) (downFileInfoBean.getReadLength() * 100 / downFileInfoBean.getCountLength()) : 0);
        if (downFileInfoBean.getCountLength() != 0) {
            // With the numbers above the text reads "25%==512 count:2048"; a zero total clears the
            // text so a recycled holder shows no stale value.
            viewHolder.progressText.setText(downFileInfoBean.getReadLength() * 100 / downFileInfoBean.getCountLength() + "%==" + downFileInfoBean.getReadLength() + " count:" + downFileInfoBean.getCountLength());
        } else {
            viewHolder.progressText.setText("");
        }
        // Start is offered only for Waiting_Download or ERROR; INVISIBLE keeps the button's space
        // in the row layout.
        if (downFileInfoBean.getState() == DownState.Waiting_Download || downFileInfoBean.getState() == DownState.ERROR) {
            viewHolder.startButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.startButton.setVisibility(View.INVISIBLE);
        }
        viewHolder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, DownloadService.class);
                // The DownState code travels in the Intent's flags field rather than as an extra,
                // which is why lint's WrongConstant check is suppressed.
                intent.setFlags(DownState.Waiting_Download);
                intent.putExtra("KEY_fileInfo", fileList.get(position));
                intent.putExtra("KEY_ACTION_TAG_fileInfo", "ACTION_File");
                context.startService(intent);
            }
        });
        viewHolder.stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, DownloadService.class);
                intent.setFlags(DownState.STOP);
                // The state is set to STOP on the shared bean before it is attached, so both the
                // sent copy and the list entry say STOP; the row's label changes only at its next
                // bind.
                fileList.get(position).setState(DownState.STOP);
                intent.putExtra("KEY_fileInfo", fileList.get(position));
                intent.putExtra("KEY_ACTION_TAG_fileInfo", "ACTION_File");
                context.startService(intent);
            }
        });
        // Shows the bean's own position field, which need not equal the adapter position.
        viewHolder.stopButton.setText("停止下载—position:" + fileList.get(position).getPosition());
        setStatusText(viewHolder.pauseButton, downFileInfoBean);
        viewHolder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {

                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("KEY_ACTION_TAG_fileInfo", "ACTION_File");
                // toggleState decides both the flag and the bean's new state from its current
                // state.
                toggleState(viewHolder.pauseButton, fileList.get(position), intent);
            }
        });
    }

    /**
     * An empty payload list falls back to super, which performs the full two-argument bind. With a
     * payload, the filename text and the start button visibility stay as they were. A zero total
     * leaves the old progress text in place rather than clearing it.
     */
    @Override
    public void onBindViewHolder(final TagViewHolder viewHolder, final int position, List<Object> payloads) {
        // 刷新数据
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
        } else {
            final DownFileInfoBean downFileInfoBean = fileList.get(position);
            viewHolder.progressBar.setMax(100);
            viewHolder.progressBar.setProgress(downFileInfoBean.getCountLength() != 0 ? (int) (downFileInfoBean.getReadLength() * 100 / downFileInfoBean.getCountLength()) : 0);
            if (fileList.get(position).getCountLength() != 0) {
                viewHolder.progressText.setText(downFileInfoBean.getReadLength() * 100 / downFileInfoBean.getCountLength() + "%==" + downFileInfoBean.getReadLength() + " count:" + downFileInfoBean.getCountLength());
            }
            setStatusText(viewHolder.pauseButton, downFileInfoBean);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    @NonNull
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_download, parent, false);
        return new TagViewHolder(view);
    }

    /**
     * Finds each child view once per holder, so binding only sets values on stored references.
     */
    public class TagViewHolder extends RecyclerView.ViewHolder {

        public Button filenameButton, startButton, pauseButton, stopButton;
        public ProgressBar progressBar;
        public TextView progressText;

        public TagViewHolder(View itemView) {
            super(itemView);
            filenameButton = (Button) itemView.findViewById(R.id.btn_filename);
            startButton = (Button) itemView.findViewById(R.id.btn_start_Down);
            pauseButton = (Button) itemView.findViewById(R.id.btn_pause_Down);
            stopButton = (Button) itemView.findViewById(R.id.btn_stop_Down);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_progressBar_down);
            progressText = (TextView) itemView.findViewById(R.id.tv_text_progress);
        }
    }

    /**
     * 更新进度条
     *
     * @param id   条目位置
     * @param read 进度
     */
    public void updateProgress(int id, final long read) {
        // id is an adapter position; an out-of-range value throws from List.get before any notify.
        // The non-empty payload routes the refresh to the partial bind.
        fileList.get(id).setReadLength(read);
        notifyItemChanged(id, Integer.valueOf(1));
    }

    /**
     * 替换指定位置的下载文件信息并刷新该条目
     *
     * @param index  条目位置
     * @param count  未使用
     * @param info   下载文件信息
     */
    public void replaceItem(int index, long count, final DownFileInfoBean info) {
        // A null info or an empty list leaves the list unchanged, yet the row is still notified;
        // count is never read.
        if (info != null) {
            if (fileList.size() > 0) {
                fileList.set(index, info);
            }
        }
        notifyItemChanged(index, Integer.valueOf(1));
    }

    public void setData(List<DownFileInfoBean> list) {
        // The previous list object is emptied in place, so every other holder of that reference
        // sees it cleared. Passing in the list already held keeps its entries.
        if (this.fileList != null && this.fileList != list) {
            // Clearing happens before the swap, so when the new list is the same object the
            // identity check above prevents wiping the data about to be shown.
            this.fileList.clear();
        }
        this.fileList = list;
        notifyDataSetChanged();
    }

    @SuppressLint("WrongConstant")
    private void setStatusText(TextView tvText, DownFileInfoBean info) {
        if (info.getState() == DownState.Waiting_Download) {
            tvText.setText("重新开始下载");
        } else if (info.getState() == DownState.DOWN) {
            tvText.setText("正在下载");
        } else if (info.getState() == DownState.PAUSE || info.getState() == DownState.STOP) {
            tvText.setText("暂停,点击继续下载");
        } else if (info.getState() == DownState.FINISH) {
            tvText.setText("已完成下载");
        } else if (info.getState() == DownState.ERROR) {
            tvText.setText("下载错误");
        }
    }

    @SuppressLint("WrongConstant")
    private void toggleState(TextView view, DownFileInfoBean fileInfo, Intent intent) {

        // Transitions: Waiting_Download is resent as is to start, DOWN becomes PAUSE, PAUSE or
        // STOP become DOWN, and FINISH and ERROR are resent unchanged. A state matching no branch
        // leaves the flags at 0 and the state untouched.
        if (fileInfo.getState() == DownState.Waiting_Download) {
            intent.setFlags(DownState.Waiting_Download);
            fileInfo.setState(DownState.Waiting_Download);
            Toast.makeText(context, "START点击stop按钮---START", Toast.LENGTH_SHORT).show();
        } else if (fileInfo.getState() == DownState.DOWN) {
            intent.setFlags(DownState.PAUSE);
            fileInfo.setState(DownState.PAUSE);
            Toast.makeText(context, "DOWN点击stop按钮---PAUSE", Toast.LENGTH_SHORT).show();
        } else if (fileInfo.getState() == DownState.PAUSE || fileInfo.getState() == DownState.STOP) {
            intent.setFlags(DownState.DOWN);
            fileInfo.setState(DownState.DOWN);
            Toast.makeText(context, "PAUSE  STOP点击stop按钮---DOWN", Toast.LENGTH_SHORT).show();
        } else if (fileInfo.getState() == DownState.FINISH) {
            intent.setFlags(DownState.FINISH);
            fileInfo.setState(DownState.FINISH);
            Toast.makeText(context, "FINISH点击stop按钮---FINISH", Toast.LENGTH_SHORT).show();
        } else if (fileInfo.getState() == DownState.ERROR) {
            intent.setFlags(DownState.ERROR);
            fileInfo.setState(DownState.ERROR);
            Toast.makeText(context, "ERROR点击stop按钮---ERROR", Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, including the no-match case, so each click starts the service
        // once.
        intent.putExtra("KEY_fileInfo", fileInfo);
        context.startService(intent);
    }
}
