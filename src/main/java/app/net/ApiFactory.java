/*
 * Static entry points that each ask the HttpManager singleton for a service or cache proxy; the
 * ApiService getters differ only in the base URL they pass, so one interface is bound to several
 * hosts.
 */
package app.net;

import app.api.service.ApiService;
import app.net.cache.CacheProviders;
import app.net.config.ServerHosts;
import app.net2.HttpManager;

public class ApiFactory {
    public static CacheProviders getCacheApi() {
        return HttpManager.getInstance().getCacheProvider(CacheProviders.class);
    }

    public static ApiService getApiDataApi() {
        return HttpManager.getInstance().getService(ServerHosts.apiDataUrl, ApiService.class);
    }

    /**
     * Appends a version path segment to the api data host, so relative paths in ApiService resolve
     * under that directory.
     */
    public static ApiService getApiDataV2020Api() {
        return HttpManager.getInstance().getService(ServerHosts.apiDataUrl + "v2020/", ApiService.class);
    }

    public static ApiService getAppApi() {
        return HttpManager.getInstance().getService(ServerHosts.appUrl, ApiService.class);
    }

    public static ApiService getDaodaoApi() {
        return HttpManager.getInstance().getService(ServerHosts.daodaoUrl, ApiService.class);
    }

    public static ApiService getPassportApi() {
        return HttpManager.getInstance().getService(ServerHosts.passportUrl, ApiService.class);
    }

    public static ApiService getPayApi() {
        return HttpManager.getInstance().getService(ServerHosts.payUrl, ApiService.class);
    }
    /**
     * Reads the non-final devServerUrl at each call, so a value reassigned at runtime is used by
     * later calls.
     */
    public static ApiService getDevApi() {
        return HttpManager.getInstance().getService(ServerHosts.devServerUrl, ApiService.class);
    }
    public static ApiService getApp1Api() {
        return HttpManager.getInstance().getService("https://app1.eduportal.example/", ApiService.class);
    }
}
