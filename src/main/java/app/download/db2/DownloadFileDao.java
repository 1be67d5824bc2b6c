package app.download.db2;

import com.norvavel.libs_download.bean.DownFileInfoBean;

import java.util.List;

/**
 * Access to the downloadfile_info records. A record is identified by its URL together with its
 * save path.
 */
public interface DownloadFileDao {


    List<DownFileInfoBean> findAll();

    //根据下载地址获取
    List<DownFileInfoBean> findByUrl(String url);
    List<DownFileInfoBean> findByUrlAndPath(String url, String s);

    //根据下载地址判断是否存在
    boolean isDownloadExists(String url, String savePath);

    void insert(DownFileInfoBean file);

    void update(DownFileInfoBean file);

    void updateSavePath(String fileSavePath, String path);

    /**
     * Stores byte counts for the record matching both url and path.
     */
    void updateProgress(String url, String path, int countLength, int readLength);

    void deleteAll();

    void deleteByUrl(String url);

}
