package app.di.provider;

import inject.ObjectSource;

/**
 * Type that DoubleCheckProvider.wrap accepts. It declares nothing beyond ObjectSource.
 */
public interface ScopedProvider extends ObjectSource {
}
