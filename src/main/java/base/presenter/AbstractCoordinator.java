package base.presenter;

import presentation.Presentable;

import context.InstrumentedContextWrapper;

/**
 * Abstract presentable
 */
public abstract class AbstractCoordinator implements Presentable, InstrumentedContextWrapper {}
