/*
 * Holds one update-check response: an error code and message kept as strings, plus a DataBean of
 * release details. Every field is a String and every accessor only reads or writes its field, with
 * no parsing, defaults or validation, so unset fields stay null and callers must convert numeric
 * or time values themselves.
 */
package com.norvavel.libs_download.version;

public class UpdateAppBean {

    /**
     * Unlike the int errcode in BaseBean, this is a String, so comparing it with a number needs
     * parsing first.
     */
    private String errcode;
    private String errmsg;
    /**
     * Null until setData is called; getData returns that same reference, so changes made through
     * it are seen here.
     */
    private DataBean data;

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an UpdateAppBean instance; fields mix
     * snake_case and camelCase, and each getter and setter follows its field's name exactly.
     */
    public static class DataBean {

        private String version;
        private String versionName;
        private String description;
        private String os;
        private String appDownloadPageUrl;
        /**
         * apkurl, apkurl_h5 and apkurl_64 are separate fields; nothing here chooses between them
         * or checks that any is set.
         */
        private String apkurl;
        private String apkurl_h5;
        private String apkurl_64;
        private String privacyUrl;
        private String brand;
        private String tcpUrl;
        private String tactics;
        private String app_versions;
        /**
         * startVersions and endVersions are held as separate strings, with no ordering or range
         * check between them.
         */
        private String startVersions;
        private String endVersions;
        /**
         * version_size is text, not a number, so any size arithmetic needs parsing by the caller.
         */
        private String version_size;
        /**
         * createtime is stored as given, with no date format enforced.
         */
        private String createtime;
        private String novatioNecessaria;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getAppDownloadPageUrl() {
            return appDownloadPageUrl;
        }

        public void setAppDownloadPageUrl(String appDownloadPageUrl) {
            this.appDownloadPageUrl = appDownloadPageUrl;
        }

        public String getApkurl() {
            return apkurl;
        }

        public void setApkurl(String apkurl) {
            this.apkurl = apkurl;
        }

        public String getApkurl_h5() {
            return apkurl_h5;
        }

        public void setApkurl_h5(String apkurl_h5) {
            this.apkurl_h5 = apkurl_h5;
        }

        public String getApkurl_64() {
            return apkurl_64;
        }

        public void setApkurl_64(String apkurl_64) {
            this.apkurl_64 = apkurl_64;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getTcpUrl() {
            return tcpUrl;
        }

        public void setTcpUrl(String tcpUrl) {
            this.tcpUrl = tcpUrl;
        }

        public String getTactics() {
            return tactics;
        }

        public void setTactics(String tactics) {
            this.tactics = tactics;
        }

        public String getApp_versions() {
            return app_versions;
        }

        public void setApp_versions(String app_versions) {
            this.app_versions = app_versions;
        }

        public String getStartVersions() {
            return startVersions;
        }

        public void setStartVersions(String startVersions) {
            this.startVersions = startVersions;
        }

        public String getEndVersions() {
            return endVersions;
        }

        public void setEndVersions(String endVersions) {
            this.endVersions = endVersions;
        }

        public String getVersion_size() {
            return version_size;
        }

        public void setVersion_size(String version_size) {
            this.version_size = version_size;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getNovatioNecessaria() {
            return novatioNecessaria;
        }

        /**
         * Like every setter here, it stores null or empty strings unchanged.
         */
        public void setNovatioNecessaria(String novatioNecessaria) {
            this.novatioNecessaria = novatioNecessaria;
        }
    }
}
