/*
 * Plain holder that carries one file path string through a getter and setter.
 */
package com.caltavan.word.bean;

public class FileModelBean {
    public String Path;

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }
}
