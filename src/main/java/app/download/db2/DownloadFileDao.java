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
    List<DownFileInfoBean> findByColumn(String column, String value);

    //根据下载地址判断是否存在
    boolean isDownloadExists(String url, String fileName);

    void updateByUrl(DownFileInfoBean file);

    void insertOrUpdate(DownFileInfoBean file);

    void deleteByColumn(String column, String value);

    /**
     * Stores the read length and state for the record matching both url and path.
     */
    void updateProgress(String url, String savePath, int readLength, int state);

    void deleteAll();

    void deleteByUrl(String url);

}
