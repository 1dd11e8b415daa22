package unnamed;

/**
 * Operator porównania w warunku filtra: =, <>, >, >=, <, <= i zawiera.
 */
enum FilterOperator {
    /**
     * Order follows the class comment: EQ is =, NOTEQ is <>.
     */
    EQ,
    NOTEQ,
    GT,
    GTE,
    LT,
    LTE,
    CONTAINS
}
