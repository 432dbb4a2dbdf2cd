/*
 * Keeps the single Dependency supplied at construction in a private field.
 */
package com.classic.core.download.inject;

public final class DependencyContainer {

    private Dependency dependency;

    public DependencyContainer(Dependency dependency) {
        this.dependency = dependency;
    }
}
