/*
 * Extends FileProvider without changes, giving the library a provider class of its own.
 */
package com.libs.baselibs.base;

import android.support.v4.content.FileProvider;

public class LibsFileProvider extends FileProvider {
}
