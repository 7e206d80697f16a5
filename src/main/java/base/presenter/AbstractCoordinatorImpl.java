/*
 * Declares an abstract base combining Presentable and InstrumentedContextWrapper with no members.
 */
package base.presenter;

import presentation.Presentable;

import context.InstrumentedContextWrapper;

public abstract class AbstractCoordinatorImpl implements Presentable, InstrumentedContextWrapper {
}
