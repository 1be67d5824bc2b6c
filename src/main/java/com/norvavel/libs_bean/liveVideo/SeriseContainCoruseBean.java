/*
 * Declares three nested static classes, each inside the previous, with no fields or methods.
 */
package com.norvavel.libs_bean.liveVideo;

/**
 * 系列课包含的课程
 */
public class SeriseContainCoruseBean {

    public static class DataBean {

        public static class DetailsBeanX {

            public static class DetailsBean {
            }
        }
    }
}
