/*
 * Mutable holder for download settings: a timeout that defaults to 30, a send type and a maximum
 * download count that defaults to 3. Getters return the stored values and setters accept any int
 * without checks.
 */
package app.download.core;

public class DownloadConfig implements ConfigSource {

    private int timeout = 30;


    /**
     * Has no initializer, so it starts at Java's int default of 0.
     */
    private int downloadSendType;

    private int maxDownloadNum = 3;

    public int getTimeout() {
        return this.timeout;
    }

    public int getDownloadSendType() {
        return this.downloadSendType;
    }

    public int getMaxDownloadNum() {
        return this.maxDownloadNum;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDownloadSendType(int downloadSendType) {
        this.downloadSendType = downloadSendType;
    }

    public void setMaxDownloadNum(int maxDownloadNum) {
        this.maxDownloadNum = maxDownloadNum;
    }
}
