package app.billing

/** A product's price and periods as billing reports them. */
typealias PlanInfo = K1.h_2
