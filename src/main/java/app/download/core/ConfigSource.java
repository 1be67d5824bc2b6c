/*
 * Empty marker interface with no methods, implemented by DownloadConfig.
 */
package app.download.core;

public interface ConfigSource {
}
