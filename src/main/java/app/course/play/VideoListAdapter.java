/*
 * Renders a list of lesson videos to pick from. Each row shows a download-state icon and the
 * lesson name, tinted by download state and by whether the row's lesson id equals the selected id.
 * Rows are recycled through a view holder kept in each view's tag. Changing the selected id only
 * takes effect after the caller refreshes the list.
 */
package app.course.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.libs_download.bean.DownState;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes to it appear
     * after notifyDataSetChanged.
     */
    private List<LessonVideoInfo> videos;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared with each row's lesson id after parsing it as an integer; 0 until a caller sets it.
     */
    private int selectedLessonId = 0;//课节id

    public VideoListAdapter(Context context, List<LessonVideoInfo> datas){
        videos = datas;
        inflater  = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Only stores the id; rows are re-tinted on the next getView, so callers must call
     * notifyDataSetChanged afterwards, as VideoSelectDialog.setLessonId does.
     */
    public void setSelectedLessonId(int lessonId){
        selectedLessonId = lessonId;
    }

    public int getCount(){
        return videos.size();
    }

    @Override
    public Object getItem(int position){
        return videos.get(position);
    }

    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder;
        if(convertView==null) {
            // A new row is built only when there is no recycled view; recycled rows reuse the
            // holder stored in the tag and skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.item_select_video_jc, null);
            holder=new VideoListAdapter.ViewHolder();
            holder.thumb = convertView.findViewById(R.id.iv_video_img);
            // Replaces the icon's size from the layout with wrap-content, so its size follows the
            // background drawable set during binding.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.thumb.setLayoutParams(lp);
            holder.title = convertView.findViewById(R.id.tv_video_title);
            convertView.setTag(holder);
        }else{
            holder = (VideoListAdapter.ViewHolder)convertView.getTag();
        }

        LessonVideoInfo data = videos.get(position);
        if(data!=null){
            // The icon is hidden for a negative download state and shown for zero or above.
            holder.thumb.setVisibility(data.getVideoDownloadState()>=0?View.VISIBLE:View.GONE);
            holder.title.setText(data.getLessonName());
            // Order matters: the download colour is set first and the selected-lesson colour below
            // overrides it, so a selected downloaded row shows blue, not green.
            if(data.getVideoDownloadState()== DownState.FINISH) {//已下载
                holder.thumb.setBackgroundResource(R.drawable.ic_select_down_yj);
                holder.title.setTextColor(context.getResources().getColor(R.color.green_color));
            }else{
                holder.thumb.setBackgroundResource(R.drawable.ic_select_down_nj);
                holder.title.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The lesson id must be integer text, because parseInt throws NumberFormatException
            // out of getView otherwise.
            if(selectedLessonId==Integer.parseInt(data.getLessonId()))
                holder.title.setTextColor(context.getResources().getColor(R.color.color_blue_1));
        }
        return convertView;
    }

    public class ViewHolder{
        public ImageView thumb;
        public TextView title;
    }

}
