// Stands in for javax.inject.Provider (not served), which app.di.provider implements.
package inject;

public interface ObjectSource {
    Object get();
}
