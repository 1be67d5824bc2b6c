/*
 * Converts the key files of locally downloaded encrypted videos into *.checksums files via a
 * native call. migrateLocalVideos launches a single coroutine unless the previous one is still
 * active. migrateVideos walks the download directories on the IO dispatcher, runs migrateKeyFile
 * on each matching .key file, and reports the converted names. It then sets a stored flag, and
 * once that flag is true, later calls return at once.
 */
package com.easefun.polyvsdk.migrate

import com.easefun.polyv.mediasdk.jni.PLVPlayerNative
import com.easefun.polyvsdk.PolyvSDKClient
import com.easefun.polyvsdk.log.PolyvCommonLog
import com.easefun.polyvsdk.util.PolyvDownloadDirUtil
import java.io.File
import java.nio.charset.Charset
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okio.buffer
import okio.sink

object LocalVideoMigrate {
  private val TAG = LocalVideoMigrate::class.java.simpleName
  private val MIGRATE_FLAG = MigrateFlag("plv_local_video_migrate_flag_2_19")

  fun interface MigrateListener {
    fun onMigrated(videos: List<String>)
  }

  /**
   * Holds the last launched job so that a repeated call does not start a second, parallel
   * directory walk.
   */
  private var migrateJob: Job? = null

  /**
   * 将旧版本sdk下载的手机加密视频进行格式转换，以兼容2.19.0以上版本，每个视频执行一次。
   * 转换完成后，会新增*.checksums文件。
   *
   * @param secretKey 用户的secretKey
   * @param listener 视频转换完成后的回调
   */
  @JvmStatic
  @JvmOverloads
  fun migrateLocalVideos(secretKey: String, listener: MigrateListener? = null) {
    // 迁移任务已存在，不需要重复触发
    if (migrateJob?.isActive == true) {
      return
    }

    // With SupervisorJob and ErrorHandler, an exception thrown by the migration is printed instead
    // of being rethrown to the caller.
    migrateJob = CoroutineScope(Dispatchers.Main + SupervisorJob() + ErrorHandler()).launch {
      migrateVideos(secretKey, null, listener)
    }
  }

  suspend fun migrateVideos(secretKey: String, vid: String? = null, listener: MigrateListener? = null) = coroutineScope {
    if (MIGRATE_FLAG.get() == true) return@coroutineScope

    val downloadDir = PolyvSDKClient.getInstance().downloadDir ?: return@coroutineScope

    // A vid of "abc_1" gives the prefix "abc", so only key files whose names start with "abc" are
    // considered.
    val keyPrefix = vid?.substringBefore("_")
    val migrateVideos = withContext(Dispatchers.IO) {
      PolyvDownloadDirUtil.mergeSubDir(downloadDir)
      .flatMap { dir -> dir.walk().toList() }
      .asSequence()
      .filter { it.extension == "key" }
      .distinctBy { it.absolutePath }
      .filter { keyPrefix == null || it.name.startsWith(keyPrefix) }
      .filter {
        // After cancellation, isActive is false, so no further files are converted and all
        // remaining files are filtered out.
        isActive && migrateKeyFile(secretKey, it)
      }
      .map { it.name.substringBefore(".") }
      .toList()
    }

    // 任务被取消时不再回调及记录迁移标记
    ensureActive()

    PolyvCommonLog.i(TAG, "migrateLocalVideoToVersion2_19 finish, migrate videos: $migrateVideos")

    listener?.onMigrated(migrateVideos)
    MIGRATE_FLAG.set(true)
  }

  private fun migrateKeyFile(secretKey: String, keyFile: File): Boolean {
    val keyPrefix = keyFile.name.substringBefore("_")
    val checksumsFile = File(keyFile.absolutePath.replace(".key", ".checksums"))
    // 该文件已经迁移过
    if (checksumsFile.exists() && checksumsFile.length() > 0) return false

    // A null result from the native conversion counts as not migrated, and no checksums file is
    // written.
    val playlist =
      PLVPlayerNative.migrateLocalVideoPlaylist(keyFile.absolutePath, secretKey, keyPrefix) ?: return false
    // Any exception from creating or writing the file makes this return false.
    return runCatching {
      checksumsFile.createNewFile()
      checksumsFile.sink(append = false).buffer().use { it.writeString(playlist, Charset.forName("UTF-8")) }
    }.isSuccess
  }

  private class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
      exception.printStackTrace()
    }
  }
}
