/*
 * Three login-scheme versions, ordered version1, version2, version3 (ordinals 0 to 2).
 */
package com.jc.libs_login.base;

/**
 * 登录体系版本
 */
public enum LoginVersion {
    version1,
    version2,
    version3
}
