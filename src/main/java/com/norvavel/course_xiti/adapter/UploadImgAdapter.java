/*
 * Shows upload thumbnails in a RecyclerView, where each entry is either a numeric drawable
 * resource id or a path loaded with Glide. The last entry acts as an add slot: it has no delete
 * icon, and tapping it calls addImage on the hosting ErrorUploadActivity. The delete icon on any
 * other entry calls deleteImg with that entry's position. setImagePaths swaps the list and rebinds
 * every row.
 */
package com.norvavel.course_xiti.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvavel.course_xiti.R;
import com.norvavel.course_xiti.ui.activity.ErrorUploadActivity;

import java.util.ArrayList;

public class UploadImgAdapter extends RecyclerView.Adapter<UploadImgAdapter.ViewHolder> {

    public static final String SHARE_TYPE_KEY = "key_share_type";
    public static final int SHARE_TYPE_IMAGE = 1;
    public static final int SHARE_TYPE_TEXT = SHARE_TYPE_IMAGE + 1;
    private ArrayList<String> imagePaths;
    private Context context;
    private int shareType = SHARE_TYPE_IMAGE;

    public UploadImgAdapter(ArrayList<String> imagePaths, Context context) {
        this.imagePaths = imagePaths;
        this.context = context;
        // The context must be an Activity or this cast throws; the share type defaults to
        // SHARE_TYPE_IMAGE (1) when the intent lacks the extra.
        shareType = ((Activity) context).getIntent().getIntExtra(SHARE_TYPE_KEY,SHARE_TYPE_IMAGE);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView deleteView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_imageview);
            deleteView = itemView.findViewById(R.id.iv_delete_img);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A non-numeric entry makes parseInt throw, the catch leaves 0, and the entry goes to
        // Glide; "12345" would be set as a resource id, while "/sdcard/a.jpg" is loaded as a path.
        int imgResId = 0;
        try {
            imgResId = Integer.parseInt(imagePaths.get(position));
        } catch (Exception e) {
        }
        if (imgResId == 0) {
            Glide.with(this.context).load(imagePaths.get(position)).into(holder.imageView);
        } else {
            holder.imageView.setImageResource(imgResId);
        }
        // With three entries, position 2 hides the delete icon, while positions 0 and 1 show it.
        if (position == imagePaths.size()-1) {
            holder.deleteView.setVisibility(View.GONE);
        }else{
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position + 1 equal to the size means this is the last entry, the add slot.
                if (imagePaths.size() == position+1) {
                    if(getContext() instanceof ErrorUploadActivity) {
                        ((ErrorUploadActivity) getContext()).addImage();
                    }
                }
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skips the last entry, matching its hidden delete icon.
                if (position+1 < imagePaths.size()) {
                    if(getContext() instanceof ErrorUploadActivity) {
                        ((ErrorUploadActivity) getContext()).deleteImg(position);
                    }
                }
            }
        });
    }

    /**
     * 获取上下文
     */
    public Context getContext() {
        return this.context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 获取item布局文件
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_img, parent, false);
        return new ViewHolder(rowView);
    }


    public void setImagePaths(ArrayList<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return imagePaths == null ? 0 : imagePaths.size();
    }
}
