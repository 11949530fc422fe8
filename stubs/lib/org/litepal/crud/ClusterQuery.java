/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery (the query that DataSupport.where(...) returns).
 * LitePal is not served by the package registries here; see DataSupport for the store behind it.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Rows of modelClass's table that match the conditions given to where(...).
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }
}
