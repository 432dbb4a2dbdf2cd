package com.classic.core.download.inject;

/**
 * 依赖容器所使用的依赖
 */
public interface Dependency {
}
