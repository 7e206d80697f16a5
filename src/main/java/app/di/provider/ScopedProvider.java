package app.di.provider;

import javax.inject.Provider;

/**
 * Type that DoubleCheckProvider.wrap accepts. It declares nothing beyond Provider.
 */
public interface ScopedProvider extends Provider {
}
