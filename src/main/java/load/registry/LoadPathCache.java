/*
 * Caches LoadPath objects keyed by the data, resource and transcode classes together. A null path
 * is stored as the shared EMPTY_PATH, so the map never holds null.
 */
package load.registry;

import path.LoadPathEntry;
import path.LoadPath;

import collections.PageMap;

import pool.ObjectPool;

import key.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class LoadPathCache {

    // Stored in place of a missing path
    public static final LoadPath EMPTY_PATH =
            new LoadPath(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.singletonList(
                            new LoadPathEntry(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new ObjectPool(0),
                                    null)),
                    null);

    /**
     * Writers lock this map object, so any other access should synchronize on it too.
     */
    public final PageMap cache = new PageMap(0);

    public void put(
            Class dataClass,
            Class resourceClass,
            Class transcodeClass,
            LoadPath loadPath) {
        synchronized (cache) {
            // MultiClassKey combines all three classes, so paths that differ only in transcode
            // class get separate entries.
            cache.put(
                    new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    loadPath == null ? EMPTY_PATH : loadPath);
        }
    }



    public final AtomicReference pending= new AtomicReference();

}
