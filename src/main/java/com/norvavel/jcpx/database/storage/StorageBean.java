/*
 * Plain mutable holder for one storage choice, filled through its setters. The sizes are long
 * because byte counts pass the int limit of about 2.1e9; 64 GiB alone is about 6.9e10 bytes.
 */
package com.norvavel.jcpx.database.storage;

/**
 * 一个可选的存储位置（内置存储或 SD 卡）：路径、可用/总字节数、挂载状态、是否可移除、是否选中。
 */
public class StorageBean {

    private String path;
    /**
     * Mount state kept as a string; nothing here parses it.
     */
    private String mounted;
    private long availableSize;
    private long totalSize;
    private boolean removable;
    private boolean select;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setMounted(String mounted) {
        this.mounted = mounted;
    }

    public long getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(long availableSize) {
        this.availableSize = availableSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public boolean getRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
