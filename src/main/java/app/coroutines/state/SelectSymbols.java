package app.coroutines.state;

/**
 * Distinct sentinel constants; each string only names its marker.
 */
public abstract class SelectSymbols {
    public static final N1.a_2 paramClause0 = new N1.a_2("PARAM_CLAUSE_0");
    public static final N1.a_2 noResult = new N1.a_2("NO_RESULT");
    public static final N1.a_2 stateCompleted = new N1.a_2("STATE_COMPLETED");
    public static final N1.a_2 stateCancelled = new N1.a_2("STATE_CANCELLED");
    public static final N1.a_2 stateReg = new N1.a_2("STATE_REG");
}
