package com.easefun.polyvsdk.migrate

import com.easefun.polyvsdk.storage.value.StoredValue

/**
 * 标记并判断是否迁移完毕
 */
class MigrateFlag(key: String) : StoredValue<Boolean?>(key)
