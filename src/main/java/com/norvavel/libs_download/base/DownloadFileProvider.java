/*
 * Subclasses the support FileProvider with no changes, giving this library its own provider class.
 */
package com.norvavel.libs_download.base;

import android.support.v4.content.FileProvider;

public class DownloadFileProvider extends FileProvider {
}
