package com.ralvelio.sifakaoshi;

/**
 * 调试配置
 */
public final class DebugConfig {

    /**
     * 是否启用调试模式
     */
    public static final boolean DEBUG_ENABLED = false;

}
