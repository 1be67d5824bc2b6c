/*
 * Lists storage volumes, each with a type label, total and available size, a used-space bar, and a
 * radio button. The radio is checked for the volume whose path equals the "Default_storage"
 * preference, and convert writes the same result into the bean's select flag, so every bound bean
 * reflects the stored default.
 */
package com.norvavel.jcpx.adapter.my;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.database.storage.StorageBean;

import app.base.common.util.format.FileSizeFormatter;
import app.login.user.UserPrefs;

public class StorageSelectAdapter extends BaseQuickAdapter<StorageBean, BaseViewHolder> {

    public StorageSelectAdapter() {
        super(R.layout.item_storage_child,null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, StorageBean mStorageBean) {
        String path=mStorageBean.getPath();
        boolean isRemoveable=mStorageBean.getRemovable();
        // A path containing "usb" is labelled USB whatever its removable flag; otherwise removable
        // volumes are SD cards and the rest are phone storage.
        if(path.contains("usb")){
            helper.setText(R.id.storage_item_type_tv,"USB");
        }else{
            helper.setText(R.id.storage_item_type_tv,isRemoveable?"SD卡":"手机存储");
        }

        long totalsize=mStorageBean.getTotalSize();
        helper.setText(R.id.storage_item_space_total_tv,"总空间：("+ FileSizeFormatter.formatSize(totalsize, 2) +")");

        long useable=mStorageBean.getAvailableSize();
        helper.setText(R.id.storage_item_space_aviliable_tv,"可用空间：("+FileSizeFormatter.formatSize(useable, 2)+")");
        // The zero check avoids dividing by a zero total. Zero available space shows a full
        // bar.
        if(totalsize==0){
            helper.setProgress(R.id.default_storage_bar,0);
        }else{
            // Example: total 200 and available 50 gives (150 * 100) / 200 = 75. Multiplying before
            // dividing keeps the integer division from truncating to 0.
            helper.setProgress(R.id.default_storage_bar,(int)((totalsize-useable)*100/totalsize));
        }

        // The path is compared against the stored preference on every bind, so the check mark
        // follows the current default rather than any earlier selection.
        boolean isSelect=path.equals(UserPrefs.getInstance(mContext).readString("Default_storage"));
        if(isSelect){
            helper.setChecked(R.id.default_storage_radio,true);
            mStorageBean.setSelect(true);

        }else{
            helper.setChecked(R.id.default_storage_radio,false);
            mStorageBean.setSelect(false);
        }
    }
}
