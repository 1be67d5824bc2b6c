// Stand-in for the Polyv live SDK's initialisation: keeps the application and the options it was given.
package com.easefun.polyv.livecommon.module.config;

import android.app.Application;

public class PLVLiveSDKConfig {

    private static Parameter parameter;

    public static void init(Parameter parameter) {
        PLVLiveSDKConfig.parameter = parameter;
    }

    /**
     * The application given to init, or null before it.
     */
    public static Application getApplication() {
        return parameter == null ? null : parameter.application;
    }

    public static class Parameter {
        private final Application application;
        private boolean openDebugLog;
        private boolean enableHttpDns;

        public Parameter(Application application) {
            this.application = application;
        }

        public Parameter isOpenDebugLog(boolean open) {
            openDebugLog = open;
            return this;
        }

        public Parameter isEnableHttpDns(boolean enable) {
            enableHttpDns = enable;
            return this;
        }
    }
}
