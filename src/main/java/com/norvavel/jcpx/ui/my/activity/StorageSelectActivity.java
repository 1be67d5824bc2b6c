/*
 * Lists the device's storage locations so the user can pick where downloads go, and saves the
 * chosen path under the "Default_storage" preference. initData builds the list by running the
 * internal-storage check and then the removable-card check. It drops entries with no free space
 * and hands the list to the adapter. The click listener then flips the select flags on that same
 * list and saves the path. The internal check also writes the preference when nothing is saved
 * yet, so a default exists before any click.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.my.StorageSelectAdapter;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.database.storage.StorageBean;

import java.util.ArrayList;

import app.util2.DebugLogger;
import app.login.user.UserPrefs;
import app.main.module.storage.utils.StoragePathUtils;

public class StorageSelectActivity extends BaseJCActivity {

    private LinearLayout llyCommonActBg;
    private RecyclerView rvFragCommonList;

    /**
     * Shared by initData and the click listener; the adapter is given this same list, so select
     * flags changed in the listener show up after notifyDataSetChanged.
     */
    private ArrayList<StorageBean> storageData;
    private StorageSelectAdapter mPathBaseAdapter;

    @Override
    public int attachLayoutRes() {
        return R.layout.common_activity_list;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        mBarBuilder.setTitle("下载路径选择").build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        llyCommonActBg = (LinearLayout) findViewById(R.id.lly_common_act_bg);
        rvFragCommonList = (RecyclerView) findViewById(R.id.public_rv_list);
        rvFragCommonList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void initDefultData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        storageData = new ArrayList<>();

        // The internal entry is added first, so when both kinds exist it sits at position 0.
        checkInsideSDcard();
        checkOutOutsideSDcard();
        DebugLogger.info("--------", "storageDatastorageDatastorageData" + storageData);


        // Removes entries whose available size is 0; i is stepped back after each removal because
        // the next element shifts into index i and would otherwise be skipped. Only the internal
        // entry can be dropped here, since the removable-card check already requires a positive
        // available size.
        for (int i = 0; i < storageData.size(); i++) {
            if(storageData.get(i).getAvailableSize()==0){
                storageData.remove(i);
                i--;
            }
        }


        mPathBaseAdapter = new StorageSelectAdapter();
        rvFragCommonList.setAdapter(mPathBaseAdapter);
        mPathBaseAdapter.setNewData(storageData);

        mPathBaseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StorageBean bean = (StorageBean) adapter.getData().get(position);
                // A total size of zero or less shows a warning and leaves both the selection and
                // the saved path unchanged; the list is still refreshed at the end.
                if (bean.getTotalSize() <= 0) {
                    Toast.makeText(mContext, "该设备存储不足,请选择有用存储空间", Toast.LENGTH_SHORT).show();
                } else {
                    if (bean.getRemovable()){
                        Toast.makeText(mContext, "SD卡数据读取慢一些哦", Toast.LENGTH_SHORT).show();
                    }

                    // Leaves exactly one entry selected, the one at the clicked position. With two
                    // entries, clicking position 1 sets index 0 to false and index 1 to true. The
                    // position indexes adapter data, which is this same list.
                    for (int i = 0; i < storageData.size(); i++) {
                        if (i == position) {
                            storageData.get(i).setSelect(true);
                        } else {
                            storageData.get(i).setSelect(false);
                        }
                    }

                    // Overwrites the saved path on every accepted click, replacing any default
                    // written by checkInsideSDcard.
                    UserPrefs.getInstance(mContext).saveString("Default_storage", bean.getPath());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Adds an entry for the primary storage when StoragePathUtils reports one. The entry points at
     * the app's pictures directory from getDirectoryPath and is marked not removable.
     */
    private void checkInsideSDcard() {
        if (StoragePathUtils.hasSdCard()) {
            StorageBean bean = new StorageBean();
            bean.setAvailableSize(StoragePathUtils.getSdCardAvailableSize());
            bean.setTotalSize(StoragePathUtils.getSdCardTotalSize());
            bean.setMounted("");
            bean.setPath(StoragePathUtils.getDirectoryPath(getActivity(), Environment.DIRECTORY_PICTURES));
            bean.setRemovable(false);
            storageData.add(bean);
            // Writes the preference only when it is empty, so a path the user chose earlier
            // survives reopening this screen.
            if (TextUtils.isEmpty(UserPrefs.getInstance(mContext).readString("Default_storage"))) {

                UserPrefs.getInstance(mContext).saveString("Default_storage", bean.getPath());
            }
        }
    }

    /**
     * Asks StoragePathUtils for a removable volume path (the true argument); null means there is
     * none and nothing is added.
     */
    private void checkOutOutsideSDcard() {
        String sdcard1 = StoragePathUtils.getStoragePath(getActivity(), true);
        if (sdcard1 != null) {

            long totalSize = StoragePathUtils.getTotalSize(sdcard1);
            long availableSize = StoragePathUtils.getAvailableSize(sdcard1);
            // The card is listed only when both its total and available sizes are positive.
            if (totalSize > 0 && availableSize > 0) {
                StorageBean bean = new StorageBean();
                bean.setAvailableSize(availableSize);
                bean.setTotalSize(totalSize);
                bean.setMounted("");
                // The stored path is a fixed subdirectory under the card's root rather than the
                // root itself.
                bean.setPath(sdcard1 + "/Android/data/com.example.android.project/files/jcFiles/");
                DebugLogger.info("------", "getDownloadUrlgetDownloadUrlgetDownloadUrl+storageFragment" + sdcard1);
                bean.setRemovable(true);
                storageData.add(bean);

            }

        }
    }

}
