/*
 * Five distinct marker objects. Each is a separate Symbol, so checks compare by reference and the
 * names only appear when printed.
 */
package app.coroutines.state;

import kotlinx.coroutines.internal.Symbol;

public abstract class SelectSymbols {
    public static final Symbol paramClause0 = new Symbol("PARAM_CLAUSE_0");
    public static final Symbol noResult = new Symbol("NO_RESULT");
    public static final Symbol stateCompleted = new Symbol("STATE_COMPLETED");
    public static final Symbol stateCancelled = new Symbol("STATE_CANCELLED");
    public static final Symbol stateReg = new Symbol("STATE_REG");
}
